/*
 * Stands in for the settings, positioning and trail store of the Beidou terminal (BeidouTerminal
 * hands it each sentence first). It keeps its own state and answers from it, in the terminal's
 * text dialect ("$BDxxx,...*HH"), with hex frames ("$" + 4 letters, 2-byte length, body, XOR)
 * where the terminal reports those even in text mode (version, GPS fix, trail points):
 * Beidou time (RMO ZDA, once or every n seconds), version (VERQ), GPS fix and satellites (GPA,
 * once or every n seconds), RDSS position (DWA), location upload parameters (SBS/SBA) and switch
 * (WZA/WZB), trail parameters (GJS), trail cache (GJP), catalog (GLA), points (GJA; the end
 * acknowledgement GJC is taken silently) and clearing (GJD), RD mode (MKA/MKS), sound switches (YYS), the bound user id (IDS with
 * its cipher frame) and the SOS number (SOS).
 */
package stubs.hailiao;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TerminalSettings {
    private static final String KEY = "123456";
    private static final String NO_USER = "00000000000";

    /** One recorded point: time as 12 BCD digits yyMMddHHmmss, degrees, m/s, degrees, metres. */
    public static class Point {
        public final String time;
        public final double latitude, longitude;
        public final int speed, direction, altitude;

        public Point(String time, double latitude, double longitude, int speed, int direction, int altitude) {
            this.time = time;
            this.latitude = latitude;
            this.longitude = longitude;
            this.speed = speed;
            this.direction = direction;
            this.altitude = altitude;
        }
    }

    private final BeidouTerminal terminal;
    private final ScheduledExecutorService air;
    private final Map<String, ScheduledFuture<?>> reports = new HashMap<>();
    private final Map<String, List<Point>> trails = new HashMap<>();

    public String version = "BONARF_E_H V2.1";
    public double latitude = 39.9042, longitude = 116.4074;
    public int altitude = 52;
    public int[] satellites = {12, 2, 4, 4, 2};
    public String userId = NO_USER, userTarget = "0000000";
    public String sosNumber, sosContent;
    public String uploadCard = "0237457";
    public int uploadFreq = 300, uploadPoints = 4;
    public boolean uploading;
    public int trailFreq = 60;
    public boolean trailRecording;
    public int rdMode;
    public String[] soundSwitches = new String[11];

    TerminalSettings(BeidouTerminal terminal, ScheduledExecutorService air) {
        this.terminal = terminal;
        this.air = air;
        Arrays.fill(soundSwitches, "1");
        trails.put("1", new ArrayList<>(Arrays.asList(
                new Point("261217080000", 39.9042, 116.4074, 0, 0, 52),
                new Point("261217080100", 39.9050, 116.4080, 3, 45, 53),
                new Point("261217080200", 39.9061, 116.4093, 4, 90, -5))));
    }

    /** The points of one trail, by its id. */
    public synchronized List<Point> trail(String id) {
        return trails.containsKey(id) ? new ArrayList<>(trails.get(id)) : new ArrayList<Point>();
    }

    /** Answers a sentence (fields split at commas, checksum gone); false when it is not ours. */
    synchronized boolean answer(String[] f) {
        String tag = f[0];
        if (tag.equals("$CCRMO") && f.length == 4 && f[1].equals("ZDA")) {
            every("ZDA", Integer.parseInt(f[3]), new Runnable() {
                public void run() {
                    Date now = new Date();
                    terminal.notifySentence("$BDZDA," + utc("HHmmss.SS", now).substring(0, 9) + "," + utc("dd,MM,yyyy", now) + ",00,00");
                }
            });
        } else if (tag.equals("$CCGPA")) {
            every("GPA", Integer.parseInt(f[1]), new Runnable() {
                public void run() {
                    gpsFix();
                }
            });
        } else if (tag.equals("$CCDWA")) {
            terminal.notifySentence("$BDDWR,1," + terminal.getCardNumber() + "," + utc("HHmmss.SS", new Date()).substring(0, 9)
                    + "," + latitude + ",N," + longitude + ",E," + altitude + ",M,0,0,0");
        } else if (tag.equals("$CCSBS")) {
            int freq = Integer.parseInt(f[2]);
            boolean ok = freq >= terminal.getSendFreq();
            if (ok) {
                uploadCard = f[1];
                uploadFreq = freq;
                uploadPoints = Integer.parseInt(f[3]);
            }
            ydi("SBS", ok);
        } else if (tag.equals("$CCSBA")) {
            terminal.notifySentence("$BDSBX," + uploadCard + "," + uploadFreq + "," + uploadPoints + "," + bit(uploading)
                    + ",0," + trailFreq + ",0," + bit(trailRecording) + ",60,0");
        } else if (tag.equals("$CCWZA") || tag.equals("$CCWZB")) {
            uploading = tag.equals("$CCWZA");
            ydi(tag.substring(3), true);
        } else if (tag.equals("$CCGJS")) {
            int freq = Integer.parseInt(f[1]);
            if (freq > 0) {
                trailFreq = freq;
                trailRecording = f[2].equals("1");
            }
            ydi("GJS", freq > 0);
        } else if (tag.equals("$CCGJP")) {
            int points = 0;
            for (List<Point> t : trails.values()) {
                points += t.size();
            }
            terminal.notifySentence("$BDGJM," + points + "," + trails.size() + "," + trailFreq);
        } else if (tag.equals("$CCGLA")) {
            StringBuilder glr = new StringBuilder("$BDGLR");
            for (Map.Entry<String, List<Point>> t : trails.entrySet()) {
                List<Point> p = t.getValue();
                if (!p.isEmpty() && (f[1].isEmpty() || f[1].equals("0") || f[1].equals(t.getKey()))) {
                    glr.append(',').append(t.getKey()).append(",0000").append(terminal.getCardNumber()).append(',')
                            .append(p.get(0).time).append(',').append(p.get(p.size() - 1).time).append(',').append(p.size());
                }
            }
            terminal.notifySentence(glr.toString());
        } else if (tag.equals("$CCGJA")) {
            for (Point p : trail(f[2])) {
                terminal.notifyFrame(frame("GJXX", p.time + pointHex(p, true)));
            }
        } else if (tag.equals("$CCGJD")) {
            trails.clear();
            ydi("GJD", true);
        } else if (tag.equals("$CCMKA")) {
            terminal.notifySentence("$BDMKX," + rdMode + ",1,1");
        } else if (tag.equals("$CCMKS")) {
            rdMode = Integer.parseInt(f[1]);
            ydi("MKS", true);
        } else if (tag.equals("$CCYYS") && f.length == 12) {
            soundSwitches = Arrays.copyOfRange(f, 1, 12);
            terminal.notifySentence("$BDYYS,Y," + String.join(",", Arrays.copyOfRange(soundSwitches, 0, 10)));
        } else if (tag.equals("$CCIDS") && f[1].length() == 24) {
            bindUser(f[1]);
        } else if (tag.equals("$CCSOS")) {
            sosNumber = f[1];
            sosContent = f[2];
            ydi("SOS", true);
        } else {
            return tag.equals("$CCGJC");
        }
        return true;
    }

    /** Answers a hex frame written in one piece; false when it is not one. */
    boolean answerFrame(byte[] value) {
        String text = new String(value, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("$VERQ")) {
            return false;
        }
        terminal.notifyFrame(frame("VERX", "000000" + HailiaoService.toHex(version.getBytes(StandardCharsets.ISO_8859_1))));
        return true;
    }

    /** A cipher frame "0000"+user(11)+target(7)+"90" binds; all zeros unbinds; another user stays. */
    private void bindUser(String cipher) {
        String plain = cipher.matches("0{24}") ? cipher : decipher(cipher);
        String user = plain.substring(4, 15);
        if (plain.endsWith("90") || user.equals(NO_USER)) {
            if (user.equals(NO_USER) || userId.equals(NO_USER) || userId.equals(user)) {
                userId = user;
                userTarget = plain.substring(15, 22);
            }
        }
        terminal.notifySentence("$BDIDR," + (userId.equals(NO_USER) ? "000000000000000000000000"
                : encipher("0000" + userId + userTarget + "90")));
    }

    private void gpsFix() {
        terminal.notifyFrame(frame("GPGJ", utc("yyMMddHHmmss", new Date())
                + pointHex(new Point(null, latitude, longitude, 0, 0, altitude), false)
                + HailiaoService.hex(2500, 4) + HailiaoService.hex(4000, 4)));
        StringBuilder gsw = new StringBuilder("$GPGSW");
        for (int s : satellites) {
            gsw.append(',').append(s);
        }
        terminal.notifySentence(gsw.toString());
    }

    /** Longitude, latitude (×10^7), speed, direction, altitude (F+3 digits below zero in trails). */
    private static String pointHex(Point p, boolean signedAltitude) {
        String alt = p.altitude < 0 && signedAltitude ? "F" + HailiaoService.hex(-p.altitude, 2).substring(1)
                : HailiaoService.hex(Math.max(p.altitude, 0), 2);
        return HailiaoService.hex(Math.round(p.longitude * 1e7), 4) + HailiaoService.hex(Math.round(p.latitude * 1e7), 4)
                + HailiaoService.hex(p.speed, 2) + HailiaoService.hex(p.direction, 2) + alt;
    }

    /** "$" + tag, total length (2 bytes), body, XOR of every byte before it. */
    static byte[] frame(String tag, String bodyHex) {
        byte[] body = HailiaoService.bytes(bodyHex);
        byte[] out = new byte[8 + body.length];
        System.arraycopy(("$" + tag).getBytes(StandardCharsets.ISO_8859_1), 0, out, 0, 5);
        out[5] = (byte) (out.length >> 8);
        out[6] = (byte) out.length;
        System.arraycopy(body, 0, out, 7, body.length);
        for (int i = 0; i < out.length - 1; i++) {
            out[out.length - 1] ^= out[i];
        }
        return out;
    }

    /** Runs the report now and, for a positive period, every period seconds until set to 0. */
    private void every(String what, int seconds, Runnable report) {
        ScheduledFuture<?> old = reports.remove(what);
        if (old != null) {
            old.cancel(false);
        }
        report.run();
        if (seconds > 0) {
            reports.put(what, air.scheduleAtFixedRate(report, seconds, seconds, TimeUnit.SECONDS));
        }
    }

    /** Stops the periodic reports (the link is gone). */
    synchronized void stopReports() {
        for (ScheduledFuture<?> r : reports.values()) {
            r.cancel(false);
        }
        reports.clear();
    }

    private void ydi(String setting, boolean ok) {
        terminal.notifySentence("$BDYDI," + setting + "," + (ok ? "Y" : "N"));
    }

    private static String bit(boolean b) {
        return b ? "1" : "0";
    }

    private static String utc(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** Adds the key digits to each 6-digit block, then swaps digits 4-8 with 14-18. */
    static String encipher(String plain) {
        String s = withKey(plain, 1);
        return s.substring(0, 4) + s.substring(14, 18) + s.substring(8, 14) + s.substring(4, 8) + s.substring(18);
    }

    static String decipher(String cipher) {
        String s = cipher.substring(0, 4) + cipher.substring(14, 18) + cipher.substring(8, 14) + cipher.substring(4, 8) + cipher.substring(18);
        return withKey(s, -1);
    }

    private static String withKey(String s, int sign) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            int v = Character.digit(s.charAt(i), 16) + sign * Character.digit(KEY.charAt(i % 6), 16);
            out.append(Integer.toHexString(v).toUpperCase());
        }
        return out.toString();
    }
}
