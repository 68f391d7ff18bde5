/*
 * Stores favorites and search history in the local SQLite database content.db, version 1, whose
 * tables onCreate makes on first open. A lazily made singleton built from the application object,
 * so all callers share one helper and its connection. Reads map cursor columns into model objects
 * and close the cursor in a finally block; writes fill ContentValues and report success from the
 * returned row id or deleted count.
 */
package com.jalrevex.math.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.module.ContentItem;
import com.jalrevex.math.module.History;
import com.zyt.common.util.Lists;

import java.util.List;

/** Queries read all columns in table order. */
public class ContentRepository extends SQLiteOpenHelper {
    private static ContentRepository instance;

    private ContentRepository() {
        super(JalrevexApplication.getInstance(), "content.db", null, 1);
    }

    public static synchronized ContentRepository getInstance() {
        if (instance == null) {
            instance = new ContentRepository();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // src_url is UNIQUE, which lets addFavorite replace the row for an existing url and keeps
        // getFavorite to at most one match.
        db.execSQL("CREATE TABLE favorites (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, src_url TEXT UNIQUE, "
                + "subject_id INTEGER, play_url TEXT)");
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, text TEXT, "
                + "image_path TEXT, image_url TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentItem readFavorite(Cursor c) {
        ContentItem item = new ContentItem();
        item.id = c.getLong(0);
        item.content = c.getString(1);
        item.srcUrl = c.getString(2);
        item.subjectId = c.getInt(3);
        item.playUrl = c.getString(4);
        return item;
    }

    /** Newest first, ids below lastId (null: the first page). */
    public List getFavorites(String category, Long lastId, int limit) {
        // Keyset paging: a null lastId becomes Long.MAX_VALUE, so every id passes. Example with
        // ids 1 to 25 and limit 10: the first page is 25 down to 16, and passing 16 as lastId
        // gives 15 down to 6.
        String[] args = {category, String.valueOf(lastId == null ? Long.MAX_VALUE : lastId)};
        List items = Lists.newArrayList();
        Cursor c = getReadableDatabase().query("favorites", null, "subject_id = ? AND id < ?", args, null, null,
                "id DESC", String.valueOf(limit));
        try {
            while (c.moveToNext()) {
                items.add(readFavorite(c));
            }
        } finally {
            c.close();
        }
        return items;
    }

    public ContentItem getFavorite(String srcUrl) {
        Cursor c = getReadableDatabase().query("favorites", null, "src_url = ?",
                new String[] {srcUrl}, null, null, null);
        try {
            return c.moveToFirst() ? readFavorite(c) : null;
        } finally {
            c.close();
        }
    }

    public boolean addFavorite(ContentItem item) {
        ContentValues values = new ContentValues();
        values.put("content", item.content);
        values.put("src_url", item.srcUrl);
        values.put("subject_id", item.subjectId);
        values.put("play_url", item.playUrl);
        // CONFLICT_REPLACE deletes a row with the same src_url and inserts a new one, so a
        // favorite added again gets a new, higher id and moves to the top of the newest-first
        // list; -1 means the insert failed.
        item.id = getWritableDatabase().insertWithOnConflict("favorites", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return item.id != -1;
    }

    public boolean removeFavorite(String srcUrl) {
        // True only when a row matched; an unknown url leaves the table unchanged and returns
        // false.
        return getWritableDatabase().delete("favorites", "src_url = ?", new String[] {srcUrl}) > 0;
    }

    public boolean addHistory(History history) {
        ContentValues values = new ContentValues();
        values.put("type", history.type);
        values.put("text", history.text);
        values.put("image_path", history.imagePath);
        values.put("image_url", history.imageUrl);
        values.put("time", history.time);
        // insert returns the new row id, or -1 on error, and that value is written back into the
        // passed object either way.
        history.id = getWritableDatabase().insert("history", null, values);
        return history.id != -1;
    }

    public List getHistories() {
        List histories = Lists.newArrayList();
        // Newest time first; id DESC breaks ties between entries saved in the same millisecond,
        // putting the later insert first.
        Cursor c = getReadableDatabase().query("history", null, null, null, null, null, "time DESC, id DESC");
        try {
            while (c.moveToNext()) {
                History history = new History();
                history.id = c.getLong(0);
                history.type = c.getInt(1);
                history.text = c.getString(2);
                history.imagePath = c.getString(3);
                history.imageUrl = c.getString(4);
                history.time = c.getLong(5);
                histories.add(history);
            }
        } finally {
            c.close();
        }
        return histories;
    }

    public boolean removeHistory(long id) {
        return getWritableDatabase().delete("history", "id = ?", new String[] {String.valueOf(id)}) > 0;
    }

    public void clearHistory() {
        // A null where clause deletes every history row; favorites are untouched.
        getWritableDatabase().delete("history", null, null);
    }
}
