/*
 * Caches private-chat messages in a SQLite database so that a conversation can show stored
 * messages before the network answers. saveRecords writes MediaInfo objects whose fields are
 * reused as message columns (width as id, height as sender, and so on). query reads the same
 * mapping back, and getTitles lists the content of type-1 messages. A second table keeps, for each
 * room, the largest cached id and a completion flag, read and written through readState and
 * writeState. One instance per process is shared through getInstance.
 */
package com.caldetec.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldetec.model.MediaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 私聊消息的本地缓存（SQLite，单例）。
 *
 * <p>按会话（对方 id）保存已有 id 的消息、增量拉取的偏移量，以及"历史已全部缓存"标记。
 * 聊天界面先显示缓存、向上翻页时先读本地；图片查看器从这里取得会话中的图片地址。
 * 保存在数据库文件 chat_cache.db 中，应用重启后仍在。
 */
public final class ChatNotifier extends SQLiteOpenHelper {

    // 每次从本地读取的消息条数
    private static final int PAGE_SIZE = 20;

    /**
     * getInstance creates it lazily under the class lock and gives it the application context, so
     * no activity is kept alive by it.
     */
    private static ChatNotifier instance;

    private ChatNotifier(Context context) {
        super(context, "chat_cache.db", null, 1);
    }

    public static synchronized ChatNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new ChatNotifier(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so a message saved twice keeps only its latest row.
        db.execSQL("CREATE TABLE msg (id INTEGER PRIMARY KEY, room INTEGER, sender INTEGER, receiver INTEGER,"
                + " type INTEGER, content TEXT, time INTEGER, client TEXT, avatar TEXT, flags INTEGER,"
                + " description TEXT, label TEXT)");
        // A room with no row here reads as last_id 0 and not complete, because readState falls
        // back to 0.
        db.execSQL("CREATE TABLE room_state (room INTEGER PRIMARY KEY, last_id INTEGER DEFAULT 0,"
                + " complete INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // 保存消息，id 为 0（尚未发送成功）的跳过，同 id 覆盖
    public void saveRecords(int roomId, List items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Every element must be a MediaInfo; otherwise the cast throws and the transaction
            // ends without committing.
            for (Object o : items) {
                MediaInfo item = (MediaInfo) o;
                // width carries the message id, and negative ids are skipped as well as 0.
                if (item.width <= 0) continue;
                ContentValues values = new ContentValues();
                values.put("id", item.width);
                values.put("room", roomId);
                values.put("sender", item.height);
                values.put("receiver", item.columns);
                values.put("type", item.rows);
                values.put("content", item.path);
                values.put("time", item.length);
                values.put("client", item.name);
                values.put("avatar", item.mime);
                values.put("flags", item.flags);
                values.put("description", item.description);
                values.put("label", item.label);
                // CONFLICT_REPLACE removes the old row with the same id and inserts this one, so
                // the latest save of a message wins.
                db.insertWithOnConflict("msg", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Marking success before endTransaction commits all rows at once, and a failure on any
            // row rolls back the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // 最新的一页消息，按 id 升序
    public List loadRecords(int roomId, int userId) {
        return query("room = ?", new String[]{String.valueOf(roomId)}, userId);
    }

    // id 小于 beforeId 的一页消息，按 id 升序
    public List loadRecordsByRange(int roomId, int beforeId, int userId) {
        return query("room = ? AND id < ?", new String[]{String.valueOf(roomId), String.valueOf(beforeId)}, userId);
    }

    private List query(String where, String[] args, int userId) {
        List list = new ArrayList();
        // Sorting by id descending with a limit of PAGE_SIZE picks the newest 20 matching rows,
        // and the reverse at the end restores ascending order. Example: with ids 1 to 50 cached,
        // loadRecords gives 31..50, and loadRecordsByRange with beforeId 31 gives 11..30.
        Cursor c = getReadableDatabase().query("msg", null, where, args, null, null, "id DESC",
                String.valueOf(PAGE_SIZE));
        try {
            while (c.moveToNext()) {
                MediaInfo item = new MediaInfo();
                item.width = c.getInt(c.getColumnIndexOrThrow("id"));
                item.height = c.getInt(c.getColumnIndexOrThrow("sender"));
                item.columns = c.getInt(c.getColumnIndexOrThrow("receiver"));
                item.rows = c.getInt(c.getColumnIndexOrThrow("type"));
                item.path = c.getString(c.getColumnIndexOrThrow("content"));
                item.length = c.getLong(c.getColumnIndexOrThrow("time"));
                item.name = c.getString(c.getColumnIndexOrThrow("client"));
                item.mime = c.getString(c.getColumnIndexOrThrow("avatar"));
                item.flags = c.getInt(c.getColumnIndexOrThrow("flags"));
                item.description = c.getString(c.getColumnIndexOrThrow("description"));
                item.label = c.getString(c.getColumnIndexOrThrow("label"));
                // 发送者是自己时标记为自己的消息
                item.ready = item.height == userId;
                list.add(item);
            }
        } finally {
            c.close();
        }
        Collections.reverse(list);
        return list;
    }

    // 会话中图片消息的地址，按 id 升序
    public List<String> getTitles(int roomId) {
        List<String> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("msg", new String[]{"content"}, "room = ? AND type = 1",
                new String[]{String.valueOf(roomId)}, null, null, "id");
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // 增量拉取的偏移量（已缓存的最大消息 id）
    public int getState(int roomId) {
        return readState(roomId, "last_id");
    }

    public void setState(int roomId, int lastId) {
        writeState(roomId, "last_id", lastId);
    }

    // 标记该会话的历史消息已全部缓存
    public void enable(int roomId) {
        writeState(roomId, "complete", 1);
    }

    public boolean isEnabled(int roomId) {
        return readState(roomId, "complete") == 1;
    }

    private int readState(int roomId, String column) {
        Cursor c = getReadableDatabase().query("room_state", new String[]{column}, "room = ?",
                new String[]{String.valueOf(roomId)}, null, null, null);
        try {
            // A missing room row returns 0, which getState reports as no offset and isEnabled as
            // not complete.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private void writeState(int roomId, String column, int value) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(column, value);
        // The code updates first and inserts only when no row matched, so each room has one row;
        // the other state column keeps its value, or its default 0 on insert.
        if (db.update("room_state", values, "room = ?", new String[]{String.valueOf(roomId)}) == 0) {
            values.put("room", roomId);
            db.insert("room_state", null, values);
        }
    }
}
