/*
 * Decodes hex-text frames from the device into DTOs and builds outgoing message frames. Every
 * parser reads fields at fixed character offsets, two hex characters per byte, and converts them
 * with CodecUtil. Only parseMessage checks the trailing checksum byte, by recomputing it with
 * appendChecksum over all but the last two characters. parseMessage and parseLocation dispatch on
 * the first five bytes and return null for other frame types, while parseCardInfo and
 * parseCardGlzk assume the caller already knows the type. buildMessage is the outgoing counterpart
 * and ends with the same checksum step.
 */
package com.dradebex.hailiaosdk.protocal;

import com.dradebex.hailiaosdk.constant.CardType;
import com.dradebex.hailiaosdk.dto.CardGlzkDto;
import com.dradebex.hailiaosdk.dto.CardInfoDto;
import com.dradebex.hailiaosdk.dto.CardLocationDto;
import com.dradebex.hailiaosdk.dto.CardMessageDto;
import com.dradebex.hailiaosdk.util.CodecUtil;

import java.util.Calendar;

public class ProtocolParser {

	private static CardLocationDto parseLocationBody(String sourceStr,
			String number) throws Exception {
		String msgTime = sourceStr.substring(28, 36);
		String longitudeStr = sourceStr.substring(36, 44);
		String latitudeStr = sourceStr.substring(44, 52);
		String altitudeHeightStr = sourceStr.substring(52, 54);
		String altitudeStr = sourceStr.substring(54, 56);
		String elevationHeightStr = sourceStr.substring(56, 58);
		String elevationStr = sourceStr.substring(58, 60);

		longitudeStr = CodecUtil.hexToCoordinate(longitudeStr);
		latitudeStr = CodecUtil.hexToCoordinate(latitudeStr);
		altitudeStr = CodecUtil.hexToDecimal(altitudeStr);
		// A flag byte of 01 makes the following value negative, and the two signed values are then
		// summed. Example: flag 01 with a decoded altitude of 10 and flag 00 with an elevation of
		// 5 gives -10 + 5 = -5.
		altitudeHeightStr = altitudeHeightStr.equals("01") ? "-" + altitudeStr
				: altitudeStr;
		elevationStr = CodecUtil.hexToDecimal(elevationStr);
		elevationHeightStr = elevationHeightStr.equals("01") ? "-"
				+ elevationStr : elevationStr;
		String altitude = String.valueOf(Integer.parseInt(altitudeHeightStr)
				+ Integer.parseInt(elevationHeightStr));
		// Speed and direction come from a constant field, not from the frame.
		String speed = CodecUtil.hexToDecimal("0000");
		String direction = CodecUtil.hexToDecimal("0000");

		CardLocationDto dto = new CardLocationDto();
		dto.setAltitude(Double.valueOf(altitude));
		dto.setCreatedTime(Calendar.getInstance());
		dto.setFromCardNumber(number);
		dto.setLatitude(Double.valueOf(latitudeStr));
		dto.setLongitude(Double.valueOf(longitudeStr));
		dto.setSpeed(Double.valueOf(speed));
		dto.setDirection(Double.valueOf(direction));

		// The card number is checked only after the DTO is filled. A bad number throws with the
		// raw frame in the message instead of returning null.
		if (!CodecUtil.isValidCardNumber(dto.getFromCardNumber())) {
			throw new Exception("遇到错误的北斗卡号：" + dto.getFromCardNumber()
					+ " 原始协议:" + sourceStr);
		}
		return dto;
	}

	/**
	 * 校验帧后解析电文消息，非电文帧返回 null
	 * @param sourceStr 原始协议
	 * @throws Exception
	 */
	public static CardMessageDto parseMessage(String sourceStr)
			throws Exception {
		// Drops the last byte, recomputes the checksum and compares the whole string, so any
		// change in the body or checksum returns null. A string shorter than two characters
		// throws.
		String body = sourceStr.substring(0, sourceStr.length() - 2);
		String check = CodecUtil.appendChecksum(body);
		if (sourceStr.equals(check)) {
			String msgType = sourceStr.substring(0, 10);
			// The 3-byte field at characters 14..20 is the receiving card number, passed on in
			// decimal.
			String target = sourceStr.substring(14, 20);
			target = CodecUtil.hexToDecimal(target);

			if (msgType.equals("2454585858")) {
				return parseMessageBody(sourceStr, target);
			}
		}
		return null;
	}

	public static String buildMessage(CardMessageDto dto) {

		// Content is hex text, so len counts bytes, while the length field carries bits. Example:
		// content 48656C gives len 3, a bit length of 24 and a total length of 21.
		int len = dto.getContent().length() / 2;
		String lenStr = CodecUtil.decimalToHex(String.valueOf(len * 8), 2);
		String fromNumber = CodecUtil.decimalToHex(dto.getFromCardNumber(), 3);
		String toNumber = CodecUtil.decimalToHex(dto.getToCardNumber(), 3);
		// 18 matches the seventeen fixed bytes around the content plus the checksum byte: five for
		// the type, two per length field, three per card number, and one each for the two constant
		// bytes.
		String totalLengthStr = CodecUtil.decimalToHex(String.valueOf(18 + len), 2);
		String result = "2454585351" + totalLengthStr
				+ fromNumber + "46" + toNumber + lenStr + "00"
				+ dto.getContent();
		return CodecUtil.appendChecksum(result);

	}

	public static CardLocationDto parseLocation(String sourceStr)
			throws Exception {
		// Unlike parseMessage, no checksum is checked here; the number at 14..20 becomes the
		// location's sending card.
		String msgType = sourceStr.substring(0, 10);
		String target = sourceStr.substring(14, 20);
		target = CodecUtil.hexToDecimal(target);
		if (msgType.equals("2444575858")) {
			return parseLocationBody(sourceStr, target);
		}

		return null;
	}

	private static CardMessageDto parseMessageBody(String sourceStr,
			String target) throws Exception {

		String senderCard = sourceStr.substring(22, 28);
		// The length field counts bits; dividing by 8 and doubling gives hex characters. Example:
		// 0018 is 24 bits, so the content spans characters 36..42.
		String contentLengthStr = sourceStr.substring(32, 36);
		contentLengthStr = CodecUtil.hexToDecimal(contentLengthStr);
		String content = sourceStr.substring(36, Integer
				.valueOf(contentLengthStr) / 8 * 2 + 36);
		String number = CodecUtil.hexToDecimal(senderCard);

		CardMessageDto dto = new CardMessageDto();
		dto.setContent(content);
		dto.setCreatedTime(Calendar.getInstance());
		dto.setFromCardNumber(number);
		dto.setToCardNumber(target);
		// The message id is the first content byte, so a zero-length content makes this substring
		// throw.
		dto.setMsgId(Integer.valueOf(CodecUtil.hexToDecimal(content.substring(0, 2))));

		if (!CodecUtil.isValidCardNumber(dto.getFromCardNumber())) {
			throw new Exception("遇到错误的北斗卡号：" + dto.getFromCardNumber()
					+ " 原始协议:" + sourceStr);
		}
		return dto;
	}

	public static CardInfoDto parseCardInfo(String sourceStr) {
		String cardNumber = sourceStr.substring(14, 20);
		cardNumber = CodecUtil.hexToDecimal(cardNumber);
		String sendFreq = sourceStr.substring(30, 34);
		sendFreq = CodecUtil.hexToDecimal(sendFreq);
		// The card type is the single byte at 34..36, mapped through CardType.getFromVal.
		String cardTypeValue = sourceStr.substring(34, 36);
		cardTypeValue = CodecUtil.hexToDecimal(cardTypeValue);
		CardType cardType = CardType.getFromVal(Integer.valueOf(cardTypeValue));

		CardInfoDto dto = new CardInfoDto();
		dto.setCardNumber(cardNumber);
		dto.setSendFreq(Integer.valueOf(sendFreq));
		dto.setCardType(cardType);

		return dto;
	}

	public static CardGlzkDto parseCardGlzk(String sourceStr) {
		String cardNumber = sourceStr.substring(14, 20);
		cardNumber = CodecUtil.hexToDecimal(cardNumber);
		// Six consecutive one-byte fields at 20..32, each converted on its own.
		int bs1 = Integer.valueOf(CodecUtil.hexToDecimal(sourceStr.substring(20, 22)));
		int bs2 = Integer.valueOf(CodecUtil.hexToDecimal(sourceStr.substring(22, 24)));
		int bs3 = Integer.valueOf(CodecUtil.hexToDecimal(sourceStr.substring(24, 26)));
		int bs4 = Integer.valueOf(CodecUtil.hexToDecimal(sourceStr.substring(26, 28)));
		int bs5 = Integer.valueOf(CodecUtil.hexToDecimal(sourceStr.substring(28, 30)));
		int bs6 = Integer.valueOf(CodecUtil.hexToDecimal(sourceStr.substring(30, 32)));

		CardGlzkDto cardGlzkDto = new CardGlzkDto();
		cardGlzkDto.setCardNumber(cardNumber);
		cardGlzkDto.setBs1(bs1);
		cardGlzkDto.setBs2(bs2);
		cardGlzkDto.setBs3(bs3);
		cardGlzkDto.setBs4(bs4);
		cardGlzkDto.setBs5(bs5);
		cardGlzkDto.setBs6(bs6);

		return cardGlzkDto;
	}
}
