/*
 * Stores favourite videos in a SQLite database that SQLiteAssetHelper provides from the app's
 * assets as favourite.sqlite. Each method opens the database through the helper, and the check and
 * delete calls find rows in tb_favourites by video_id.
 */
package com.sylerio.recipesvideos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.sylerio.recipesvideos.model.BeanFavourite;

import java.util.ArrayList;

public class DBConnection extends SQLiteAssetHelper{
    private static final String DATABASE_NAME = "favourite.sqlite";
    private static final int DATABASE_VERSION = 1;

    public DBConnection(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public ArrayList<BeanFavourite> getFavourites(){
        SQLiteDatabase db = getReadableDatabase();

        ArrayList<BeanFavourite> listFavourites = new ArrayList<>();

        String sqlQuery = "SELECT * FROM `tb_favourites`;";
        Cursor cursor = db.rawQuery(sqlQuery, null);
        if(cursor != null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                // Columns are read by position, so the table's column order must match the eight
                // BeanFavourite constructor arguments; on an empty table moveToFirst leaves the
                // cursor after the last row, so the loop is skipped and an empty list is returned.
                listFavourites.add(new BeanFavourite(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), cursor.getString(6), cursor.getString(7)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return listFavourites;
    }

    public void addToFav(BeanFavourite beanFavourite){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("video_id", beanFavourite.getVideo_id());
        cv.put("title", beanFavourite.getTitle());
        cv.put("description", beanFavourite.getDescription());
        cv.put("duration", beanFavourite.getDuration());
        cv.put("view_count", beanFavourite.getView_count());
        cv.put("like_count", beanFavourite.getLike_count());
        cv.put("dislike_count", beanFavourite.getDislike_count());
        cv.put("image", beanFavourite.getImage());

        // Columns are named here, so unlike getFavourites this does not depend on the table's
        // column order.
        db.insert("tb_favourites", null, cv);
    }

    public void removeFromFav(String video_id){
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("DELETE FROM `tb_favourites` WHERE `video_id`=?;", new String[]{String.valueOf(video_id)});
        // The delete goes through rawQuery, whose statement runs when the cursor is first moved,
        // so moveToFirst is what carries it out.
        cursor.moveToFirst();
        cursor.close();
    }

    public boolean checkIsFav(String video_id){
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM `tb_favourites` WHERE `video_id`=?;", new String[]{String.valueOf(video_id)});
        // moveToFirst returns true exactly when at least one row has this video_id.
        boolean status = cursor.moveToFirst();
        cursor.close();
        return status;
    }
}
