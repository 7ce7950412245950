/*
 * Opens a TCP connection to a host and port on its own thread and hands the socket to a
 * ConnectionAdapter, a SocketConnection whose reader thread then carries the traffic. connect
 * stores the address and starts run; run reports onConnected or onConnectFailed, and disconnect
 * clears connected and closes the connection.
 */
package com.dradebex.hailiaosdk.socket;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;

public abstract class SocketConnector implements Runnable {
    boolean connected = false;
    private SocketConnection connection;
    private String host;
    private int port;
    private Socket socket;

    public abstract void onConnectFailed();

    public abstract void onConnected();

    public abstract void onDisconnected();

    public abstract void onReceive(String hex);

    public abstract void onSent(String hex);

    public void connect(String host, int port) {
        this.host = host;
        this.port = port;
        new Thread(this).start();
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void disconnect() {
        this.connected = false;
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
        }
    }

    public SocketConnection getConnection() {
        return this.connection;
    }

    @Override
    public void run() {
        try {
            // Created before the socket opens, so a disconnect during the blocking Socket
            // constructor nulls it and the check below sees that.
            this.connection = new ConnectionAdapter(this);
            this.socket = new Socket(this.host, this.port);
            this.socket.setKeepAlive(true);
            // With a 10000 ms read timeout, the reader loop in SocketConnection wakes from an idle
            // read every 10 seconds to recheck its running flag.
            this.socket.setSoTimeout(10000);
            if (this.connection == null) {
                // disconnect() came while the socket was opening.
                this.socket.close();
                return;
            }
            this.connected = true;
            Log.d("connect",connected+"");
            // start fetches the streams first, so what onConnected sends goes out.
            this.connection.start(this.socket);
            onConnected();
        } catch (IOException e) {
            onConnectFailed();
            e.printStackTrace();
        }
    }
}
