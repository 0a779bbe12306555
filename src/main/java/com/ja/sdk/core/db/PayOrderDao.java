/*
 * Keeps pending orders in one SQLite table keyed by order_id, so saving the same order again
 * replaces its row. PayPresenter saves an order right after the backend creates it and deletes it
 * once a poll sees it paid. getOrders returns every order of one uid. Each method opens the
 * database and closes it in finally, so no connection stays open between calls.
 */
package com.ja.sdk.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ja.sdk.core.data.OrderData;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders created on this device whose outcome is not known yet, per user (SQLite). Each call
 * opens the database and closes it again, as callers keep instances around in callbacks.
 */
public class PayOrderDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "ja_pay_order.db";
    private static final String TABLE = "pay_order";

    public PayOrderDao(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (order_id TEXT PRIMARY KEY, uid TEXT, pay_type INTEGER,"
                + " product_name TEXT, product_id TEXT, amount TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveOrder(OrderData order) {
        ContentValues values = new ContentValues();
        values.put("order_id", order.getOrderId());
        values.put("uid", order.getUid());
        values.put("pay_type", order.getPayType());
        values.put("product_name", order.getProductName());
        values.put("product_id", order.getProductId());
        values.put("amount", order.getAmount());
        try {
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            close();
        }
    }

    public List<OrderData> getOrders(String uid) {
        List<OrderData> orders = new ArrayList<>();
        // The SELECT lists its columns in the order of the OrderData constructor's parameters (uid
        // first, then order_id), and the positional getString/getInt calls rely on that. A uid
        // with no rows gives an empty list.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT uid, order_id, pay_type, product_name, product_id, amount FROM "
                + TABLE + " WHERE uid = ?", new String[]{uid})) {
            while (cursor.moveToNext()) {
                orders.add(new OrderData(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        } finally {
            close();
        }
        return orders;
    }

    public void deleteOrder(String orderId) {
        try {
            // Deleting an order_id that has no row changes nothing.
            getWritableDatabase().delete(TABLE, "order_id = ?", new String[]{orderId});
        } finally {
            close();
        }
    }
}
