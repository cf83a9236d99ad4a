// Stand-in for the IM server's HTTP API, which cannot be had here: rooms (get by id or JID, join, the
// offline-push setting of each member) and pinned chats, in memory, seeded from
// stubs/im-seed.json with its rooms and the tokens of signed-in users. Answers are
// {"resultCode":…,"resultMsg":…,"data":…}, resultCode 1 for success, computed from the requests it
// has had. LocalServer runs it under /im/.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ImServer implements HttpHandler {
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    /** roomId → member → offline pushes off (1) or on (0) */
    private final Map<String, Map<String, Integer>> members = new HashMap<>();
    /** user → the chats they pinned */
    private final Map<String, Set<String>> pinned = new HashMap<>();

    public synchronized void seed() throws IOException {
        tokens.clear();
        rooms.clear();
        members.clear();
        pinned.clear();
        JsonObject seed;
        try (InputStream in = ImServer.class.getResourceAsStream("/im-seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> token : seed.getAsJsonObject("tokens").entrySet()) {
            tokens.put(token.getKey(), token.getValue().getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            Map<String, Integer> roomMembers = new LinkedHashMap<>();
            for (JsonElement member : room.remove("members").getAsJsonArray()) {
                roomMembers.put(member.getAsString(), 0);
            }
            rooms.put(room.get("id").getAsString(), room);
            members.put(room.get("id").getAsString(), roomMembers);
        }
    }

    /** Whether the user pinned the chat with chatUserId. */
    public synchronized boolean isPinned(String user, String chatUserId) {
        return pinned.containsKey(user) && pinned.get(user).contains(chatUserId);
    }

    /** Whether the user is in the room. */
    public synchronized boolean isMember(String roomId, String user) {
        return members.containsKey(roomId) && members.get(roomId).containsKey(user);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = AlumniServer.params(exchange);
        String call = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(call, p, tokens.get(p.get("access_token")));
        }
        AlumniServer.send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", code);
        answer.put("resultMsg", msg);
        answer.put("data", data);
        return answer;
    }

    private Map<String, Object> answer(String call, Map<String, String> p, String user) {
        if (user == null) {
            return answer(1030, "登录已过期，请重新登录", null);
        }
        if (call.equals("chat/top")) {
            Set<String> chats = pinned.computeIfAbsent(user, u -> new HashSet<>());
            if ("1".equals(p.get("isTop"))) {
                chats.add(p.get("userId"));
            } else {
                chats.remove(p.get("userId"));
            }
            return answer(1, "成功", null);
        }
        JsonObject room = rooms.get(p.get("roomId"));
        for (JsonObject each : rooms.values()) {
            // room/get also takes a room's JID, which its group code carries.
            if (room == null && call.equals("room/get") && each.get("jid").getAsString().equals(p.get("roomId"))) {
                room = each;
            }
        }
        if (room == null) {
            return answer(0, "群组不存在", null);
        }
        Map<String, Integer> roomMembers = members.get(p.get("roomId"));
        switch (call) {
            case "room/get":
                return answer(1, "成功", room);
            case "room/join":
                // Type 1 joins one's own room, type 2 another's.
                boolean own = user.equals(room.get("userId").getAsString());
                if (!p.get("type").equals(own ? "1" : "2")) {
                    return answer(0, "加入群组的类型有误", null);
                }
                roomMembers.putIfAbsent(user, 0);
                return answer(1, "成功", new ArrayList<>());
            case "room/noPush": {
                if (!roomMembers.containsKey(user)) {
                    return answer(0, "不是该群成员", null);
                }
                roomMembers.put(user, Integer.parseInt(p.get("offlineNoPushMsg")));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("offlineNoPushMsg", roomMembers.get(user));
                return answer(1, "成功", data);
            }
            default:
                return answer(0, "没有这个接口", null);
        }
    }
}
