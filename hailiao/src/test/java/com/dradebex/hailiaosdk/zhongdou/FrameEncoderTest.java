package com.dradebex.hailiaosdk.zhongdou;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The frame layout the location server reads: header, BCD, checksum and the 7E/7D escapes. */
public class FrameEncoderTest {

	private static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			b[i] = (byte) v[i];
		}
		return b;
	}

	@Test
	public void encodesLocationFrameWithEscapes() {
		// latitude -0.000002 gives FF FF FF FE, speed 0x7E and bearing 0x7D must be escaped
		LocationInfo info = new LocationInfo(-0.000002, 1.0, -1, "26123123595900", 0x7E, 0x7D);
		byte[] frame = new FrameEncoder(new ProtocolFrame(info, "13800001111", 0x0102), info.getBody()).encode();
		byte[] expected = bytes(0x7E,
				0x02, 0x00, 0x00, 0x15, 0x01, 0x38, 0x00, 0x00, 0x11, 0x11, 0x01, 0x02,
				0xFF, 0xFF, 0xFF, 0xFE, 0x00, 0x0F, 0x42, 0x40, 0xFF, 0xFF, 0x00, 0x7D, 0x02, 0x00, 0x7D, 0x01,
				0x26, 0x12, 0x31, 0x23, 0x59, 0x59, 0x00,
				0x04, 0x7E);
		assertArrayEquals(expected, frame);
	}
}
