/*
 * Reads the serial port in a loop while BDService.readingEnabled is true. Each chunk of up to 512
 * bytes is copied into an exact-length array. That array is passed as hex text to
 * L600Device.handleData and broadcast raw under the DEVELOPER action in the buffer_developer
 * extra. closePort ends the loop by clearing the flag.
 */
package com.dradebex.hailiaosdk.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dradebex.hailiaosdk.R;
import com.dradebex.hailiaosdk.beidou.L600Device;
import com.dradebex.hailiaosdk.util.CodecUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

class SerialReadThread extends Thread {
	final BDService service;
	SerialReadThread(BDService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		super.run();
		Log.i("BDService", "hwasmart _______________isReadThreading="+service.readingEnabled);
		while (service.readingEnabled) {
			// 长度定义为512
			byte[] buffer = new byte[512];
			// Stays 0 when the read throws, so a failed read sends nothing this round.
			int read_len = 0;
			try {
				Log.i("BDService", "reading!");
				// Blocks until bytes arrive; -1 at end of stream falls below the check further
				// down and is ignored.
				read_len = service.inputStream.read(buffer);
				Log.i("BDService", "hwasmart _______________read_len="+ read_len);
				Log.i("BDService", "hwasmart _______________buffer="+ new String(buffer));

			}catch(NullPointerException e){
				//串口关闭
				Log.i("BDService","SerialPort id close");
			}catch (IOException e) {
				// Toast needs a Looper, so the message is posted to the main thread instead of
				// being shown from this thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(service.getApplicationContext(),
								service.getResources().getString(R.string.error_rootsecurity),
								Toast.LENGTH_SHORT).show();
					}
				});
			}catch (Exception e) {
				Log.e("BDService",e.toString());
			}
			if (read_len <= 512 && read_len > 0 ) {
				byte[] readDevelop =new byte[read_len];
				for(int i = 0;i<read_len;i++){
					readDevelop[i] = buffer[i];
				}
				// 把读到的消息转发
				Intent intent = new Intent();
				intent
						.setAction("com.dradebex.handsetsdk.service.BDService.BD_SENDMESSAGE_DEVELOPER");
				intent.putExtra("buffer_developer",
						readDevelop);
				try {
					Log.d("BDService", "READ_BUFFER="+new String(readDevelop,"GB2312"));
					// handleData runs before the broadcast, on this reading thread.
					L600Device.getInstance().handleData(CodecUtil.bytesToHex(readDevelop));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				service.sendBroadcast(intent);
			}
		}
	}
}
