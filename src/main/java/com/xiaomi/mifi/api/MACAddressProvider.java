/*
 * Content provider over one SQLite table, macaddress, with _id, mac, corp and icon columns, opened
 * through MACDatabaseHelper. A macaddress path on any authority matches the whole table, and
 * macaddress/<number> matches one row. Query, update and delete accept both forms, while insert
 * accepts only the table form. Insert, update and delete notify observers of the URI, and query
 * cursors watch their URI, so open cursors see those changes. bulkInsert adds all rows in one
 * transaction.
 */
package com.xiaomi.mifi.api;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.HashMap;

public class MACAddressProvider extends ContentProvider {

    /**
     * Identity map of the four exposed columns, applied to every query through SQLiteQueryBuilder.
     */
    private static HashMap<String, String> projectionMap;

    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The * authority matches any authority, and # matches only a numeric path segment, so
        // code 2 always carries a number.
        uriMatcher.addURI("*", MACColumns.TABLE_NAME, 1);
        uriMatcher.addURI("*", (new StringBuilder()).append(MACColumns.TABLE_NAME).append("/#")
                .toString(), 2);
        projectionMap = new HashMap<String, String>();
        projectionMap.put(MACColumns._ID, MACColumns._ID);
        projectionMap.put(MACColumns.MAC, MACColumns.MAC);
        projectionMap.put(MACColumns.CORP, MACColumns.CORP);
        projectionMap.put(MACColumns.ICON, MACColumns.ICON);
    }

    private MACDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new MACDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setTables(MACColumns.TABLE_NAME);
                qb.setProjectionMap(projectionMap);
                break;

            case 2:
                qb.setTables(MACColumns.TABLE_NAME);
                qb.setProjectionMap(projectionMap);
                qb.appendWhere((new StringBuilder()).append(MACColumns._ID).append("=").toString());
                // Segment 0 is macaddress, so segment 1 is the row id; for example
                // .../macaddress/7 adds WHERE _id=7.
                qb.appendWhere((CharSequence) uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException((new StringBuilder()).append("Unknown URL ")
                        .append(uri).toString());
        }

        String orderBy = null;
        // A null or empty sortOrder falls back to _id desc, newest ids first.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = MACColumns.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        if (c != null) {
            // Registering the query URI lets the notifyChange calls in insert, update and delete
            // reach this cursor.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                result = "vnd.android.cursor.dir/vnd.xiaomi.mifi.macaddress";
                break;

            case 2:
                result = "vnd.android.cursor.item/vnd.xiaomi.mifi.macaddress";
                break;

            default:
                throw new IllegalArgumentException((new StringBuilder()).append("Unknown URI: ")
                        .append(uri).toString());
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Only the table URI is accepted; a row URI such as .../macaddress/7 throws.
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException((new StringBuilder()).append("Unknown URI ")
                    .append(uri).toString());
        }

        ContentValues values;
        // The caller's values are copied, and any of mac, corp or icon that is missing is filled
        // with an empty string.
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        if (!values.containsKey(MACColumns.MAC)) {
            values.put(MACColumns.MAC, "");
        }
        if (!values.containsKey(MACColumns.CORP)) {
            values.put(MACColumns.CORP, "");
        }
        if (!values.containsKey(MACColumns.ICON)) {
            values.put(MACColumns.ICON, "");
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(MACColumns.TABLE_NAME, null, values);
        Uri rowUri = null;
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and sends
        // no notification.
        if (rowId > 0) {
            // The returned URI is always built on CONTENT_URI, whatever authority the caller used.
            rowUri = ContentUris.withAppendedId(MACColumns.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(rowUri, null);
        }
        return rowUri;
    }

    /**
     * The URI is not checked, missing columns are not defaulted as insert does, and no change
     * notification is sent. The count returned is the array length on success.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues values[]) {
        SQLiteDatabase db = null;
        int numInserted = 0;
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues[] allValues = values;
            int length = allValues.length;
            for (int i = 0; i < length; i++) {
                ContentValues contentvalues = allValues[i];
                if (db.insert(MACColumns.TABLE_NAME, null, contentvalues) < 0) {
                    // Returning before setTransactionSuccessful makes endTransaction roll back
                    // every row already inserted in this call, so the table is left unchanged and
                    // 0 is returned.
                    return 0;
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        numInserted = values.length;
        return numInserted;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                // On the table URI the rows matching where and whereArgs are deleted, or every row
                // when where is null.
                count = db.delete(MACColumns.TABLE_NAME, where, whereArgs);
                break;

            case 2:

                String rowId = uri.getPathSegments().get(1);
                // The caller's where is joined with the row id, e.g. .../macaddress/7 with mac=?
                // gives _id=7 AND (mac=?), and whereArgs still bind to that where.
                String args = (new StringBuilder()).append(MACColumns._ID).append("=").append(rowId)
                        .append(!TextUtils.isEmpty(where) ? (new StringBuilder()).append(" AND (")
                                .append(where).append(")").toString() : "").toString();
                count = db.delete(MACColumns.TABLE_NAME, args, whereArgs);
                break;

            default:
                throw new IllegalArgumentException((new StringBuilder()).append("Unknown URI ")
                        .append(uri).toString());
        }
        // Observers are notified even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                // On the table URI the rows matching where and whereArgs are updated, or every row
                // when where is null.
                count = db.update(MACColumns.TABLE_NAME, values, where, whereArgs);
                break;

            case 2:

                String rowId = uri.getPathSegments().get(1);
                // Row id and where are combined as in delete, so only the addressed row can
                // change.
                String args = (new StringBuilder()).append(MACColumns._ID).append("=").append(rowId)
                        .append(!TextUtils.isEmpty(where) ? (new StringBuilder()).append(" AND (")
                                .append(where).append(")").toString() : "").toString();
                count = db.update(MACColumns.TABLE_NAME, values, args, whereArgs);
                break;

            default:
                throw new IllegalArgumentException((new StringBuilder()).append("Unknown URI ")
                        .append(uri).toString());
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    public static final class MACColumns implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse((new StringBuilder())
                .append("content://com.xiaomi.mifi.provider.").append("MACAddressProvider").append("/")
                .append("macaddress").toString());
        public static final String DEFAULT_SORT_ORDER = "_id desc";
        public static final String TABLE_NAME = "macaddress";
        public static final String _ID = "_id";
        public static final String MAC = "mac";
        public static final String CORP = "corp";
        public static final String ICON = "icon";

    }
}
