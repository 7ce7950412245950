package stubs.hailiao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for hailiao's location TCP server (LocationUploadService's peer) on 127.0.0.1.
 * Frames: 7E [type 2B][body length 2B][terminal 6B BCD][serial 2B][body][XOR] 7E, with 7D 02 /
 * 7D 01 for 7E / 7D. It checks each frame, accepts a login (0x0102, a non-empty auth code) and
 * then stores the location frames (0x0200) of that connection, and answers every frame with
 * 0x8001 [serial][type][0 = accepted, 1 = refused].
 */
public class LocationServer implements Runnable {

	/** One stored location frame. */
	public static class Point {
		public final String terminal;
		public final int serial;
		public final double latitude;
		public final double longitude;
		public final int altitude;
		public final int speed;
		public final int bearing;
		public final String time;

		Point(String terminal, int serial, byte[] b) {
			this.terminal = terminal;
			this.serial = serial;
			latitude = readInt(b, 0) / 1e6;
			longitude = readInt(b, 4) / 1e6;
			altitude = (short) readShort(b, 8);
			speed = readShort(b, 10);
			bearing = readShort(b, 12);
			time = bcd(b, 14, 7);
		}
	}

	private final ServerSocket server;
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	public final List<Point> points = Collections.synchronizedList(new ArrayList<Point>());
	/** Terminal ids of the accepted logins, one per login. */
	public final List<String> logins = Collections.synchronizedList(new ArrayList<String>());
	/** Location frames refused because their connection had not logged in. */
	public volatile int refused = 0;
	public volatile int connections = 0;

	public LocationServer() throws IOException {
		server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this, "location-server");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Closes every client connection; the server keeps listening. */
	public void dropClients() throws IOException {
		synchronized (clients) {
			for (Socket s : clients) {
				s.close();
			}
			clients.clear();
		}
	}

	public void close() throws IOException {
		dropClients();
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				clients.add(s);
				connections++;
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(s);
					}
				}, "location-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		boolean loggedIn = false;
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			ByteArrayOutputStream frame = null;
			boolean escaped = false;
			int c;
			while ((c = in.read()) != -1) {
				if (c == 0x7E) {
					if (frame != null && frame.size() > 0) {
						loggedIn = handle(frame.toByteArray(), loggedIn, out);
					}
					frame = new ByteArrayOutputStream();
				} else if (frame != null) {
					if (escaped) {
						frame.write(c == 0x02 ? 0x7E : 0x7D);
						escaped = false;
					} else if (c == 0x7D) {
						escaped = true;
					} else {
						frame.write(c);
					}
				}
			}
		} catch (IOException e) {
			// connection closed
		} finally {
			clients.remove(s);
		}
	}

	private boolean handle(byte[] f, boolean loggedIn, OutputStream out) throws IOException {
		int check = 0;
		for (int i = 0; i < f.length - 1; i++) {
			check ^= f[i];
		}
		if (f.length < 13 || (byte) check != f[f.length - 1] || readShort(f, 2) != f.length - 13) {
			return loggedIn; // broken frame: dropped unanswered
		}
		int type = readShort(f, 0);
		String terminal = bcd(f, 4, 6);
		int serial = readShort(f, 10);
		byte[] body = new byte[f.length - 13];
		System.arraycopy(f, 12, body, 0, body.length);
		boolean ok = false;
		if (type == 0x0102 && body.length > 0) {
			logins.add(terminal);
			ok = loggedIn = true;
		} else if (type == 0x0200 && body.length == 21) {
			if (loggedIn) {
				points.add(new Point(terminal, serial, body));
				ok = true;
			} else {
				refused++;
			}
		}
		byte[] ack = {(byte) 0x80, 0x01, 0, 5, f[4], f[5], f[6], f[7], f[8], f[9], 0, 0,
				(byte) (serial >> 8), (byte) serial, (byte) (type >> 8), (byte) type, (byte) (ok ? 0 : 1), 0};
		for (int i = 0; i < ack.length - 1; i++) {
			ack[ack.length - 1] ^= ack[i];
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(0x7E);
		for (byte b : ack) {
			int v = b & 0xFF;
			if (v == 0x7E || v == 0x7D) {
				o.write(0x7D);
				o.write(v == 0x7E ? 0x02 : 0x01);
			} else {
				o.write(v);
			}
		}
		o.write(0x7E);
		out.write(o.toByteArray());
		out.flush();
		return loggedIn;
	}

	static int readShort(byte[] b, int at) {
		return ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF);
	}

	static int readInt(byte[] b, int at) {
		return (readShort(b, at) << 16) | readShort(b, at + 2);
	}

	static String bcd(byte[] b, int at, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = at; i < at + len; i++) {
			sb.append(String.format("%02X", b[i] & 0xFF));
		}
		return sb.toString();
	}
}
