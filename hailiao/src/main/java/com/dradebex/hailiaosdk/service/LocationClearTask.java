/*
 * Polls every three seconds until the service reports its cache sent, then empties the parallel
 * locations and locationTimes lists and stops; if collecting turns false first, it stops without
 * clearing.
 */
package com.dradebex.hailiaosdk.service;

import com.dradebex.hailiaosdk.thread.ExecuteTask;

class LocationClearTask extends ExecuteTask{
	final LocationUploadService service;
	LocationClearTask(LocationUploadService service){
		this.service=service;
	}
	
	@Override
	public Object work() {
		while(service.collecting){
			if(!service.isCacheSent()){	
				try {
					Thread.sleep(3000);//等待下次清理
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				service.locations.clear();
				service.locationTimes.clear();
				break;
			}
		}
		return null;
	}

}
