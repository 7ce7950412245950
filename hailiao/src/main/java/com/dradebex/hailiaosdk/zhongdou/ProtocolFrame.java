package com.dradebex.hailiaosdk.zhongdou;

/**
 * Header of one frame to the location server: the message type, the terminal id (12 digits, BCD)
 * and the frame's serial number.
 */
public class ProtocolFrame {
	public static final int TYPE_LOGIN = 0x0102;
	public static final int TYPE_LOCATION = 0x0200;
	/** The server's answer: [serial 2B][type 2B][result 1B, 0 = accepted]. */
	public static final int TYPE_SERVER_ACK = 0x8001;

	final int type;
	final String terminalId;
	final int serial;

	public ProtocolFrame(LocationInfo info, String terminalId, int msgId) {
		this(TYPE_LOCATION, terminalId, msgId);
	}

	public ProtocolFrame(LoginMessage message, String terminalId) {
		this(TYPE_LOGIN, terminalId, 0);
	}

	private ProtocolFrame(int type, String terminalId, int serial) {
		this.type = type;
		this.terminalId = terminalId;
		this.serial = serial;
	}
}
