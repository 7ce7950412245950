// Stand-in for afinal's TableInfo (not served by any registry here): how an entity class maps to a
// table. Stored columns are the instance fields that are not @Transient; the key is the @Id field,
// or else the field named "id".
package net.tsz.afinal.db.table;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TableInfo {
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();

    private final String tableName;
    private final Field id;
    private final List<Field> columns = new ArrayList<>();

    private TableInfo(Class<?> clazz) {
        tableName = clazz.getName().replace('.', '_');
        Field key = null;
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Transient.class) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                if (f.isAnnotationPresent(Id.class) || (key == null && f.getName().equals("id"))) {
                    key = f;
                }
                columns.add(f);
            }
        }
        if (key == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no id field");
        }
        id = key;
        columns.remove(key);
    }

    public static TableInfo get(Class<?> clazz) {
        TableInfo info = TABLES.get(clazz);
        if (info == null) {
            info = new TableInfo(clazz);
            TABLES.put(clazz, info);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    public Field getId() {
        return id;
    }

    public List<Field> getColumns() {
        return columns;
    }
}
