/*
 * Android service that owns the serial link to the device at /dev/ttyMT0. onCreate registers a
 * CommandReceiver for command broadcasts and opens the port, which starts a SerialReadThread and a
 * StartupTask on TaskPool. Only after that does the service publish itself through getInstance.
 * The receiver and the read thread work directly on the package-private fields portOpen,
 * outputStream, inputStream and readingEnabled. onDestroy unregisters the receiver, closes the
 * port, clears the instance and broadcasts BD_SERVICE_CLOSE.
 */
package com.dradebex.hailiaosdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.dradebex.hailiaosdk.R;
import com.dradebex.hailiaosdk.thread.TaskPool;
import com.hwasmart.hwabd.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

public class BDService extends Service {
	
	/*北斗通信全局SERVICE*/
	private static BDService instance;
	
	public static BDService getInstance(){
		return instance;
	}
	
	
	private SerialPort serialPort;// 串口
	OutputStream outputStream;// 串口输出
	InputStream inputStream;// 串口输入

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("BDService", "BDService oncreat!");
		commandReceiver = new CommandReceiver(this);
		// 注册消息分发广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.dradebex.handsetsdk.service.BDService.BD_SENDMESSAGE_ICJC");
		// The DEVELOPER action is the one SerialReadThread broadcasts with bytes read from the
		// port. CommandReceiver has no branch for it, so those intents reach the receiver and are
		// dropped.
		intentFilter
				.addAction("com.dradebex.handsetsdk.service.BDService.BD_SENDMESSAGE_DEVELOPER");
		intentFilter
				.addAction("com.dradebex.handsetsdk.service.BDService.BD_SENDMESSAGE_SERVICEDEVELOPER");
		// Only senders holding the SERIAL permission can deliver these commands to the receiver.
		registerReceiver(commandReceiver, intentFilter, "com.dradebex.hailiaosdk.permission.SERIAL", null);
		// 打开串口
		openPort();
		// Set after openPort, so the read thread and StartupTask started inside it may see
		// getInstance() return null. It is set even when opening failed.
		instance = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (commandReceiver != null)
			unregisterReceiver(commandReceiver);
		closePort();
		instance = null;
		Log.i("BDService", "串口关闭！");
		Intent intent = new Intent();
		intent.setAction("com.dradebex.handsetsdk.service.BDService.BD_SERVICE_CLOSE");
		sendBroadcast(intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	/******************************************** 串口部分 *************************************/
	
	private CommandReceiver commandReceiver;
	
	private final String devicePath = "/dev/ttyMT0";

	private SerialReadThread readThread;

	boolean portOpen = false;

	private void closePort() {
		// Clearing the flag before closing lets SerialReadThread leave its loop once the pending
		// read returns or fails on the closed stream.
		readingEnabled = false;
		if (serialPort != null) {
			try {
				inputStream.close();
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			serialPort.close();
			portOpen = false;
			serialPort = null;
		}
	}

	/**
	 * Returns true only when outputStream exists and the write raised no IOException; otherwise
	 * the bytes are dropped and false is returned.
	 */
	public boolean write(byte[] buffer) {
		boolean success = false;
		try {
			if (outputStream != null) {
				outputStream.write(buffer);
				success = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 打开串口
	 */
	private void openPort() {
		try {

			// Opens at 115200 baud. If the constructor throws, portOpen stays as it was, no read
			// thread starts, and a toast names the error.
			serialPort = new SerialPort(new File(devicePath), 115200, 0);
			portOpen = true;
			// 得到输出流，相当输出到串口
			outputStream = serialPort.b();
			// 输入流
			inputStream = serialPort.a();
			// 启动读取线程
			readingEnabled = true;// 开启串口读线程循环
			readThread = new SerialReadThread(this);// 子线程循环读取串口信息
			readThread.start();
			startBackgroundTask();
		} catch (SecurityException e) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.error_rootsecurity),
					Toast.LENGTH_SHORT).show();
		} catch (InvalidParameterException e) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.error_configuration),
					Toast.LENGTH_SHORT).show();
		}catch(IOException e){
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.error_rootsecurity),
					Toast.LENGTH_SHORT).show();
		}catch(NullPointerException e){
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.error_unknown),
					Toast.LENGTH_SHORT).show();		
		}
	}
	
	/**
	 * StartupTask runs on TaskPool concurrently with the read thread that was just started.
	 */
	private void startBackgroundTask(){
		StartupTask startTask = new StartupTask(this);
		TaskPool.getInstance().execute(startTask);
	}
	boolean readingEnabled = false;
}
