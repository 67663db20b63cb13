/*
 * Maps IntegralBean to the INTEGRAL_BEAN SQLite table for greenDAO: createTable makes the schema,
 * bindValues writes an entity into a prepared statement, readEntity fills one from a cursor row,
 * and the key methods let AbstractDao track row ids. Property ordinals, bind slots and cursor
 * offsets must follow the same column order: the bind slot is the ordinal plus one, and the cursor
 * column is offset plus the ordinal. A new field therefore means changing all three and the CREATE
 * TABLE text together.
 */
package com.branolio.calculator.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.branolio.calculator.bean.IntegralBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INTEGRAL_BEAN", written for greenDAO by hand.
 */
public class IntegralBeanDao extends AbstractDao<IntegralBean, Long> {

    public static final String TABLENAME = "INTEGRAL_BEAN";

    /**
     * Properties of entity IntegralBean; the ordinals are the column indexes.
     */
    public static class Properties {
        /**
         * True marks the primary key; its column is named _id, unlike the upper-case names of the
         * other columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property DateString = new Property(2, String.class, "dateString", false, "DATE_STRING");
        public final static Property Integral = new Property(3, int.class, "integral", false, "INTEGRAL");
        public final static Property Total = new Property(4, long.class, "total", false, "TOTAL");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property IsSigned = new Property(6, boolean.class, "isSigned", false, "IS_SIGNED");
        public final static Property IsShared = new Property(7, boolean.class, "isShared", false, "IS_SHARED");
        public final static Property IsComputed = new Property(8, boolean.class, "isComputed", false, "IS_COMPUTED");
        public final static Property IsWatched = new Property(9, boolean.class, "isWatched", false, "IS_WATCHED");
        public final static Property IsExpresserenced = new Property(10, boolean.class, "isExpresserenced", false, "IS_EXPRESSERENCED");
    }

    public IntegralBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists set, calling this on a database that already has the table does nothing
     * instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id, DATE_STRING and TYPE may hold NULL, which matches the null checks in
        // bindValues; the booleans are INTEGER NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"INTEGRAL_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DATE\" INTEGER NOT NULL ," +
                "\"DATE_STRING\" TEXT," +
                "\"INTEGRAL\" INTEGER NOT NULL ," +
                "\"TOTAL\" INTEGER NOT NULL ," +
                "\"TYPE\" TEXT," +
                "\"IS_SIGNED\" INTEGER NOT NULL ," +
                "\"IS_SHARED\" INTEGER NOT NULL ," +
                "\"IS_COMPUTED\" INTEGER NOT NULL ," +
                "\"IS_WATCHED\" INTEGER NOT NULL ," +
                "\"IS_EXPRESSERENCED\" INTEGER NOT NULL );");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IntegralBean entity) {
        // Clearing first matters because null fields are skipped below; without it a reused
        // statement would keep the previous entity's values in those slots.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        String dateString = entity.getDateString();
        if (dateString != null) {
            stmt.bindString(3, dateString);
        }
        stmt.bindLong(4, entity.getIntegral());
        stmt.bindLong(5, entity.getTotal());
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        // Flags bind as 1 or 0; for example, a record that is signed but not shared binds 1 to
        // slot 7 and 0 to slot 8.
        stmt.bindLong(7, entity.getIsSigned() ? 1L : 0L);
        stmt.bindLong(8, entity.getIsShared() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsComputed() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsWatched() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsExpresserenced() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IntegralBean entity) {
        // Wraps the raw Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query; a NULL
        // key gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public IntegralBean readEntity(Cursor cursor, int offset) {
        IntegralBean entity = new IntegralBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IntegralBean entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setDate(cursor.getLong(offset + 1));
        // Nullable text columns are checked with isNull first; the NOT NULL numeric columns are
        // read directly.
        entity.setDateString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntegral(cursor.getInt(offset + 3));
        entity.setTotal(cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads as true, so the 1 written by bindValues round-trips.
        entity.setIsSigned(cursor.getShort(offset + 6) != 0);
        entity.setIsShared(cursor.getShort(offset + 7) != 0);
        entity.setIsComputed(cursor.getShort(offset + 8) != 0);
        entity.setIsWatched(cursor.getShort(offset + 9) != 0);
        entity.setIsExpresserenced(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(IntegralBean entity, long rowId) {
        // Writes the SQLite row id back into the entity so that a later update or delete finds
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IntegralBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(IntegralBean entity) {
        // A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run updates on these entities as well as inserts and deletes.
        return true;
    }
}
