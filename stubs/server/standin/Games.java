// Stand-in routes for the game centre's server (api.example/VifiGame) and the games host (games.example) that serves
// the web games' pages and the SDK games' zips. Requests are form posts of formData (the request bean as JSON) and
// sign = md5(base64(formData) + salt); each randomKey may be used once. Replies are {"success":1|0,"description","data"}.
// It keeps the players (a ViFi user once logged in through vlogin, or a seeded "zfkj" player of the game platform),
// each player's best score per game, the games played (most recent first), challenge wins and results, the title
// shown and the signature; rankings, percentages, titles (from data.json "games".achievements) and player counts are
// computed from them. Games, banner ads and seeded players come from data.json "games".
// It also answers the user server's /uncheck/user/info/list (ViFi profiles by user id), which only the game
// centre's ranking calls, from the user server's state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public final class Games {

    static final String BASE = "/VifiGame";
    static final String HOST = "games.example";
    /** What the app appends to base64(formData) before the md5 of the sign. */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    /** The id the app logs in with when no user is logged in: it may look, not play. */
    static final String GUEST = "U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx";
    static final int RANK_SIZE = 10;
    static final int LAST_GAMES = 6;
    static final int SIGNATURE_MAX = 30;
    static final Pattern GAME_PATH = Pattern.compile("/(h5|zip)/(\\d+)(/index\\.html|\\.zip)");

    /** One player of the game centre. */
    static final class Player {
        final String loginId;
        String nickname = "", sex = "女", headIcon, signature;
        /** The title the player picked, or null: the top title earned. */
        String chosenTitle;
        int wins;
        /** Game id -> best score; the order of scoring breaks ties. */
        final Map<Integer, long[]> best = new HashMap<>();
        final Set<Integer> played = new HashSet<>();
        final LinkedList<Integer> lastGames = new LinkedList<>();

        Player(String loginId) {
            this.loginId = loginId;
        }
    }

    static final Map<String, Player> PLAYERS = new LinkedHashMap<>();
    static final Set<String> USED_KEYS = new HashSet<>();
    /** Every challenge played: gameId, attacker, defender, attack score, defense score, won. */
    static final List<Object[]> CHALLENGES = new ArrayList<>();
    private static long seq;
    private static JsonObject data;

    private Games() {
    }

    // ---------------- for tests ----------------

    /** The player's best score in that game, or null. */
    public static synchronized Integer bestScore(int gameId, String loginId) {
        Player p = PLAYERS.get(loginId);
        long[] b = p == null ? null : p.best.get(gameId);
        return b == null ? null : (int) b[0];
    }

    /** The login ids ranked in that game, best first. */
    public static synchronized List<String> ranking(int gameId) {
        List<String> out = new ArrayList<>();
        for (Player p : ranked(gameId)) out.add(p.loginId);
        return out;
    }

    public static synchronized String signature(String loginId) {
        Player p = PLAYERS.get(loginId);
        return p == null ? null : p.signature;
    }

    /** The title the player shows, or null. */
    public static synchronized String shownTitle(String loginId) {
        Player p = PLAYERS.get(loginId);
        return p == null ? null : title(p);
    }

    /** The games the player played, most recent first. */
    public static synchronized List<Integer> lastGames(String loginId) {
        Player p = PLAYERS.get(loginId);
        return p == null ? new ArrayList<>() : new ArrayList<>(p.lastGames);
    }

    public static synchronized int wins(String loginId) {
        Player p = PLAYERS.get(loginId);
        return p == null ? 0 : p.wins;
    }

    // ---------------- routes ----------------

    public static void register(StandInServer s) {
        data = s.data.getAsJsonObject("games");
        for (JsonElement e : data.getAsJsonArray("players")) {
            JsonObject o = e.getAsJsonObject();
            Player p = new Player(o.get("loginId").getAsString());
            p.nickname = o.get("nickname").getAsString();
            p.sex = o.get("sex").getAsString();
            p.headIcon = opt(o, "headIcon");
            p.signature = opt(o, "signature");
            for (Map.Entry<String, JsonElement> sc : o.getAsJsonObject("scores").entrySet()) {
                int id = Integer.parseInt(sc.getKey());
                p.best.put(id, new long[]{sc.getValue().getAsInt(), seq++});
                p.played.add(id);
                p.lastGames.add(id);
            }
            PLAYERS.put(p.loginId, p);
        }
        s.route(BASE + "/gameChannel/vlogin", r -> call(r, Games::vlogin));
        s.route(BASE + "/gameChannel/adFromIndex", r -> call(r, f -> ok(ads())));
        s.route(BASE + "/gameChannel/hotFromIndex", r -> call(r, f -> ok(games("hot"))));
        s.route(BASE + "/gameChannel/puzFromIndex", r -> call(r, f -> ok(games("puz"))));
        s.route(BASE + "/challenge/hasvsRank", r -> call(r, Games::hasvsRank));
        s.route(BASE + "/challenge/puzGameOver", r -> call(r, Games::puzGameOver));
        s.route(BASE + "/challenge/vsGameOver", r -> call(r, Games::vsGameOver));
        s.route(BASE + "/challenge/challengeOver", r -> call(r, Games::challengeOver));
        s.route(BASE + "/gameCareer/getPlayerInfo", r -> call(r, Games::playerInfo));
        s.route(BASE + "/gameCareer/getAchieves", r -> call(r, Games::achieves));
        s.route(BASE + "/gameCareer/getLastPlayGames", r -> call(r, Games::lastPlayGames));
        s.route(BASE + "/gameCareer/clickAchievement", r -> call(r, Games::clickAchievement));
        s.route(BASE + "/gameCareer/editUserSign", r -> call(r, Games::editUserSign));
        s.route(HOST + "/h5/", Games::file);
        s.route(HOST + "/zip/", Games::file);
        s.route(Users.BASE + "/uncheck/user/info/list", Games::vifiUsers);
    }

    interface Call {
        JsonObject handle(JsonObject form);
    }

    /** Checks the sign and the random key, then answers the form. */
    static Reply call(Request r, Call c) {
        String form = r.param("formData");
        if (form == null || r.param("sign") == null) return Reply.json(fail("参数错误"));
        String sign = Users.md5(Base64.getEncoder().encodeToString(form.getBytes(StandardCharsets.UTF_8)) + SIGN_SALT);
        if (!sign.equalsIgnoreCase(r.param("sign"))) return Reply.json(fail("签名错误"));
        JsonObject f = StandInServer.GSON.fromJson(form, JsonObject.class);
        String key = f == null ? null : opt(f, "randomKey");
        synchronized (Games.class) {
            if (key == null || key.length() != 32) return Reply.json(fail("参数错误"));
            if (!USED_KEYS.add(key)) return Reply.json(fail("重复的请求"));
            return Reply.json(c.handle(f));
        }
    }

    /** A ViFi user (known to the user server), a game platform player or the guest logs in. */
    static JsonObject vlogin(JsonObject f) {
        String id = opt(f, "loginId");
        if (id == null || id.isEmpty()) return fail("参数错误");
        if (GUEST.equals(id) || PLAYERS.containsKey(id) && id.startsWith("zfkj")) return ok(null, "登录成功");
        Users.User u;
        synchronized (Users.class) {
            u = Users.USERS.get(id);
            if (u == null) return fail("用户不存在");
            Player p = PLAYERS.computeIfAbsent(id, Player::new);
            p.nickname = u.nickname;
            p.sex = u.sex == 1 ? "男" : "女";
            p.headIcon = u.headPicAddr == null || u.headPicAddr.isEmpty() ? null : u.headPicAddr;
        }
        return ok(null, "登录成功");
    }

    static JsonObject hasvsRank(JsonObject f) {
        JsonObject game = game(f.has("gameId") ? f.get("gameId").getAsInt() : 0);
        if (game == null) return fail("游戏不存在");
        int id = game.get("id").getAsInt();
        JsonObject info = new JsonObject();
        for (String k : new String[]{"id", "name", "icon", "description", "types", "runEnv", "packetages", "version"}) {
            if (game.has(k)) info.add(k, game.get(k));
        }
        info.addProperty("num", players(id));
        JsonArray list = new JsonArray();
        List<Player> ranked = ranked(id);
        String me = opt(f, "loginId");
        for (int i = 0; i < ranked.size(); i++) {
            if (i < RANK_SIZE || ranked.get(i).loginId.equals(me)) list.add(rankEntry(ranked.get(i), id, i + 1));
        }
        JsonObject d = new JsonObject();
        d.add("game", info);
        d.add("player", list);
        return ok(d);
    }

    /** A web game was opened. */
    static JsonObject puzGameOver(JsonObject f) {
        Player p = player(f, "loginId");
        if (p == null) return fail("请先登录");
        JsonObject game = game(f.has("gameId") ? f.get("gameId").getAsInt() : 0);
        if (game == null) return fail("游戏不存在");
        played(p, game.get("id").getAsInt());
        return ok(null, "");
    }

    /** A single-player score. */
    static JsonObject vsGameOver(JsonObject f) {
        Player p = player(f, "loginId");
        if (p == null) return fail("请先登录");
        JsonObject game = game(f.has("gameId") ? f.get("gameId").getAsInt() : 0);
        if (game == null || game.get("runEnv").getAsInt() != 1) return fail("游戏不存在");
        int id = game.get("id").getAsInt();
        int score = f.has("score") ? f.get("score").getAsInt() : -1;
        if (score < 0) return fail("分数错误");
        JsonObject d = result(p, id, score);
        d.addProperty("score", score);
        return ok(d);
    }

    /** A challenge: the attacker's score against the defender's best in that game. */
    static JsonObject challengeOver(JsonObject f) {
        Player a = player(f, "attackLoginId");
        if (a == null) return fail("请先登录");
        Player dp = PLAYERS.get(opt(f, "defenseLoginId"));
        JsonObject game = game(f.has("gameId") ? f.get("gameId").getAsInt() : 0);
        if (game == null || game.get("runEnv").getAsInt() != 1) return fail("游戏不存在");
        int id = game.get("id").getAsInt();
        if (dp == null || dp == a || !dp.best.containsKey(id)) return fail("对手不存在");
        int attack = f.has("attackScore") ? f.get("attackScore").getAsInt() : -1;
        if (attack < 0) return fail("分数错误");
        int defense = (int) dp.best.get(id)[0];
        boolean won = attack > defense;
        if (won) a.wins++;
        CHALLENGES.add(new Object[]{id, a.loginId, dp.loginId, attack, defense, won});
        JsonObject d = result(a, id, attack);
        d.addProperty("attackHeadIcon", a.headIcon);
        d.addProperty("defenseHeadIcon", dp.headIcon);
        d.addProperty("attackSex", a.sex);
        d.addProperty("defenseSex", dp.sex);
        d.addProperty("attackScore", attack);
        d.addProperty("defenseScore", defense);
        d.addProperty("challengeSuccess", won);
        return ok(d);
    }

    static JsonObject playerInfo(JsonObject f) {
        Player p = PLAYERS.get(opt(f, "loginId"));
        if (p == null) return fail("玩家不存在");
        JsonObject d = new JsonObject();
        d.addProperty("headIcon", p.headIcon);
        d.addProperty("nickname", p.nickname);
        d.addProperty("sex", p.sex);
        d.addProperty("showAchievement", title(p));
        d.addProperty("winTime", String.valueOf(p.wins));
        d.addProperty("signature", p.signature);
        return ok(d);
    }

    static JsonObject achieves(JsonObject f) {
        Player p = PLAYERS.get(opt(f, "loginId"));
        if (p == null) return fail("玩家不存在");
        String shown = title(p);
        JsonArray list = new JsonArray();
        for (String name : earned(p)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("current", name.equals(shown));
            list.add(o);
        }
        return ok(list);
    }

    static JsonObject lastPlayGames(JsonObject f) {
        Player p = PLAYERS.get(opt(f, "loginId"));
        if (p == null) return fail("玩家不存在");
        JsonArray list = new JsonArray();
        for (int id : p.lastGames) {
            JsonObject g = game(id), o = new JsonObject();
            for (String k : new String[]{"id", "name", "icon", "types", "runEnv", "address", "packetages", "version"}) {
                if (g.has(k)) o.add(k, g.get(k));
            }
            o.addProperty("rank", ranked(id).indexOf(p) + 1);
            list.add(o);
        }
        return ok(list);
    }

    /** Shows one of the titles the player has earned. */
    static JsonObject clickAchievement(JsonObject f) {
        Player p = player(f, "loginId");
        if (p == null) return fail("请先登录");
        String name = opt(f, "achievementName");
        if (name == null || !earned(p).contains(name)) return fail("尚未获得该称号");
        p.chosenTitle = name;
        return ok(null, "设置成功");
    }

    static JsonObject editUserSign(JsonObject f) {
        Player p = player(f, "loginid");
        if (p == null) return fail("请先登录");
        String sign = opt(f, "signature");
        if (sign == null || sign.trim().isEmpty()) return fail("内容不能为空");
        if (sign.length() > SIGNATURE_MAX) return fail("签名不能超过" + SIGNATURE_MAX + "个字");
        p.signature = sign;
        return ok(null, "修改成功");
    }

    /** A web game's page, or an SDK game's zip (made on the fly: its page and a game.json). */
    static Reply file(Request r) throws IOException {
        Matcher m = GAME_PATH.matcher(r.path);
        JsonObject g = m.matches() ? game(Integer.parseInt(m.group(2))) : null;
        boolean zip = m.matches() && m.group(1).equals("zip");
        if (g == null || zip != m.group(3).equals(".zip") || g.get("runEnv").getAsInt() != (zip ? 1 : 0)) {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + g.get("name").getAsString()
                + "</title></head><body><h1>" + g.get("name").getAsString() + "</h1><p>"
                + g.get("description").getAsString() + "</p></body></html>";
        if (!zip) return Reply.text("text/html; charset=UTF-8", page);
        JsonObject meta = new JsonObject();
        meta.add("id", g.get("id"));
        meta.add("name", g.get("name"));
        meta.add("version", g.get("version"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("index.html"));
            z.write(page.getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry("game.json"));
            z.write(meta.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "application/zip", out.toByteArray());
    }

    /** The user server's profile lookup by user ids (token = md5("APP" + timestamp + type + secret)). */
    static Reply vifiUsers(Request r) {
        JsonObject b = r.json();
        String token = Users.md5(Users.str(b, "key") + Users.str(b, "timestamp") + Users.str(b, "type") + Users.secret());
        JsonObject o = new JsonObject();
        if (!"APP".equals(Users.str(b, "key")) || !token.equals(Users.str(b, "token")) || !b.has("userIdArray")) {
            o.addProperty("code", "err.check.token.fail");
            o.addProperty("msg", "token非法");
            return Reply.json(o);
        }
        JsonArray list = new JsonArray();
        synchronized (Users.class) {
            for (JsonElement e : b.getAsJsonArray("userIdArray")) {
                Users.User u = Users.USERS.get(e.getAsString());
                if (u == null) continue;
                JsonObject i = new JsonObject();
                i.addProperty("userId", u.userId);
                i.addProperty("headPicAddr", u.headPicAddr);
                i.addProperty("nickname", u.nickname);
                i.addProperty("phone", u.phone);
                i.addProperty("sex", u.sex);
                list.add(i);
            }
        }
        o.addProperty("code", "SUCCESS");
        o.addProperty("msg", "");
        o.add("data", list);
        return Reply.json(o);
    }

    // ---------------- helpers ----------------

    /** The logged-in player named by that field (not the guest), or null. */
    private static Player player(JsonObject f, String field) {
        String id = opt(f, field);
        return id == null || GUEST.equals(id) ? null : PLAYERS.get(id);
    }

    private static JsonObject game(int id) {
        for (JsonElement e : data.getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray games(String channel) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("list")) {
            JsonObject g = e.getAsJsonObject();
            if (!channel.equals(g.get("channel").getAsString())) continue;
            JsonObject o = g.deepCopy();
            o.remove("channel");
            o.addProperty("num", players(g.get("id").getAsInt()));
            out.add(o);
        }
        return out;
    }

    private static JsonArray ads() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject().deepCopy(), g = game(a.get("gameId").getAsInt());
            if (g == null) continue;
            if (g.has("packetages")) a.add("packetages", g.get("packetages"));
            a.add("gameVersion", g.get("version"));
            out.add(a);
        }
        return out;
    }

    /** How many players have played the game. */
    private static int players(int gameId) {
        int n = 0;
        for (Player p : PLAYERS.values()) if (p.played.contains(gameId)) n++;
        return n;
    }

    /** Players with a score in the game, best first (the earlier of equal scores first). */
    private static List<Player> ranked(int gameId) {
        List<Player> out = new ArrayList<>();
        for (Player p : PLAYERS.values()) if (p.best.containsKey(gameId)) out.add(p);
        out.sort((x, y) -> {
            long[] a = x.best.get(gameId), b = y.best.get(gameId);
            return a[0] != b[0] ? Long.compare(b[0], a[0]) : Long.compare(a[1], b[1]);
        });
        return out;
    }

    private static JsonObject rankEntry(Player p, int gameId, int rank) {
        JsonObject o = new JsonObject();
        o.addProperty("loginId", p.loginId);
        o.addProperty("rank", rank);
        o.addProperty("score", p.best.get(gameId)[0]);
        o.addProperty("showAchievement", title(p));
        o.addProperty("signature", p.signature);
        o.addProperty("headIcon", p.headIcon);
        o.addProperty("nickname", p.nickname);
        return o;
    }

    private static void played(Player p, int gameId) {
        p.played.add(gameId);
        p.lastGames.remove(Integer.valueOf(gameId));
        p.lastGames.addFirst(gameId);
        while (p.lastGames.size() > LAST_GAMES) p.lastGames.removeLast();
    }

    /** Records a score of the player and tells how it went: percent beaten, top title, rank risen. */
    private static JsonObject result(Player p, int gameId, int score) {
        int before = ranked(gameId).indexOf(p) + 1;
        played(p, gameId);
        long[] b = p.best.get(gameId);
        if (b == null || score > b[0]) p.best.put(gameId, new long[]{score, seq++});
        List<Player> ranked = ranked(gameId);
        int after = ranked.indexOf(p) + 1;
        int others = 0, beaten = 0;
        for (Player o : ranked) {
            if (o == p) continue;
            others++;
            if (o.best.get(gameId)[0] < score) beaten++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("percent", others == 0 ? 100 : beaten * 100 / others);
        d.addProperty("topAchieve", title(p));
        d.addProperty("rankRise", before == 0 || after < before);
        return d;
    }

    /** The titles the player has earned, in the order of data.json. */
    private static List<String> earned(Player p) {
        int top = 0;
        for (long[] b : p.best.values()) top = (int) Math.max(top, b[0]);
        List<String> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("achievements")) {
            JsonObject a = e.getAsJsonObject();
            String type = a.get("type").getAsString();
            int have = type.equals("played") ? p.played.size() : type.equals("score") ? top : p.wins;
            if (have >= a.get("min").getAsInt()) out.add(a.get("name").getAsString());
        }
        return out;
    }

    /** The title shown: the one picked while still earned, else the last earned, else null. */
    private static String title(Player p) {
        List<String> earned = earned(p);
        if (p.chosenTitle != null && earned.contains(p.chosenTitle)) return p.chosenTitle;
        return earned.isEmpty() ? null : earned.get(earned.size() - 1);
    }

    private static JsonObject ok(JsonElement d) {
        return ok(d, "");
    }

    private static JsonObject ok(JsonElement d, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("description", description);
        if (d != null) o.add("data", d);
        return o;
    }

    private static JsonObject fail(String description) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 0);
        o.addProperty("description", description);
        return o;
    }

    private static String opt(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }
}
