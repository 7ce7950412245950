/*
 * Part of the stand-in chat service (HailiaoService): a location report that a terminal sends to
 * the service card, as the service reads it. Type EE: [id 2B][EE] then points; type 5A:
 * [id 2B][5A][n 2B] then at most four points and "00". The first point starts with its time as
 * BCD yyMMddHHmmss, each later one with HHmmss; then longitude and latitude (signed, ×10^7, 4B
 * each), speed (tenths, 2B), bearing (2B) and altitude (2B, a leading F digit for below zero).
 */
package stubs.hailiao;

import java.util.ArrayList;
import java.util.List;

public class LocationReport {
    public final int type;
    /** The 2-byte field after type 5A; -1 for EE. */
    public final int n;
    public final List<TerminalSettings.Point> points = new ArrayList<>();

    LocationReport(String content) {
        type = Integer.parseInt(content.substring(4, 6), 16);
        int at = 6;
        n = type == 0x5A ? Integer.parseInt(content.substring(6, 10), 16) : -1;
        if (type == 0x5A) {
            at = 10;
        }
        String date = "";
        while (content.length() - at >= (points.isEmpty() ? 40 : 34)) {
            String time = points.isEmpty() ? content.substring(at, at += 12) : date + content.substring(at, at += 6);
            date = time.substring(0, 6);
            double lon = (int) Long.parseLong(content.substring(at, at += 8), 16) / 1e7;
            double lat = (int) Long.parseLong(content.substring(at, at += 8), 16) / 1e7;
            int speed = Integer.parseInt(content.substring(at, at += 4), 16);
            int bearing = Integer.parseInt(content.substring(at, at += 4), 16);
            String alt = content.substring(at, at += 4);
            int altitude = alt.startsWith("F") ? -Integer.parseInt(alt.substring(1), 16) : Integer.parseInt(alt, 16);
            points.add(new TerminalSettings.Point(time, lat, lon, speed, bearing, altitude));
        }
    }
}
