/*
 * Scrambles and unscrambles 24-hex-digit frames. buildFrame assembles a frame, adds KEY's digits
 * position by position to each six-digit chunk, then swaps the 4-digit blocks at offsets 4 and 14.
 * encode reverses this by swapping back first and then subtracting. The static enabled flag is set
 * by each buildFrame call and decides whether later encode calls unscramble at all, so buildFrame
 * must run before encode for that setting to take effect.
 */
package com.dradebex.hailiaosdk.protocal;

public class PacketCipher {
	private static String KEY = "123456";
	private static boolean enabled = true;

	public static String encode(String source) {
		String result = source;
		try {
			// The all-zero frame passes through unchanged even when enabled is true.
			if (source.equals("000000000000000000000000")) {
				result = "000000000000000000000000";
			} else if (enabled) {
				
				// Swapping the blocks at 4..8 and 14..18 is its own inverse, so the same split
				// used in buildFrame restores the keyed order.
				String str0 = source.substring(0, 4);
				String str1 = source.substring(4, 8);
				String str2 = source.substring(8, 14);
				String str3 = source.substring(14, 18);
				String str4 = source.substring(18, 24);
				
				String newSource = str0 + str3 + str2 + str1 + str4;

				String str1Temp = newSource.substring(0, 6);
				String str2Temp = newSource.substring(6, 12);
				String str3Temp = newSource.substring(12, 18);
				String str4Temp = newSource.substring(18, 24);

				str1Temp = subtractKey(str1Temp);
				str2Temp = subtractKey(str2Temp);
				str3Temp = subtractKey(str3Temp);
				str4Temp = subtractKey(str4Temp);

				result = str1Temp + str2Temp + str3Temp + str4Temp;
			}
		} catch (Exception e) {
			// Short, null or non-hex input ends here and yields null.
			result = null;
			e.printStackTrace();
		}
		return result;
	}

	private static String subtractKey(String str) {
		String newStr = "";
		// A chunk stays six characters only while every digit difference stays within 0..F; a
		// negative difference turns into an eight-character hex form.
		for (int i = 0; i < 6; i++) {
			String subStr = str.substring(i, i + 1);
			String key = KEY.substring(i, i + 1);
			int value = Integer.parseInt(subStr, 16)
					- Integer.parseInt(key, 16);
			subStr = Integer.toHexString(value).toUpperCase();
			newStr += subStr;
		}
		return newStr;
	}

	public static String buildFrame(String sn, String target, boolean isEnable) {
		// Pads only one zero, so a six-character target becomes seven but a shorter one stays
		// short.
		if (target.length() < 7) {
			target = "0" + target;
		}
		String fromByte0 = "0000";// 召码的预留字节和开关量
		String startFlag = "90";
		String result = fromByte0 + sn + target + startFlag;
		// The disabled path returns the full unkeyed string with 00 in place of the start flag,
		// while the enabled path keeps only the first 24 characters.
		if (!isEnable) {
			enabled = false;
			return "0000" + sn + target + "00";
		} else {
			enabled = true;
			String str1 = result.substring(0, 6);
			String str2 = result.substring(6, 12);
			String str3 = result.substring(12, 18);
			String str4 = result.substring(18, 24);
			str1 = addKey(str1);
			str2 = addKey(str2);
			str3 = addKey(str3);
			str4 = addKey(str4);
			result = str1 + str2 + str3 + str4;
			str1 = result.substring(0, 4);
			str2 = result.substring(4, 8);
			str3 = result.substring(8, 14);
			str4 = result.substring(14, 18);

			String str5 = result.substring(18, 24);

			result = str1 + str4 + str3 + str2 + str5;
		}
		return result;
	}

	private static String addKey(String str) {
		String newStr = "";
		for (int i = 0; i < 6; i++) {
			String subStr = str.substring(i, i + 1);
			String key = KEY.substring(i, i + 1);
			int value = Integer.parseInt(subStr, 16)
					+ Integer.parseInt(key, 16);
			subStr = Integer.toHexString(value).toUpperCase();
			newStr += subStr;
		}
		return newStr;
	}
}
