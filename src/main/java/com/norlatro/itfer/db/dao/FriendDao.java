/*
 * Keeps conversation rows in the friend table of itfer.db through a lazily created singleton tied
 * to the application Context. Every read goes through query, which maps each row to a Friend and
 * orders by topTime, then timeSend, both descending. Writes either replace a whole row keyed by
 * ownerId and userId or update single columns of one row. Most methods take the owner as an
 * argument, but getMucFriendByJID, updateTopFriend and resetTopFriend use MyApplication's
 * signed-in user, so loadLoginUser must have run first.
 */
package com.norlatro.itfer.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlatro.itfer.MyApplication;
import com.norlatro.itfer.bean.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's conversations, in the app's SQLite database.
 */
public class FriendDao {
    /**
     * Replaced whenever the application Context changes; see getInstance.
     */
    private static FriendDao sInstance;
    /**
     * getInstance compares this by identity with the current application Context.
     */
    private final Context context;
    private final Helper helper;

    /** The app's database: the conversations here, a message table for each chat (ChatMessageDao). */
    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Version 1 is the only schema. Raising it runs onUpgrade, which changes nothing, so a
            // new column would need code there as well.
            super(context, "itfer.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key is what makes createOrUpdateFriend's CONFLICT_REPLACE
            // overwrite the row of the same owner and peer instead of adding a second row.
            db.execSQL("CREATE TABLE friend (ownerId TEXT NOT NULL, userId TEXT NOT NULL, nickName TEXT, remarkName TEXT,"
                    + " description TEXT, content TEXT, timeSend INTEGER, topTime INTEGER, unReadNum INTEGER, roomFlag INTEGER,"
                    + " roomId TEXT, roomCreateUserId TEXT, status INTEGER, userType INTEGER, type INTEGER, interruption INTEGER,"
                    + " PRIMARY KEY (ownerId, userId))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private FriendDao(Context context) {
        this.context = context;
        helper = new Helper(context);
    }

    /** The store of the running application. */
    public static synchronized FriendDao getInstance() {
        // A new instance is built when none exists or when MyApplication now returns a different
        // Context object.
        if (sInstance == null || sInstance.context != MyApplication.getContext()) {
            sInstance = new FriendDao(MyApplication.getContext());
        }
        return sInstance;
    }

    /**
     * getWritableDatabase opens or creates the file on first use, running Helper.onCreate for a
     * new file; later calls reuse the open database.
     */
    SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** The owner's conversations that have a last message, pinned ones first, then the newest. */
    public List<Friend> getNearlyFriendMsg(String ownerId) {
        // Rows whose content is NULL, such as those emptied by resetFriendMessage, are left out.
        return query("ownerId = ? AND content IS NOT NULL", new String[]{ownerId});
    }

    /** The owner's new-friend row (10001), if any. */
    public List<Friend> getNewFriend(String ownerId) {
        return query("ownerId = ? AND userId = ?", new String[]{ownerId, "10001"});
    }

    public Friend getFriend(String ownerId, String userId) {
        List<Friend> friends = query("ownerId = ? AND userId = ?", new String[]{ownerId, userId});
        // Returns null when the owner has no row for this peer; the key allows at most one row.
        return friends.isEmpty() ? null : friends.get(0);
    }

    /** The signed-in user's stored room of this jid, or null. */
    public Friend getMucFriendByJID(String jid) {
        // The roomFlag argument is bound as the text "1". The column's INTEGER affinity converts
        // it in the comparison, so it still matches rows that store 1.
        List<Friend> rooms = query("ownerId = ? AND userId = ? AND roomFlag = ?",
                new String[]{MyApplication.getInstance().mLoginUser.getUserId(), jid, "1"});
        return rooms.isEmpty() ? null : rooms.get(0);
    }

    /** The owner's unread messages in all conversations. */
    public int getMsgUnReadNumTotal(String ownerId) {
        // Counts only the rows that getNearlyFriendMsg returns, so unread counts on rows with NULL
        // content are skipped. For example, rows with 2 and 3 unread give 5.
        int total = 0;
        for (Friend friend : getNearlyFriendMsg(ownerId)) {
            total += friend.getUnReadNum();
        }
        return total;
    }

    public void createOrUpdateFriend(Friend friend) {
        // Every column is written from the Friend. CONFLICT_REPLACE deletes any existing row with
        // the same ownerId and userId, so fields never set on the Friend overwrite stored values
        // with null or 0.
        ContentValues values = new ContentValues();
        values.put("ownerId", friend.getOwnerId());
        values.put("userId", friend.getUserId());
        values.put("nickName", friend.getNickName());
        values.put("remarkName", friend.getRemarkName());
        values.put("description", friend.getDescription());
        // A null content is stored as NULL, which hides the row from getNearlyFriendMsg.
        values.put("content", friend.getContent());
        values.put("timeSend", friend.getTimeSend());
        values.put("topTime", friend.getTopTime());
        values.put("unReadNum", friend.getUnReadNum());
        values.put("roomFlag", friend.getRoomFlag());
        values.put("roomId", friend.getRoomId());
        values.put("roomCreateUserId", friend.getRoomCreateUserId());
        values.put("status", friend.getStatus());
        values.put("userType", friend.getUserType());
        values.put("type", friend.getType());
        values.put("interruption", friend.getInterruption());
        db().insertWithOnConflict("friend", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Pins the conversation: its top time is the given send time. */
    public void updateTopFriend(String userId, long timeSend) {
        // Only the signed-in user's row for userId changes; if there is no such row, nothing
        // happens.
        update("topTime", timeSend, userId);
    }

    public void resetTopFriend(String userId) {
        // With 0, the row sorts after every row that has a larger topTime.
        update("topTime", 0, userId);
    }

    public void markUserMessageRead(String ownerId, String userId) {
        ContentValues values = new ContentValues();
        // Only the count is cleared; content stays, so the conversation remains in
        // getNearlyFriendMsg.
        values.put("unReadNum", 0);
        db().update("friend", values, "ownerId = ? AND userId = ?", new String[]{ownerId, userId});
    }

    /** Empties the conversation: no last message, nothing unread. */
    public void resetFriendMessage(String ownerId, String userId) {
        ContentValues values = new ContentValues();
        // putNull stores NULL rather than an empty string, and that NULL is what removes the row
        // from getNearlyFriendMsg.
        values.putNull("content");
        values.put("unReadNum", 0);
        db().update("friend", values, "ownerId = ? AND userId = ?", new String[]{ownerId, userId});
    }

    /**
     * Sets one numeric column of the signed-in user's row for userId. The count of rows changed is
     * not read, so a missing row goes unnoticed.
     */
    private void update(String column, long value, String userId) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db().update("friend", values, "ownerId = ? AND userId = ?",
                new String[]{MyApplication.getInstance().mLoginUser.getUserId(), userId});
    }

    private List<Friend> query(String where, String[] args) {
        List<Friend> friends = new ArrayList<>();
        // try-with-resources closes the cursor even if a column lookup throws. Ties on topTime,
        // such as all unpinned rows at 0, fall back to timeSend, newest first.
        try (Cursor c = db().query("friend", null, where, args, null, null, "topTime DESC, timeSend DESC")) {
            while (c.moveToNext()) {
                Friend friend = new Friend();
                friend.setOwnerId(c.getString(c.getColumnIndexOrThrow("ownerId")));
                friend.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
                friend.setNickName(c.getString(c.getColumnIndexOrThrow("nickName")));
                friend.setRemarkName(c.getString(c.getColumnIndexOrThrow("remarkName")));
                friend.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
                String content = c.getString(c.getColumnIndexOrThrow("content"));
                // Callers never get null content from here. A Friend read this way and saved again
                // through createOrUpdateFriend stores an empty string instead of NULL, so its row
                // then passes getNearlyFriendMsg's filter.
                friend.setContent(content == null ? "" : content);
                friend.setTimeSend(c.getLong(c.getColumnIndexOrThrow("timeSend")));
                friend.setTopTime(c.getLong(c.getColumnIndexOrThrow("topTime")));
                friend.setUnReadNum(c.getInt(c.getColumnIndexOrThrow("unReadNum")));
                friend.setRoomFlag(c.getInt(c.getColumnIndexOrThrow("roomFlag")));
                friend.setRoomId(c.getString(c.getColumnIndexOrThrow("roomId")));
                friend.setRoomCreateUserId(c.getString(c.getColumnIndexOrThrow("roomCreateUserId")));
                friend.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                friend.setUserType(c.getInt(c.getColumnIndexOrThrow("userType")));
                friend.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                friend.setInterruption(c.getInt(c.getColumnIndexOrThrow("interruption")));
                friends.add(friend);
            }
        }
        return friends;
    }
}
