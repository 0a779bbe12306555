/*
 * Stores each logged-in account in one SQLite table keyed by uid, so a second login with the same
 * uid replaces that row rather than adding one. Rows are read back ordered by login_time, the
 * millisecond clock at save time, so the newest login comes first. getLastAccount runs the same
 * query limited to one row. Every call opens the database and closes it in a finally block.
 */
package com.ja.sdk.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.ja.library.data.api.UserInfoResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts that logged in on this device, newest first. Each row is handed out as a Bundle under
 * the dbKeyAccount* keys LoginManager reads; dbKeyAccountStatus is 1 when the login has expired
 * (over_time passed) and 2 while it can still be used.
 */
public class AccountDao extends SQLiteOpenHelper {
    public static final String DB_NAME = "ja_account.db";
    public static final String TABLE = "account";

    public AccountDao(Context context) {
        // Version 1 with an empty onUpgrade. onCreate runs only when the database file is new, so
        // a schema change here needs an upgrade step too.
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, account TEXT, user_type INTEGER,"
                + " token TEXT, wechat_open_id TEXT, over_time INTEGER, login_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saves (or replaces) the account of a successful login as the latest one.
     */
    public void saveAccount(UserInfoResp info) {
        ContentValues values = new ContentValues();
        values.put("uid", info.uid);
        values.put("account", info.account);
        values.put("user_type", info.userType);
        values.put("token", info.token);
        values.put("wechat_open_id", info.wechatOpenId);
        values.put("over_time", info.overTime);
        // Milliseconds, unlike over_time, which is compared in seconds. This column is used only
        // for ordering.
        values.put("login_time", System.currentTimeMillis());
        try {
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            close();
        }
    }

    /**
     * The latest account, or null when none was saved.
     */
    public Bundle getLastAccount() {
        // The string "1" is passed as the SQL LIMIT, so only the newest row is read.
        List<Bundle> accounts = query("1");
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    public List<Bundle> getAccounts() {
        return query(null);
    }

    private List<Bundle> query(String limit) {
        List<Bundle> list = new ArrayList<>();
        // Seconds, to match over_time.
        long now = System.currentTimeMillis() / 1000;
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "login_time DESC", limit)) {
            while (cursor.moveToNext()) {
                Bundle bundle = new Bundle();
                bundle.putString("dbKeyAccountUid", cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                bundle.putString("dbKeyAccountAccount", cursor.getString(cursor.getColumnIndexOrThrow("account")));
                bundle.putInt("dbKeyAccountUserType", cursor.getInt(cursor.getColumnIndexOrThrow("user_type")));
                bundle.putString("dbKeyAccountToken", cursor.getString(cursor.getColumnIndexOrThrow("token")));
                bundle.putString("dbKeyAccountWechatOpenId", cursor.getString(cursor.getColumnIndexOrThrow("wechat_open_id")));
                // Status example: over_time 1000 with now 1500 gives 1 (expired), and over_time
                // 2000 gives 2. over_time 0 also gives 2, so an account without an expiry never
                // shows as expired.
                long overTime = cursor.getLong(cursor.getColumnIndexOrThrow("over_time"));
                // over_time is the token's expiry in seconds; 0 means the backend gave none.
                bundle.putInt("dbKeyAccountStatus", overTime > 0 && overTime <= now ? 1 : 2);
                list.add(bundle);
            }
        } finally {
            close();
        }
        return list;
    }
}
