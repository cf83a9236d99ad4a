package com.norlatro.itfer.db.dao;

/**
 * The messages of each private chat: one table for each owner and peer, msg_OWNER_PEER.
 */
public class ChatMessageDao {
    private static final ChatMessageDao INSTANCE = new ChatMessageDao();

    public static ChatMessageDao getInstance() {
        return INSTANCE;
    }

    public static String tableName(String ownerId, String userId) {
        return "msg_" + ownerId + "_" + userId;
    }

    public void deleteMessageTable(String ownerId, String userId) {
        FriendDao.getInstance().db().execSQL("DROP TABLE IF EXISTS \"" + tableName(ownerId, userId).replace("\"", "") + "\"");
    }
}
