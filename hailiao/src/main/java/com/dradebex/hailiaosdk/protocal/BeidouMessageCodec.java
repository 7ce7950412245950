package com.dradebex.hailiaosdk.protocal;

import com.dradebex.hailiaosdk.constant.CardType;
import com.dradebex.hailiaosdk.dto.CardGlzkDto;
import com.dradebex.hailiaosdk.dto.CardInfoDto;
import com.dradebex.hailiaosdk.dto.CardLocationDto;
import com.dradebex.hailiaosdk.dto.CardMessageDto;
import com.dradebex.hailiaosdk.util.CodecUtil;

import java.util.Calendar;

/**
 * The text dialect of the terminal (the twin of ProtocolParser's hex frames): sentences
 * "$CCxxx,f1,...*HH" to the terminal and "$BDxxx,f1,...*HH" from it. Incoming sentences arrive as
 * hex text starting at their "$".
 */
public class BeidouMessageCodec {

    /** Fields after the tag, up to the "*". */
    private static String[] fields(String hex) {
        String text = CodecUtil.hexToAscii(hex);
        int end = text.indexOf('*');
        return text.substring(text.indexOf(',') + 1, end < 0 ? text.length() : end).split(",", -1);
    }

    /** $CCTXA,to,1 (ordinary message),1 (content as code, here hex),content */
    public static String buildMessage(CardMessageDto dto) {
        String sentence = "$CCTXA," + dto.getToCardNumber() + ",1,1," + dto.getContent();
        return sentence + "*" + CodecUtil.checksum(sentence) + "\r\n";
    }

    /** $BDICI,card,serial,broadcast id,card level,send frequency (s),communication level,... */
    public static CardInfoDto parseCardInfo(String hex) {
        String[] f = fields(hex);
        CardInfoDto dto = new CardInfoDto();
        dto.setCardNumber(f[0]);
        dto.setCardType(CardType.getFromVal(Integer.valueOf(f[3])));
        dto.setSendFreq(Integer.parseInt(f[4]));
        return dto;
    }

    /** $BDBSI,respond beam,jetlag beam,power of beams 1 to 10 */
    public static CardGlzkDto parseGlzk(String hex) {
        String[] f = fields(hex);
        CardGlzkDto dto = new CardGlzkDto();
        dto.setRespondSignal(Integer.parseInt(f[0]));
        dto.setJetlagSignal(Integer.parseInt(f[1]));
        int[] bs = new int[10];
        for (int i = 0; i < 10; i++) {
            bs[i] = Integer.parseInt(f[2 + i]);
        }
        dto.setBs1(bs[0]);
        dto.setBs2(bs[1]);
        dto.setBs3(bs[2]);
        dto.setBs4(bs[3]);
        dto.setBs5(bs[4]);
        dto.setBs6(bs[5]);
        dto.setBs7(bs[6]);
        dto.setBs8(bs[7]);
        dto.setBs9(bs[8]);
        dto.setBs10(bs[9]);
        return dto;
    }

    /** $BDTXR,message type,sender card,content form,send time,content (hex) */
    public static CardMessageDto parseMessage(String hex) throws Exception {
        String[] f = fields(hex);
        if (!CodecUtil.isValidCardNumber(f[1])) {
            throw new Exception("遇到错误的北斗卡号：" + f[1]);
        }
        CardMessageDto dto = new CardMessageDto();
        dto.setFromCardNumber(f[1]);
        dto.setContent(f[4]);
        dto.setCreatedTime(Calendar.getInstance());
        dto.setMsgId(Integer.valueOf(CodecUtil.hexToDecimal(f[4].substring(0, 4))));
        return dto;
    }

    /** $BDDWR,kind,card,time,latitude,N|S,longitude,E|W,altitude,... (degrees as decimals) */
    public static CardLocationDto parseLocation(String hex) {
        String[] f = fields(hex);
        CardLocationDto dto = new CardLocationDto();
        dto.setFromCardNumber(f[1]);
        dto.setTimeHex(f[2]);
        dto.setLatitude(Double.valueOf(f[3]) * ("S".equals(f[4]) ? -1 : 1));
        dto.setLongitude(Double.valueOf(f[5]) * ("W".equals(f[6]) ? -1 : 1));
        dto.setAltitude(f[7].isEmpty() ? 0d : Double.valueOf(f[7]));
        dto.setSpeed(0d);
        dto.setDirection(0d);
        dto.setCreatedTime(Calendar.getInstance());
        return dto;
    }
}
