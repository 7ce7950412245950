package com.dradebex.hailiaosdk.socket;

import com.dradebex.hailiaosdk.util.CodecUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * Reads the socket on its own thread and reports each received chunk as hex through onReceive;
 * onReceive and the final onDisconnected run on that thread.
 */
public abstract class SocketConnection implements Runnable {
    private DataInputStream dataIn;
    private DataOutputStream dataOut;
    private InputStream inStream;
    private OutputStream outStream;
    private Socket socket;
    private boolean running = false;

    /**
     * Clearing running and closing the socket end the reader loop. Until start has fetched the
     * streams they are null and there is nothing to close.
     */
    public void close() {
        this.running = false;
        try {
            if (this.socket == null || this.inStream == null) {
                return;
            }
            this.inStream.close();
            this.outStream.close();
            this.socket.close();
            if (this.dataIn != null) {
                this.dataIn.close();
            }
            if (this.dataOut != null) {
                this.dataOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public abstract void onReceive(String hex);

    public void start(Socket socket) {
        this.socket = socket;
        // Set before the thread starts so the loop in run() sees it on entry.
        this.running = true;
        try {
            this.inStream = socket.getInputStream();
            this.outStream = socket.getOutputStream();
        } catch (IOException e) {
            this.running = false;
        }
        new Thread(this).start();
    }

    /**
     * Does nothing until start has fetched outStream; a write failure stops the reader loop, which
     * then reports onDisconnected once.
     */
    public void send(byte[] msg) {
        if (this.outStream != null) {
            this.dataOut = new DataOutputStream(this.outStream);
            try {
                this.dataOut.write(msg);
                this.dataOut.flush();
                onSent(CodecUtil.bytesToHex(msg));
            } catch (IOException e) {
                this.running = false;
                e.printStackTrace();
            }
        }
    }

    public abstract void onDisconnected();

    public abstract void onSent(String hex);

    @Override
    public void run() {
        try {
            this.inStream = this.socket.getInputStream();
            this.outStream = this.socket.getOutputStream();
        } catch (IOException e) {
            this.running = false;
            e.printStackTrace();
        }
        while (this.running) {
            try {
                // read() waits for bytes; close() ends the wait by closing the socket, and the
                // socket's timeout lets a cleared running flag be noticed.
                byte[] buf = new byte[256];
                // read() returns how many of the 256 bytes it filled, and copyOf trims the
                // buffer to that count; -1 means the remote side closed the connection.
                int count = this.inStream.read(buf);
                if (count < 0) {
                    this.running = false;
                } else {
                    onReceive(CodecUtil.bytesToHex(Arrays.copyOf(buf, count)));
                }
            } catch (SocketTimeoutException e) {
                // nothing arrived within the socket's timeout
            } catch (IOException e) {
                this.running = false;
                e.printStackTrace();
            }
        }
        try {
            this.inStream.close();
            this.outStream.close();
            this.socket.close();
            if (this.dataIn != null) {
                this.dataIn.close();
            }
            if (this.dataOut != null) {
                this.dataOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        onDisconnected();
    }
}
