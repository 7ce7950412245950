/*
 * Encodes lists of Android Location fixes into the content string of a CardMessageDto and hands it
 * to BeidouHandler, returning that call's boolean result. Both builders share one encoding for
 * each fix: its time text, then longitude and latitude in units of 1e-7 degrees, speed in tenths
 * of metres per second, and bearing and altitude rounded to whole units, each padded with
 * CodecUtil.pad. The instance is created on the first getInstance call and reused after that.
 */
package com.dradebex.hailiaosdk.beidou;

import android.location.Location;

import com.dradebex.hailiaosdk.dto.CardMessageDto;
import com.dradebex.hailiaosdk.util.CodecUtil;

import java.util.Calendar;
import java.util.List;

public class BeidouMessenger {
    private static BeidouMessenger instance;

    public static BeidouMessenger getInstance() {
        if (instance == null) {
            instance = new BeidouMessenger();
        }
        return instance;
    }

    /**
     * Builds one message with every location appended: content carries the text so far, and each pass
     * adds a segment to it. times needs at least as many entries as locations; its first entry is cut
     * after 2 characters, later ones after 8. With no locations the content is just "0000EE".
     */
    private CardMessageDto buildLocationMessage(List locations, List times) {
        int index;
        CardMessageDto cardMessageDto = new CardMessageDto();
        String content = "0000EE";
        for (index = 0; index < locations.size(); index++) {
            // substring drops leading characters, so for the time text 1234567890 the first fix
            // adds 34567890 and later fixes add only 90; shorter strings throw
            // StringIndexOutOfBoundsException.
            String prefix = index == 0 ? content + ((String) times.get(index)).substring(2) : content + ((String) times.get(index)).substring(8);
            // Math.round rounds half up, so a latitude of 39.9042 becomes 399042000.
            Long latitude = Long.valueOf(Math.round(((Location) locations.get(index)).getLatitude() * 10000000.0d));
            Long longitude = Long.valueOf(Math.round(((Location) locations.get(index)).getLongitude() * 10000000.0d));
            // getSpeed is in metres per second, so 3.25 becomes 32.5 and then rounds to 33.
            Long speed = Long.valueOf(Math.round(((Location) locations.get(index)).getSpeed() * 10.0d));
            Long bearing = Long.valueOf(Math.round(((Location) locations.get(index)).getBearing() * 1.0d));
            String altitude;
            if (((Location) locations.get(index)).getAltitude() < 0.0d) {
                // Negative altitudes are marked by an "F" in place of the first digit
                String l = Long.valueOf(Math.round(((Location) locations.get(index)).getAltitude() * -1.0d)).toString();
                String padded = CodecUtil.pad(l, 2);
                // replaceFirst treats the first character as a regex, and for a digit it matches
                // at index 0, so a padded string of 012 becomes F12 and loses that leading digit.
                altitude = padded.replaceFirst(padded.substring(0, 1), "F");
            } else {
                altitude = CodecUtil.pad(Long.valueOf(Math.round(((Location) locations.get(index)).getAltitude() * 1.0d)).toString(), 2);
            }
            String paddedLatitude = CodecUtil.pad(latitude.toString(), 4);
            // Latitude is padded first but written after longitude, so each segment holds
            // longitude, then latitude, speed, bearing and altitude.
            content = prefix + CodecUtil.pad(longitude.toString(), 4) + paddedLatitude
                    + CodecUtil.pad(speed.toString(), 2)
                    + CodecUtil.pad(bearing.toString(), 2) + altitude;
        }
        // Fixed destination and sender values and message id 0 are used for every message this
        // method builds.
        cardMessageDto.setToCardNumber("237457");
        cardMessageDto.setFromCardNumber("0");
        cardMessageDto.setCreatedTime(Calendar.getInstance());
        cardMessageDto.setMsgId(0);
        cardMessageDto.setContent(content);
        return cardMessageDto;
    }

    /**
     * Same encoding, but with a "00005A" header followed by i padded, at most four locations, a
     * trailing "00", and toCardNumber as the destination.
     */
    private CardMessageDto buildLocationMessageTo(List locations, List times, int i, String toCardNumber) {
        int index;
        CardMessageDto cardMessageDto = new CardMessageDto();
        // The caller's i is padded and placed right after the header, before any location
        // segments.
        String content = "00005A" + CodecUtil.pad(String.valueOf(i), 2);
        // Fixes after the fourth are ignored, and times is still read at the same indexes as
        // locations.
        for (index = 0; index < locations.size() && index < 4; index++) {
            String prefix = index == 0 ? content + ((String) times.get(index)).substring(2)
                    : content + ((String) times.get(index)).substring(8);
            Long latitude = Long.valueOf(Math.round(((Location) locations.get(index)).getLatitude() * 10000000.0d));
            Long longitude = Long.valueOf(Math.round(((Location) locations.get(index)).getLongitude() * 10000000.0d));
            Long speed = Long.valueOf(Math.round(((Location) locations.get(index)).getSpeed() * 10.0d));
            Long bearing = Long.valueOf(Math.round(((Location) locations.get(index)).getBearing() * 1.0d));
            String altitude;
            if (((Location) locations.get(index)).getAltitude() < 0.0d) {
                // Negative altitudes are marked by an "F" in place of the first digit
                String l = Long.valueOf(Math.round(((Location) locations.get(index)).getAltitude() * -1.0d)).toString();
                String padded = CodecUtil.pad(l, 2);
                altitude = padded.replaceFirst(padded.substring(0, 1), "F");
            } else {
                altitude = CodecUtil.pad(Long.valueOf(Math.round(((Location) locations.get(index)).getAltitude() * 1.0d)).toString(), 2);
            }
            String paddedLatitude = CodecUtil.pad(latitude.toString(), 4);
            content = prefix + CodecUtil.pad(longitude.toString(), 4) + paddedLatitude
                    + CodecUtil.pad(speed.toString(), 2)
                    + CodecUtil.pad(bearing.toString(), 2) + altitude;
        }
        cardMessageDto.setToCardNumber(toCardNumber);
        cardMessageDto.setFromCardNumber("0");
        cardMessageDto.setCreatedTime(Calendar.getInstance());
        cardMessageDto.setMsgId(0);
        // The trailing 00 is added after the loop, so an empty location list still gives the
        // header, padded i and 00.
        cardMessageDto.setContent(content + "00");
        return cardMessageDto;
    }

    public boolean sendLocation(List locations, List times) {
        CardMessageDto cardMessageDto = buildLocationMessage(locations, times);
        // Returns the handler's result; the message is built and discarded whether or not sending
        // succeeds.
        return BeidouHandler.getInstance().sendMessageToDevice(cardMessageDto);
    }

    public boolean sendLocationTo(List locations, List times, int i, String toCardNumber) {
        CardMessageDto cardMessageDto = buildLocationMessageTo(locations, times, i, toCardNumber);
        // Same flow as sendLocation, but the caller chooses the destination card and the value
        // placed after the header.
        return BeidouHandler.getInstance().sendMessageToDevice(cardMessageDto);
    }
}
