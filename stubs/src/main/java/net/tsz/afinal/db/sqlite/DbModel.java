// Stand-in for afinal's DbModel (not served by any registry here): one row of a raw query.
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;
import java.util.Map;

public class DbModel {
    private final Map<String, Object> values = new HashMap<>();

    public void set(String column, Object value) {
        values.put(column, value);
    }

    public Object get(String column) {
        return values.get(column);
    }

    public int getInt(String column) {
        Object v = values.get(column);
        return v == null ? 0 : ((Number) v).intValue();
    }
}
