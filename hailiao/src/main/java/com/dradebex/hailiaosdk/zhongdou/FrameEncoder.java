package com.dradebex.hailiaosdk.zhongdou;

import java.io.ByteArrayOutputStream;

/**
 * Builds the bytes of a frame: 0x7E, then [type 2B][body length 2B][terminal id 6B BCD]
 * [serial 2B][body][XOR of all these], with 0x7E and 0x7D escaped as 7D 02 and 7D 01, then 0x7E.
 */
public class FrameEncoder {
	public static final int FLAG = 0x7E;
	public static final int ESCAPE = 0x7D;

	private final ProtocolFrame frame;
	private final byte[] body;

	public FrameEncoder(ProtocolFrame frame, byte[] body) {
		this.frame = frame;
		this.body = body;
	}

	public byte[] encode() {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		putShort(raw, frame.type);
		putShort(raw, body.length);
		raw.write(bcd(frame.terminalId, 6), 0, 6);
		putShort(raw, frame.serial);
		raw.write(body, 0, body.length);
		int check = 0;
		for (byte b : raw.toByteArray()) {
			check ^= b;
		}
		raw.write(check);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(FLAG);
		for (byte b : raw.toByteArray()) {
			int v = b & 0xFF;
			if (v == FLAG || v == ESCAPE) {
				out.write(ESCAPE);
				out.write(v == FLAG ? 0x02 : 0x01);
			} else {
				out.write(v);
			}
		}
		out.write(FLAG);
		return out.toByteArray();
	}

	static void putShort(ByteArrayOutputStream out, int value) {
		out.write(value >> 8);
		out.write(value);
	}

	/** The digits of s as BCD in the given number of bytes, zeros in front; extra digits in front are cut. */
	static byte[] bcd(String s, int bytes) {
		StringBuilder digits = new StringBuilder(s == null ? "" : s);
		while (digits.length() < bytes * 2) {
			digits.insert(0, '0');
		}
		String d = digits.substring(digits.length() - bytes * 2);
		byte[] out = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			out[i] = (byte) ((Character.digit(d.charAt(2 * i), 10) << 4) | Character.digit(d.charAt(2 * i + 1), 10));
		}
		return out;
	}
}
