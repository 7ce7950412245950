/*
 * Handles socket events for LocationUploadService. A new connection first sends a login frame
 * built with the terminal id, and any received data clears awaitingReply. A dropped connection is
 * reopened only while uploading is true and the network is up. A failed connect is only logged,
 * leaving LocationSendTask to retry.
 */
package com.dradebex.hailiaosdk.service;

import android.util.Log;

import com.dradebex.hailiaosdk.socket.SocketConnector;
import com.dradebex.hailiaosdk.util.MessageCodec;
import com.dradebex.hailiaosdk.zhongdou.FrameEncoder;
import com.dradebex.hailiaosdk.zhongdou.LoginMessage;
import com.dradebex.hailiaosdk.zhongdou.ProtocolFrame;

class SocketCallback extends SocketConnector{

	final LocationUploadService service;
	SocketCallback(LocationUploadService service){
		this.service = service;
	}
	
	  @Override
	  public void onConnected() {
          // Unlike location frames, the login frame is built without a message id.
          LoginMessage message = new LoginMessage();
          ProtocolFrame frame = new ProtocolFrame(
                  message, service.terminalId);
          byte[] body = new FrameEncoder(frame, message.getBody()).encode();
          service.socketClient.getConnection().send(body);  //首次发送一个登录包
          Log.e("LocationUploadService", "onConnect");
          }
      @Override
      public void onReceive(String hex) {
          Log.e("onReceive:", hex);
          // Any incoming data counts as the reply; its content is not checked.
          service.awaitingReply = false;
          }
      @Override
      public void onDisconnected() {
          Log.e("LocationUploadService", "onConnectBreak");
          if (service.uploading) {
              if (MessageCodec.isNetworkAvailable(service)) {
                  service.socketClient
                          .connect(service.serverHost,service.serverPort);
              }
          }

      }
      @Override
      public void onSent(String hex) {
          Log.e("onSendSuccess", hex);

      }
      @Override
      public void onConnectFailed() {
          Log.e("LocationUploadService", "onConnectFalied");
      }
  }
