package com.dradebex.hailiaosdk.beidou;

import android.location.Location;

import com.dradebex.hailiaosdk.dto.CardMessageDto;
import com.dradebex.hailiaosdk.util.CodecUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Encodes device locations into text messages and passes them to BeidouHandler for sending.
 */
public class BeidouMessenger {
    private static BeidouMessenger instance;

    /**
     * Created lazily, without locking.
     */
    public static BeidouMessenger getInstance() {
        if (instance == null) {
            instance = new BeidouMessenger();
        }
        return instance;
    }

    /**
     * Builds one message with every location appended: str carries the text so far, and each pass
     * adds a segment to it. list2 needs at least as many entries as list; its first entry is cut
     * after 2 characters, later ones after 8. With an empty list the content is just "0000EE".
     */
    private CardMessageDto buildLocationMessage(List list, List list2) {
        int size;
        CardMessageDto cardMessageDto = new CardMessageDto();
        String str = "0000EE";
        for (size = 0; size < list.size(); size++) {
            String prefix = size == 0 ? str + ((String) list2.get(size)).substring(2) : str + ((String) list2.get(size)).substring(8);
            // Degrees are scaled by 10^7 and rounded, e.g. 39.9042 becomes 399042000.
            Long latitude = Long.valueOf(Math.round(((Location) list.get(size)).getLatitude() * 10000000.0d));
            Long longitude = Long.valueOf(Math.round(((Location) list.get(size)).getLongitude() * 10000000.0d));
            // Speed is kept in tenths, e.g. 3.46 becomes 35, and bearing is rounded to whole
            // degrees.
            Long speed = Long.valueOf(Math.round(((Location) list.get(size)).getSpeed() * 10.0d));
            Long bearing = Long.valueOf(Math.round(((Location) list.get(size)).getBearing() * 1.0d));
            String altitude;
            if (((Location) list.get(size)).getAltitude() < 0.0d) {
                // Negative altitudes are marked by an "F" in place of the first digit
                String l = Long.valueOf(Math.round(((Location) list.get(size)).getAltitude() * -1.0d)).toString();
                String padded = CodecUtil.pad(l, 2);
                // Uses the padded absolute value with its first character replaced by F, e.g.
                // -12.4 is first rounded to 12.
                altitude = padded.replaceFirst(padded.substring(0, 1), "F");
            } else {
                altitude = CodecUtil.pad(Long.valueOf(Math.round(((Location) list.get(size)).getAltitude() * 1.0d)).toString(), 2);
            }
            String paddedLatitude = CodecUtil.pad(latitude.toString(), 4);
            // Segment order is prefix, longitude, latitude, speed, bearing, altitude, even though
            // latitude is padded first.
            str = prefix + CodecUtil.pad(longitude.toString(), 4) + paddedLatitude
                    + CodecUtil.pad(speed.toString(), 2)
                    + CodecUtil.pad(bearing.toString(), 2) + altitude;
        }
        // Fixed destination card, sender "0" and message id 0.
        cardMessageDto.setToCardNumber("237457");
        cardMessageDto.setFromCardNumber("0");
        cardMessageDto.setCreatedTime(Calendar.getInstance());
        cardMessageDto.setMsgId(0);
        cardMessageDto.setContent(str);
        return cardMessageDto;
    }

    /**
     * Same encoding, but with a "00005A" header followed by i padded, at most four locations, a
     * trailing "00", and str as the destination.
     */
    private CardMessageDto buildLocationMessageTo(List list, List list2, int i, String str) {
        int size;
        CardMessageDto cardMessageDto = new CardMessageDto();
        String str2 = "00005A" + CodecUtil.pad(String.valueOf(i), 2);
        for (size = 0; size < list.size() && size < 4; size++) {
            String prefix = size == 0 ? str2 + ((String) list2.get(size)).substring(2)
                    : str2 + ((String) list2.get(size)).substring(8);
            Long latitude = Long.valueOf(Math.round(((Location) list.get(size)).getLatitude() * 10000000.0d));
            Long longitude = Long.valueOf(Math.round(((Location) list.get(size)).getLongitude() * 10000000.0d));
            Long speed = Long.valueOf(Math.round(((Location) list.get(size)).getSpeed() * 10.0d));
            Long bearing = Long.valueOf(Math.round(((Location) list.get(size)).getBearing() * 1.0d));
            String str3;
            if (((Location) list.get(size)).getAltitude() < 0.0d) {
                // Negative altitudes are marked by an "F" in place of the first digit
                String l = Long.valueOf(Math.round(((Location) list.get(size)).getAltitude() * -1.0d)).toString();
                String padded = CodecUtil.pad(l, 2);
                str3 = padded.replaceFirst(padded.substring(0, 1), "F");
            } else {
                str3 = CodecUtil.pad(Long.valueOf(Math.round(((Location) list.get(size)).getAltitude() * 1.0d)).toString(), 2);
            }
            String paddedLatitude = CodecUtil.pad(latitude.toString(), 4);
            str2 = prefix + CodecUtil.pad(longitude.toString(), 4) + paddedLatitude
                    + CodecUtil.pad(speed.toString(), 2)
                    + CodecUtil.pad(bearing.toString(), 2) + str3;
        }
        cardMessageDto.setToCardNumber(str);
        cardMessageDto.setFromCardNumber("0");
        cardMessageDto.setCreatedTime(Calendar.getInstance());
        cardMessageDto.setMsgId(0);
        cardMessageDto.setContent(str2 + "00");
        return cardMessageDto;
    }

    public boolean sendLocation(List list, List list2) {
        CardMessageDto cardMessageDto = buildLocationMessage(list, list2);
        return BeidouHandler.getInstance().sendMessageToDevice(cardMessageDto);
    }

    /**
     * Returns whatever sendMessageToDevice reports.
     */
    public boolean sendLocationTo(List list, List list2, int i, String str) {
        CardMessageDto cardMessageDto = buildLocationMessageTo(list, list2, i, str);
        return BeidouHandler.getInstance().sendMessageToDevice(cardMessageDto);
    }
}
