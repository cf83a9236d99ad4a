/*
 * An immutable IM id and nickname. MyApplication builds mLoginUser from it, and FriendDao uses its
 * userId as the owner of stored conversations.
 */
package com.norlatro.itfer.bean;

public class User {

    private String userId;
    private String nickName;

    public User(String userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
