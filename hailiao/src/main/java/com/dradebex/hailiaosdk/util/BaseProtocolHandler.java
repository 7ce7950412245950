/*
 * Builds commands for the attached device and turns the device's replies into DeviceEventListener
 * callbacks, using one of two wire formats chosen by the static protocolMode. Mode 4 mostly uses
 * binary frames written and read as hex text; the other format is comma-separated $CC sentences
 * that end in *checksum and CRLF. Each send method formats its command and passes the bytes to the
 * subclass's sendBytes, and most of them also return the text they sent. parseIncoming takes
 * received data as hex text, finds a frame by searching for fixed hex markers, decodes fields by
 * offset or by comma, and calls one listener method; every exception inside it goes to
 * onProtocolError. Parsing a version frame rewrites protocolType, protocolMode and compactIds,
 * which changes how every later send and parse behaves.
 */
package com.dradebex.hailiaosdk.util;

import com.dradebex.hailiaosdk.constant.FkxxType;
import com.dradebex.hailiaosdk.constant.FkxxType21;
import com.dradebex.hailiaosdk.constant.PowerStatusType;
import com.dradebex.hailiaosdk.constant.YDIType;
import com.dradebex.hailiaosdk.dto.CardFkxxDto;
import com.dradebex.hailiaosdk.dto.CardGlzkDto;
import com.dradebex.hailiaosdk.dto.CardInfoDto;
import com.dradebex.hailiaosdk.dto.CardLocationDto;
import com.dradebex.hailiaosdk.dto.CardMessageDto;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.dto.GpsSatelliteDto;
import com.dradebex.hailiaosdk.dto.TrailCacheDto;
import com.dradebex.hailiaosdk.dto.TrailCatalogDto;
import com.dradebex.hailiaosdk.dto.TrailParamsDto;
import com.dradebex.hailiaosdk.fragment.LogFragment;
import com.dradebex.hailiaosdk.listener.DeviceEventListener;
import com.dradebex.hailiaosdk.protocal.BeidouMessageCodec;
import com.dradebex.hailiaosdk.protocal.PacketCipher;
import com.dradebex.hailiaosdk.protocal.ProtocolParser;

import java.util.Calendar;

/**
 *
 * 协议处理基类
 *
 */
public abstract class BaseProtocolHandler {

    /**
     * Log tag for parseIncoming's error logging and for its feedback and trail-parameter log
     * lines.
     */
    private static final String TAG = BaseProtocolHandler.class.getSimpleName();
    /**
     * Static, so every handler instance in the process shares one value. It starts as H2 and is
     * rewritten from the version text in parseIncoming; the sentence-mode message branch reads it
     * to decide whether to send a TXG reply.
     */
    public static ProtocolType protocolType = ProtocolType.DRADEBEX_PROTOCAL_H2;
    /**
     * Static selector read by the send wrappers and by parseIncoming: 4 selects hex frames and
     * other values select the sentence form. setReportInterval and queryStatus test for 2 rather
     * than 4, so a value other than 2 or 4 sends the hex command there but sentences everywhere
     * else. parseIncoming sets it to 2 or 4 from the version text.
     */
    public static int protocolMode = 2;
    protected boolean ready = false;
    /**
     * Becomes true only when the version text matches one of the two substrings checked in the
     * inner test of the version branch, and sendCcidsSentence passes its negation to
     * PacketCipher.buildFrame. Nothing in this class sets it back to false. Unlike the two mode
     * fields, it belongs to a single instance.
     */
    boolean compactIds = false;
    /**
     * Starts at construction time. parseIncoming replaces it with a new Calendar before any
     * parsing, so it records every input, including inputs that later fail to parse.
     */
    public Calendar lastReceivedAt = Calendar.getInstance();

    /**
     * 发送数据，由上一层实现
     * @param data
     */
    protected abstract void sendBytes(byte[] data);

    /**
     * Receives every parse result and error. It is used without null checks, so a null listener
     * makes the first callback throw, and the onProtocolError call in parseIncoming's catch block
     * would then throw out of the method.
     */
    protected DeviceEventListener listener;

    public BaseProtocolHandler(DeviceEventListener listener){
        this.listener = listener;
    }

    /**
     * 发送短信
     * @param cardMessageDto
     */
    public String sendCardMessage(CardMessageDto cardMessageDto){
        String temp = "";
        // In mode 4, ProtocolParser produces hex text that is converted to raw bytes. Otherwise
        // BeidouMessageCodec produces a sentence that is sent as String.getBytes with the platform
        // default charset. The return value is that hex or sentence text, not the bytes.
        if(protocolMode==4){
            temp = ProtocolParser.buildMessage(cardMessageDto);
            sendBytes(CodecUtil.hexToBytes(temp));
        }else{
            temp = BeidouMessageCodec.buildMessage(cardMessageDto);
            sendBytes(temp.getBytes());
        }
        return temp;
    }

    /**
     * 发送MKS语句
     * @param cards 卡号
     * @param contents 内容
     * @param identifier 未使用
     */
    public String sendCcmksSentence(String cards, String contents, String identifier){
        // The trailing ,1 is fixed and identifier is not used. CodecUtil.checksum is given the
        // text from $ onward, and its result is appended after *, then CRLF, the same framing as
        // the other $CC builders.
        String string = "$CCMKS," + cards + "," + contents + ",1";
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
        return finalSentence;
    }

    /**
     * 发送YYS语句
     * @return 返回发送的控制指令
     */
    public String sendCcyysSentence(String type, String content, String isGroup, String urgentLevel,
                                    String radius, String num, String groupID, String virtualInternalID,
                                    String virtualInternalID2, String virtualInternalID3, String identifier){
        // Joins the eleven arguments with commas in parameter order, with identifier as the last
        // field. A null argument becomes the text null through string concatenation, and nothing
        // is escaped, so a comma inside content shifts every later field.
        String string = "$CCYYS," + type + "," + content + "," + isGroup + "," + urgentLevel + "," + radius +
                "," + num + "," + groupID + "," + virtualInternalID + "," + virtualInternalID2 +
                "," + virtualInternalID3 + "," + identifier;
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
        return finalSentence;
    }

    /**
     * 设置上送参数
     * @param type 上送类型
     * @param time 上送时间间隔
     * @param num 上送次数
     * @param rightButtonIsHigh 右按钮是否高优先
     * @return 返回发送的控制指令
     */
    public String sendCcsbsSentence(String type, String time, String num, boolean isSendWithGeo, boolean rightButtonIsHigh){
        // Fields go in the order type, time, num, then the geo flag and the button flag as 1 or 0.
        // For example ("1","60","5",true,false) gives $CCSBS,1,60,5,1,0 before the checksum.
        String string = "$CCSBS," + type + "," + time + "," + num;
        if (isSendWithGeo){
            string += ",1";
        }else {
            string += ",0";
        }
        if (rightButtonIsHigh){
            string += ",1";
        }else {
            string += ",0";
        }
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
        return finalSentence;
    }

    /**
     * 设置内部识别码
     * @param internalID
     * @param internalID2
     * @param convert4to3 未使用
     * @return 返回发送的控制指令
     */
    public String sendCcidsSentence(String internalID, String internalID2, boolean convert4to3){
        String string = "$CCIDS,";
        // The fixed field is sent only when both ids equal these exact literals; any other pair
        // goes through PacketCipher.buildFrame, whose third argument is true unless a version
        // frame set compactIds. equals is called on both ids, so a null id throws. convert4to3 is
        // ignored.
        if(internalID.equals("00000000000")&&internalID2.equals("0000000")){
            string += "000000000000000000000000";  // 发出全零的内部识别码密文
        }else{
            string += PacketCipher.buildFrame(internalID, internalID2, !compactIds);
        }
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
        return finalSentence;
    }

    /**
     * 设置上传周期
     * @param time
     */
    public void setReportInterval(int time){
        // Mode 2 sends the $CCRMO,ZDA sentence. Every other mode value, not only 4, sends the hex
        // report-interval frame.
        if(protocolMode==2){
            sendZdaReportInterval(time);
        }else{
            sendHexReportInterval(time);
        }
    }

    public void setSosCommand(String mode, String level){
        // mode and level become the type and status of the hex frame, or the two fields of $CCSOS
        // for any mode other than 4.
        if(protocolMode==4){
            sendHexSosCommand(mode, level);
        }else{
            sendCcsosSentence(mode, level);
        }
    }

    /**
     * 向hexmode十六进制协议发送求助命令
     */
    public String sendHexSosCommand(String type, String status){
        String string = "";
        // Integer.valueOf(0x11) is 17, handed to decimalToHex as the text "17" at width 2. The
        // fixed 00000001 follows, then type at width 3 and status at width 2, so both arguments
        // must be decimal text.
        string += CodecUtil.decimalToHex(String.valueOf(Integer.valueOf(0x11)), 2);
        string += "00000001";
        string += CodecUtil.decimalToHex(type, 3) +
                CodecUtil.decimalToHex(status, 2);
        // The fixed prefix is joined on before appendHexChecksum runs, so the checksum step sees
        // the complete frame text. The result is sent as bytes and returned as hex text.
        String finalString = CodecUtil.appendHexChecksum("24535A48" + "4D" + string);
        sendBytes(CodecUtil.hexToBytes(finalString));
        return finalString;
    }

    public String sendHexReportInterval(int time){
        // time is turned into decimal text and formatted by decimalToHex at width 2 after the
        // fixed header. appendHexChecksum then completes the frame, which is converted to bytes
        // for sending.
        String string = "24534A5343000D000000"+ CodecUtil.decimalToHex(String.valueOf(time), 2);
        string = CodecUtil.appendHexChecksum(string);
        sendBytes(CodecUtil.hexToBytes(string));
        return string;
    }

    /**
     * 发送求助命令
     */
    public String sendCcsosSentence(String type, String status){
        // Used by setSosCommand for every mode other than 4. type and status are inserted
        // unchanged.
        String string = "$CCSOS," + type + "," + status;
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
        return finalSentence;
    }

    /**
     * 发送GJS语句
     */
    public void sendCcgjsSentence(String battery, String directionHighWarn, String dataFreqWarn){
        // Fields in the order battery, direction-high warning, data-frequency warning. Unlike most
        // builders it returns nothing.
        String string = "$CCGJS," + battery + "," + directionHighWarn + "," + dataFreqWarn;
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
    }

    /**
     * 发送GPA语句
     * @param cycle
     */
    public String sendCcgpaSentence(int cycle){
        // cycle is an int, so it appears in plain decimal; for example 30 gives $CCGPA,30 before
        // the checksum.
        String string = "$CCGPA," + cycle;
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
        return finalSentence;
    }

    /**
     * 解析接收到的报文并作出相应的操作
     * @param string
     */
    public void parseIncoming(String string) {
        try {
            lastReceivedAt = Calendar.getInstance();
            // Hex frames are handled here when the mode is 4, and also in any mode when one of
            // these four markers is present. So version, trail, GPS and trail-catalog frames are
            // decoded from hex even while sentence mode is active. The markers below are tested in
            // a fixed order and only the first one found is handled, so input holding two frames
            // yields one callback.
            if (protocolMode == 4 || string.contains("2456455258") || string.contains("24474A5858")
                    || string.contains("244750474A") || string.contains("24474A4D4C")) {
                // Each branch cuts the input at its marker, so the offsets that follow count from
                // the frame start. Offsets are in hex characters, two per byte.
                if (string.indexOf("2449435858") != -1) {
                    CardInfoDto cardInfoDto = ProtocolParser.parseCardInfo(string.substring(string.indexOf("2449435858")));
                    listener.onCardInfoReceived(cardInfoDto);
                } else if (string.indexOf("24474C5A4B") != -1) {
                    CardGlzkDto glzk = ProtocolParser.parseCardGlzk(string.substring(string.indexOf("24474C5A4B")));
                    listener.onGlzkReceived(glzk);
                } else if (string.indexOf("245A445858") != -1) {
                    // Fixed layout from the marker: a 3-byte card number at characters 14–19,
                    // three flag bytes and a group byte at 20–27, six level bytes at 28–39, then
                    // the power status, power-need and light bytes at 40–45. Input shorter than 46
                    // characters from the marker makes substring throw, and the frame ends in
                    // onProtocolError.
                    String temp = string.substring(string.indexOf("245A445858"));
                    String cardNumber = CodecUtil.hexToDecimal(temp.substring(14, 20));
                    // Each flag byte is expanded to binary text and read one character at a time,
                    // with index 7 as the last character. If hexToBinary gives "11111110", index 7
                    // is 0, so isLowPower is true and the other card0 flags are false. Most flags
                    // are true on a 0 bit, downloadSignalR keeps the raw bit, and index 0 is not
                    // read.
                    String card0 = CodecUtil.hexToBinary(temp.substring(20, 22));
                    // CK
                    boolean isLowPower = Integer.valueOf(card0.substring(7, 8)) == 0;
                    boolean isSos = Integer.valueOf(card0.substring(6, 7)) == 0;
                    boolean isDeleted = Integer.valueOf(card0.substring(5, 6)) == 0;
                    boolean isGprsPoweron = Integer.valueOf(card0.substring(4, 5)) == 0;
                    int downloadSignalR = Integer.valueOf(card0.substring(3, 4));
                    boolean isTchg = Integer.valueOf(card0.substring(2, 3)) == 0;
                    boolean isBiaset = Integer.valueOf(card0.substring(1, 2)) == 0;

                    String card1 = CodecUtil.hexToBinary(temp.substring(22, 24));
                    // Only the last three characters of card1 are read, all as true-on-0 flags.
                    // The byte after card1 is a plain group number.
                    boolean isAlwaysActive = Integer.valueOf(card1.substring(7, 8)) == 0;
                    boolean isBright = Integer.valueOf(card1.substring(6, 7)) == 0;
                    boolean isHover = Integer.valueOf(card1.substring(5, 6)) == 0;
                    int groupId = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(24, 26)));

                    String card3 = CodecUtil.hexToBinary(temp.substring(26, 28));
                    // In card3, calling is true on a 1 bit, while online is true on a 0 bit.
                    boolean isCalling = Integer.valueOf(card3.substring(7, 8)) != 0;
                    boolean isOnline = Integer.valueOf(card3.substring(6, 7)) == 0;
                    // The six level bytes bs0..bs5 are stored one index up: bs0 in setBs1 through
                    // bs5 in setBs6.
                    int bs0 = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(28, 30)));
                    int bs1 = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(30, 32)));
                    int bs2 = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(32, 34)));
                    int bs3 = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(34, 36)));
                    int bs4 = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(36, 38)));
                    int bs5 = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(38, 40)));
                    CardGlzkDto glzkDto = new CardGlzkDto();
                    glzkDto.setCardNumber(cardNumber);
                    glzkDto.setBs1(bs0);
                    glzkDto.setBs2(bs1);
                    glzkDto.setBs3(bs2);
                    glzkDto.setBs4(bs3);
                    glzkDto.setBs5(bs4);
                    glzkDto.setBs6(bs5);

                    String powerStatusHex = temp.substring(40, 42);
                    // An unmapped power value is turned into an exception so the frame is reported
                    // through onProtocolError. The power field and the whole segment appear in the
                    // exception text, which only reaches the log, because the catch block sends
                    // its own fixed message.
                    PowerStatusType powerStatusType = PowerStatusType.getFromVal(Integer.valueOf(CodecUtil.hexToDecimal(powerStatusHex)));
                    if (powerStatusType == null)
                        throw new Exception("读取电源状态参数失败，电源状态参数断：" + powerStatusHex + ",完整数据段：" + temp);
                    // Only a value of exactly 1 counts as true for needsGivePower and lightOn; any
                    // other byte, such as 2 or FF, is false.
                    boolean needsGivePower = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(42, 44))) == 1;
                    boolean lightOn = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(44, 46))) == 1;
                    CardZdxxDto cardZdxxDto = new CardZdxxDto(cardNumber, isLowPower, isSos, isDeleted,
                            isGprsPoweron, downloadSignalR, isTchg, isBiaset, isAlwaysActive, isBright,
                            isHover, isOnline, isCalling, groupId, glzkDto, powerStatusType,
                            needsGivePower, lightOn);
                    listener.onZdxxReceived(cardZdxxDto);

                } else if (string.indexOf("2454585858") != -1) {
                    // A null result from ProtocolParser is skipped with no callback at all, not
                    // even an error.
                    CardMessageDto cardMessageDto = ProtocolParser.parseMessage(string.substring(string.indexOf("2454585858")));
                    if (cardMessageDto != null) listener.onMessageReceived(cardMessageDto);
                } else if (string.indexOf("2444575858") != -1) {
                    CardLocationDto cardLocationDto = ProtocolParser.parseLocation(string.substring(string.indexOf("2444575858")));
                    if (cardLocationDto != null) listener.onLocationReceived(cardLocationDto);
                } else if (string.indexOf("2442545858") != -1) {
                    // The byte at characters 22–23 after the marker decides the result: 00 reports
                    // dangerous as true, and any other value reports false.
                    boolean isDangerous = Integer.valueOf(CodecUtil.hexToDecimal(string.substring(string.indexOf("2442545858")).substring(22, 24))) == 0;
                    listener.onBtsResult(isDangerous);
                } else if (string.indexOf("2449445858") != -1) {
                    // Five bytes at characters 20–29 are converted as one number and passed on as
                    // decimal text.
                    String number = CodecUtil.hexToDecimal(string.substring(string.indexOf("2449445858")).substring(20, 30));
                    listener.onIdReceived(number);
                } else if (string.indexOf("24484D5858") != -1) {
                    // This frame and the next share a layout: a 3-byte card number at 20–25 and a
                    // 2-byte frequency at 26–29, both converted to decimal text.
                    String frame = string.substring(string.indexOf("24484D5858"));
                    String cardNumberHex = frame.substring(20, 26);
                    String frequencyHex = frame.substring(26, 30);
                    String cardNumber = CodecUtil.hexToDecimal(cardNumberHex);
                    String frequency = CodecUtil.hexToDecimal(frequencyHex);
                    listener.onSoxReceived(cardNumber, frequency);
                } else if (string.indexOf("24575A4353") != -1) {
                    String frame = string.substring(string.indexOf("24575A4353"));
                    String cardNumberHex = frame.substring(20, 26);
                    String frequencyHex = frame.substring(26, 30);
                    String cardNumber = CodecUtil.hexToDecimal(cardNumberHex);
                    String frequency = CodecUtil.hexToDecimal(frequencyHex);
                    // Only the server card number and the upload frequency come from this frame.
                    // Uploading is always set to false, and the other TrailParamsDto fields are
                    // left as the constructor sets them.
                    TrailParamsDto trailParamsDto = new TrailParamsDto();
                    trailParamsDto.setLocationUploadFreq(Integer.parseInt(frequency));
                    trailParamsDto.setServerCardNumber(cardNumber);
                    trailParamsDto.setLocationUploading(false);
                    listener.onTrailParamsReceived(trailParamsDto);
                } else if (string.indexOf("2451445858") != -1) {
                    // A 00 byte at characters 20–21 reports closed as true; anything else reports
                    // false.
                    boolean isClosed = Integer.valueOf(CodecUtil.hexToDecimal(string.substring(string.indexOf("2451445858")).substring(20, 22))) == 0;
                    listener.onQdResult(isClosed);
                } else if (string.indexOf("245A585A54") != -1) {
                    // The frame content is not read; finding the marker alone reports success.
                    listener.onPwaResult(true);
                } else if (string.indexOf("2456455258") != -1) {
                    String temp = string.substring(string.indexOf("2456455258"));
                    // The 2-byte field at characters 10–13 is used as the total frame size in
                    // bytes, and (length - 1) * 2 ends the text just before the last byte. A
                    // length of 0x0014 (20 bytes) ends at character 38, so characters 20–37, nine
                    // bytes, are decoded as ASCII. Any length below 11 puts the end before 20, and
                    // substring throws.
                    String version = CodecUtil.hexToAscii(temp.substring(20, (Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(10, 14))) - 1) * 2));
                    // The substring tests run in order and the first matching group wins. A
                    // version matching no group falls to H1 with mode 4, which switches every
                    // later send and parse to hex frames for all instances, because both fields
                    // are static. The other branches do not clear compactIds.
                    if (version.contains("HLH3") || version.contains("HLPSCP1") || version.contains("IVH3")) {
                        protocolType = ProtocolType.DRADEBEX_PROTOCAL_H3;
                        protocolMode = 2;
                        if (version.contains("HLPSCP1") || version.contains("IVH3")) {
                            compactIds = true;
                        }
                    } else if (version.contains("BONARF_E_H")) {
                        protocolType = ProtocolType.DRADEBEX_PROTOCAL_H2;
                        protocolMode = 2;
                    } else {
                        protocolType = ProtocolType.DRADEBEX_PROTOCAL_H1;
                        protocolMode = 4;
                    }
                    listener.onVersionReceived(version);
                } else if (string.indexOf("24464B5858") != -1) {
                    // Byte 20–21 is the feedback type, and the content runs from 22 to just before
                    // the last byte, by the same length rule as the version frame. A FREQ type
                    // turns the content into a decimal number and uses FREQ's toString as the
                    // description. Any other type, including a value FkxxType does not map, stores
                    // the content decoded as ASCII.
                    int indexOfMessageContent = string.indexOf("24464B5858");
                    CardFkxxDto cardFkxxDto = new CardFkxxDto();
                    String tempStr = string.substring(indexOfMessageContent);
                    String messageLengthStr = tempStr.substring(10, 14);
                    int feedBackType = Integer.valueOf(CodecUtil.hexToDecimal(tempStr.substring(20, 22)));
                    int messageLength = Integer.valueOf(CodecUtil.hexToDecimal(messageLengthStr));
                    FkxxType fkxxType = FkxxType.getFromVal(feedBackType);
                    String fkxxContentHex = tempStr.substring(22, (messageLength - 1) * 2);
                    if (FkxxType.FREQ == fkxxType) {
                        cardFkxxDto.setFreqTime(CodecUtil.hexToDecimal(fkxxContentHex));
                        cardFkxxDto.setDescrition(FkxxType.FREQ.toString());
                    } else {
                        cardFkxxDto.setDescrition(CodecUtil.hexToAscii(fkxxContentHex));
                    }
                    cardFkxxDto.setFkxxType(fkxxType);
                    listener.onBeidouFkxxReceived(cardFkxxDto);
                } else if (string.indexOf("2443575858") != -1) {
                    String temp = string.substring(string.indexOf("2443575858"));
                    // The payload is passed on as raw hex text, with no decimal or ASCII
                    // conversion.
                    String cardNumberHex = temp.substring(20, (Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(10, 14))) - 1) * 2);
                    listener.onCwReceived(cardNumberHex);
                } else if (string.indexOf("244C5A5858") != -1) {
                    // Four bytes at characters 20–27 are converted to decimal text.
                    String lingze = CodecUtil.hexToDecimal(string.substring(string.indexOf("244C5A5858")).substring(20, 28));
                    listener.onLzmReceived(lingze);
                } else if (string.indexOf("24534A5858") != -1) {
                    String tempStr = string.substring(string.indexOf("24534A5858"));
                    // The payload, bounded by the length rule used for the version frame, goes to
                    // decodeHexTime, and the result is passed on as the time text.
                    String time = CodecUtil.decodeHexTime(tempStr.substring(20, (Integer.valueOf(CodecUtil.hexToDecimal(tempStr.substring(10, 14))) - 1) * 2));
                    listener.onZdaReceived(time);
                } else if (string.indexOf("2450315858") != -1) {
                    String frame = string.substring(string.indexOf("2450315858"));
                    // The payload is decoded as ASCII, with the same length rule.
                    String simNumber = CodecUtil.hexToAscii(frame.substring(20, (Integer.valueOf(CodecUtil.hexToDecimal(frame.substring(10, 14))) - 1) * 2));
                    listener.onSimNumberReceived(simNumber);
                }
                else if (string.indexOf("24474A5858") != -1) {
                    LogFragment.appendRawData("\n原始轨迹信息:" + string.substring(string.indexOf("24474A5858")));
                    // Replacing the input with the part from the marker on also means the catch
                    // block logs and reports only this shortened text if a later step fails.
                    string = string.substring(string.indexOf("24474A5858"));

                    // As in the other hex handlers, these offsets count from the marker.
                    String gps_time_hex = string.substring(14, 26);
                    // Layout after the marker: a 6-byte time kept as hex, 4-byte longitude and
                    // latitude, then 2-byte speed, direction and altitude ending at character 53,
                    // so at least 54 characters are needed.
                    String longitudeHex = string.substring(26, 34);
                    String latitudeHex = string.substring(34, 42);
                    String gps_speed_hex = string.substring(42, 46);
                    String gps_angle_hex = string.substring(46, 50);
                    String gps_hight_hex = string.substring(50, 54);
                    String gps_hight = "";
                    // Altitude carries a sign nibble: an F first digit marks a negative value
                    // whose size is the other three digits. For example F00A gives -10 and 0064
                    // gives 100. Only an uppercase F is checked.
                    if ("F".equals(gps_hight_hex.substring(0, 1))) {
                        gps_hight = "-" + CodecUtil.hexToDecimal(gps_hight_hex.substring(1));
                    }else {
                        gps_hight = CodecUtil.hexToDecimal(gps_hight_hex);
                    }
                    // Longitude and latitude go through hexToDecimalScaled with a scale of 7 and
                    // then Double.valueOf. Speed, direction and altitude are parsed from their
                    // decimal text, and any non-numeric result throws into the catch block.
                    String longitude = CodecUtil.hexToDecimalScaled(longitudeHex,7);
                    String latitude = CodecUtil.hexToDecimalScaled(latitudeHex,7);
                    String gps_speed = CodecUtil.hexToDecimal(gps_speed_hex);
                    String gps_angle = CodecUtil.hexToDecimal(gps_angle_hex);
                    CardLocationDto cardLocationDto = new CardLocationDto();
                    cardLocationDto.setTimeHex(gps_time_hex);
                    cardLocationDto.setLongitude(Double.valueOf(longitude));
                    cardLocationDto.setLatitude(Double.valueOf(latitude));
                    cardLocationDto.setSpeed(Double.valueOf(gps_speed));
                    cardLocationDto.setDirection(Double.valueOf(gps_angle));
                    cardLocationDto.setAltitude(Double.valueOf(gps_hight));
                    // Trail points are reported through onTrailLocationReceived, while the GPS
                    // frame below uses onLocationReceived.
                    listener.onTrailLocationReceived(cardLocationDto);
                }
                else if (string.indexOf("244750474A") != -1) {
                    LogFragment.appendRawData("\n原始GPS定位信息:" + string.substring(string.indexOf("244750474A")));
                    string = string.substring(string.indexOf("244750474A"));
                    // These use the same fixed offsets from the marker as the trail frame. Here,
                    // though, altitude is read as a plain unsigned value with no sign nibble.
                    String gps_time_hex = string.substring(14, 26);
                    String longitudeHex = string.substring(26, 34);
                    String latitudeHex = string.substring(34, 42);
                    String gps_speed_hex = string.substring(42, 46);
                    String gps_angle_hex = string.substring(46, 50);
                    String gps_hight_hex = string.substring(50, 54);
                    CardLocationDto cardLocationDto = new CardLocationDto();
                    if (string.length() >= 72) {//长度大于等于72时带有水平精度和垂直精度
                        String horizontalHex = string.substring(54, 62);
                        String verticalHex = string.substring(62, 70);
                        // The two 4-byte accuracy values are parsed as int, so a value above
                        // Integer.MAX_VALUE throws and the whole frame is reported as an error.
                        // Each value is then divided by 1000 with integer division, so 2500
                        // becomes 2.
                        int horizontal = Integer.parseInt(CodecUtil.hexToDecimal(horizontalHex));
                        int vertical = Integer.parseInt(CodecUtil.hexToDecimal(verticalHex));
                        cardLocationDto.setHorizonAccracy(horizontal / 1000);
                        cardLocationDto.setVerticalAccracy(vertical / 1000);
                    }

                    String longitude = CodecUtil.hexToDecimalScaled(longitudeHex,7);
                    String latitude = CodecUtil.hexToDecimalScaled(latitudeHex,7);
                    String gps_speed = CodecUtil.hexToDecimal(gps_speed_hex);
                    String gps_angle = CodecUtil.hexToDecimal(gps_angle_hex);
                    String gps_hight = CodecUtil.hexToDecimal(gps_hight_hex);
                    cardLocationDto.setTimeHex(gps_time_hex);
                    cardLocationDto.setLongitude(Double.valueOf(longitude));
                    cardLocationDto.setLatitude(Double.valueOf(latitude));
                    cardLocationDto.setSpeed(Double.valueOf(gps_speed));
                    cardLocationDto.setDirection(Double.valueOf(gps_angle));
                    cardLocationDto.setAltitude(Double.valueOf(gps_hight));
                    listener.onLocationReceived(cardLocationDto);
                }
                else if (string.indexOf("24474A4D4C") != -1) {//获取轨迹信息
                    // Fixed layout: a 1-byte trail number at 14–15, a 5-byte phone at 16–25,
                    // 6-byte start and end times kept as hex, and a 3-byte point count at 50–55.
                    // The input must reach character 56 from the marker.
                    String temp = string.substring(string.indexOf("24474A4D4C"));
                    TrailCatalogDto catalogDto = new TrailCatalogDto();
                    String number_hex = temp.substring(14, 16);
                    String mobile_hex = temp.substring(16, 26);
                    String startTimeHex = temp.substring(26, 38);
                    String endTimeHex = temp.substring(38, 50);
                    String counts_hex = temp.substring(50, 56);
                    String trailNumber = CodecUtil.hexToDecimal(number_hex);
                    String phone = CodecUtil.hexToDecimal(mobile_hex);
                    String trailCount = CodecUtil.hexToDecimal(counts_hex);
                    catalogDto.setOwnerPhone(phone);
                    catalogDto.setTrailId(trailNumber);
                    catalogDto.setTrailStartTime(startTimeHex);
                    catalogDto.setTraiEndTime(endTimeHex);
                    catalogDto.setTrailAccounts(trailCount);
                    listener.onTrailCatalogReceived(catalogDto);
                } else if (string.contains("245A4A5858")) {
                    // Same layout as the onZdxxReceived frame above up to character 40, but
                    // without the power, power-need and light bytes. Those are filled with
                    // PowerStatusType.ERROR and false, so listeners receive the same CardZdxxDto
                    // shape from both frames.
                    String temp = string.substring(string.indexOf("245A4A5858"));
                    String cardNumber = CodecUtil.hexToDecimal(temp.substring(14, 20));
                    String card0 = CodecUtil.hexToBinary(temp.substring(20, 22));
                    // CK
                    boolean isLowPower = Integer.valueOf(card0.substring(7, 8)) == 0;
                    boolean isSos = Integer.valueOf(card0.substring(6, 7)) == 0;
                    boolean isDeleted = Integer.valueOf(card0.substring(5, 6)) == 0;
                    boolean isGprsPoweron = Integer.valueOf(card0.substring(4, 5)) == 0;
                    int downloadSignalR = Integer.valueOf(card0.substring(3, 4));
                    boolean isTchg = Integer.valueOf(card0.substring(2, 3)) == 0;
                    boolean isBiaset = Integer.valueOf(card0.substring(1, 2)) == 0;

                    String card1 = CodecUtil.hexToBinary(temp.substring(22, 24));
                    boolean isAlwaysActive = Integer.valueOf(card1.substring(7, 8)) == 0;
                    boolean isBright = Integer.valueOf(card1.substring(6, 7)) == 0;
                    boolean isHover = Integer.valueOf(card1.substring(5, 6)) == 0;
                    int groupId = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(24, 26)));

                    String card3 = CodecUtil.hexToBinary(temp.substring(26, 28));
                    boolean isCalling = Integer.valueOf(card3.substring(7, 8)) != 0;
                    boolean isOnline = Integer.valueOf(card3.substring(6, 7)) == 0;
                    int bs0 = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(28, 30)));
                    int bs1 = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(30, 32)));
                    int bs2 = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(32, 34)));
                    int bs3 = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(34, 36)));
                    int bs4 = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(36, 38)));
                    int bs5 = Integer.valueOf(CodecUtil.hexToDecimal(temp.substring(38, 40)));
                    CardGlzkDto glzkDto = new CardGlzkDto();
                    glzkDto.setCardNumber(cardNumber);
                    glzkDto.setBs1(bs0);
                    glzkDto.setBs2(bs1);
                    glzkDto.setBs3(bs2);
                    glzkDto.setBs4(bs3);
                    glzkDto.setBs5(bs4);
                    glzkDto.setBs6(bs5);
                    CardZdxxDto cardZdxxDto = new CardZdxxDto(cardNumber, isLowPower, isSos, isDeleted,
                            isGprsPoweron, downloadSignalR, isTchg, isBiaset, isAlwaysActive, isBright,
                            isHover, isOnline, isCalling, groupId, glzkDto, PowerStatusType.ERROR,
                            false, false);
                    listener.onZdxxReceived(cardZdxxDto);
                } else {
                    // An unmatched hex input is turned into an exception so that it reaches
                    // onProtocolError the same way a malformed frame does.
                    throw new Exception("接收到未知短报文");
                }
            } else if (protocolMode == 2) {
                // In sentence mode the whole input is decoded to ASCII once for the five text
                // checks, which run before any hex marker check. Later branches still search the
                // original hex string and cut it at their marker before decoding.
                String text = CodecUtil.hexToAscii(string);
                if (text.contains("$BDDBG")) {
                    text.indexOf("$BDDBG");
                    String temp = text.substring(text.indexOf(",") + 1);
                    // The payload starts after the first comma of the whole decoded text and ends
                    // at the first * after that comma. It is only appended to the debug log; no
                    // listener method is called.
                    LogFragment.appendDebugText("\n" + DebugTextDecoder.decode(temp.substring(0, temp.indexOf("*"))));
                } else if (text.contains("$BDYYS")) {
                    // The first field after $BDYYS is skipped, the next nine are read up to each
                    // comma, and the tenth up to *. Each is true only for the exact text 1;
                    // $BDYYS,x,1,0,1,0,0,0,0,0,0,1*hh gives true, false, true, six false, then
                    // true. With fewer fields, indexOf returns -1, substring throws and the input
                    // ends in onProtocolError.
                    String temp = text.substring(text.indexOf("$BDYYS"));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String setting1 = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String setting2 = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String setting3 = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String setting4 = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String setting5 = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String setting6 = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String setting7 = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String setting8 = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String setting9 = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String setting10 = temp.substring(0, temp.indexOf("*"));
                    listener.onYysReceived(setting1.equals("1"), setting2.equals("1"), setting3.equals("1"),
                            setting4.equals("1"), setting5.equals("1"), setting6.equals("1"), setting7.equals("1"),
                            setting8.equals("1"), setting9.equals("1"), setting10.equals("1"));
                } else if (text.contains("$BDYBS")) {
                    // The text between the first comma after $BDYBS and the first * is passed on
                    // unchanged.
                    String temp = text.substring(text.indexOf("$BDYBS"));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String ybs = temp.substring(0, temp.indexOf("*"));
                    listener.onYbsReceived(ybs);
                } else if (text.contains("$BDZDS")) {
                    String temp = text.substring(text.indexOf("$BDZDS"));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    // Enabled only when the single field is exactly 1.
                    boolean enabled = temp.substring(0, temp.indexOf("*")).equals("1");
                    listener.onZdsReceived(enabled);
                } else if (text.contains("$BDIDR")) {
                    String temp = text.substring(text.indexOf("$BDIDR"));
                    // The field is run through PacketCipher.encode and the result is split at
                    // fixed points: characters 0–14 are the first id and 15–21 the second. A
                    // result shorter than 22 characters throws into the catch block.
                    String ids = PacketCipher.encode(temp.substring(temp.indexOf(",") + 1, temp.indexOf("*")));
                    String internalID = ids.substring(0, 15);
                    String internalID2 = ids.substring(15, 22);
                    listener.onIdrReceived(internalID, internalID2);
                } else if (string.indexOf("244244494349") != -1) {   // 卡信息
                    CardInfoDto cardInfoDto = BeidouMessageCodec.parseCardInfo(string.substring(string.indexOf("244244494349")));
                    listener.onCardInfoReceived(cardInfoDto);
                } else if (string.indexOf("244244425349") != -1) {
                    CardGlzkDto glzkDto = BeidouMessageCodec.parseGlzk(string.substring(string.indexOf("244244425349")));
                    listener.onGlzkReceived(glzkDto);
                } else if (string.indexOf("244244545852") != -1) {
                    String temp = string.substring(string.indexOf("244244545852"));
                    CardMessageDto cardMessageDto = BeidouMessageCodec.parseMessage(temp);
                    // For the H3 protocol type, the first four characters of the message content
                    // are sent back in a TXG sentence before the listener is told of the message.
                    // Content shorter than four characters throws, and the message is reported as
                    // a protocol error instead.
                    if (protocolType == ProtocolType.DRADEBEX_PROTOCAL_H3){
                        sendCctxgSentence(cardMessageDto.getContent().substring(0, 4));
                    }
                    if (cardMessageDto != null) listener.onMessageReceived(cardMessageDto);
                }
                else if (string.indexOf("24424448434E") != -1) {
                    // This marker and the next both report through onHcReceived, passing the
                    // decoded text between the first comma and the first *.
                    String temp = string.substring(string.indexOf("24424448434E"));
                    temp = CodecUtil.hexToAscii(temp);
                    String content = temp.substring(temp.indexOf(",")+1, temp.indexOf("*"));
                    if (content!=null)listener.onHcReceived(content);
                }
                else if (string.indexOf("24424448434D") != -1) {
                    String temp = string.substring(string.indexOf("24424448434D"));
                    temp = CodecUtil.hexToAscii(temp);
                    String content = temp.substring(temp.indexOf(",")+1, temp.indexOf("*"));
                    if (content!=null)listener.onHcReceived(content);
                }else if (string.indexOf("244244464B49") != -1) {
                    String temp = string.substring(string.indexOf("244244464B49"));
                    String feedBackContent =  CodecUtil.hexToAscii(temp);
                    // The tail is decoded two ways: as a whole to ASCII for the content, and as
                    // three slices of the hex taken before decoding. Characters 14–19 become the
                    // description, 26–27 the frequency-set flag and 34–41 the frequency.
                    // FkxxType21.getFromVal receives the hex tail itself rather than a number.
                    String freq = CodecUtil.hexToAscii(temp.substring(34, 42));
                    String freqbool = CodecUtil.hexToAscii(temp.substring(26, 28));
                    String SN = CodecUtil.hexToAscii(temp.substring(14, 20));
                    FkxxType21 fkxxType = FkxxType21.getFromVal(temp);
                    CardFkxxDto cardFkxxDto = new CardFkxxDto();
                    cardFkxxDto.setDescrition(SN);
                    cardFkxxDto.setFkxxType21(fkxxType);
                    cardFkxxDto.setIsFreqSet(freqbool);
                    cardFkxxDto.setFreqTime(freq);
                    cardFkxxDto.setContent(feedBackContent);
                    LogUtil.log(TAG, "onBeidouFkxxReceived");
                    listener.onBeidouFkxxReceived(cardFkxxDto);
                }
                else if (string.indexOf("244244445752") != -1) {
                    String temp = string.substring(string.indexOf("244244445752"));
                    CardLocationDto cardLocationDto = BeidouMessageCodec.parseLocation(temp);
                    if (cardLocationDto != null) listener.onLocationReceived(cardLocationDto);
                }
                else if (string.indexOf("2442444C5A4D") != -1) {
                    String temp = string.substring(string.indexOf("2442444C5A4D"));
                    // Only one byte, characters 18–19 of the hex tail, is decoded, which gives a
                    // single character.
                    String lingze = CodecUtil.hexToAscii(temp.substring(18,20));
                    listener.onLzmReceived(lingze);
                }
                else if (string.indexOf("2442445A4441") != -1) {
                    // decodeZda is given the whole input, not the text cut at the marker.
                    String time = CodecUtil.decodeZda(string);
                    listener.onZdaReceived(time);
                }
                else if (string.indexOf("244244484458") != -1) {
                    // Comma fields in order: card number, software, hardware, battery, power
                    // state, communication flag, two signal values, ten level values, then a
                    // message-cache count. Each step takes the text up to the next comma and drops
                    // it along with the comma. A missing comma gives indexOf -1, substring throws,
                    // and the input is reported as a protocol error.
                    String raw = string.substring(string.indexOf("244244484458"));
                    String temp = CodecUtil.hexToAscii(raw);
                    temp = temp.substring(temp.indexOf(",") + 1);

                    String cardNumber = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String software = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String hardware = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    int battery = Integer.parseInt(temp.substring(0, temp.indexOf(",")));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    String powerState = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);

                    // An unmapped power value is rejected here. The field and the raw hex tail
                    // appear in the exception text, which only reaches the log.
                    PowerStatusType powerStatusType = PowerStatusType.getFromVal(Integer.valueOf(powerState));
                    if (powerStatusType == null)
                        throw new Exception("读取电源状态参数失败，电源状态参数断：" + powerState + ",完整数据段：" + raw);

                    String communicationOnOff = temp.substring(0, temp.indexOf(","));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    // Here online means the field equals 1, the opposite bit sense from the hex
                    // onZdxxReceived frame.
                    boolean isOnline = Integer.valueOf(communicationOnOff) == 1;
                    int respondSignal = Integer.parseInt(temp.substring(0,temp.indexOf(",")));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    int jetlagSignal = Integer.parseInt(temp.substring(0,temp.indexOf(",")));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    int bs0 = Integer.valueOf(temp.substring(0, temp.indexOf(",")));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    int bs1 =  Integer.valueOf(temp.substring(0, temp.indexOf(",")));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    int bs2 =  Integer.valueOf(temp.substring(0, temp.indexOf(",")));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    int bs3 =  Integer.valueOf(temp.substring(0, temp.indexOf(",")));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    int bs4 =  Integer.valueOf(temp.substring(0, temp.indexOf(",")));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    int bs5 =  Integer.valueOf(temp.substring(0, temp.indexOf(",")));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    int bs6 =  Integer.valueOf(temp.substring(0, temp.indexOf(",")));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    int bs7 =  Integer.valueOf(temp.substring(0, temp.indexOf(",")));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    int bs8 =  Integer.valueOf(temp.substring(0, temp.indexOf(",")));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    // The tenth level is read as only the first character of the remaining text,
                    // so a two-digit value keeps only its first digit. If no comma follows,
                    // indexOf returns -1, the +1 makes it 0, and temp stays whole, so the cache
                    // field below is read from the same text.
                    int bs9 = Integer.valueOf(temp.substring(0,1));
                    temp = temp.substring(temp.indexOf(",") + 1);
                    CardGlzkDto glzkDto = new CardGlzkDto();
                    glzkDto.setCardNumber(cardNumber);
                    // The ten values are stored one index up, bs0 in setBs1 through bs9 in
                    // setBs10, together with the two signal values.
                    glzkDto.setBs1(bs0);
                    glzkDto.setBs2(bs1);
                    glzkDto.setBs3(bs2);
                    glzkDto.setBs4(bs3);
                    glzkDto.setBs5(bs4);
                    glzkDto.setBs6(bs5);
                    glzkDto.setBs7(bs6);
                    glzkDto.setBs8(bs7);
                    glzkDto.setBs9(bs8);
                    glzkDto.setBs10(bs9);
                    glzkDto.setRespondSignal(respondSignal);
                    glzkDto.setJetlagSignal(jetlagSignal);

                    CardZdxxDto cardZdxxDto = new CardZdxxDto(cardNumber, software, hardware, battery,
                            powerStatusType, isOnline, glzkDto);
                    // The cache count is the next field ending at a comma, or at * when it is the
                    // last field; a tail of 3*5A followed by CRLF gives 3. parseInt rejects an
                    // empty or non-numeric field, and the input is then reported as a protocol
                    // error.
                    String msgCache = null;
                    int commaIndex = temp.indexOf(",");
                    if(commaIndex!=-1){
                        msgCache = temp.substring(0,temp.indexOf(","));
                        temp.substring(commaIndex + 1).substring(0, commaIndex);
                    }else{
                        msgCache = temp.substring(0,temp.indexOf("*"));
                    }
                    cardZdxxDto.setMsgCache(Integer.parseInt(msgCache));
                    listener.onZdxxReceived(cardZdxxDto);
                }
                else {
                    // The first field names the setting, and the first character of the next field
                    // is the result, where Y means success; a setting of SOS with result Y reports
                    // onSosResult(true). A setting name not in the list below does not return, so
                    // the input goes on to the checks that follow and, with no other marker, ends
                    // as an unknown-frame error.
                    if (string.indexOf("244244594449") != -1) {
                        String temp = string.substring(string.indexOf("244244594449"));
                        temp = CodecUtil.hexToAscii(temp);
                        temp = temp.substring(temp.indexOf(",")+1);
                        String setting = temp.substring(0,temp.indexOf(","));
                        String resultField = temp.substring(temp.indexOf(",")+1);
                        String result = resultField.substring(0,1);
                        // 匹配到设置项时结束，否则继续按其它报文解析
                        if (setting.equals("PWA")){
                            boolean isPWA = result.equals("Y");
                            listener.onPwaResult(isPWA);
                            return;
                        }
                        if (setting.equals("GJS")){
                            boolean isGJS = result.equals("Y");
                            listener.onGjsResult(isGJS);
                            return;
                        }
                        if (setting.equals("SOS")){
                            boolean success = result.equals("Y");
                            listener.onSosResult(success);
                            return;
                        }
                        if (setting.equals("SBS")){
                            boolean success = result.equals("Y");
                            listener.onSbsResult(success);
                            return;
                        }
                        if (setting.equals("JYA")){
                            boolean success = result.equals("Y");
                            listener.onJyaResult(success);
                            return;
                        }
                        if (setting.equals("JYB")){
                            boolean success = result.equals("Y");
                            listener.onJybResult(success);
                            return;
                        }
                        if (setting.equals("IDS")){
                            boolean success = result.equals("Y");
                            listener.onIdsResult(success);
                            return;
                        }
                        // In this branch onBtsResult carries the setting's Y/N success, whereas in
                        // the hex branch it carries a dangerous flag read from a status byte.
                        if (setting.equals("BTS")){
                            boolean success = result.equals("Y");
                            listener.onBtsResult(success);
                            return;
                        }
                        if (setting.equals("WZA")){
                            boolean success = result.equals("Y");
                            listener.onWzaResult(success);
                            return;
                        }
                        if (setting.equals("WZB")){
                            boolean success = result.equals("Y");
                            listener.onWzbResult(success);
                            return;
                        }
                        if (setting.equals("MKS")){
                            boolean success = result.equals("Y");
                            listener.onMksResult(success);
                            return;
                        }
                        if (setting.equals("HCD")){
                            boolean success = result.equals("Y");
                            listener.onHcdResult(success);
                            return;
                        }
                        if (setting.equals("TUP")){
                            boolean success = result.equals("Y");
                            listener.onTupResult(success);
                            return;
                        }
                        // The remaining names are compared with YDIType toString text, and each
                        // reports through onYdiResult with the matching constant.
                        if (setting.equals(YDIType.RDS.toString())){
                            boolean success = result.equals("Y");
                            listener.onYdiResult(YDIType.RDS,success);
                            return;
                        }
                        if (setting.equals(YDIType.FSS.toString())){
                            boolean success = result.equals("Y");
                            listener.onYdiResult(YDIType.FSS,success);
                            return;
                        }
                        if (setting.equals(YDIType.BPS.toString())){
                            boolean success = result.equals("Y");
                            listener.onYdiResult(YDIType.BPS,success);
                            return;
                        }
                        if (setting.equals(YDIType.BPA.toString())){
                            boolean success = result.equals("Y");
                            listener.onYdiResult(YDIType.BPA,success);
                            return;
                        }
                        if (setting.equals(YDIType.LPM.toString())){
                            boolean success = result.equals("Y");
                            listener.onYdiResult(YDIType.LPM,success);
                            return;
                        }
                        if (setting.equals(YDIType.GJB.toString())){
                            boolean success = result.equals("Y");
                            listener.onYdiResult(YDIType.GJB,success);
                            return;
                        }
                        if (setting.equals(YDIType.GJD.toString())){
                            boolean success = result.equals("Y");
                            listener.onYdiResult(YDIType.GJD,success);
                            return;
                        }
                    }
                    if (string.indexOf("244244534258") != -1) {
                        TrailParamsDto trailParamsDto = new TrailParamsDto();
                        String temp = string.substring(string.indexOf("244244534258"));
                        temp = CodecUtil.hexToAscii(temp);
                        temp = temp.substring(temp.indexOf(",")+1);
                        // Base fields: server card number, upload frequency, upload point count,
                        // and the uploading flag taken as the first character of the fourth field.
                        // After this, temp still starts at that flag, which is why the extended
                        // block skips one field first.
                        String serverCardNumber = temp.substring(0,temp.indexOf(","));
                        temp = temp.substring(temp.indexOf(",")+1);
                        String locationUploadFreqStr = temp.substring(0,temp.indexOf(","));
                        temp = temp.substring(temp.indexOf(",")+1);
                        String locationUploadPointsStr = temp.substring(0,temp.indexOf(","));
                        temp = temp.substring(temp.indexOf(",")+1);
                        String trailUploading = temp.substring(0,1);
                        boolean isTrailUploading = trailUploading.equals("1");
                        trailParamsDto.setServerCardNumber(serverCardNumber);
                        trailParamsDto.setLocationUploadFreq(Integer.parseInt(locationUploadFreqStr));
                        trailParamsDto.setLocationUploadPoins(Integer.parseInt(locationUploadPointsStr));
                        trailParamsDto.setLocationUploading(isTrailUploading);
                        // The six extended fields are read only when more than ten characters
                        // remain from the uploading flag on, the last field ending at *. A short
                        // tail such as 1*4A plus CRLF is six characters long, so the extended DTO
                        // fields stay unset.
                        if (temp.length()>10){
                            temp = temp.substring(temp.indexOf(",")+1);
                            String uploadLowpowerStr = temp.substring(0,temp.indexOf(","));
                            temp = temp.substring(temp.indexOf(",")+1);
                            String trailFreqStr = temp.substring(0,temp.indexOf(","));
                            temp = temp.substring(temp.indexOf(",")+1);
                            String trailLowpower = temp.substring(0,temp.indexOf(","));
                            temp = temp.substring(temp.indexOf(",")+1);
                            String trailRecording = temp.substring(0,temp.indexOf(","));
                            temp = temp.substring(temp.indexOf(",")+1);
                            String sosFreqStr = temp.substring(0,temp.indexOf(","));
                            temp = temp.substring(temp.indexOf(",")+1);
                            String sosing = temp.substring(0,temp.indexOf("*"));

                            boolean isUploadLowpower = "1".equals(uploadLowpowerStr);
                            boolean isTrailLowpower = trailLowpower.equals("1");
                            boolean isTrailRecording = "1".equals(trailRecording);
                            boolean isSosing = "1".equals(sosing);
                            trailParamsDto.setUploadLowpower(isUploadLowpower);
                            trailParamsDto.setTrailFreq(Integer.parseInt(trailFreqStr));
                            trailParamsDto.setTrailLowpower(isTrailLowpower);
                            trailParamsDto.setTrailRecording(isTrailRecording);
                            trailParamsDto.setSosFreq(Integer.parseInt(sosFreqStr));
                            trailParamsDto.setSosing(isSosing);
                        }
                        LogUtil.log(TAG,"onBeidouLocationReceived");
                        listener.onTrailParamsReceived(trailParamsDto);

                    }
                    else if (string.indexOf("244244474A58") != -1) {
                        String temp = string.substring(string.indexOf("244244474A58"));
                        temp = CodecUtil.hexToAscii(temp);
                        CardLocationDto cardLocationDto = new CardLocationDto();
                        // The whole decoded text from the marker on is stored as the
                        // from-card-number; no field is split out.
                        cardLocationDto.setFromCardNumber(temp);
                        listener.onTrailLocationReceived(cardLocationDto);
                    }
                    else if (string.indexOf("244244474A4E") != -1) {
                        String temp = string.substring(string.indexOf("244244474A4E"));
                        temp = CodecUtil.hexToAscii(temp);
                        // Two fields: the point count, then the frequency up to *. Both must parse
                        // as int or the input ends in onProtocolError.
                        temp = temp.substring(temp.indexOf(",")+1);
                        String trailAccounts = temp.substring(0,temp.indexOf(","));
                        temp = temp.substring(temp.indexOf(",")+1);
                        String trailFreq = temp.substring(0,temp.indexOf("*"));
                        TrailCacheDto trailCacheDto = new TrailCacheDto();
                        trailCacheDto.setTrailAccounts(Integer.parseInt(trailAccounts));
                        trailCacheDto.setTrailFreq(Integer.parseInt(trailFreq));
                        if(trailCacheDto!=null)listener.onTrailCacheReceived(trailCacheDto);
                    }
                    else if (string.indexOf("244244474A4D") != -1) {
                        String temp = string.substring(string.indexOf("244244474A4D"));
                        temp = CodecUtil.hexToAscii(temp);
                        // Three fields: the point count, the catalog count, then the frequency up
                        // to *.
                        temp = temp.substring(temp.indexOf(",")+1);
                        String trailAccounts = temp.substring(0,temp.indexOf(","));
                        temp = temp.substring(temp.indexOf(",")+1);
                        String trailCatalogAccounts = temp.substring(0,temp.indexOf(","));
                        temp = temp.substring(temp.indexOf(",")+1);
                        String trailFreq = temp.substring(0,temp.indexOf("*"));
                        TrailCacheDto trailCacheDto = new TrailCacheDto();
                        trailCacheDto.setTrailAccounts(Integer.parseInt(trailAccounts));
                        trailCacheDto.setTrailCatalogAccounts(Integer.parseInt(trailCatalogAccounts));
                        trailCacheDto.setTrailFreq(Integer.parseInt(trailFreq));
                        if(trailCacheDto!=null)listener.onTrailCacheReceived(trailCacheDto);
                    }
                    else if (string.indexOf("244244474C52") != -1) {
                        String temp = string.substring(string.indexOf("244244474C52"));
                        temp = CodecUtil.hexToAscii(temp);
                        // A list of catalog entries of five fields each, with one callback per
                        // entry. The loop runs while a comma remains; the last entry's count ends
                        // at *, and temp then holds what follows the *, so the loop stops if that
                        // text has no comma. The device number drops the first four characters of
                        // its field.
                        temp = temp.substring(temp.indexOf(",")+1);
                        String trailId;
                        String deviceNumber;
                        String startTime;
                        String endTime;
                        String accounts;
                        while (temp.contains(",")) {
                            TrailCatalogDto trailCatalogDto = new TrailCatalogDto();
                            trailId = temp.substring(0, temp.indexOf(","));
                            temp = temp.substring(temp.indexOf(",") + 1);
                            deviceNumber = temp.substring(4, temp.indexOf(","));
                            temp = temp.substring(temp.indexOf(",") + 1);
                            startTime = temp.substring(0, temp.indexOf(","));
                            temp = temp.substring(temp.indexOf(",") + 1);
                            endTime = temp.substring(0, temp.indexOf(","));
                            temp = temp.substring(temp.indexOf(",") + 1);
                            if (temp.contains(",")){
                                accounts = temp.substring(0, temp.indexOf(","));
                                temp = temp.substring(temp.indexOf(",")+1);
                            }else {
                                accounts = temp.substring(0, temp.indexOf("*"));
                                temp = temp.substring(temp.indexOf("*")+1);
                            }
                            trailCatalogDto.setTrailId(trailId);
                            trailCatalogDto.setOwnerPhone(deviceNumber);
                            trailCatalogDto.setTrailStartTime(startTime);
                            trailCatalogDto.setTraiEndTime(endTime);
                            trailCatalogDto.setTrailAccounts(accounts);
                            listener.onTrailCatalogReceived(trailCatalogDto);
                        }
                    } else if (string.contains("244244575958")) {
                        String temp = string.substring(string.indexOf("244244575958"));
                        temp = CodecUtil.hexToAscii(temp);
                        // The decoded text between the first comma and the first * is passed on
                        // whole. The next branch reads its payload the same way.
                        temp = temp.substring(temp.indexOf(",") + 1, temp.indexOf("*"));
                        listener.onWyxReceived(temp);
                    } else if (string.contains("244244414A4D")) {
                        String temp = string.substring(string.indexOf("244244414A4D"));
                        temp = CodecUtil.hexToAscii(temp);
                        temp = temp.substring(temp.indexOf(",") + 1, temp.indexOf("*"));
                        listener.onAjmReceived(temp);
                    }
                    else if (string.indexOf("244244534F58") != -1) {
                        String temp = string.substring(string.indexOf("244244534F58"));
                        temp = CodecUtil.hexToAscii(temp);
                        // Two fields passed as the two arguments of onSoxReceived, which in the
                        // hex branch carries a card number and a frequency instead.
                        temp = temp.substring(temp.indexOf(",")+1);
                        String flag = temp.substring(0,temp.indexOf(","));
                        temp = temp.substring(temp.indexOf(",")+1);
                        String type = temp.substring(0,temp.indexOf("*"));
                        listener.onSoxReceived(flag, type);
                    }else if (string.indexOf("2442444D4B58") != -1) {
                        String temp = string.substring(string.indexOf("2442444D4B58"));
                        temp = CodecUtil.hexToAscii(temp);
                        // Three integer fields, the last ending at *. Integer.valueOf rejects an
                        // empty or non-numeric field, which is reported as a protocol error.
                        temp = temp.substring(temp.indexOf(",") + 1);
                        int rdStatus = Integer.valueOf(temp.substring(0, temp.indexOf(",")));
                        temp = temp.substring(temp.indexOf(",") + 1);
                        int uid = Integer.valueOf(temp.substring(0, temp.indexOf(",")));
                        temp = temp.substring(temp.indexOf(",") + 1);
                        int pwd = Integer.valueOf(temp.substring(0, temp.indexOf("*")));
                        listener.onMkxReceived(rdStatus, uid, pwd);
                    } else if (string.contains("244750475357")) {              // 返回GPS卫星信息
                        String temp = string.substring(string.indexOf("244750475357"));
                        temp = CodecUtil.hexToAscii(temp);
                        GpsSatelliteDto gpsSatelliteDto = new GpsSatelliteDto();
                        // Five counts in order: all satellites, then weak, normal, strong and best
                        // signal-to-noise satellites, the last ending at *. The setters are called
                        // in a different order, which does not change the result.
                        temp = temp.substring(temp.indexOf(",")+1);
                        int allSatelliteNumber = Integer.parseInt(temp.substring(0, temp.indexOf(",")));        // all satellite
                        temp = temp.substring(temp.indexOf(",")+1);
                        int weakSnrSatelliteNumber = Integer.parseInt(temp.substring(0, temp.indexOf(",")));
                        temp = temp.substring(temp.indexOf(",")+1);
                        int normalSnrSatelliteNumber = Integer.parseInt(temp.substring(0, temp.indexOf(",")));
                        temp = temp.substring(temp.indexOf(",")+1);
                        int strongSnrSatelliteNumber = Integer.parseInt(temp.substring(0, temp.indexOf(",")));
                        temp = temp.substring(temp.indexOf(",")+1);
                        int bestSnrallSatelliteNumber = Integer.parseInt(temp.substring(0, temp.indexOf("*")));
                        gpsSatelliteDto.setAllSatelliteNumber(allSatelliteNumber);
                        gpsSatelliteDto.setWeakSnrSatelliteNumber(weakSnrSatelliteNumber);
                        gpsSatelliteDto.setStrongSnrSatelliteNumber(strongSnrSatelliteNumber);
                        gpsSatelliteDto.setBestSnrallSatelliteNumber(bestSnrallSatelliteNumber);
                        gpsSatelliteDto.setNormalSnrSatelliteNumber(normalSnrSatelliteNumber);
                        listener.onGpsSatelliteReceived(gpsSatelliteDto);
                    }
                    else {
                        // With no sentence or hex marker matched, this exception sends the input
                        // to onProtocolError.
                        throw new Exception("接收到未知短报文");
                    }
                }
            }
        } catch (Exception e) {
            // Every parse failure ends here, including index errors, number format errors and the
            // unknown-frame exceptions thrown above. The raw input (from its marker on, for trail
            // and GPS frames) is logged and handed to onProtocolError with a fixed message.
            LogUtil.log(TAG, "接收到错误协议:" + string);
            LogUtil.log(TAG, e.toString());
            e.printStackTrace();
            listener.onProtocolError("收到错误的协议", string);
        }
    }

    /**
     * 发送GJA语句
     * @param text
     * @param err
     */
    public void sendCcgjaSentence(String text, String err) {
        // Two fields, text then err, inserted unchanged; nothing is returned.
        String string = "$CCGJA,"+text+","+err;
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
    }

    /**
     * 查询状态
     */
    public void queryStatus(){
        // Mode 2 sends $CCICA; any other mode sends the fixed hex ICJ frame.
        if(protocolMode==2){
            sendIcaCommand();
        }else{
            sendIcjCommand();
        }
    }

    /**
     * 设置内部识别码
     * @param src
     */
    public void setIdsCommand(String src) {
        // In mode 4, src is formatted by decimalToHex, so it must be decimal text. Otherwise src
        // goes unchanged into $CCIDS, unlike sendCcidsSentence, which passes the ids through
        // PacketCipher.
        if(protocolMode==4){
            sendIdsHex(src);
        }else{
            sendCcidsCommand(src);
        }
    }

    /**
     * 通知错误事件
     * @param errMsg
     * @param rawPacket
     */
    public void notifyError(String errMsg, String rawPacket) {
        // Uses the same onProtocolError callback as parseIncoming's catch block, but with the
        // caller's own message and packet.
        listener.onProtocolError(errMsg, rawPacket);
    }

    /**
     * 发送ICJ查询(16进制协议)
     */
    public String sendIcjCommand(){
        // Sent as a fixed hex constant, without a call to appendHexChecksum.
        String temp = "2449434A43000C000000002B";
        sendBytes(CodecUtil.hexToBytes(temp));
        return temp;
    }

    /**
     * 设置内部识别码(16进制协议)
     * @param internalId
     */
    public String sendIdsHex(String internalId){
        String string = "";
        // internalId is formatted with width 5, after the same 0x11 header value as the SOS frame.
        string += CodecUtil.decimalToHex(internalId,5);
        // The marker, the header value 17 as text and the fixed 00000001 come before the formatted
        // id. appendHexChecksum is then applied to the whole text before sending.
        String temp = "244944535A" + CodecUtil.decimalToHex(String.valueOf(Integer.valueOf(0x11)), 2) +
                "00000001" + string;
        String finalString = CodecUtil.appendHexChecksum(temp);
        sendBytes(CodecUtil.hexToBytes(finalString));
        return finalString;
    }

    /**
     * 发送ICA查询
     */
    public String sendIcaCommand(){
        // The fields 0 and 00 are fixed, but the checksum is still computed at run time.
        String string = "$CCICA,0,00";
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
        return finalSentence;
    }

    /**
     * 发送内部识别码
     *
     * @param src
     */
    public String sendCcidsCommand(String src) {
        // src is inserted unchanged, so it must already be in the form the device expects; no
        // cipher step is applied here.
        String string = "$CCIDS," + src;
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
        return finalSentence;
    }

    public void queryVersion(){
        // Mode 4 sends the fixed frame from sendZzjHex and other modes send $CCHDA.
        // sendHexVersionQuery is not called from here.
        if(protocolMode==4){
            sendZzjHex();
        }else{
            sendHdaSentence();
        }
    }

    /**
     * 发送GJD语句
     */
    public void sendCcgjdSentence(String tqxx) {
        // A single field, tqxx, inserted unchanged; nothing is returned.
        String string = "$CCGJD,"+tqxx;
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
    }

    /**
     * 发送ZDZJ查询(16进制协议)
     */
    public String sendZzjHex() {
        // Fixed hex constant sent as is, without appendHexChecksum.
        String temp = "245A445A4A000B00000021";
        sendBytes(CodecUtil.hexToBytes(temp));
        return temp;
    }

    /**
     * 发送GLA语句
     * @param src
     * @return 返回发送的指令
     */
    public String sendCcglaSentence(String src){
        // src is inserted unchanged, and the full sentence is returned.
        String string = "$CCGLA," + src;
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
        return finalSentence;
    }

    /**
     * 查询版本
     */
    public String sendHdaSentence() {
        // A sentence with no fields: the checksum is taken over the bare $CCHDA text. The SBA,
        // WZA, WZB, MKA, GJP and GJC senders below follow the same pattern.
        String string = "$CCHDA*" + CodecUtil.checksum("$CCHDA") + "\r\n";
        sendBytes(string.getBytes());
        return string;
    }

    /**
     * 发送TXG语句
     * @param src
     * @return 返回发送的指令
     */
    public String sendCctxgSentence(String src){
        // parseIncoming calls this for H3 messages, passing the first four characters of the
        // message content.
        String string = "$CCTXG," + src;
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
        return finalSentence;
    }

    public String sendCcsbaSentence() {
        String string = "$CCSBA*" + CodecUtil.checksum("$CCSBA") + "\r\n";
        sendBytes(string.getBytes());
        return string;
    }

    public String sendCcwzaSentence() {
        String string = "$CCWZA*" + CodecUtil.checksum("$CCWZA") + "\r\n";
        sendBytes(string.getBytes());
        return string;
    }

    public String sendCcwzbSentence() {
        String string = "$CCWZB*" + CodecUtil.checksum("$CCWZB") + "\r\n";
        sendBytes(string.getBytes());
        return string;
    }

    public String sendCcmkaSentence() {
        String string = "$CCMKA*" + CodecUtil.checksum("$CCMKA") + "\r\n";
        sendBytes(string.getBytes());
        return string;
    }

    /**
     * 查询版本(16进制协议)
     */
    public String sendHexVersionQuery() {
        // Fixed hex constant sent as is, without appendHexChecksum.
        String temp = "2456455251000B0000003F";
        sendBytes(CodecUtil.hexToBytes(temp));
        return temp;
    }

    /**
     * 请求当前定位信息
     */
    public void requestPosition(){
        // Mode 4 sends the fixed hex frame; any other mode sends the fixed $CCDWA sentence.
        if(protocolMode==4){
            sendHexDwaCommand();
        }else{
            sendDwaSentence();
        }
    }

    /**
     * 请求定位(16进制协议)
     */
    public String sendHexDwaCommand() {
        // Fixed hex constant sent as is, without appendHexChecksum.
        String temp = "24445753510016000000000000000000000000000023";
        sendBytes(CodecUtil.hexToBytes(temp));
        return temp;
    }

    /**
     * 请求定位
     */
    public String sendDwaSentence() {
        // The *65 checksum is written into the literal rather than computed, so any change to the
        // fields needs a new checksum worked out by hand.
        String string = "$CCDWA,0000000,V,1,L,,0,,,0*65\r\n";
        sendBytes(string.getBytes());
        return string;
    }

    /**
     * 发送GJP语句
     */
    public void sendCcgjpSentence() {
        String string = "$CCGJP*" + CodecUtil.checksum("$CCGJP") + "\r\n";
        sendBytes(string.getBytes());
    }

    /**
     * 发送GJC语句
     */
    public String sendCcgjcSentence() {
        String string = "$CCGJC*" + CodecUtil.checksum("$CCGJC") + "\r\n";
        sendBytes(string.getBytes());
        return string;
    }

    /**
     * Has an empty body in this class, so calling it on a handler that does not override it
     * changes nothing.
     */
    public  void clearState(){
    }

    /**
     * 设置 ZDA 回传周期
     * @param time 时间间隔
     */
    public String sendZdaReportInterval(int time){
        // The fields ZDA and 2 are fixed before the interval; for example 60 gives $CCRMO,ZDA,2,60
        // before the checksum.
        String string = "$CCRMO,ZDA,2," + String.valueOf(time);
        String checksum = CodecUtil.checksum(string);
        String finalSentence = string + "*" + checksum + "\r\n";
        sendBytes(finalSentence.getBytes());
        return finalSentence;
    }

    /**
     * 通知监听者状态变化
     */
    public void notifyStateChanged() {
        // Passes straight to the listener; nothing else in this class calls it.
        listener.onStateChanged();
    }
}
