/*
 * While uploading is true, sends the current position to the server about once a second over
 * service.socketClient, connecting first when needed. Each send builds a ProtocolFrame with the
 * terminal id and a new message id from MainApp, then marks awaitingReply, which
 * SocketCallback.onReceive clears. Losing the network ends the loop and disconnects.
 */
package com.dradebex.hailiaosdk.service;

import android.location.Location;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.thread.ExecuteTask;
import com.dradebex.hailiaosdk.util.MessageCodec;
import com.dradebex.hailiaosdk.util.TimeUtil;
import com.dradebex.hailiaosdk.zhongdou.FrameEncoder;
import com.dradebex.hailiaosdk.zhongdou.LocationInfo;
import com.dradebex.hailiaosdk.zhongdou.ProtocolFrame;

/** 发送数据至服务器 **/  
class LocationSendTask extends ExecuteTask {
	final LocationUploadService service;
 LocationSendTask(LocationUploadService service){
	 this.service = service;
 }
	@Override
	public Object work() {

		while (service.uploading) {
			if (MessageCodec.isNetworkAvailable(service)) {
				if (service.socketClient.isConnected()) {
					// Reads the provider directly rather than the cache filled by
					// LocationCollectTask; a null fix skips this round.
					Location location = service.locationProvider
							.getLocation();
					String time = TimeUtil.getTimeCode() + "0";
					if (location != null) {
						LocationInfo locationInfo = new LocationInfo(
								location.getLatitude(), location.getLongitude(),
								(int) location.getAltitude(), time,
								(int) location.getSpeed(), (int) location
										.getBearing());
						ProtocolFrame frame = new ProtocolFrame(
								locationInfo, service.terminalId, MainApp.getAutoIncreaseMsgID());
						byte[] body = new FrameEncoder(frame,
								locationInfo.getBody()).encode();
						service.socketClient.getConnection().send(body);
						service.awaitingReply = true;

					}
				} else {
					// Sending is left to a later round: it happens only once isConnected reports
					// true.
					service.socketClient.connect(service.serverHost,
							service.serverPort);
				}

				// 每次发送后间隔1秒
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			
			} else {
				service.socketClient.disconnect();
				break;// 网络不可用，则定位停
			}
		}

		service.socketClient.disconnect();


		return null;
	}


}
