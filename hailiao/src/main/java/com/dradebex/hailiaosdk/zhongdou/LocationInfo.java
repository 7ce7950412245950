package com.dradebex.hailiaosdk.zhongdou;

import java.io.ByteArrayOutputStream;

/**
 * Body of a location frame: [latitude 4B][longitude 4B] in millionths of a degree, signed,
 * [altitude 2B, m, signed][speed 2B, m/s][bearing 2B, degrees][time 7B BCD, yyMMddHHmmss and two
 * digits of the second's fraction].
 */
public class LocationInfo {
	private final double latitude;
	private final double longitude;
	private final int altitude;
	private final String time;
	private final int speed;
	private final int bearing;

	public LocationInfo(double latitude, double longitude, int altitude, String time, int speed, int bearing) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.time = time;
		this.speed = speed;
		this.bearing = bearing;
	}

	public byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		putInt(out, (int) Math.round(latitude * 1e6));
		putInt(out, (int) Math.round(longitude * 1e6));
		FrameEncoder.putShort(out, altitude);
		FrameEncoder.putShort(out, speed);
		FrameEncoder.putShort(out, bearing);
		out.write(FrameEncoder.bcd(time, 7), 0, 7);
		return out.toByteArray();
	}

	private static void putInt(ByteArrayOutputStream out, int value) {
		FrameEncoder.putShort(out, value >> 16);
		FrameEncoder.putShort(out, value);
	}
}
