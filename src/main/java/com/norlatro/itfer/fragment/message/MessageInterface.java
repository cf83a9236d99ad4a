package com.norlatro.itfer.fragment.message;

/**
 * What the message list is told of the conversations the server keeps.
 */
public interface MessageInterface {
    void showToast(String msg);

    void setData(MessageListBean messageListBean);
}
