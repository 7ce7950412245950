package com.dradebex.hailiaosdk.util;

/**
 * Fixed hex-protocol frames that BDService writes to the built-in terminal on the serial port.
 */
public class CommandCodes {
	/** $ICJC: asks for the IC card of this terminal. */
	public static final byte[] CMD_IC_CHECK_BJ = hexToBytes("2449434A43000C000000002B");
	/** $ZDZJ: asks for the terminal's status (power, beams). */
	public static final byte[] CMD_CHECK_JC_STATUS = hexToBytes("245A445A4A000B00000021");

	public static byte[] hexToBytes(String hex) {
		return CodecUtil.hexToBytes(hex);
	}
}
