/*
 * Holds the conversations as three nested levels: the list of items, the messages of each item,
 * and the body of each message. There are no setters, so values arrive only through whatever fills
 * the fields directly. A field missing from the input stays null, 0 or false, depending on its
 * type.
 */
package com.norlatro.itfer.fragment.message;

import java.util.List;

/**
 * The conversations the server keeps: for each, its type ("chat" or a room's), its name, its
 * pin time and its messages, newest first.
 */
public class MessageListBean {
    /**
     * Null when nothing filled it, so callers must check it before iterating.
     */
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private String type;
        private String roomName;
        private long topTypeTime;
        /**
         * Null for an item whose messages were absent, just like data one level up.
         */
        private List<Msg> msg;

        public String getType() {
            return type;
        }

        public String getRoomName() {
            return roomName;
        }

        public long getTopTypeTime() {
            return topTypeTime;
        }

        public List<Msg> getMsg() {
            return msg;
        }
    }

    public static class Msg {
        private String from;
        private String to;
        private Body body;

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public Body getBody() {
            return body;
        }
    }

    public static class Body {
        private String content;
        private long timeSend;
        private int type;
        private boolean read;

        public String getContent() {
            return content;
        }

        public long getTimeSend() {
            return timeSend;
        }

        public int getType() {
            return type;
        }

        public boolean isRead() {
            return read;
        }
    }
}
