/*
 * Creates and versions the SQLite file behind the macaddress table: an autoincrement id plus text
 * columns for MAC prefix, vendor name and icon. Table and column names come from
 * MACAddressProvider.MACColumns, so the schema and the provider stay in step.
 */
package com.xiaomi.mifi.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the macaddress table that MACAddressProvider serves: vendor prefix, vendor name and icon.
 */
class MACDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "macaddress.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and that
     * discards every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    MACDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + MACAddressProvider.MACColumns.TABLE_NAME + " ("
                + MACAddressProvider.MACColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MACAddressProvider.MACColumns.MAC + " TEXT,"
                + MACAddressProvider.MACColumns.CORP + " TEXT,"
                + MACAddressProvider.MACColumns.ICON + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops and recreates the table instead of migrating it, so all rows are lost
        // and must be loaded again.
        db.execSQL("DROP TABLE IF EXISTS " + MACAddressProvider.MACColumns.TABLE_NAME);
        onCreate(db);
    }
}
