/*
 * One row of FriendDao's friend table. Each field maps to the column of the same name:
 * createOrUpdateFriend writes it and FriendDao.query reads it back. ownerId and userId together
 * form the primary key, so an owner has at most one row per peer or room. Being Serializable, a
 * Friend can be put whole into an Intent or Bundle.
 */
package com.norlatro.itfer.bean;

import java.io.Serializable;

/**
 * A conversation of the signed-in user (ownerId) with a user, or a room (roomFlag 1): its last
 * message, its send time in seconds, its unread count, and topTime, not 0 while pinned. status -1
 * is gone, 2 a friend; userType 2 is a conversation whose pinning the server keeps too.
 */
public class Friend implements Serializable {
    /**
     * Half of the table key; every FriendDao lookup filters on it.
     */
    private String ownerId;
    /**
     * The peer, or for a room the jid that getMucFriendByJID matches. The value 10001 marks the
     * new-friend row that getNewFriend reads.
     */
    private String userId;
    private String nickName;
    private String remarkName;
    private String description;
    /**
     * NULL in the table means no last message, and getNearlyFriendMsg skips such rows.
     * FriendDao.query turns that NULL into an empty string when loading.
     */
    private String content;
    private long timeSend;
    /**
     * Rows are sorted on this first, descending, so rows pinned with a send time by
     * updateTopFriend come before unpinned rows at 0.
     */
    private long topTime;
    /**
     * getMsgUnReadNumTotal sums it; markUserMessageRead and resetFriendMessage set it to 0.
     */
    private int unReadNum;
    /**
     * getMucFriendByJID matches only rows where this is 1.
     */
    private int roomFlag;
    private String roomId;
    private String roomCreateUserId;
    private int status;
    private int userType;
    private int type;
    private int interruption;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getRoomFlag() {
        return roomFlag;
    }

    public void setRoomFlag(int roomFlag) {
        this.roomFlag = roomFlag;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomCreateUserId() {
        return roomCreateUserId;
    }

    public void setRoomCreateUserId(String roomCreateUserId) {
        this.roomCreateUserId = roomCreateUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInterruption() {
        return interruption;
    }

    public void setInterruption(int interruption) {
        this.interruption = interruption;
    }
}
