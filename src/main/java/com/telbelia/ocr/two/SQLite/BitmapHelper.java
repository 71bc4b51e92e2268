/*
 * Stores a front and a back image for each certificate number in the bitmap table, and reads them
 * back. insert compresses both Bitmaps to PNG bytes and writes them as blobs together with
 * certNum. queryAll and queryBycertNum decode each row's blobs back into Bitmaps inside BitMaps
 * objects. Every method opens a database through MySQLitehelper into the shared db field. insert
 * and both queries close it again before returning, so these calls need no particular order.
 */
package com.telbelia.ocr.two.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.telbelia.ocr.two.bean.BitMaps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapHelper {
    /**
     * Holds the handle opened by the current method; close() releases it and resets it to null, so
     * a second close() does nothing.
     */
    private SQLiteDatabase db;
    private MySQLitehelper mySQLitehelper;

    private static final String TABLE_NAME_Bitmap = "bitmap";

    public BitmapHelper(Context context){
        mySQLitehelper = new MySQLitehelper(context);
    }

    public void close(){
        if (db!=null){
            db.close();
            db=null;
        }
    }

    /**
     * Both frontbitmap and backbitmap must be non-null, or compress throws before the row is
     * written. Only frontbytes, backbytes and certNum are set in the new row.
     */
    public void insert(BitMaps btimaps){
        db = mySQLitehelper.getWritableDatabase();

        ContentValues initValues = new ContentValues();

        ByteArrayOutputStream frontos = null;
        ByteArrayOutputStream backos = null;

        try {
            frontos=new ByteArrayOutputStream();
            backos=new ByteArrayOutputStream();

            // PNG is lossless, so the quality argument 50 does not change the bytes produced.
            btimaps.frontbitmap.compress(Bitmap. CompressFormat.PNG, 50, frontos); //50是压缩比
            btimaps.backbitmap.compress(Bitmap.CompressFormat.PNG,50,backos);   //50是压缩比
            initValues.put("frontbytes", frontos.toByteArray());
            initValues.put("backbytes",backos.toByteArray());

            // Closing a ByteArrayOutputStream has no effect; the catch exists only because close()
            // declares IOException.
            backos.close();
            frontos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        initValues.put("certNum",btimaps.certNum);
        db.insert(TABLE_NAME_Bitmap,null,initValues);
        close();
        Log.i("btimaps","btimaps插入成功");
    }

    /**
     * Returns every row with the newest _id first, each with both images decoded; an empty table
     * gives an empty list.
     */
    public List<BitMaps> queryAll() {
        db = mySQLitehelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME_Bitmap, null, null,
                null, null, null, "_id desc");
        List<BitMaps> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            BitMaps bitMaps = new BitMaps();
            byte[] frontbytes = cursor.getBlob(cursor.getColumnIndex("frontbytes")); // 获取bytes 对象
            byte[] backbytes = cursor.getBlob(cursor.getColumnIndex("backbytes"));

            // decodeByteArray returns null for bytes it cannot decode, and that null is stored in
            // the BitMaps as is. A NULL blob column would make frontbytes.length throw.
            Bitmap frontbmpout= BitmapFactory.decodeByteArray(frontbytes, 0, frontbytes.length);
            Bitmap backbmpout = BitmapFactory.decodeByteArray(backbytes,0,backbytes.length);

            bitMaps.setFrontbitmap(frontbmpout);
            bitMaps.setBackbitmap(backbmpout);
            bitMaps.setCertNum(cursor.getString(cursor.getColumnIndex("certNum")));
            list.add(bitMaps);
        }
        Log.i("Image ", "get a Bitmap.");
        cursor.close();
        close();
        return list;
    }

    /**
     * Exact match on certNum with the oldest _id first; each row is decoded the same way as in
     * queryAll.
     */
    public List<BitMaps> queryBycertNum(String certNum) {
        db = mySQLitehelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME_Bitmap, null,"certNum = ? ",
                new String[] {certNum}, null, null, "_id asc");
        List<BitMaps> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            BitMaps bitMaps = new BitMaps();
            byte[] frontbytes = cursor.getBlob(cursor.getColumnIndex("frontbytes")); // 获取bytes 对象
            byte[] backbytes = cursor.getBlob(cursor.getColumnIndex("backbytes"));

            Bitmap frontbmpout= BitmapFactory.decodeByteArray(frontbytes, 0, frontbytes.length);
            Bitmap backbmpout = BitmapFactory.decodeByteArray(backbytes,0,backbytes.length);

            bitMaps.setFrontbitmap(frontbmpout);
            bitMaps.setBackbitmap(backbmpout);
            bitMaps.setCertNum(cursor.getString(cursor.getColumnIndex("certNum")));
            list.add(bitMaps);
        }
        cursor.close();
        close();
        Log.i("Image ", "get a Bitmap.");
        return list;
    }

    /**
     * Returns how many rows had this certNum and were removed. Unlike the other methods, it leaves
     * the database open in db until close() is called.
     */
    public int delete(String certNum){
        db = mySQLitehelper.getWritableDatabase();
        int idNumber=db.delete(TABLE_NAME_Bitmap, "certNum =?",
                new String[]{certNum});
        Log.e("DelUserInfo", ""+idNumber);
        return idNumber;
    }
}
