// Stand-in for the alumni API's server, which cannot be had here. It holds users, posts (with
// pictures, a label and a place), comments, replies and the likes on each, the labels and the
// circle's contract in memory, seeded from stubs/alumni-seed.json (each user's avatar is a plain
// solid square, stubs/head-<userId>.png), and computes every answer from the requests it has had.
// Answers are {"status":…,"msg":…,"result":…}: 1000 success, 1004 no such data, 1001 refused.
// LocalServer runs it on this machine.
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
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlumniServer implements HttpHandler {

    private static final String LIKED = "S-01";
    private static final String NOT_LIKED = "S-02";

    static class Post {
        String id, user, content, typeId, address, latitude, longitude;
        long time;
        final List<String> pictures = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        String id, user, content;
        long time;
        Post post;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Reply> replies = new ArrayList<>();
    }

    /** A reply: P-02 answers the comment, P-03 answers another reply (receiveId). */
    static class Reply {
        String id, type, user, receiveId, receiveUser, content;
        long time;
        Comment comment;
        final Set<String> likes = new LinkedHashSet<>();
    }

    private final String base;
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonElement labels;
    private String contract;
    private int nextId;

    /** base: the API's own address, which picture addresses start with. */
    AlumniServer(String base) {
        this.base = base;
    }

    /** Drops everything and loads the seed again. */
    public synchronized void seed() throws IOException {
        users.clear();
        posts.clear();
        files.clear();
        nextId = 1;
        JsonObject seed;
        try (InputStream in = AlumniServer.class.getResourceAsStream("/alumni-seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        contract = seed.get("contract").getAsString();
        labels = seed.get("labels");
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            String userId = user.get("userId").getAsString();
            users.put(userId, user);
            if (user.has("avatar")) {
                // The avatar, at both the small (-1) and the large (-0) address.
                try (InputStream in = AlumniServer.class.getResourceAsStream("/" + user.get("avatar").getAsString())) {
                    byte[] avatar = in.readAllBytes();
                    files.put("head-" + userId + "-1", avatar);
                    files.put("head-" + userId + "-0", avatar);
                }
            }
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            Post post = new Post();
            post.id = "S" + nextId++;
            post.user = p.get("user").getAsString();
            post.content = p.get("content").getAsString();
            post.typeId = text(p, "typeId");
            post.address = text(p, "address");
            post.latitude = text(p, "latitude");
            post.longitude = text(p, "longitude");
            post.time = now - p.get("minutesAgo").getAsLong() * 60000;
            likes(p, post.likes);
            for (JsonElement ce : p.getAsJsonArray("comments")) {
                JsonObject c = ce.getAsJsonObject();
                Comment comment = addComment(post, c.get("user").getAsString(), c.get("content").getAsString(),
                        now - c.get("minutesAgo").getAsLong() * 60000);
                likes(c, comment.likes);
                for (JsonElement re : c.getAsJsonArray("replies")) {
                    JsonObject r = re.getAsJsonObject();
                    Reply to = r.has("toReply") ? comment.replies.get(r.get("toReply").getAsInt()) : null;
                    Reply reply = addReply(comment, r.get("user").getAsString(), r.get("content").getAsString(),
                            to == null ? "P-02" : "P-03", to == null ? comment.id : to.id, to == null ? comment.user : to.user);
                    reply.time = now - r.get("minutesAgo").getAsLong() * 60000;
                    likes(r, reply.likes);
                }
            }
            posts.add(post);
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private static void likes(JsonObject o, Set<String> likes) {
        for (JsonElement like : o.getAsJsonArray("likes")) {
            likes.add(like.getAsString());
        }
    }

    private Comment addComment(Post post, String user, String content, long time) {
        Comment comment = new Comment();
        comment.id = "C" + nextId++;
        comment.user = user;
        comment.content = content;
        comment.time = time;
        comment.post = post;
        post.comments.add(comment);
        return comment;
    }

    private Reply addReply(Comment comment, String user, String content, String type, String receiveId, String receiveUser) {
        Reply reply = new Reply();
        reply.id = "R" + nextId++;
        reply.type = type;
        reply.user = user;
        reply.content = content;
        reply.receiveId = receiveId;
        reply.receiveUser = receiveUser;
        reply.time = System.currentTimeMillis();
        reply.comment = comment;
        comment.replies.add(reply);
        return reply;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        if (path.startsWith("files/")) {
            byte[] file;
            synchronized (this) {
                file = files.get(path.substring("files/".length()));
            }
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/*");
            return;
        }
        Map<String, Object> answer;
        try {
            Map<String, String> p = params(exchange);
            synchronized (this) {
                answer = answer(path.substring(path.indexOf('/') + 1), p);
            }
        } catch (RuntimeException e) {
            answer = answer(1001, "请求有误：" + e.getMessage(), null);
        }
        send(exchange, answer == null ? 404 : 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> answer(int status, String msg, Object result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        answer.put("result", result);
        return answer;
    }

    private static Map<String, Object> ok(Object result) {
        return answer(1000, "成功", result);
    }

    private Map<String, Object> answer(String call, Map<String, String> p) {
        String me = p.containsKey("myUserId") ? p.get("myUserId") : p.get("userId");
        switch (call) {
            case "getMySelfDynamic": {
                List<Post> mine = new ArrayList<>();
                for (Post post : posts) {
                    if (post.user.equals(p.get("userId"))) {
                        mine.add(post);
                    }
                }
                Collections.sort(mine, (a, b) -> Long.compare(b.time, a.time));
                List<Object> page = new ArrayList<>();
                for (Object post : page(mine, p)) {
                    page.add(post((Post) post, me));
                }
                if (page.isEmpty()) {
                    return answer(1004, "暂无更多动态", null);
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("MAX_INDEX", mine.size());
                result.put("DATA_LIST", page);
                return ok(result);
            }
            case "getInfo": {
                JsonObject user = users.get(p.get("userId"));
                if (user == null) {
                    return answer(1004, "用户不存在", null);
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("nickName", user.get("nickName").getAsString());
                info.put("signature", user.get("signature").getAsString());
                info.put("icon", icon(p.get("userId")));
                info.put("organizationName", user.get("organizationName").getAsString());
                return ok(info);
            }
            case "getDynamic":
            case "getDynmicOne": {
                Post post = findPost(p.get("speakId"));
                return post == null ? answer(1004, "该动态已删除", null) : ok(post(post, me));
            }
            case "zan":
            case "cancelZan": {
                Set<String> likes = likesOf(p.get("type"), p.get("id"));
                if (likes == null) {
                    return answer(1004, "内容已删除", null);
                }
                if (call.equals("zan")) {
                    likes.add(me);
                } else {
                    likes.remove(me);
                }
                return ok(counts(likes.size(), 0));
            }
            case "repiyDynamic": {
                Post post = findPost(p.get("speakId"));
                if (post == null) {
                    return answer(1004, "该动态已删除", null);
                }
                if (isEmpty(p.get("content"))) {
                    return answer(1001, "评论不能为空", null);
                }
                Map<String, Object> saved = new LinkedHashMap<>();
                saved.put("COMMENT_ID", addComment(post, me, p.get("content"), System.currentTimeMillis()).id);
                return ok(saved);
            }
            case "reply": {
                Comment comment = findComment(p.get("commentId"));
                if (comment == null) {
                    return answer(1004, "评论已删除", null);
                }
                if (isEmpty(p.get("replyContent"))) {
                    return answer(1001, "回复不能为空", null);
                }
                Reply to = "P-03".equals(p.get("type")) ? findReply(p.get("receiveId")) : null;
                Reply reply = addReply(comment, p.get("replyUser"), p.get("replyContent"), to == null ? "P-02" : "P-03",
                        to == null ? comment.id : to.id, to == null ? comment.user : to.user);
                Map<String, Object> saved = new LinkedHashMap<>();
                saved.put("ID", reply.id);
                saved.put("TYPE", reply.type);
                saved.put("CONTENT", reply.content);
                saved.put("RECEIVE_ID", reply.receiveId);
                saved.put("RECEIVE_USER_ID", reply.receiveUser);
                saved.put("RECEIVE_USER_NAME", name(reply.receiveUser));
                return ok(saved);
            }
            case "deleteDynamic": {
                Post post = findPost(p.get("speakId"));
                if (post == null) {
                    return answer(1004, "该动态已删除", null);
                }
                if (!post.user.equals(me)) {
                    return answer(1001, "只能删除自己的动态", null);
                }
                posts.remove(post);
                return ok(null);
            }
            case "deleteComment": {
                Comment comment = findComment(p.get("commentId"));
                if (comment == null) {
                    return answer(1004, "评论已删除", null);
                }
                if (!comment.user.equals(me)) {
                    return answer(1001, "只能删除自己的评论", null);
                }
                comment.post.comments.remove(comment);
                return ok(counts(0, commentNum(comment.post)));
            }
            case "deleteReply": {
                Reply reply = findReply(p.get("replyId"));
                if (reply == null) {
                    return answer(1004, "回复已删除", null);
                }
                if (!reply.user.equals(me)) {
                    return answer(1001, "只能删除自己的回复", null);
                }
                reply.comment.replies.remove(reply);
                return ok(counts(0, reply.comment.replies.size()));
            }
            case "getReplyList": {
                Comment comment = findComment(p.get("commentId"));
                if (comment == null) {
                    return answer(1004, "评论已删除", null);
                }
                List<Reply> replies = new ArrayList<>(comment.replies);
                Collections.reverse(replies);
                List<Object> page = new ArrayList<>();
                for (Object r : page(replies, p)) {
                    Reply reply = (Reply) r;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("ID", reply.id);
                    row.put("TYPE", reply.type);
                    row.put("REPLY_USER", reply.user);
                    row.put("NICK_NAME", name(reply.user));
                    row.put("ICON", icon(reply.user));
                    row.put("CONTENT", reply.content);
                    row.put("RECEIVE_USER_NAME", "P-03".equals(reply.type) ? name(reply.receiveUser) : null);
                    row.put("CREATE_TIMESTAMP", reply.time);
                    row.put("PRAISE", reply.likes.contains(me) ? LIKED : NOT_LIKED);
                    row.put("PRAISE_NUM", reply.likes.size());
                    page.add(row);
                }
                return page.isEmpty() ? answer(1004, "暂无回复", null) : ok(page);
            }
            case "getCommentDetails": {
                Comment comment = findComment(p.get("commentId"));
                return comment == null ? answer(1004, "评论已删除", null) : ok(commentRow(comment, me));
            }
            case "getCommentList": {
                Post post = findPost(p.get("speakId"));
                if (post == null) {
                    return answer(1004, "该动态已删除", null);
                }
                List<Comment> comments = new ArrayList<>(post.comments);
                Collections.reverse(comments);
                List<Object> page = new ArrayList<>();
                for (Object comment : page(comments, p)) {
                    page.add(commentRow((Comment) comment, me));
                }
                return page.isEmpty() ? answer(1004, "暂无评论", null) : ok(page);
            }
            case "getPraiseList": {
                Post post = findPost(p.get("speakId"));
                if (post == null) {
                    return answer(1004, "该动态已删除", null);
                }
                List<String> likes = new ArrayList<>(post.likes);
                Collections.reverse(likes);
                List<Object> page = new ArrayList<>();
                for (Object userId : page(likes, p)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("userId", userId);
                    row.put("nickName", name((String) userId));
                    row.put("icon", icon((String) userId));
                    page.add(row);
                }
                return page.isEmpty() ? answer(1004, "暂无点赞", null) : ok(page);
            }
            case "setUserInfo": {
                JsonObject user = users.get(me);
                if (user == null) {
                    return answer(1004, "用户不存在", null);
                }
                if (isEmpty(p.get("nickName"))) {
                    return answer(1001, "昵称不能为空", null);
                }
                user.addProperty("nickName", p.get("nickName"));
                user.addProperty("signature", p.containsKey("signature") ? p.get("signature") : "");
                return ok(null);
            }
            case "getContract": {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("content", contract);
                return ok(row);
            }
            case "getLabel":
                return ok(labels);
            case "sendDynamic": {
                if (!users.containsKey(p.get("speakUser"))) {
                    return answer(1001, "用户不存在", null);
                }
                Post post = new Post();
                post.id = "S" + nextId++;
                post.user = p.get("speakUser");
                post.content = p.get("speakContent");
                for (int i = 0; p.containsKey("file." + i); i++) {
                    String name = post.id + "-" + i + "-" + p.get("file." + i);
                    files.put(name, p.get("file." + i + ".data").getBytes(StandardCharsets.ISO_8859_1));
                    post.pictures.add(name);
                }
                if (isEmpty(post.content) && post.pictures.isEmpty()) {
                    return answer(1001, "内容不能为空", null);
                }
                post.typeId = isEmpty(p.get("typeId")) ? null : p.get("typeId");
                post.address = p.get("address");
                post.latitude = p.get("latitude");
                post.longitude = p.get("longitude");
                post.time = System.currentTimeMillis();
                posts.add(post);
                return ok(null);
            }
            default:
                return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The page that pageIndex (from 1) and pageSize pick out of a list. */
    private static List<?> page(List<?> list, Map<String, String> p) {
        int size = Integer.parseInt(p.get("pageSize"));
        int from = (Integer.parseInt(p.get("pageIndex")) - 1) * size;
        return from >= list.size() ? Collections.emptyList() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static Map<String, Object> counts(int praise, int reply) {
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("praise", praise);
        counts.put("reply", reply);
        return counts;
    }

    private String name(String userId) {
        JsonObject user = users.get(userId);
        return user == null ? userId : user.get("nickName").getAsString();
    }

    private String icon(String userId) {
        return base + "files/head-" + userId + "-1";
    }

    private Post findPost(String id) {
        for (Post post : posts) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        return null;
    }

    private Comment findComment(String id) {
        for (Post post : posts) {
            for (Comment comment : post.comments) {
                if (comment.id.equals(id)) {
                    return comment;
                }
            }
        }
        return null;
    }

    private Reply findReply(String id) {
        for (Post post : posts) {
            for (Comment comment : post.comments) {
                for (Reply reply : comment.replies) {
                    if (reply.id.equals(id)) {
                        return reply;
                    }
                }
            }
        }
        return null;
    }

    /** The likes of a post (P-01), a comment (P-02) or a reply (P-03). */
    private Set<String> likesOf(String type, String id) {
        if ("P-01".equals(type)) {
            Post post = findPost(id);
            return post == null ? null : post.likes;
        } else if ("P-02".equals(type)) {
            Comment comment = findComment(id);
            return comment == null ? null : comment.likes;
        }
        Reply reply = findReply(id);
        return reply == null ? null : reply.likes;
    }

    /** A comment with its counts, seen by the user me. */
    private Map<String, Object> commentRow(Comment comment, String me) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("COMMENT_ID", comment.id);
        row.put("SPEAK_ID", comment.post.id);
        row.put("COMMENT_USER", comment.user);
        row.put("COMMENT_NICK_NAME", name(comment.user));
        row.put("COMMENT_USER_ICON", icon(comment.user));
        row.put("COMMENT_CONTENT", comment.content);
        row.put("CREATE_TIMESTAMP", comment.time);
        row.put("COMMENT_PRAISE_NUM", comment.likes.size());
        row.put("REPLY_NUM", comment.replies.size());
        row.put("PRAISE", comment.likes.contains(me) ? LIKED : NOT_LIKED);
        return row;
    }

    private static int commentNum(Post post) {
        int num = post.comments.size();
        for (Comment comment : post.comments) {
            num += comment.replies.size();
        }
        return num;
    }

    /** A post as the app reads it, seen by the user me. */
    private Map<String, Object> post(Post post, String me) {
        JsonObject user = users.get(post.user);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("SPEAK_ID", post.id);
        row.put("SPEAK_USER", post.user);
        row.put("SPEAK_NICKNAME", name(post.user));
        row.put("SPEAK_ICON", icon(post.user));
        row.put("XQMC", user == null ? null : user.get("xqmc").getAsString());
        row.put("CREATE_TIMESTAMP", post.time);
        row.put("DEL", post.user.equals(me) ? "D-01" : "D-02");
        row.put("TYPE_ID", post.typeId);
        row.put("TYPE_NAME", labelName(post.typeId));
        row.put("SPEAK_CONTENT", post.content);
        List<String> pictures = new ArrayList<>();
        for (String picture : post.pictures) {
            pictures.add(base + "files/" + picture);
        }
        row.put("SPEAK_ACCESSORY", pictures);
        row.put("PRAISE", post.likes.contains(me) ? LIKED : NOT_LIKED);
        row.put("SPEAK_PRAISE_NUM", post.likes.size());
        row.put("ADDRESS", post.address);
        row.put("LATITUDE", post.latitude);
        row.put("LONGITUDE", post.longitude);
        row.put("COMMENT_NUM", commentNum(post));
        List<Object> list = new ArrayList<>();
        for (Comment comment : post.comments) {
            list.add(listRow("P-01", comment.id, comment.id, comment.user, comment.content, null, null));
            for (Reply reply : comment.replies) {
                list.add(listRow(reply.type, reply.id, comment.id, reply.user, reply.content, reply.receiveId, reply.receiveUser));
            }
        }
        row.put("COMMENT_LIST", list);
        return row;
    }

    private Map<String, Object> listRow(String type, String id, String commentId, String user, String content,
                                        String receiveId, String receiveUser) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("TYPE", type);
        row.put("ID", id);
        row.put("COMMENT_ID", commentId);
        row.put("USER_ID", user);
        row.put("NICK_NAME", name(user));
        row.put("CONTENT", content);
        row.put("RECEIVE_ID", receiveId);
        row.put("RECEIVE_USER_ID", receiveUser);
        row.put("RECEIVE_USER_NAME", receiveUser == null ? null : name(receiveUser));
        return row;
    }

    private String labelName(String typeId) {
        for (JsonElement label : labels.getAsJsonArray()) {
            if (label.getAsJsonObject().get("TYPE_ID").getAsString().equals(typeId)) {
                return label.getAsJsonObject().get("TYPE_NAME").getAsString();
            }
        }
        return null;
    }

    /**
     * A request's values: a JSON object, a form, or a multipart form, whose n-th file comes as
     * file.n (its name) and file.n.data (its bytes, as ISO-8859-1 text).
     */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (type.startsWith("application/json")) {
            JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } else if (type.startsWith("multipart/")) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            int files = 0;
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String data = part.substring(split + 4, part.length() - 2);
                String name = between(headers, "name=\"");
                String fileName = between(headers, "filename=\"");
                if (fileName != null) {
                    p.put("file." + files, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    p.put("file." + files + ".data", data);
                    files++;
                } else if (name != null) {
                    p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }

    private static String between(String text, String start) {
        int from = text.indexOf(start);
        return from < 0 ? null : text.substring(from + start.length(), text.indexOf('"', from + start.length()));
    }
}
