package com.dradebex.hailiaosdk.service;

import com.dradebex.hailiaosdk.beidou.L600Device;
import com.dradebex.hailiaosdk.thread.ExecuteTask;
import com.dradebex.hailiaosdk.util.CommandCodes;

/**
 * Runs once BDService has opened the serial port: the built-in terminal (L600Device) writes to the
 * port from now on, and is asked for its version (which sets the protocol), its card and its
 * status.
 */
class StartupTask extends ExecuteTask {
	final BDService service;

	StartupTask(BDService service) {
		this.service = service;
	}

	@Override
	public Object work() {
		L600Device.port = service.outputStream;
		L600Device.getInstance().sendHexVersionQuery();
		service.write(CommandCodes.CMD_IC_CHECK_BJ);
		service.write(CommandCodes.CMD_CHECK_JC_STATUS);
		return null;
	}
}
