/*
 * While collecting is true, collects positions from the service's locationProvider into the
 * parallel locations and locationTimes lists. Once at least four are cached, it hands them to
 * uploadTask on TaskPool.
 */
package com.dradebex.hailiaosdk.service;

import android.util.Log;

import com.dradebex.hailiaosdk.thread.ExecuteTask;
import com.dradebex.hailiaosdk.thread.TaskPool;
import com.dradebex.hailiaosdk.util.DelayUtil;
import com.dradebex.hailiaosdk.util.TimeUtil;

/** 采集定位线程 **/
class LocationCollectTask extends ExecuteTask {
	final LocationUploadService service;
	LocationCollectTask(LocationUploadService service) {
		this.service = service;
	}

	@Override
	public Object work() {
		while (service.collecting) {// 循环采集
			DelayUtil
					.delay((TimeUtil.getCurrentTime()));

			// 开始采集
			service.lastLocation = service.locationProvider.getLocation();
			if (service.lastLocation != null) {

				String time = TimeUtil.getCurrentTime();
				// Both lists grow together, so index i of each refers to the same fix;
				// LocationClearTask clears them together.
				service.locations.add(service.lastLocation);
				service.locationTimes.add(time);
				Log.d("LocationUploadService",service.lastLocation.getLatitude()+"");
				Log.d("LocationUploadService",time);
				Log.d("LocationUploadService",service.locations.size()+"");
				if (service.locations.size() >= 4) {// 缓存达到4个定位点时开始发送
					// On each fix while four or more are cached, the upload task is removed from
					// the pool and executed again.
					Log.d("LocationUploadService",TaskPool.getInstance().remove(service.uploadTask)+"");
					TaskPool.getInstance().execute(service.uploadTask);
				}


				try {
					// Spreads four fixes over one interval: an interval of 60 gives 60/4*1000+300
					// = 15300 ms between fixes.
					Thread.sleep(service.interval
							/ 4 * 1000 + 300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			} else {
				try {
					Thread.sleep(500); // 未采集到定位点，无需频繁采集
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}

		return null;

	}
}
