// Stand-in for afinal's FinalDb (not served by any registry here): a small object store over
// Android's own SQLite, with only the members the code calls. Each entity class is one table
// (see TableInfo); enums are stored by name, so a where clause compares them as text.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.table.TableInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps entity objects to SQLite rows through TableInfo's reflected fields. Most lookups and
 * inserts first make sure the entity's table exists, then build SQL from the table and id column
 * names. Rows come back as new entities made with their no-argument constructor, with the id and
 * each non-null column present in the result set onto them, and enums restored from their names.
 * Every public method synchronizes on this one shared database handle.
 */
public class FinalDb {
    private static final String DB_NAME = "afinal.db";
    private final SQLiteDatabase db;

    private FinalDb(Context context) {
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static FinalDb create(Context context) {
        return new FinalDb(context);
    }

    /** Creates the entity's table when it is missing; true when it was already there. */
    public synchronized boolean checkTableExist(Class<?> clazz) {
        TableInfo table = TableInfo.get(clazz);
        Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?",
                new String[]{table.getTableName()});
        try {
            if (c.moveToFirst() && c.getInt(0) > 0) {
                return true;
            }
        } finally {
            c.close();
        }
        StringBuilder sql = new StringBuilder("create table ").append(table.getTableName()).append(" (")
                .append(table.getId().getName()).append(" integer primary key autoincrement");
        for (Field f : table.getColumns()) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
        return false;
    }

    /** Inserts the entity and writes the new row id back into its id field. */
    public synchronized boolean saveBindId(Object entity) {
        TableInfo table = TableInfo.get(entity.getClass());
        checkTableExist(entity.getClass());
        long rowId = db.insert(table.getTableName(), null, toValues(entity, table));
        if (rowId < 0) {
            return false;
        }
        setField(table.getId(), entity, rowId);
        return true;
    }

    public synchronized void update(Object entity) {
        TableInfo table = TableInfo.get(entity.getClass());
        db.update(table.getTableName(), toValues(entity, table), table.getId().getName() + "=?",
                new String[]{String.valueOf(getField(table.getId(), entity))});
    }

    public synchronized void delete(Object entity) {
        TableInfo table = TableInfo.get(entity.getClass());
        db.delete(table.getTableName(), table.getId().getName() + "=?",
                new String[]{String.valueOf(getField(table.getId(), entity))});
    }

    public synchronized void deleteByWhere(Class<?> clazz, String where) {
        checkTableExist(clazz);
        db.execSQL("delete from " + TableInfo.get(clazz).getTableName() + " where " + where);
    }

    public synchronized <T> T findById(Object id, Class<T> clazz) {
        TableInfo table = TableInfo.get(clazz);
        checkTableExist(clazz);
        List<T> rows = query(clazz, "select * from " + table.getTableName() + " where "
                + table.getId().getName() + "=?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The where clause may end in an order by, as the callers write it. */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        checkTableExist(clazz);
        return query(clazz, "select * from " + TableInfo.get(clazz).getTableName() + " where " + where, null);
    }

    /** The newest {@code limit} matching rows (by id), returned oldest first. */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where, int limit) {
        checkTableExist(clazz);
        TableInfo table = TableInfo.get(clazz);
        String id = table.getId().getName();
        return query(clazz, "select * from (select * from " + table.getTableName() + " where " + where
                + " order by " + id + " desc limit " + limit + ") order by " + id, null);
    }

    public synchronized DbModel findDbModelBySQL(String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DbModel model = new DbModel();
            for (int i = 0; i < c.getColumnCount(); i++) {
                model.set(c.getColumnName(i), readColumn(c, i));
            }
            return model;
        } finally {
            c.close();
        }
    }

    private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
        TableInfo table = TableInfo.get(clazz);
        List<T> rows = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                setField(table.getId(), entity, c.getLong(c.getColumnIndexOrThrow(table.getId().getName())));
                for (Field f : table.getColumns()) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        setField(f, entity, fromColumn(f.getType(), c, i));
                    }
                }
                rows.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return rows;
    }

    private static Object readColumn(Cursor c, int i) {
        switch (c.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER: return c.getLong(i);
            case Cursor.FIELD_TYPE_FLOAT: return c.getDouble(i);
            case Cursor.FIELD_TYPE_NULL: return null;
            default: return c.getString(i);
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "integer";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        return "text";
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object fromColumn(Class<?> type, Cursor c, int i) {
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
        if (type == float.class || type == Float.class) return c.getFloat(i);
        if (type == double.class || type == Double.class) return c.getDouble(i);
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, c.getString(i));
        return c.getString(i);
    }

    private static ContentValues toValues(Object entity, TableInfo table) {
        ContentValues values = new ContentValues();
        for (Field f : table.getColumns()) {
            Object v = getField(f, entity);
            if (v == null) {
                values.putNull(f.getName());
            } else if (v instanceof Enum) {
                values.put(f.getName(), ((Enum<?>) v).name());
            } else if (v instanceof Boolean) {
                values.put(f.getName(), (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(f.getName(), ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(f.getName(), ((Number) v).longValue());
            } else {
                values.put(f.getName(), v.toString());
            }
        }
        return values;
    }

    private static Object getField(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Field f, Object entity, Object value) {
        try {
            Class<?> t = f.getType();
            if ((t == int.class || t == Integer.class) && value instanceof Number) {
                value = ((Number) value).intValue();
            } else if ((t == long.class || t == Long.class) && value instanceof Number) {
                value = ((Number) value).longValue();
            }
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
