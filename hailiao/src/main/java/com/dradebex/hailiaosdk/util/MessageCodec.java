/*
 * Translates between app objects and the hex packet strings carried in CardMessageDto. The
 * builders pack a message id, a one-byte command, a BCD time, the destination number, an optional
 * location and the content into bytes, then hex-encode them. The parse methods read fields at
 * fixed hex-character offsets. In received content, hex digits 0–3 hold the id and 4–5 the type,
 * and receipt packets carry a status in digits 6–7, where "00" means success. parseDataType maps
 * the type digits to the packet kinds the other parse methods handle. Instance methods are reached
 * through getInstance, whose first call also runs the database's checkTableExist for UserMessage.
 */
package com.dradebex.hailiaosdk.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.constant.CountryCodeType;
import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.constant.DradebexDataType;
import com.dradebex.hailiaosdk.constant.IOType;
import com.dradebex.hailiaosdk.constant.MsgType;
import com.dradebex.hailiaosdk.dto.CardMessageDto;
import com.dradebex.hailiaosdk.dto.ChatReceiptDto;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;
import com.dradebex.hailiaosdk.dto.TobuluLogicDto;
import com.dradebex.hailiaosdk.entity.UserMessage;

import java.util.Calendar;

public class MessageCodec {

    private static MessageCodec instance;

    public static MessageCodec getInstance(){
        // The instance is created only on the first call, so the UserMessage table check runs
        // once, together with that creation.
        if(instance == null){
            instance = new MessageCodec();
            MainApp.getInstance().getDb().checkTableExist(UserMessage.class);
        }
        return instance;
    }

    /**
     * 是否有可用网络
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when an active network exists and reports itself available.
        // getActiveNetworkInfo is queried twice, once for the null check and once for the
        // availability flag.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable();
    }

    /**
     * 将用户消息转换成发往卡片的数据包
     * @param msg
     * @return
     */
    public CardMessageDto toCardMessage(UserMessage msg) {
        // Packet layout built below, in order: the first two bytes of the padded id, one command
        // byte, 6 BCD time bytes, the destination bytes from padTo(to, 5), one location flag
        // (followed by the encoded location when set), then the mapped content bytes. Everything
        // is written into a 1024-byte scratch buffer and trimmed to the i bytes actually used.
        byte[] buff = new byte[1024];
        int i = 0;

        //ID
        byte[] bb = CodecUtil.hexToBytes(CodecUtil.padTo(String.valueOf(msg.getMsgId()), 2));
        buff[i++] = bb[0];
        buff[i++] = bb[1];

        //信息类型
        if (msg.getMsgType() == MsgType.MSG_TOMOB) {
            buff[i] = 0x06;
        }
        if (msg.getMsgType() == MsgType.MSG_TOSYSTEM) {
            buff[i] = 0x04;
        }
        if (msg.getMsgType() == MsgType.MSG_TOBD) {
            buff[i] = 0x10;
        }
        if (msg.getMsgType() == MsgType.MSG_TOSMS) {
            buff[i] = 0x11;
        }
        if (msg.getMsgType() == MsgType.DATA_MSG_1) {
            buff[i] = (byte) 0xE1;
        }
        if (msg.getMsgType() == MsgType.DATA_MSG_2) {
            buff[i] = (byte) 0xE2;
        }
        if (msg.getMsgType() == MsgType.DATA_MSG_3) {
            buff[i] = (byte) 0xE3;
        }
        if (msg.getMsgType() == MsgType.DATA_MSG_4) {
            buff[i] = (byte) 0xE4;
        }
        if (msg.getMsgType() == MsgType.DATA_MSG_5) {
            buff[i] = (byte) 0xE5;
        }
        // Moves past the type byte even when no MsgType matched. In that case the byte stays 0
        // from the array's initial value.
        i++;

        //发送时间
        String date = Utils.formatDate(Calendar.getInstance(), "yyMMddHHmmss");
        // The yyMMddHHmmss digits are read as hex, so each pair of decimal digits becomes one BCD
        // byte. The 12 digits give the 6 bytes that toUserMessage reads back with bcdToString.
        byte[] bb3 = CodecUtil.hexToBytes(date);
        for (int j = 0; j < bb3.length; j++) {
            buff[i++] = bb3[j];
        }

        //接收方号码以0开头且有国家代码时，替换为国家代码
        String countryCode = msg.getCountryCode();
        String to = msg.getChatTo();
        to = CodecUtil.padTo(to, 5);
        String tos = to.substring(0, 1);
        // Only a padded number whose first digit is "0" and that has a country code is rewritten.
        // replaceFirst swaps just that first "0" for the code's idValue and leaves every other
        // digit in place.
        if ((countryCode != null) && (tos.equals("0"))) {
            to = to.replaceFirst("0", CountryCodeType.valueOf(countryCode).idValue());
        }

        //TO
        byte[] bb4 = CodecUtil.hexToBytes(to);
        for (int j = 0; j < bb4.length; j++) {
            buff[i++] = bb4[j];
        }

        //位置标记
        if (msg.getSendLocation().equals("true")) {
            // Flag 0x01 ("true") and flag 0x02 ("default") are both followed by the bytes from
            // Utils.encodeLocation. Any other value writes 0x00 and no location. toUserMessage
            // treats any non-zero flag as followed by 14 location bytes.
            buff[i++] = 0x01;
            //发送时添加经纬度
            byte[] bb5 = Utils.encodeLocation(msg.getLongitude(), msg.getLatitude(), msg.getAltitude(), msg.getSpeed(), msg.getDirection());
            for (int j = 0; j < bb5.length; j++) {
                buff[i++] = bb5[j];
            }
        } else if (msg.getSendLocation().equals("default")) {
            buff[i++] = 0x02;
            //发送时添加经纬度
            byte[] bb6 = Utils.encodeLocation(msg.getLongitude(), msg.getLatitude(), msg.getAltitude(), msg.getSpeed(), msg.getDirection());
            for (int j = 0; j < bb6.length; j++) {
                buff[i++] = bb6[j];
            }
        } else {
            buff[i++] = 0x00;
        }

        //消息 编码
        byte[] bb7;
        try {
            // Content goes text, then hex, then CharMapCodec.encode, then bytes. toUserMessage
            // undoes the chain in reverse order: bytes to hex, decode, then hex to text.
            bb7 = CodecUtil.hexToBytes(CharMapCodec.encode(CodecUtil.textToHex(msg.getContent())));
            for (int j = 0; j < bb7.length; j++) {
                buff[i++] = bb7[j];
            }
        } catch (Exception e) {
            // If encoding fails, the packet is still built, ending after the location section with
            // only the content bytes copied before the failure.
            e.printStackTrace();
        }

        // 输出
        byte[] out = new byte[i];
        for (int j = 0; j < out.length; j++) {
            out[j] = buff[j];
        }
        String hex = CodecUtil.bytesToHex(out);

        CardMessageDto msgDto = new CardMessageDto();
        // fromCardNumber is always "0" here. The destination is MainApp's current server card
        // number, and the DTO carries the message's own id.
        msgDto.setFromCardNumber("0");
        msgDto.setContent(hex);
        msgDto.setToCardNumber(MainApp.getInstance().getServerCardNumber());
        msgDto.setCreatedTime(Calendar.getInstance());
        msgDto.setMsgId(msg.getMsgId());
        return msgDto;
    }

    public CardMessageDto buildTextMessage(String to, String text) {
        // The eight header bytes are 2 zero id bytes, command 0x14 and 5 destination bytes,
        // followed by one byte per character. The buffer is sized text.length() + 8 to hold
        // exactly that when the padded destination yields 5 bytes.
        byte[] buff = new byte[text.length() + 8];
        int i = 0;

        // 信息ID
        buff[i++] = 0x00;
        buff[i++] = 0x00;

        // 指令 = 0x14
        buff[i++] = 0x14;

        // TO
        to = CodecUtil.padTo(to, 5);
        byte[] bb3 = CodecUtil.hexToBytes(to);
        for (int j = 0; j < bb3.length; j++) {
            buff[i++] = bb3[j];
        }

        // 信息
        for (int j = 0; j < text.length(); j++) {
            // Each char is cast to byte, which keeps only its low 8 bits, so characters above 0xFF
            // lose information. Unlike toCardMessage, no CharMapCodec mapping is applied.
            buff[i++] = (byte) text.charAt(j);
        }

        // 输出
        String hex = CodecUtil.bytesToHex(buff);
        // Same DTO fields as toCardMessage, except the id is fixed at 0.
        CardMessageDto msgDto = new CardMessageDto();
        msgDto.setFromCardNumber("0");
        msgDto.setContent(hex);
        msgDto.setToCardNumber(MainApp.getInstance().getServerCardNumber());
        msgDto.setCreatedTime(Calendar.getInstance());
        msgDto.setMsgId(0);
        return msgDto;
    }

    /**
     * 生成原始信息包
     */
    public CardMessageDto buildRawMessage(String toCardNumber, byte[] data) {
        // Sends the bytes unchanged, as hex, to the given card with no header added, so any id or
        // command must already be present in data.
        String hex = CodecUtil.bytesToHex(data);
        CardMessageDto msgDto = new CardMessageDto();
        msgDto.setFromCardNumber("0");
        msgDto.setContent(hex);
        msgDto.setToCardNumber(toCardNumber);
        msgDto.setCreatedTime(Calendar.getInstance());
        msgDto.setMsgId(0);
        return msgDto;
    }

    /**
     * 从卡片收到信息时，根据字节流的内容，解析并生成对应的消息
     */
    public UserMessage toUserMessage(CardMessageDto msgDto) {
        // Byte layout read here mirrors toCardMessage: id at bytes 0–1, type at 2, BCD time at
        // 3–8, destination at 9–13 and the location flag at 14. Then come either 14 location bytes
        // (15–28) with content from byte 29, or content straight from byte 15. In hex characters
        // these offsets double, so the location spans digits 30–57 and the type sits at 4–5.
        String srcHex = msgDto.getContent();
        byte[] src = CodecUtil.hexToBytes(srcHex);
        int i = 0;

        // ID
        byte[] bb1 = new byte[]{src[i++], src[i++]};
        // The two id bytes are turned into hex, then into a decimal string, and that string is
        // parsed with Integer.valueOf.
        String bb1Hex = CodecUtil.hexToDecimal(CodecUtil.bytesToHex(bb1));
        int msgId = Integer.valueOf(bb1Hex);

        // 跳过类型字节
        i++;

        // 发送时间
        byte[] bb2 = new byte[6];
        // The six bytes after the skipped type byte hold the BCD send time, i.e. 12 digits of
        // yyMMddHHmmss.
        for (int j = 0; j < bb2.length; j++) {
            bb2[j] = src[i++];
        }
        String sendTime = CodecUtil.bcdToString(bb2);

        // TO
        byte[] bb3 = new byte[5];
        for (int j = 0; j < bb3.length; j++) {
            bb3[j] = src[i++];
        }
        String toHex = CodecUtil.bytesToHex(bb3);
        // The 5 destination bytes give 10 hex digits. The first digit is dropped and the remaining
        // 9 go through hexToDecimal.
        String chatTo = toHex.substring(1);
        chatTo = CodecUtil.hexToDecimal(chatTo);

        // 包含位置标记
        int flg = src[14];

        // 生成返回的结果类型
        UserMessage msg = new UserMessage();

        // 判断是否有GPS字段
        if (flg != 0) {
            //返回包含位置信息的结果
            String location = null;
            // In hex, the 14 location bytes split into longitude (8 digits), latitude (8),
            // altitude (4), speed (4) and direction (4), which together make the 28 digits taken
            // here.
            try {
                location = srcHex.substring(30, 58);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String longitude = location.substring(0, 8);
            String latitude = location.substring(8, 16);
            String altitude = location.substring(16, 20);
            String tempAltitude = altitude.substring(0, 1);
            String isNegative = "+";
            // A leading "F" marks a negative altitude whose magnitude is the other three digits;
            // e.g. "F012" gives sign "-" and digits "012". "FFFF" means no value and becomes zero
            // with a "+" sign.
            if (tempAltitude.equals("F")) {
                if (altitude.equals("FFFF")) {
                    altitude = "0000";
                } else {
                    altitude = altitude.substring(1);
                    isNegative = "-";
                }
            }

            String speed = location.substring(20, 24);
            // FFFF in speed, and below in direction, also means no value and is read as 0.
            if (speed.equals("FFFF")) {
                speed = "0000";
            }

            String direction = location.substring(24, 28);
            if (direction.equals("FFFF")) {
                direction = "0000";
            }

            // Coordinates go through hexToFixed with 7 as its second argument. Altitude (with its
            // sign prefix), speed and direction go through hexToDecimal, and all five strings are
            // then parsed by Double.valueOf or Float.valueOf.
            longitude = CodecUtil.hexToFixed(longitude, 7);
            latitude = CodecUtil.hexToFixed(latitude, 7);
            altitude = isNegative + CodecUtil.hexToDecimal(altitude);
            speed = CodecUtil.hexToDecimal(speed);
            direction = CodecUtil.hexToDecimal(direction);

            msg.setLongitude(Double.valueOf(longitude));
            msg.setLatitude(Double.valueOf(latitude));
            msg.setAltitude(Double.valueOf(altitude));
            msg.setSpeed(Float.valueOf(speed));
            msg.setDirection(Float.valueOf(direction));

            // 信息
            byte[] content = new byte[src.length - 29];
            // With a location present, content starts after the 14 location bytes, i.e. at byte
            // 29, and runs to the end of the packet.
            for (int j = 0; j < content.length; j++) {
                content[j] = src[j + 29];
            }

            // CharMapCodec
            String text = CodecUtil.bytesToHex(content);
            // This is the reverse of toCardMessage's chain: the same CharMapCodec lookup, then hex
            // back to text.
            text = CharMapCodec.decode(text);
            text = CodecUtil.hexToText(text);

            msg.setContent(text);
            // Any non-zero flag, including the 0x02 written for "default", is stored as "true".
            msg.setSendLocation("true");
        } else {
            // 信息
            byte[] content = new byte[src.length - 15];
            // Without a location, content starts right after the flag byte, at byte 15.
            for (int j = 0; j < content.length; j++) {
                content[j] = src[j + 15];
            }

            // CharMapCodec
            String text = CodecUtil.bytesToHex(content);
            text = CharMapCodec.decode(text);
            text = CodecUtil.hexToText(text);
            msg.setContent(text);

            msg.setSendLocation("false");
        }

        // The type is read again from hex digits 4–5 of the original string, the byte skipped
        // earlier. Types 0x1C–0x1F are the ones parseDataType reports as USERMESSAGE_UNREAD, and
        // they map to the same MsgTypes as their regular counterparts.
        String typeHex = srcHex.substring(4, 6);
        // 消息类型
        int type = Integer.parseInt(CodecUtil.hexToDecimal(typeHex));

        // Each listed inbound type maps to a MsgType, and an unlisted type leaves the message type
        // unset. For system messages, chatTo is also replaced with the system contact's phone.
        if (type == 0x05 || type == 0x1C) {
            // 系统消息
            msg.setMsgType(MsgType.MSG_TOSYSTEM);
            chatTo = MainApp.getInstance().sysContact.getPhone();
        } else if (type == 0x07 || type == 0x1D) {
            // 对手机消息
            msg.setMsgType(MsgType.MSG_TOMOB);
        } else if (type == 0x10 || type == 0x1E) {
            // 对北斗
            msg.setMsgType(MsgType.MSG_TOBD);
        } else if (type == 0x12 || type == 0x1F) {
            // 对短信
            msg.setMsgType(MsgType.MSG_TOSMS);
        } else if (type == 0xE1) {
            msg.setMsgType(MsgType.DATA_MSG_1);
        } else if (type == 0xE2) {
            msg.setMsgType(MsgType.DATA_MSG_2);
        } else if (type == 0xE3) {
            msg.setMsgType(MsgType.DATA_MSG_3);
        } else if (type == 0xE4) {
            msg.setMsgType(MsgType.DATA_MSG_4);
        } else if (type == 0xE5) {
            msg.setMsgType(MsgType.DATA_MSG_5);
        }

        msg.setMsgId(msgId);
        msg.setChatTo(chatTo);
        msg.setSendTime(sendTime);

        // Received messages are stamped IN, assigned to the current user's phone and marked
        // SUCCESS. createdTime is set to now, while sendTime keeps the BCD time from the packet.
        msg.setCreatedTime(Utils.formatDate(Calendar.getInstance(), null));
        msg.setIoType(IOType.IN);
        msg.setAdmin(MainApp.getInstance().getUserphone());

        // 状态为收到成功
        msg.setDataStatusType(DataStatusType.SUCCESS);


        return msg;
    }

    /**
     * 将文本转为Hex，再生成msgDto
     */
    public CardMessageDto buildDecodedMessage(String toCardNumber, String text) {
        // Unlike toCardMessage, the text is only hex-encoded, with no CharMapCodec mapping and no
        // header, and it goes to the given card.
        String hex = CodecUtil.textToHex(text);

        CardMessageDto msgDto = new CardMessageDto();
        msgDto.setFromCardNumber("0");
        msgDto.setContent(hex);
        msgDto.setToCardNumber(toCardNumber);
        msgDto.setCreatedTime(Calendar.getInstance());
        msgDto.setMsgId(0);
        return msgDto;
    }

    /**
     * 解析收到的对话回执
     */
    public ChatReceiptDto parseChatReceipt(CardMessageDto msgDto) {
        UserMessage msg = new UserMessage();

        // Receipt hex layout: id at digits 0–3, type at 4–5, status at 6–7, balance at 8–13 in
        // hundredths, server card at 14–19, and, on failure, a detail code at 20–21.
        String content = msgDto.getContent();
        // 包ID
        String msgIdHex = content.substring(0, 4);
        msgIdHex = CodecUtil.hexToDecimal(msgIdHex);
        msg.setMsgId(Integer.parseInt(msgIdHex));

        // 错误类型
        String errorType = content.substring(6, 8);

        // Balance
        String balanceHex = content.substring(8, 14);
        balanceHex = CodecUtil.hexToDecimal(balanceHex);
        // The balance is stored in hundredths, so a value that hexToDecimal renders as 1234
        // becomes 12.34.
        float balance = Float.valueOf(balanceHex) / 100;

        // ServerCardNumber
        String serverCardHex = content.substring(14, 20);
        serverCardHex = CodecUtil.hexToDecimal(serverCardHex);

        ChatReceiptDto r = new ChatReceiptDto();
        r.setServerCardNumber(serverCardHex);
        r.setBalance(balance);

        // 判断收到的消息是，发送成功的回复，还是发送失败的回复
        if (errorType.equals("00")) {
            // 状态为发送成功
            msg.setDataStatusType(DataStatusType.SUCCESS);
            r.setUserMessage(msg);
        } else {
            // Sets the same values as above, so the failure branch carries the same card number
            // and balance.
            r.setServerCardNumber(serverCardHex);
            r.setBalance(balance);
            // 错误类型
            errorType = content.substring(20, 22);

            // Detail codes 02 to 06 map to specific failure statuses. Any other code leaves the
            // status unset on the returned message.
            if (errorType.equals("02")) {
                // 修改为余额不足
                msg.setDataStatusType(DataStatusType.FAIL_NOBALANCE);
            }
            if (errorType.equals("03")) {
                msg.setDataStatusType(DataStatusType.FAIL_SYSTEMERROR);
            }
            if (errorType.equals("04")) {
                msg.setDataStatusType(DataStatusType.FAIL_NOWECHAT);
            }
            if (errorType.equals("05")) {
                msg.setDataStatusType(DataStatusType.FAIL_NOHLUSER);
            }
            if (errorType.equals("06")) {
                msg.setDataStatusType(DataStatusType.FAIL_UNKNOW);
            }

            r.setUserMessage(msg);
        }

        return r;
    }

    /**
     * 生成获取未读消息的数据包: [id 0000][0x1B][BCD yyMMddHHmmss to ask from][ids already received]
     */
    public CardMessageDto buildUnreadRequest(String sendTime, String msgIds) {
        CardMessageDto msgDto = new CardMessageDto();
        msgDto.setFromCardNumber("0");
        // The content is id 0000 and command 1B, followed by the caller's sendTime and msgIds
        // appended unchanged, so both must already be in hex form.
        msgDto.setContent("00001B" + sendTime + msgIds);
        msgDto.setToCardNumber(MainApp.getInstance().getServerCardNumber());
        msgDto.setCreatedTime(Calendar.getInstance());
        msgDto.setMsgId(0);
        return msgDto;
    }

    /**
     * 生成用户登录的数据包
     */
    public CardMessageDto buildLoginMessage(String cardNumber, String password) {
        // "00" plus "001A" gives id 0000 and command 1A. The padded card number follows, then the
        // password appended as-is; a null password adds nothing.
        String msg = "00";
        msg += "001A";
        String from = CodecUtil.padTo(cardNumber, 5);
        msg += from;
        String old = "";
        if (password != null) {
            old = password;
        }
        msg += old;

        CardMessageDto msgDto = new CardMessageDto();
        msgDto.setFromCardNumber("0");
        msgDto.setContent(msg);
        msgDto.setToCardNumber(MainApp.getInstance().getServerCardNumber());
        msgDto.setCreatedTime(Calendar.getInstance());
        msgDto.setMsgId(0);
        return msgDto;
    }

    public LoginReceiptDto parseLoginReceipt(CardMessageDto msgDto) {
        String content = msgDto.getContent();

        // The status sits in hex digits 6–7. On success the body from digit 8 is parsed; otherwise
        // digits 8–9 carry the error code.
        String errCode = content.substring(6, 8);

        LoginReceiptDto r = new LoginReceiptDto();
        if (errCode.equals("00")) {
            //正确码 则解析
            String ecmd = content.substring(8);
            //终端姓名 (终端名)
            Integer index = CodecUtil.readLength(ecmd, 0);
            String locServerCardNumber = null;
            String locName = null;
            // When no length can be read for the name, nothing else is parsed, and only the
            // success flag and the message are set.
            if (index != null) {
                locName = CodecUtil.hexToText(ecmd.substring(0, index));
                Integer index2 = index + 2;
                //求救联系人 1
                Integer index3 = CodecUtil.readLength(ecmd, index2);
                // A contact field opens with a 10-digit card number. "FFFFFFFFFF" marks an empty
                // slot; otherwise the text from digit 10 up to the field's end is the contact's
                // name.
                if (index3 != 0) {
                    String relaycard1 = ecmd.substring(index2, index2 + 10);
                    if (!relaycard1.equals("FFFFFFFFFF")) {
                        String relayname1 = ecmd.substring(index2 + 10, index3);
                        //relaycard1 转为10进制
                        relaycard1 = CodecUtil.hexToDecimal(relaycard1);
                        relayname1 = CodecUtil.hexToText(relayname1);
                        //set
                        r.setSosMob1(relaycard1);
                        r.setSosName1(relayname1);
                    }
                }
                //求救联系人 2
                Integer index4 = index3 + 2;
                // The second and third contacts follow the same rule, each starting 2 digits past
                // the end of the previous field.
                Integer index5 = CodecUtil.readLength(ecmd, index4);
                if (index5 != 0) {
                    String relaycard2 = ecmd.substring(index4, index4 + 10);
                    if (!relaycard2.equals("FFFFFFFFFF")) {
                        String relayname2 = ecmd.substring(index4 + 10, index5);

                        //relaycard2 转为10进制
                        relaycard2 = CodecUtil.hexToDecimal(relaycard2);
                        relayname2 = CodecUtil.hexToText(relayname2);
                        //set
                        r.setSosMob2(relaycard2);
                        r.setSosName2(relayname2);
                    }
                }
                //求救联系人 3
                Integer index6 = index5 + 2;
                Integer index7 = CodecUtil.readLength(ecmd, index6);
                if (index7 != 0) {
                    String relaycard3 = ecmd.substring(index6, index6 + 10);
                    if (!relaycard3.equals("FFFFFFFFFF")) {
                        String relayname3 = ecmd.substring(index6 + 10, index7);

                        //relaycard3 转为10进制
                        relaycard3 = CodecUtil.hexToDecimal(relaycard3);
                        relayname3 = CodecUtil.hexToText(relayname3);
                        //set
                        r.setSosMob3(relaycard3);
                        r.setSosName3(relayname3);
                    }
                }

                // hexserver卡号
                Integer index8 = index7 + 2;
                // The fixed-width tail after the third contact holds the card (6 digits), SOS
                // frequency (4), location frequency (4) and balance (6), each converted from hex
                // to decimal below.
                String serverCard = ecmd.substring(index8, index8 + 6);
                // 求救和定位频率
                String freqSos, freqLoc;
                Integer index9 = index8 + 6;
                freqSos = ecmd.substring(index9, index9 + 4);
                Integer index10 = index9 + 4;
                freqLoc = ecmd.substring(index10, index10 + 4);
                // 余额
                String balance;
                Integer index11 = index10 + 4;
                balance = ecmd.substring(index11, index11 + 6);

                // 服务卡号十进制
                locServerCardNumber = CodecUtil.hexToDecimal(serverCard);
                freqSos = CodecUtil.hexToDecimal(freqSos);
                freqLoc = CodecUtil.hexToDecimal(freqLoc);
                balance = CodecUtil.hexToDecimal(balance);

                r.setServerCardNumber(locServerCardNumber);
                r.setLocationFreq(Integer.valueOf(freqLoc));
                r.setSosFreq(Integer.valueOf(freqSos));
                r.setName(locName);
                // The balance is in hundredths, as in parseChatReceipt.
                r.setBalance(Float.valueOf(balance) / 100);
            }

            r.setSuccess(true);
            //登陆成功
            ecmd = CodecUtil.hexToText(ecmd);
            r.setMessage("成功绑定终端");
        } else {
            r.setSuccess(false);
            //错误码
            errCode = content.substring(8, 10);
            // Only codes 01, 03 and 06 set a message. With any other code, success is false and
            // the message is left unset.
            if (errCode.equals("01"))
                r.setMessage("用户密码错误");
            if (errCode.equals("03"))
                r.setMessage("系统维护");
            if (errCode.equals("06"))
                r.setMessage("未知错误");
        }
        return r;
    }

    /**
     * 是否是正确的包，并且解析出正确的信息
     */
    public String parseSuccessContent(CardMessageDto msgDto) {
        String s = null;

        String content = msgDto.getContent();

        // 错误类型
        String errorType = content.substring(6, 8);

        // 判断收到的消息是，发送成功的回复，还是发送失败的回复
        if (errorType.equals("00")) {
            // Returns the body after the status byte, decoded as text, when the status is "00",
            // and null for any other status.
            s = content.substring(8);
            s = CodecUtil.hexToText(s);
        }

        return s;
    }

    public boolean checkSuccess(CardMessageDto msgDto) {
        // Uses the same "00" status test as checkSuccessFlag.
        String content = msgDto.getContent();

        // 错误类型
        String errorType = content.substring(6, 8);

        // 判断收到的消息是，发送成功的回复，还是发送失败的回复
        if (errorType.equals("00")) {
            return true;
        }

        return false;
    }

    /**
     * 是否是正确的包
     */
    public boolean checkSuccessFlag(CardMessageDto msgDto) {
        String content = msgDto.getContent();

        // 错误类型
        String errorType = content.substring(6, 8);

        // 判断收到的消息是，发送成功的回复，还是发送失败的回复
        return errorType.equals("00");

    }

    /**
     * 解析通过卡片认证得到的信息
     */
    public LoginReceiptDto parseLoginResult(CardMessageDto msgDto) {
        // Only the status is read; every other field of the LoginReceiptDto is left unset.
        String content = msgDto.getContent();

        // 错误类型
        String errorType = content.substring(6, 8);

        LoginReceiptDto lrd = new LoginReceiptDto();

        // 判断收到的消息是，发送成功的回复，还是发送失败的回复
        if (errorType.equals("00")) {
            lrd.setSuccess(true);
        } else {
            lrd.setSuccess(false);
        }

        return lrd;
    }

    /**
     * 解析获取的透传逻辑指令
     */
    public TobuluLogicDto parseTobuluLogic(CardMessageDto msgDto) {
        String content = msgDto.getContent();
        // Type digits E6 to EA map to DATA_LOGIC_1 to DATA_LOGIC_5, and other types leave msgType
        // unset. The content kept starts at digit 6, right after the id and type.
        String type = content.substring(4, 6);

        TobuluLogicDto tld = new TobuluLogicDto();

        // 判断消息类型
        switch (type) {
            case "E6":
                tld.setMsgType(MsgType.DATA_LOGIC_1);
                break;
            case "E7":
                tld.setMsgType(MsgType.DATA_LOGIC_2);
                break;
            case "E8":
                tld.setMsgType(MsgType.DATA_LOGIC_3);
                break;
            case "E9":
                tld.setMsgType(MsgType.DATA_LOGIC_4);
                break;
            case "EA":
                tld.setMsgType(MsgType.DATA_LOGIC_5);
                break;
            default:
                break;
        }

        // content
        tld.setContentHexStr(msgDto.getContent().substring(6));

        return tld;
    }

    public int parseIntResult(CardMessageDto msgDto) {
        // Returns -1 unless the status is "00" and the body after it converts to a decimal that
        // parses as an int. A parse failure is printed and also gives -1.
        int result = -1;

        String content = msgDto.getContent();

        // 错误类型
        String errorType = content.substring(6, 8);

        // 判断收到的消息是，发送成功的回复，还是发送失败的回复
        if (errorType.equals("00")) {

            content = content.substring(8);
            content = CodecUtil.hexToDecimal(content);
            try {
                result = Integer.parseInt(content);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 解析消息的类型
     *
     * @param msgDto
     * @return
     */
    public DradebexDataType parseDataType(CardMessageDto msgDto) {
        //消息的type 16进制 2位
        String type = msgDto.getContent().substring(4, 6);

        // Matching uses exact uppercase hex digits, so lowercase type digits match nothing and
        // fall through to null. 05, 07, 10, 12 and E1 to E5 identify the user messages that
        // toUserMessage decodes.
        if (type.equals("05") || type.equals("07") || type.equals("10") || type.equals("12")||type.equals("E1")||type.equals("E2")||type.equals("E3")||type.equals("E4")||type.equals("E5")) {
            return DradebexDataType.USERMESSAGE;
        } else if (type.equals("02")) {
            return DradebexDataType.LOGIN_RECEIPT;
        } else if (type.equals("15")) {
            return DradebexDataType.LOGINBYAUTH_RECEIPT;
        } else if (type.equals("01")) {
            return DradebexDataType.USERMESSAGE_RECEIPT;
        } else if (type.equals("03")) {
            return DradebexDataType.CHANGENAME_RECEIPT;
        } else if (type.equals("0C")) {
            return DradebexDataType.SUGGESTION_RECEIPT;
        } else if (type.equals("0F")) {
            return DradebexDataType.CHANGESOS_RECEIPT;
        } else if (type.equals("12")) {
            return DradebexDataType.CHANGELOCATION_RECEIPT;
        } else if (type.equals("19")) {
            return DradebexDataType.REGISTER_RECEIT;
        }else if (type.equals("1B")){
            return DradebexDataType.GETUNREADMESSAGE_RECEIPT;
        }else if (type.equals("3B")){
            return DradebexDataType.MASS_RECEIPT;
        }else if (type.equals("59")){
            return DradebexDataType.UNBIND_RECEIPT;
        }else if (type.equals("E6")||type.equals("E7")||type.equals("E8")||type.equals("E9")||type.equals("EA")){
            return DradebexDataType.TOBULU_LOGIC;
        }else if (type.equals("1C") || type.equals("1D") || type.equals("1E") || type.equals("1F")){
            // These unread variants are also decoded by toUserMessage, which maps them to the same
            // MsgTypes as 05, 07, 10 and 12.
            return DradebexDataType.USERMESSAGE_UNREAD;
        }
        // Any unrecognized type returns null, so a caller must handle a null result.
        return null;
    }
}
