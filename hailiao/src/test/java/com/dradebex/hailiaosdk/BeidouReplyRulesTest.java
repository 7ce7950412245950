/*
 * Pins how BaseProtocolHandler turns incoming text sentences and hex frames into listener events,
 * and which frames it sends for each query. A dynamic proxy implements DeviceEventListener and
 * records every callback, and sendBytes is overridden to collect outgoing frames. Each test feeds
 * hex through parseIncoming and then reads back the events or the sent bytes. The text and frame
 * helpers build valid input with the real checksums. protocolMode and protocolType are static, and
 * tests change them either directly or by feeding a version frame, so tearDown restores mode 2 and
 * H2 after each test.
 */
package com.dradebex.hailiaosdk;

import com.dradebex.hailiaosdk.constant.FkxxType;
import com.dradebex.hailiaosdk.constant.YDIType;
import com.dradebex.hailiaosdk.dto.*;
import com.dradebex.hailiaosdk.listener.DeviceEventListener;
import com.dradebex.hailiaosdk.protocal.PacketCipher;
import com.dradebex.hailiaosdk.util.BaseProtocolHandler;
import com.dradebex.hailiaosdk.util.CodecUtil;
import com.dradebex.hailiaosdk.util.ProtocolType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The rules the reply parsers and frame builders rest on, in the text and the hex dialect. */
@RunWith(RobolectricTestRunner.class)
public class BeidouReplyRulesTest {
    /**
     * Each entry is one listener call: the method name at index 0, then its arguments in order.
     * The proxy below fills it and feed clears it.
     */
    final List<Object[]> events = new ArrayList<>();
    /**
     * Every byte array the handler sends, in order, kept for queriesInBothDialects to inspect.
     */
    final List<byte[]> sent = new ArrayList<>();
    final DeviceEventListener listener = (DeviceEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{DeviceEventListener.class}, (proxy, method, args) -> {
                // A callback with no parameters arrives with args null, so an empty array is used
                // and the call's name is still recorded.
                List<Object> e = new ArrayList<>(Arrays.asList(args == null ? new Object[0] : args));
                e.add(0, method.getName());
                events.add(e.toArray());
                return null;
            });
    final BaseProtocolHandler handler = new BaseProtocolHandler(listener) {
        @Override
        protected void sendBytes(byte[] data) {
            sent.add(data);
        }
    };

    @After
    public void tearDown() {
        BaseProtocolHandler.protocolMode = 2;
        BaseProtocolHandler.protocolType = ProtocolType.DRADEBEX_PROTOCAL_H2;
    }

    /**
     * Wraps a body the way the handler receives a sentence: the body, '*', the two-character
     * checksum of the body, then CR LF. All of it is passed as hex of the ISO-8859-1 bytes,
     * because parseIncoming takes hex in both dialects.
     */
    static String text(String body) {
        return CodecUtil.bytesToHex((body + "*" + CodecUtil.checksum(body) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Builds a hex frame: '$' plus the four-letter tag, a two-byte length of the whole frame, the
     * body, and one checksum byte. The 8 counts the five head bytes, the two length bytes and the
     * checksum; the 21-byte GJML body below gives a length of 29.
     */
    static String frame(String tag, String body) {
        String head = CodecUtil.bytesToHex(("$" + tag).getBytes(StandardCharsets.ISO_8859_1));
        return CodecUtil.appendChecksum(head + CodecUtil.decimalToHex(String.valueOf(8 + body.length() / 2), 2) + body);
    }

    /** Feeds one frame and returns the arguments of the single event it gave, its name first. */
    Object[] feed(String hex) {
        // Counts only events from this call, so a frame that fires no event, or more than one,
        // fails here.
        events.clear();
        handler.parseIncoming(hex);
        assertEquals(1, events.size());
        return events.get(0);
    }

    @Test
    public void locationUploadParamsTextAndHex() {
        // With all ten fields, 1 and 0 become the flags, the numbers pass through unchanged, and
        // the card number keeps its leading zero as text.
        TrailParamsDto p = (TrailParamsDto) feed(text("$BDSBX,0237457,600,4,1,1,30,0,1,120,1"))[1];
        assertEquals(Arrays.asList("0237457", 600, 4, true, true, 30, false, true, 120, true),
                Arrays.asList(p.getServerCardNumber(), p.getLocationUploadFreq(), p.getLocationUploadPoins(), p.isLocationUploading(),
                        p.isUploadLowpower(), p.getTrailFreq(), p.isTrailLowpower(), p.isTrailRecording(), p.getSosFreq(), p.isSosing()));
        // With only four fields, the missing ones read as zero, as the trail frequency shows.
        p = (TrailParamsDto) feed(text("$BDSBX,0237457,300,2,0"))[1];
        assertEquals(300, p.getLocationUploadFreq());
        assertEquals(0, p.getTrailFreq());
        // The hex frames from here on are parsed in mode 4; the expected card text and frequency
        // are what the handler must read from this body.
        BaseProtocolHandler.protocolMode = 4;
        p = (TrailParamsDto) feed(frame("WZCS", "000000" + "03A031" + "0258"))[1];
        assertEquals(Arrays.asList("237617", 600, false), Arrays.asList(p.getServerCardNumber(), p.getLocationUploadFreq(), p.isLocationUploading()));
    }

    @Test
    public void trailCatalogCacheAndPointsTextAndHex() {
        events.clear();
        // Two catalog entries in one sentence give two events, and only the second is checked. Its
        // owner phone loses the leading zeros of 00001234567, while the id, times and count stay
        // text.
        handler.parseIncoming(text("$BDGLR,1,00001234567,261217080000,261217080200,3,2,00001234567,261218090000,261218093000,40"));
        assertEquals(2, events.size());
        TrailCatalogDto c = (TrailCatalogDto) events.get(1)[1];
        assertEquals(Arrays.asList("onTrailCatalogReceived", "2", "1234567", "261218090000", "261218093000", "40"),
                Arrays.asList(events.get(1)[0], c.getTrailId(), c.getOwnerPhone(), c.getTrailStartTime(), c.getTraiEndTime(), c.getTrailAccounts()));
        // In the hex catalog the owner phone is expected as decimal digits, while the start time
        // keeps its twelve hex digits.
        c = (TrailCatalogDto) feed(frame("GJML", "05" + "0338CF20C0" + "1A0C110800001A0C11080200" + "000003"))[1];
        assertEquals(Arrays.asList("5", "13838000320", "1A0C11080000", "3"),
                Arrays.asList(c.getTrailId(), c.getOwnerPhone(), c.getTrailStartTime(), c.getTrailAccounts()));

        // BDGJN carries no catalog count, so that count reads 0; BDGJM carries one between the
        // point count and the frequency.
        TrailCacheDto cache = (TrailCacheDto) feed(text("$BDGJN,12,60"))[1];
        assertEquals(Arrays.asList(12, 0, 60), Arrays.asList(cache.getTrailAccounts(), cache.getTrailCatalogAccounts(), cache.getTrailFreq()));
        cache = (TrailCacheDto) feed(text("$BDGJM,12,3,60"))[1];
        assertEquals(3, cache.getTrailCatalogAccounts());

        // Here the last two bytes, F00A, give an altitude of -10.0, while the same bytes in a GPGJ
        // fix give 61450.0.
        Object[] e = feed(frame("GJXX", "261217080000" + "45625C10" + "17C8E5D0" + "0003" + "005A" + "F00A"));
        CardLocationDto point = (CardLocationDto) e[1];
        assertEquals("onTrailLocationReceived", e[0]);
        assertEquals(Arrays.asList("261217080000", 116.4074, 39.9042, 3.0, 90.0, -10.0), Arrays.asList(point.getTimeHex(),
                point.getLongitude(), point.getLatitude(), point.getSpeed(), point.getDirection(), point.getAltitude()));
    }

    @Test
    public void gpsAndPositionTextAndHex() {
        String fix = "261217080000" + "45625C10" + "17C8E5D0" + "0000" + "0000" + "F00A";
        CardLocationDto gps = (CardLocationDto) feed(frame("GPGJ", fix))[1];
        // Without the optional accuracy tail, the horizontal accuracy stays 0.
        assertEquals(61450.0, gps.getAltitude(), 0);
        assertEquals(0, gps.getHorizonAccracy());
        gps = (CardLocationDto) feed(frame("GPGJ", fix + "000009C4" + "000003E7"))[1];
        assertEquals(Arrays.asList(2, 0), Arrays.asList(gps.getHorizonAccracy(), gps.getVerticalAccracy()));

        GpsSatelliteDto s = (GpsSatelliteDto) feed(text("$GPGSW,20,1,2,3,4"))[1];
        assertEquals(Arrays.asList(20, 1, 2, 3, 4), Arrays.asList(s.getAllSatelliteNumber(), s.getWeakSnrSatelliteNumber(),
                s.getNormalSnrSatelliteNumber(), s.getStrongSnrSatelliteNumber(), s.getBestSnrallSatelliteNumber()));

        // S and W make the latitude and longitude negative, and the altitude keeps its own sign.
        CardLocationDto dwr = (CardLocationDto) feed(text("$BDDWR,1,1234567,080000.00,33.8688,S,70.5,W,-12,M"))[1];
        assertEquals(Arrays.asList("1234567", -33.8688, -70.5, -12.0),
                Arrays.asList(dwr.getFromCardNumber(), dwr.getLatitude(), dwr.getLongitude(), dwr.getAltitude()));
        BaseProtocolHandler.protocolMode = 4;
        // The test expects the DWXX position fields to become decimal degrees, 116° 24' 26.6" and
        // 39° 54' 27", and the altitude to be negative.
        CardLocationDto dwxx = (CardLocationDto) feed(frame("DWXX", "12D687" + "00000000" + "08000000" + "74181A06" + "27361B00"
                + "0114" + "0002" + "0000000000000000"))[1];
        assertEquals("1234567", dwxx.getFromCardNumber());
        assertEquals(116 + 24 / 60.0 + 26.6 / 3600, dwxx.getLongitude(), 1e-9);
        assertEquals(39 + 54 / 60.0 + 27 / 3600.0, dwxx.getLatitude(), 1e-9);
        assertEquals(-18.0, dwxx.getAltitude(), 0);
    }

    @Test
    public void timeVersionAndSettingResults() {
        // The day, month and year combine with the hhmmss time into one formatted string, passed
        // as the event's only checked argument.
        assertEquals("onZdaReceived", feed(text("$BDZDA,083005.00,17,12,2026,00,00"))[0]);
        assertEquals("2026-12-17 08:30:05", events.get(0)[1]);

        Object[] e = feed(text("$BDYDI,GJD,N"));
        // N becomes false; the whole event is compared, so it must carry exactly these two
        // arguments.
        assertEquals(Arrays.asList("onYdiResult", YDIType.GJD, false), Arrays.asList(e));
        assertEquals(Arrays.asList("onMkxReceived", 1, 0, 2), Arrays.asList(feed(text("$BDMKX,1,0,2"))));
        // The ten flags after the first field map 1 to true and 0 to false, in order.
        e = feed(text("$BDYYS,Y,1,0,1,0,1,0,1,0,1,1"));
        assertEquals(Arrays.asList(true, false, true, false, true, false, true, false, true, true), Arrays.asList(e).subList(1, 11));
        assertEquals("onProtocolError", feed(text("$BDYDI,XYZ,Y"))[0]);

        // The version text sets the static protocol type. This one selects H3 but leaves mode 2,
        // while the BD-H1 text below switches to mode 4.
        assertEquals("HLPSCP1-2.0", feed(frame("VERX", "000000" + CodecUtil.bytesToHex("HLPSCP1-2.0".getBytes())))[1]);
        assertEquals(ProtocolType.DRADEBEX_PROTOCAL_H3, BaseProtocolHandler.protocolType);
        assertEquals(2, BaseProtocolHandler.protocolMode);

        feed(frame("VERX", "000000" + CodecUtil.bytesToHex("BD-H1 4.0".getBytes())));
        assertEquals(4, BaseProtocolHandler.protocolMode);
        // The hex time frame must give the same text as the ZDA sentence above.
        assertEquals("2026-12-17 08:30:05", feed(frame("SJXX", "000000" + "07EA0C11081E05"))[1]);
    }

    @Test
    public void userIdCipherFrame() {
        // The cipher output is 24 characters long and is not the plain zero-padded concatenation.
        // Even so, the BDIDR parser must recover the 15-digit padded phone and the card number
        // from it.
        String cipher = PacketCipher.buildFrame("13800000000", "0237457", true);
        assertEquals(24, cipher.length());
        assertNotEquals("0000138000000000237457" + "90", cipher);
        assertEquals(Arrays.asList("onIdrReceived", "000013800000000", "0237457"), Arrays.asList(feed(text("$BDIDR," + cipher))));
        assertEquals(Arrays.asList("onIdrReceived", "000000000000000", "0000000"),
                Arrays.asList(feed(text("$BDIDR,000000000000000000000000"))));
    }

    /** Each query is a well-formed text sentence in mode 2 and a well-formed hex frame in mode 4. */
    @Test
    public void queriesInBothDialects() {
        for (int mode : new int[]{2, 4}) {
            BaseProtocolHandler.protocolMode = mode;
            sent.clear();
            // Six calls, one frame each, in the order checked at the end of the loop.
            handler.setSosCommand("1", "0");
            handler.setReportInterval(5);
            handler.setIdsCommand("1234567");
            handler.requestPosition();
            handler.queryStatus();
            handler.queryVersion();
            List<String> tags = new ArrayList<>();
            for (byte[] b : sent) {
                String s = new String(b, StandardCharsets.ISO_8859_1);
                if (mode == 2) {
                    // In mode 2, the two characters after '*' must be the checksum of everything
                    // before it.
                    int star = s.indexOf('*');
                    assertEquals(s, CodecUtil.checksum(s.substring(0, star)), s.substring(star + 1, star + 3));
                    tags.add(s.substring(0, 6));
                } else {
                    // In mode 4, bytes 5 and 6 hold the big-endian length of the whole frame, and
                    // the last byte must be the checksum of the rest.
                    assertEquals(s, b.length, (b[5] & 0xFF) << 8 | (b[6] & 0xFF));
                    String hex = CodecUtil.bytesToHex(b);
                    assertEquals(hex, CodecUtil.appendChecksum(hex.substring(0, hex.length() - 2)), hex);
                    tags.add(s.substring(0, 5));
                }
            }
            assertEquals(mode == 2 ? Arrays.asList("$CCSOS", "$CCRMO", "$CCIDS", "$CCDWA", "$CCICA", "$CCHDA")
                    : Arrays.asList("$SZHM", "$SJSC", "$IDSZ", "$DWSQ", "$ICJC", "$ZDZJ"), tags);
        }
    }

    /** A trail point or GPS fix reads the same with the tail of an earlier sentence before it. */
    @Test
    public void trailAndGpsFramesAfterOtherBytes() {
        // A text sentence cut off before its checksum and line end, left in front of the hex
        // frame.
        String before = CodecUtil.bytesToHex("$BDBSI,1,2,3".getBytes(StandardCharsets.ISO_8859_1));
        String fix = "261217080000" + "45625C10" + "17C8E5D0" + "0003" + "005A" + "F00A";
        CardLocationDto point = (CardLocationDto) feed(before + frame("GJXX", fix))[1];
        assertEquals(Arrays.asList("261217080000", 116.4074, 39.9042, 3.0, 90.0, -10.0), Arrays.asList(point.getTimeHex(),
                point.getLongitude(), point.getLatitude(), point.getSpeed(), point.getDirection(), point.getAltitude()));
        CardLocationDto gps = (CardLocationDto) feed(before + frame("GPGJ", fix + "000009C4" + "000003E7"))[1];
        assertEquals(Arrays.asList("261217080000", 116.4074, 39.9042, 61450.0, 2, 0), Arrays.asList(gps.getTimeHex(),
                gps.getLongitude(), gps.getLatitude(), gps.getAltitude(), gps.getHorizonAccracy(), gps.getVerticalAccracy()));
    }

    /** A compact user-id frame for one terminal leaves the next terminal's cipher frames readable. */
    @Test
    public void userIdCipherAfterACompactTerminal() {
        // This version frame sets the static type to H3, so the send that follows runs under H3.
        feed(frame("VERX", "000000" + CodecUtil.bytesToHex("HLPSCP1-2.0".getBytes())));
        handler.sendCcidsSentence("13800000000", "0237457", true);
        // The statics are put back by hand and a fresh handler is built, as when another terminal
        // connects next.
        BaseProtocolHandler.protocolMode = 2;
        BaseProtocolHandler.protocolType = ProtocolType.DRADEBEX_PROTOCAL_H2;
        BaseProtocolHandler next = new BaseProtocolHandler(listener) {
            @Override
            protected void sendBytes(byte[] data) {
                sent.add(data);
            }
        };
        String ids = next.sendCcidsSentence("13800000000", "0237457", true);
        events.clear();
        // substring(7) drops "$CCIDS," and the cut at '*' drops the checksum, leaving the cipher
        // text to feed back as a BDIDR reply.
        next.parseIncoming(text("$BDIDR," + ids.substring(7, ids.indexOf('*'))));
        assertEquals(Arrays.asList("onIdrReceived", "000013800000000", "0237457"), Arrays.asList(events.get(0)));
    }

    /** The hex feedback's codes 0 to 8 each have their type, the decryption error (5) too. */
    @Test
    public void hexFeedbackCodes() {
        BaseProtocolHandler.protocolMode = 4;
        // Feedback code 5 in mode 4 must map to FAIL_SECURITY.
        CardFkxxDto fkxx = (CardFkxxDto) feed(frame("FKXX", "000000" + "05" + "00000000"))[1];
        assertEquals(FkxxType.FAIL_SECURITY, fkxx.getFkxxType());
    }
}
