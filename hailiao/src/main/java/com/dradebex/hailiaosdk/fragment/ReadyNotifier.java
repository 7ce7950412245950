package com.dradebex.hailiaosdk.fragment;

/** Posted to the main thread when the client can talk to the terminal: tells its listener. */
class ReadyNotifier implements Runnable {
    final DradebexBleClient client;

    ReadyNotifier(DradebexBleClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.notifyStateChanged();
    }
}
