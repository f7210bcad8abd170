/*
 * Local SQLite cache for status messages, liked messages and downloaded images, reached through
 * one process-wide instance. Messages and LikeTable share one column layout. cacheMessage and
 * toggleLike write StatusItem fields into it, and getCachedMessages, getMessage and getLikes read
 * them back by column position, so the column order in onCreate and those readers must change
 * together. ImageDataTable holds PNG bitmaps keyed by URL; saveImage writes them and
 * getCachedImage reads them. Each method opens the writable database itself. cacheMessage,
 * saveImage and toggleLike close it afterwards, and the next getWritableDatabase call reopens it.
 */
package com.ellara.onlinemarathisms.Support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ellara.onlinemarathisms.Activities.ApplicationLoader;
import com.ellara.onlinemarathisms.model.StatusItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareMeDatabase extends SQLiteOpenHelper {



    /**
     * Created when the class is first loaded, so ApplicationLoader.instance must already be set by
     * then; getInstance returns this same object.
     */
    private static ShareMeDatabase instance = new ShareMeDatabase(ApplicationLoader.instance);


    public static ShareMeDatabase getInstance() {
        return instance;
    }

    public ShareMeDatabase(Context context)
    {
        // Version 1 of the file ShareMeDB. Raising this number makes onUpgrade drop and recreate
        // all six tables, which loses every cached row.
        super(context, "ShareMeDB", null, 1);

    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS UserProfile (username VARCHAR, phonenumber VARCHAR, profilepicpath VARCHAR, userid VARCHAR,userstatus VARCHAR,followerscount VARCHAR,followingcount VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS AppUserProfile (username VARCHAR,  profilepicpath VARCHAR, userid VARCHAR,userstatus VARCHAR);");
        // This column order fixes the indices the readers use: rowindex 0, userid 1, message 2,
        // msgtype 3, msgtag 4, username 5, imageurlpath 6, msgId 7, imagedata 8.
        db.execSQL("CREATE TABLE IF NOT EXISTS Messages (rowindex INTEGER PRIMARY KEY AUTOINCREMENT,userid VARCHAR, message Text, msgtype VARCHAR,msgtag VARCHAR,username Text,imageurlpath Text,msgId VARCHAR, imagedata blob);");
        db.execSQL("CREATE TABLE IF NOT EXISTS LikeTable(rowindex INTEGER PRIMARY KEY AUTOINCREMENT,userid VARCHAR, message Text, msgtype VARCHAR,msgtag VARCHAR,username Text,imageurlpath Text,msgId VARCHAR, imagedata blob)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MYSMSTable(rowindex INTEGER PRIMARY KEY AUTOINCREMENT,userid VARCHAR, message Text, msgtype VARCHAR,msgtag VARCHAR,username Text,imageurlpath Text,msgId VARCHAR, imagedata blob);");

        // imageurl has no key or uniqueness, so saving the same URL twice adds a second row, and
        // getCachedImage uses the first row that has image data.
        db.execSQL("CREATE TABLE IF NOT EXISTS ImageDataTable(imageurl Text, imagedata blob);");
        Log.e("T","Tables Created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
        // Both version numbers are ignored; any upgrade drops all six tables and onCreate rebuilds
        // them empty.
        for (String table : new String[]{"UserProfile", "AppUserProfile", "Messages", "LikeTable", "MYSMSTable", "ImageDataTable"})
            db.execSQL("DROP TABLE IF EXISTS " + table);
        // Create tables again
        onCreate(db);
    }

    /**
     * Appends a row to Messages. StatusItem fields go into differently named columns: postedBy in
     * username, type in msgtype, categoryId in msgtag and id in msgId. The readers map them back by
     * position.
     */
    public void cacheMessage(StatusItem message)
    {
        // Opened outside the try, so a failure to open the database reaches the caller instead of
        // being printed.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        Bitmap bitmap = message.getThumbnail();
        byte[] imageData = null;
        if(bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect. Without a thumbnail the
            // imagedata column stays null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            imageData = bos.toByteArray();
        }
        try
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("username",message.getPostedBy());
            contentValues.put("userid",message.getUserId());
            contentValues.put("message",message.getMessage());
            contentValues.put("msgtype",message.getType());
            contentValues.put("imageurlpath", message.getImageUrl());
            contentValues.put("msgtag", message.getCategoryId());
            contentValues.put("imagedata", imageData);
            contentValues.put("msgId",message.getId());

            // insert reports a failed row by returning -1 rather than throwing, and that value is
            // not checked here.
            sqLiteDatabase.insert("Messages", null, contentValues);
            sqLiteDatabase.close();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


    }

    /**
     * Removes every Messages row whose msgtag, the stored category id, equals tag. The quoted
     * comparison matches the text form in which the number was stored.
     */
    public void clearCachedMessages(int tag)
    {
        try
        {
            SQLiteDatabase database = this.getWritableDatabase();
            String sql = "Delete from Messages where msgtag = '"+tag+"'";
            database.execSQL(sql);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns every Messages row as a StatusItem, newest first by rowindex. An exception part way
     * through returns the items read so far, and an earlier one returns an empty list.
     */
    public ArrayList<Object> getCachedMessages()
    {
        ArrayList<Object> messages = new ArrayList<>();

        try
        {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM Messages order by rowindex DESC",null);
            byte[] imageData;
            if(cursor != null)
            {
                while (cursor.moveToNext())
                {
                    StatusItem message = new StatusItem();
                    // Starts at 1 to skip rowindex. Each read advances through userid to msgId,
                    // leaving index at 8 for imagedata.
                    int index = 1;
                    message.setUserId(cursor.getString(index++));
                    message.setMessage(cursor.getString(index++));
                    message.setType(cursor.getInt(index++));
                    message.setCategoryId(cursor.getInt(index++));
                    message.setPostedBy(cursor.getString(index++));
                    message.setImageUrl(cursor.getString(index++));
                    // The long is cast to int, so an id outside the int range wraps to a different
                    // value.
                    message.setId((int) cursor.getLong(index++));

                    // getBlob gives null for rows cached without a thumbnail, and then the item's
                    // thumbnail stays unset.
                    imageData = cursor.getBlob(index);
                    if(imageData != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageData));
                        message.setThumbnail(bitmap);
                    }
                    messages.add(message);

                }
                cursor.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return messages;
    }

    /**
     * Uses the same column mapping as getCachedMessages, filtered by msgtag. Without ORDER BY, the
     * row order is not defined.
     */
    public ArrayList<Object> getCachedMessages(int tag)
    {
        ArrayList<Object> messages = new ArrayList<>();

        try
        {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM Messages Where msgtag = '"+tag+"'", null);
            byte[] imageData;
            if(cursor != null)
            {
                while (cursor.moveToNext())
                {
                    StatusItem message = new StatusItem();
                    int index = 1;
                    message.setUserId(cursor.getString(index++));
                    message.setMessage(cursor.getString(index++));
                    message.setType(cursor.getInt(index++));
                    message.setCategoryId(cursor.getInt(index++));
                    message.setPostedBy(cursor.getString(index++));
                    message.setImageUrl(cursor.getString(index++));
                    message.setId((int) cursor.getLong(index++));

                    imageData = cursor.getBlob(index);
                    if(imageData != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageData));
                        message.setThumbnail(bitmap);
                    }
                    messages.add(message);

                }
                cursor.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return messages;
    }

    /**
     * Returns the first row in tableName whose msgId equals id, or null when none matches or the
     * query throws. It works for Messages and LikeTable because both share the column layout.
     * tableName goes straight into the SQL text, so it must be an existing table name.
     */
    public StatusItem getMessage(long id,String tableName)
    {
        StatusItem message = new StatusItem();

        try
        {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+tableName+" WHERE msgId = '"+id+"' ",null);

            byte[] imageData;
            // Only the first matching row is used, even if several rows share the msgId.
            if(cursor != null && cursor.moveToNext())
            {
                int index = 1;
                message.setUserId(cursor.getString(index++));
                message.setMessage(cursor.getString(index++));
                message.setType(cursor.getInt(index++));
                message.setCategoryId(cursor.getInt(index++));
                message.setPostedBy(cursor.getString(index++));
                message.setImageUrl(cursor.getString(index++));
                message.setId(cursor.getLong(index++));

                imageData = cursor.getBlob(index);
                if(imageData != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageData));
                    message.setThumbnail(bitmap);
                }
                cursor.close();
                return message;
            }
            if (cursor != null)
                cursor.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }


    /**
     * Stores the bitmap's PNG bytes under url in ImageDataTable. A null bitmap still inserts a row
     * with a null blob, which getCachedImage skips.
     */
    public void saveImage(Bitmap bitmap,String url)
    {
        // Opened outside the try, so a failure to open the database reaches the caller.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        byte[] imageData = null;
        if(bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            imageData = bos.toByteArray();
        }
        try
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("imagedata", imageData);
            contentValues.put("imageurl",url);

            sqLiteDatabase.insert("ImageDataTable", null, contentValues);
            sqLiteDatabase.close();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    // Adds the message to LikeTable, or removes it when it is already liked.
    public void toggleLike(StatusItem message)
    {
        // A result of 0 from findLikeId means no LikeTable row matched. For example, if message 42
        // is already liked, findLikeId returns 42 and the else branch deletes its row.
        if(findLikeId(message.getId()) == 0)
        {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            Bitmap bitmap = message.getThumbnail();
            byte[] imageData = null;
            if(bitmap != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                imageData = bos.toByteArray();
            }
            try
            {
                ContentValues contentValues = new ContentValues();
                // Uses the same column mapping as cacheMessage, so getLikes reads these rows with
                // the same indices.
                contentValues.put("username",message.getPostedBy());
                contentValues.put("userid",message.getUserId());
                contentValues.put("message",message.getMessage());
                contentValues.put("msgtype",message.getType());
                contentValues.put("imageurlpath", message.getImageUrl());
                contentValues.put("msgtag", message.getCategoryId());
                contentValues.put("imagedata", imageData);
                contentValues.put("msgId",message.getId());

                sqLiteDatabase.insert("LikeTable", null, contentValues);
                sqLiteDatabase.close();

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            try
            {
                SQLiteDatabase database = this.getWritableDatabase();
                // Removes every row with this msgId, so duplicate likes of the same message are
                // all cleared by one call.
                database.execSQL("Delete from LikeTable where msgId = '" + message.getId() + "'");
                database.close();
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Returns the msgId of the last matching LikeTable row as an int, or 0 when nothing matches or
     * the query throws. toggleLike uses it only to tell liked from not liked.
     */
    public int findLikeId(long id)
    {
        int resId = 0;
        try
        {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            Cursor cursor = sqLiteDatabase.rawQuery("SELECT msgId From LikeTable WHERE msgId = '"+id+"' ",null);

            if(cursor != null)
            {
                while (cursor.moveToNext())
                {
                    int index = 0;
                    resId = cursor.getInt(index);
                    Log.e("e","Like Id = "+resId);

                }
                cursor.close();

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return resId;
    }

    /**
     * Reads LikeTable newest first, using the same column positions that getCachedMessages uses
     * for Messages.
     */
    public ArrayList<Object> getLikes()
    {
        ArrayList<Object> likes = new ArrayList<>();

        try
        {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM LikeTable order by rowindex DESC",null);
            byte[] imageData;
            if(cursor != null)
            {
                while (cursor.moveToNext())
                {
                    StatusItem message = new StatusItem();
                    int index = 1;
                    message.setUserId(cursor.getString(index++));
                    message.setMessage(cursor.getString(index++));
                    message.setType(cursor.getInt(index++));
                    message.setCategoryId(cursor.getInt(index++));
                    message.setPostedBy(cursor.getString(index++));
                    message.setImageUrl(cursor.getString(index++));
                    message.setId((int) cursor.getLong(index++));

                    imageData = cursor.getBlob(index);
                    if(imageData != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageData));
                        message.setThumbnail(bitmap);
                    }
                    likes.add(message);

                }
                cursor.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return likes;
    }

    /**
     * Returns the first stored image for exactly this URL whose blob is not null, decoded to a
     * Bitmap. It returns null when there is no such row, when decoding fails or when the query
     * throws; a null url makes the argument binding throw.
     */
    public Bitmap getCachedImage(String url)
    {
        Bitmap bitmap = null;

        try
        {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM ImageDataTable Where imageurl = ?", new String[]{url});

            byte[] imageData;
            if(cursor != null)
            {
                while (cursor.moveToNext())
                {
                    // Index 1 is imagedata, the second column of ImageDataTable.
                    int index = 1;

                    imageData = cursor.getBlob(index);
                    if(imageData != null) {
                        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageData));
                        break;
                    }
                }
                cursor.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return bitmap;
    }

}
