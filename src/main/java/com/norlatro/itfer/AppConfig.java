package com.norlatro.itfer;

/**
 * The servers' addresses. The system property itfer.server points them at another host, e.g.
 * http://127.0.0.1:8080; its default is the app's own server.
 */
public class AppConfig {

    public static final String SERVER = System.getProperty("itfer.server", "https://tfapp.example");

    public static final String ALUMNI_API = SERVER + "/comb-schoolmate/rest/";

    public final String ROOM_GET = SERVER + "/im/room/get";
    public final String ROOM_JOIN = SERVER + "/im/room/join";
    public final String ROOM_NO_OFFLINE_PUSH = SERVER + "/im/room/noPush";
    public final String CHAT_TOP = SERVER + "/im/chat/top";
}
