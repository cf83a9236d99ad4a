package com.norlatro.itfer.util;

import com.norlatro.itfer.bean.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * State the app shares: the last location fix, the conversations listed (all, and the rooms),
 * whether the scanner was opened from a web page, and what the contact chooser is for.
 */
public class Contents {
    public static boolean JS_OPEN;
    public static final List<Friend> PERSON_CHAT = new ArrayList<>();
    public static final List<Friend> TRIBE_CHAT = new ArrayList<>();
    /** 1 when the contact chooser starts a group chat. */
    public static int CREATE_GROUP_TYPE;
    public static double LANTITUDE;
    public static double LONGITUDE;
    public static String ADRESS;

    public static void CreatGroupChat(int type) {
        CREATE_GROUP_TYPE = type;
    }
}
