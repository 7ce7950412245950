/*
 * Turns command broadcasts into serial-port writes on the owning BDService. The ICJC action writes
 * two fixed commands from CommandCodes. The SERVICEDEVELOPER action takes a command string from
 * the extras and writes it either as GB2312 text or, when isString is false, as bytes decoded from
 * hex. Every write goes straight to service.outputStream and happens only while portOpen is true.
 * Other actions, including the DEVELOPER broadcasts of read data, fall through untouched.
 */
package com.dradebex.hailiaosdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dradebex.hailiaosdk.R;
import com.dradebex.hailiaosdk.util.CommandCodes;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

class CommandReceiver extends BroadcastReceiver {
	final BDService service;
	CommandReceiver(BDService service) {
		this.service = service;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.dradebex.handsetsdk.service.BDService.BD_SENDMESSAGE_ICJC")) {
			try {
				// With the port closed nothing is written and no message is shown; an open port
				// with no stream gets a reconnect toast instead.
				if (service.portOpen) {
					if (service.outputStream != null) {
						// The two commands are written back to back; if the first write fails, the
						// second is skipped.
						service.outputStream.write(CommandCodes.CMD_IC_CHECK_BJ);
						service.outputStream.write(CommandCodes.CMD_CHECK_JC_STATUS);
					}else{
						Toast.makeText(service.getApplicationContext(),service.getString(R.string.serialportreadfailconnectagain), Toast.LENGTH_SHORT).show();	
					}
				}
			} catch (NullPointerException e) {
				Toast.makeText(service.getApplicationContext(),
						service.getResources().getString(R.string.error_unknown),
						Toast.LENGTH_SHORT).show();
			}catch (IOException e) {
				Toast.makeText(service.getApplicationContext(),
						service.getResources().getString(R.string.error_rootsecurity),
						Toast.LENGTH_SHORT).show();
			}

		}else if(intent.getAction().equals(
				"com.dradebex.handsetsdk.service.BDService.BD_SENDMESSAGE_SERVICEDEVELOPER")){
			// 透传测试的指令转发
			Bundle bundle = intent.getExtras();
			String command = bundle
					.getString("service_developer");
			// isString defaults to false when absent, which sends the command down the hex path.
			boolean isString = bundle
					.getBoolean("isString");
			if(isString){
				byte[] customCode = null;
				try {
					// A null command throws here and is reported through the error_unknown toast.
					customCode = command
							.getBytes("GB2312");
					if (service.portOpen) {
						if (service.outputStream != null) {
							service.outputStream.write(customCode);
							Log.d("BDService", "isString串口写入：" + new String(customCode, "GB2312"));
						}else{
							Toast.makeText(service.getApplicationContext(),service.getString(R.string.serialportreadfailconnectagain), Toast.LENGTH_SHORT).show();	
						}
					}
				} catch (UnsupportedEncodingException e) {
					// The text is encoded before any port check, so an encoding failure only
					// prints a stack trace and nothing is written.
					e.printStackTrace();
				}catch(NullPointerException e){
					Toast.makeText(service.getApplicationContext(),
							service.getResources().getString(R.string.error_unknown),
							Toast.LENGTH_SHORT).show();
				}catch (IOException e) {
					Toast.makeText(service.getApplicationContext(),
							service.getResources().getString(R.string.error_rootsecurity),
							Toast.LENGTH_SHORT).show();
				}
			}else{
				byte[] buffer = CommandCodes
						.hexToBytes(command);
				try {
					if (service.portOpen) {
						if (service.outputStream != null) {
							service.outputStream.write(buffer);
							// Decoding the hex bytes as GB2312 is for the log only; the port
							// receives the raw bytes.
							Log.d("BDService", "串口写入：" + new String(buffer, "GB2312"));
						}else{
							Toast.makeText(service.getApplicationContext(),service.getString(R.string.serialportreadfailconnectagain), Toast.LENGTH_SHORT).show();	
						}
					}
				}catch(NullPointerException e){
					Toast.makeText(service.getApplicationContext(),
							service.getResources().getString(R.string.error_unknown),
							Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Toast.makeText(service.getApplicationContext(),
							service.getResources().getString(R.string.error_rootsecurity),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
