// Stand-in routes for the bus-chat server (www.busapp.example/tripapi/chat/...): keeps each chat user's
// profile (chat account, nickname, avatar address, gender, city, up to 4 usual bus lines, last position)
// as the app saves it, answers the sign-in with the saved profile, builds the rider recommendations
// from the saved users (same gender if asked, sharing a line with the asker, nearest first, pages of
// PAGE_SIZE) and keeps each user's block list. Replies: {"code":200,"url":"","info":...}; a refused
// request gets another code with the reason in "url" (the app shows it).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

final class Chat {

    static final int OK = 200;
    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;
    static final int PAGE_SIZE = 10;
    static final int MAX_LINES = 4;

    /** One saved chat user. */
    static final class ChatUser {
        String uid, chatUser, nickname, avatarUrl, gender, city;
        final List<String> lines = new ArrayList<>();
        Double lng, lat;

        JsonObject info() {
            JsonObject o = new JsonObject();
            o.addProperty("chat_user", chatUser);
            o.addProperty("nickname", nickname);
            o.addProperty("avatar_url", avatarUrl);
            o.addProperty("gender", gender);
            o.addProperty("city", city);
            JsonArray a = new JsonArray();
            for (String line : lines) a.add(line);
            o.add("lines", a);
            return o;
        }
    }

    /** uid -> profile, in the order the users first saved one. */
    static final Map<String, ChatUser> USERS = new LinkedHashMap<>();
    /** chat account -> the chat accounts it has blocked. */
    static final Map<String, Set<String>> BLOCKS = new LinkedHashMap<>();

    private Chat() {
    }

    static void register(StandInServer s) {
        s.route("/tripapi/chat/updateChatInfo", Chat::updateChatInfo);
        s.route("/tripapi/chat/chatUserLogin", Chat::chatUserLogin);
        s.route("/tripapi/chat/findUser", Chat::findUser);
        s.route("/tripapi/chat/getBlocks", Chat::getBlocks);
    }

    /** Saves (or replaces) the caller's chat profile. */
    static Reply updateChatInfo(Request r) {
        String uid = trim(r.param("uid"));
        String chatUser = trim(r.param("chatuser"));
        String nickname = trim(r.param("nickname"));
        String gender = trim(r.param("gender"));
        if (uid == null || chatUser == null) return fail(BAD_REQUEST, "用户信息不完整");
        if (!"M".equals(gender) && !"F".equals(gender)) return fail(BAD_REQUEST, "请选择性别");
        List<String> lines = lines(r);
        if (lines.isEmpty()) return fail(BAD_REQUEST, "最少添加一个常坐公交线路");
        synchronized (Chat.class) {
            for (ChatUser other : USERS.values()) {
                if (!other.uid.equals(uid) && other.chatUser.equals(chatUser)) {
                    return fail(BAD_REQUEST, "聊天账号已被其他用户使用");
                }
            }
            ChatUser u = USERS.get(uid);
            if (u == null) {
                u = new ChatUser();
                u.uid = uid;
                USERS.put(uid, u);
            }
            u.chatUser = chatUser;
            u.nickname = nickname;
            u.avatarUrl = trim(r.param("avatar_url"));
            u.gender = gender;
            u.city = trim(r.param("city"));
            u.lines.clear();
            u.lines.addAll(lines);
            BLOCKS.computeIfAbsent(chatUser, k -> new LinkedHashSet<>());
        }
        return ok(null);
    }

    /** Signs the user in to the chat server: its saved profile, and its position kept for the recommendations. */
    static Reply chatUserLogin(Request r) {
        String uid = trim(r.param("uid"));
        if (uid == null) return fail(BAD_REQUEST, "用户信息不完整");
        synchronized (Chat.class) {
            ChatUser u = USERS.get(uid);
            if (u == null) return fail(NOT_FOUND, "请先完善聊天资料");
            Double lng = number(r.param("user_lng")), lat = number(r.param("user_lat"));
            if (lng != null && lat != null) {
                u.lng = lng;
                u.lat = lat;
            }
            return ok(u.info());
        }
    }

    /**
     * Riders for the asker: with lines given, those sharing at least one (most shared first); with a
     * gender (M/F), that gender only; with a position, the nearest first. Pages count from 1.
     */
    static Reply findUser(Request r) {
        String gender = trim(r.param("gender"));
        if (gender != null && !"M".equals(gender) && !"F".equals(gender)) return fail(BAD_REQUEST, "性别参数错误");
        Double p = number(r.param("page"));
        int page = p == null ? 1 : p.intValue();
        if (page < 1) return fail(BAD_REQUEST, "页码错误");
        List<String> lines = lines(r);
        Double lng = number(r.param("user_lng")), lat = number(r.param("user_lat"));
        List<ChatUser> found = new ArrayList<>();
        List<Integer> shared = new ArrayList<>();
        JsonArray out = new JsonArray();
        synchronized (Chat.class) {
            for (ChatUser u : USERS.values()) {
                if (gender != null && !gender.equals(u.gender)) continue;
                int n = 0;
                for (String line : lines) if (u.lines.contains(line)) n++;
                if (!lines.isEmpty() && n == 0) continue;
                found.add(u);
                shared.add(n);
            }
            Integer[] order = new Integer[found.size()];
            for (int i = 0; i < order.length; i++) order[i] = i;
            java.util.Arrays.sort(order, (a, b) -> {
                int c = Integer.compare(shared.get(b), shared.get(a));
                return c != 0 ? c : Double.compare(distance(found.get(a), lng, lat), distance(found.get(b), lng, lat));
            });
            for (int i = (page - 1) * PAGE_SIZE; i < order.length && i < page * PAGE_SIZE; i++) {
                out.add(found.get(order[i]).info());
            }
        }
        return ok(out);
    }

    /** The users the given chat account has blocked. */
    static Reply getBlocks(Request r) {
        String chatUser = trim(r.param("chatuser"));
        if (chatUser == null) return fail(BAD_REQUEST, "用户信息不完整");
        JsonArray out = new JsonArray();
        synchronized (Chat.class) {
            Set<String> blocked = BLOCKS.get(chatUser);
            if (blocked == null) return fail(NOT_FOUND, "聊天用户不存在");
            for (String other : blocked) {
                for (ChatUser u : USERS.values()) {
                    if (u.chatUser.equals(other)) out.add(u.info());
                }
            }
        }
        return ok(out);
    }

    /** line1..line4 in order, leaving out empty fields and repeats. */
    private static List<String> lines(Request r) {
        Set<String> set = new LinkedHashSet<>();
        for (int i = 1; i <= MAX_LINES; i++) {
            String line = trim(r.param("line" + i));
            if (line != null) set.add(line);
        }
        return new ArrayList<>(set);
    }

    /** Squared degree distance, enough to order by nearness; users without a position go last. */
    private static double distance(ChatUser u, Double lng, Double lat) {
        if (lng == null || lat == null) return 0;
        if (u.lng == null || u.lat == null) return Double.MAX_VALUE;
        double dx = (u.lng - lng) * Math.cos(Math.toRadians(lat)), dy = u.lat - lat;
        return dx * dx + dy * dy;
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String trim(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private static Reply ok(JsonElement info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("url", "");
        if (info != null) o.add("info", info);
        return Reply.json(o);
    }

    private static Reply fail(int code, String why) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("url", why);
        return Reply.json(o);
    }
}
