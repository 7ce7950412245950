/*
 * Gives a SocketConnector the events of its socket; the connector creates one adapter per connect
 * attempt and passes itself in.
 */
package com.dradebex.hailiaosdk.socket;

/**
 * Forwards every SocketConnection callback to the owning connector unchanged.
 */
class ConnectionAdapter extends SocketConnection {
    final SocketConnector connector;

    ConnectionAdapter(SocketConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onReceive(String hex) {
        // Runs on the connection's reader thread, so the connector's onReceive is not on the UI
        // thread.
        this.connector.onReceive(hex);
    }

    @Override
    public void onDisconnected() {
        this.connector.onDisconnected();
    }

    @Override
    public void onSent(String hex) {
        // Runs on whichever thread called send, after the bytes were flushed.
        this.connector.onSent(hex);
    }
}
