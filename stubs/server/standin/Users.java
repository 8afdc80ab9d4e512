// Stand-in routes for the user server (api.transit-wifi.example/um/antelop: accounts, SMS codes, sessions,
// profiles, rewards) and for the Qiniu cloud storage that avatars are uploaded to.
// It issues SMS codes (a test or the start command reads them with smsCode(phone); the app never sees
// them), registers users and logs them in with a code, keeps one session (sid) per user that lapses after
// SESSION_TTL without use, keeps profiles, sign-in days with their streak, the day's tasks, draws, invite
// codes and unscored points, and answers the error codes the app checks. A user's leftFlow is the portal's
// monthly quota less the use Portal records for the account. Signed requests (vcode, register)
// are checked against the app's register_secret. Avatars: /limit/upload/token hands out a Qiniu-style
// upload token (AK:sign:policy, scope bucket:userId.jpg); the Qiniu SDK asks uc.qbox.me for its upload host,
// which is UP_HOST on UP_PORT (the upload is a multipart body of raw bytes); the
// file is kept per user and served back at http://DOMAIN/key.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public final class Users {

    static final String BASE = "/um/antelop";
    /** The app's R.string.register_secret, which signs the vcode and register bodies (read from its strings.xml). */
    private static String secret;
    static final long MINUTE = 60_000L;
    static final long CODE_TTL = 10 * MINUTE;
    /** At most this many codes per phone within CODE_TTL. */
    static final int CODES_PER_WINDOW = 3;
    static final int CODE_TRIES = 5;
    /** A session lapses after this long without a request (the app's heartbeat comes every 20 minutes). */
    static final long SESSION_TTL = 30 * MINUTE;
    static final long TIMESTAMP_SKEW = 10 * MINUTE;
    /** What a draw costs after the day's free one. */
    static final int DRAW_COST = 30;
    static final int DRAWS_A_DAY = 3;
    static final int INVITE_REWARD = 200;
    static final int INFO_REWARD = 50;
    /** Task codes the app sends to /user/integral/add: the task flag they set and the score they add. */
    static final Map<String, Object[]> TASKS = new LinkedHashMap<>();

    static {
        TASKS.put("S0001", new Object[]{"readNews", 5});
        TASKS.put("S0002", new Object[]{"readSNews", 5});
        TASKS.put("S0003", new Object[]{"watchManga", 5});
        TASKS.put("S0004", new Object[]{"watchVideo", 10});
        TASKS.put("S0005", new Object[]{"palyGame", 20});
        TASKS.put("S0006", new Object[]{"downApp", 20});
    }

    // Qiniu
    static final String ACCESS_KEY = "vifi-standin-ak";
    static final String SECRET_KEY = "vifi-standin-sk";
    static final String BUCKET = "vifi-avatar";
    static final String UP_HOST = "upload.qiniup.com";
    static final int UP_PORT = 15280;
    /** The bucket's download domain handed out with the upload token. */
    static final String DOMAIN = "img.transit-wifi.example";

    static final Pattern PHONE = Pattern.compile("\\d{11}");
    static final Pattern BAD_NICKNAME = Pattern.compile(".*[<>\"'&\\\\/\\p{Cntrl}].*");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** One registered user and everything kept for it. */
    static final class User {
        final String userId;
        String account;
        String nickname = "", province = "", city = "", country = "", born = "", email = "", phone = "",
                idCard = "", qq = "", headPicAddr = "";
        int sex;
        int score;
        long unScore;
        boolean baseInfo, userInvite;
        String inviteCode, invitedBy;
        /** Sign-in day -> streak length on that day. */
        final TreeMap<LocalDate, Integer> signs = new TreeMap<>();
        /** Day -> task flags done that day. */
        final Map<LocalDate, Set<String>> tasks = new HashMap<>();
        final Map<LocalDate, Integer> draws = new HashMap<>();

        User(String userId, String account) {
            this.userId = userId;
            this.account = account;
            this.phone = account;
        }

        Set<String> tasksToday() {
            return tasks.computeIfAbsent(Users.today(now()), k -> new HashSet<>());
        }
    }

    static final class Code {
        String code;
        long issued;
        int tries;
    }

    static final class Session {
        final String userId;
        long lastSeen;

        Session(String userId, long lastSeen) {
            this.userId = userId;
            this.lastSeen = lastSeen;
        }
    }

    static final Map<String, User> USERS = new LinkedHashMap<>();
    static final Map<String, String> ACCOUNTS = new HashMap<>();
    static final Map<String, Session> SESSIONS = new HashMap<>();
    static final Map<String, String> SID_OF_USER = new HashMap<>();
    static final Map<String, Code> CODES = new HashMap<>();
    static final Map<String, Deque<Long>> CODE_TIMES = new HashMap<>();
    static final Map<String, String> INVITES = new HashMap<>();
    /** Qiniu key -> file bytes. */
    static final Map<String, byte[]> FILES = new HashMap<>();
    static final Deque<String> PRIZES = new ArrayDeque<>();
    private static long nextUserId = 10001;
    /** The stand-in these routes are registered on (its data holds the portal's flow records). */
    private static StandInServer server;
    private static volatile long clockOffset;

    private Users() {
    }

    // ---------------- for tests and the start command ----------------

    /** The last SMS code issued to that phone (still waiting to be used), or null. */
    public static synchronized String smsCode(String phone) {
        Code c = CODES.get(phone);
        return c == null ? null : c.code;
    }

    /** Moves the server's clock on (or back, when negative): sessions, codes and days follow it. */
    public static void passTime(long millis) {
        clockOffset += millis;
    }

    public static void resetClock() {
        clockOffset = 0;
    }

    /** Makes the next draws win these prizes (P0001, P0002) in turn instead of by chance. */
    public static synchronized void queuePrizes(String... prizeCodes) {
        PRIZES.addAll(java.util.Arrays.asList(prizeCodes));
    }

    /** The file kept under that Qiniu key, or null. */
    public static synchronized byte[] storedFile(String key) {
        return FILES.get(key);
    }

    static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static LocalDate today(long now) {
        return Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    // ---------------- routes ----------------

    static void register(StandInServer s) {
        server = s;
        s.route(BASE + "/user/vcode", Users::vcode);
        s.route(BASE + "/user/register", Users::register);
        s.route(BASE + "/user/login", Users::login);
        s.route(BASE + "/limit/user/heartbeat", Users::heartbeat);
        s.route(BASE + "/user/info/find", Users::find);
        s.route(BASE + "/user/info/modify", Users::modify);
        s.route(BASE + "/user/info/account", Users::changeAccount);
        s.route(BASE + "/limit/upload/token", Users::uploadToken);
        s.route(BASE + "/user/task/find", Users::taskFind);
        s.route(BASE + "/user/sign/list", Users::signList);
        s.route(BASE + "/user/sign/add", Users::signAdd);
        s.route(BASE + "/user/draw/times", Users::drawTimes);
        s.route(BASE + "/user/luck/draw", Users::draw);
        s.route(BASE + "/user/invite/share", Users::inviteShare);
        s.route(BASE + "/user/invite/receive", Users::inviteReceive);
        s.route(BASE + "/user/integral/unScore/get", Users::unScoreGet);
        s.route(BASE + "/user/integral/unScore/draw", Users::unScoreDraw);
        s.route(BASE + "/user/integral/add", Users::integralAdd);
        s.route("uc.qbox.me/v2/query", Users::zoneQuery);
        s.route(DOMAIN + "/", r -> {
            byte[] file = storedFile(r.path.substring(1));
            return file == null ? new Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8))
                    : new Reply(200, "image/jpeg", file);
        });
        s.route(UP_HOST + "/", Users::upload);
    }

    // ---------------- accounts ----------------

    static synchronized Reply vcode(Request r) {
        JsonObject b = r.json();
        String phone = str(b, "phone");
        if (!PHONE.matcher(phone).matches()) return code("err.req.param.fail", "手机号格式错误");
        // the app signs the body's timestamp under the key "timestamp " (with a space)
        Reply bad = checkSigned(b, "key", "phone", "timestamp ");
        if (bad != null) return bad;
        long now = now();
        Deque<Long> times = CODE_TIMES.computeIfAbsent(phone, k -> new ArrayDeque<>());
        while (!times.isEmpty() && times.peekFirst() < now - CODE_TTL) times.pollFirst();
        if (times.size() >= CODES_PER_WINDOW) return code("err.req.sms.fail", "验证码请求过于频繁");
        times.addLast(now);
        Code c = new Code();
        c.code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        c.issued = now;
        CODES.put(phone, c);
        return code("SUCCESS", "验证码已发送");
    }

    static synchronized Reply register(Request r) {
        JsonObject b = r.json();
        String account = str(b, "account");
        if (!PHONE.matcher(account).matches()) return code("err.req.param.fail", "手机号格式错误");
        Reply bad = checkSigned(b, "account", "accountType", "comeFrom", "deviceId", "key", "passwd", "timestamp",
                "userMac", "validCode");
        if (bad != null) return bad;
        bad = useCode(account, str(b, "validCode"));
        if (bad != null) return bad;
        String userId = ACCOUNTS.get(account);
        User u;
        if (userId == null) {
            u = new User(String.valueOf(nextUserId++), account);
            USERS.put(u.userId, u);
            ACCOUNTS.put(account, u.userId);
        } else {
            u = USERS.get(userId);
        }
        return userInfo(u, newSession(u));
    }

    static synchronized Reply login(Request r) {
        String userId = ACCOUNTS.get(str(r.json(), "account"));
        if (userId == null) return code("err.user.not.exists", "用户不存在");
        User u = USERS.get(userId);
        return userInfo(u, newSession(u));
    }

    static synchronized Reply heartbeat(Request r) {
        return user(r, null) == null ? sidFail() : code("SUCCESS", "");
    }

    static synchronized Reply find(Request r) {
        JsonObject b = r.json();
        User u = user(r, b);
        if (u == null) return sidFail();
        JsonObject d = new JsonObject();
        d.addProperty("nickname", u.nickname);
        d.addProperty("sex", u.sex);
        d.addProperty("city", u.city);
        d.addProperty("province", u.province);
        d.addProperty("country", u.country);
        d.addProperty("born", u.born);
        d.addProperty("email", u.email);
        d.addProperty("phone", u.phone);
        d.addProperty("idCard", u.idCard);
        d.addProperty("qq", u.qq);
        d.addProperty("headPicAddr", u.headPicAddr);
        return data(d);
    }

    static synchronized Reply modify(Request r) {
        JsonObject b = r.json();
        User u = user(r, b);
        if (u == null) return sidFail();
        String nickname = opt(b, "nickname");
        if (nickname != null && (nickname.length() > 12 || BAD_NICKNAME.matcher(nickname).matches())) {
            return code("err.user.nickname.illegal", "昵称包含非法字符");
        }
        if (b.has("sex") && !b.get("sex").isJsonNull()) {
            int sex = b.get("sex").getAsInt();
            if (sex != 0 && sex != 1) return code("err.req.param.fail", "性别参数错误");
            u.sex = sex;
        }
        if (nickname != null) u.nickname = nickname;
        if (opt(b, "headPicAddr") != null) u.headPicAddr = opt(b, "headPicAddr");
        if (opt(b, "country") != null) u.country = opt(b, "country");
        if (opt(b, "province") != null) u.province = opt(b, "province");
        if (opt(b, "city") != null) u.city = opt(b, "city");
        if (opt(b, "born") != null) u.born = opt(b, "born");
        if (opt(b, "email") != null) u.email = opt(b, "email");
        if (opt(b, "idCard") != null) u.idCard = opt(b, "idCard");
        if (opt(b, "qq") != null) u.qq = opt(b, "qq");
        // the phone of the profile is the account; a change goes through /user/info/account with a code
        if (!u.baseInfo && !u.nickname.isEmpty() && !u.headPicAddr.isEmpty() && !u.city.isEmpty()) {
            u.baseInfo = true;
            u.unScore += INFO_REWARD;
        }
        return code("SUCCESS", "修改成功");
    }

    static synchronized Reply changeAccount(Request r) {
        JsonObject b = r.json();
        User u = user(r, b);
        if (u == null) return sidFail();
        String account = str(b, "account");
        if (!PHONE.matcher(account).matches() || account.equals(u.account)) return code("err.req.param.fail", "手机号错误");
        if (ACCOUNTS.containsKey(account)) return code("err.user.exists", "该手机号已注册");
        Reply bad = useCode(account, str(b, "validCode"));
        if (bad != null) return bad;
        ACCOUNTS.remove(u.account);
        ACCOUNTS.put(account, u.userId);
        u.account = account;
        u.phone = account;
        return code("SUCCESS", "绑定成功");
    }

    // ---------------- avatar upload (Qiniu) ----------------

    static synchronized Reply uploadToken(Request r) {
        User u = user(r, null);
        if (u == null) return sidFail();
        String suffix = r.param("suffix") == null ? "" : r.param("suffix").toLowerCase();
        String ext = suffix.substring(suffix.lastIndexOf('.') + 1);
        if (!ext.equals("jpg") && !ext.equals("jpeg") && !ext.equals("png")) return code("err.req.param.fail", "文件类型错误");
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + u.userId + "." + suffix);
        policy.addProperty("deadline", now() / 1000 + 3600);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject d = new JsonObject();
        d.addProperty("uploadToken", ACCESS_KEY + ":" + b64(hmac(encoded)) + ":" + encoded);
        d.addProperty("domain", DOMAIN);
        return data(d);
    }

    /** The SDK's zone lookup: the upload hosts of the token's bucket. */
    static Reply zoneQuery(Request r) {
        if (!ACCESS_KEY.equals(r.param("ak")) || !BUCKET.equals(r.param("bucket"))) {
            return new Reply(400, "application/json", "{\"error\":\"no such bucket\"}".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject up = new JsonObject();
        for (String kind : new String[]{"acc", "src", "old_acc", "old_src"}) {
            JsonObject hosts = new JsonObject();
            JsonArray main = new JsonArray();
            main.add(UP_HOST + ":" + UP_PORT);
            hosts.add("main", main);
            up.add(kind, hosts);
        }
        JsonObject zone = new JsonObject();
        zone.addProperty("ttl", 86400);
        zone.add("up", up);
        return Reply.json(zone);
    }

    /** The upload host: a multipart form with token, key and file; the file is kept under its key. */
    static Reply upload(Request r) {
        int status;
        JsonObject res = new JsonObject();
        try {
            Map<String, byte[]> parts = multipart(r.raw, r.headers.get("content-type"));
            String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
            String scope = scope(token);
            if (!"POST".equals(r.method) || !parts.containsKey("file")) {
                status = 400;
                res.addProperty("error", "file is required");
            } else if (scope == null) {
                status = 401;
                res.addProperty("error", "bad token");
            } else if (key == null || !scope.equals(BUCKET + ":" + key)) {
                status = 403;
                res.addProperty("error", "key doesn't match with scope");
            } else {
                byte[] file = parts.get("file");
                synchronized (Users.class) {
                    FILES.put(key, file);
                }
                status = 200;
                res.addProperty("hash", b64(MessageDigest.getInstance("SHA-1").digest(file)));
                res.addProperty("key", key);
            }
        } catch (Exception e) {
            status = 400;
            res.addProperty("error", String.valueOf(e.getMessage()));
        }
        return new Reply(status, "application/json", res.toString().getBytes(StandardCharsets.UTF_8))
                .header("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
    }

    /** The scope of a token this server signed and that has not expired, else null. */
    static String scope(String token) {
        String[] p = token.split(":");
        if (p.length != 3 || !ACCESS_KEY.equals(p[0]) || !b64(hmac(p[2])).equals(p[1])) return null;
        JsonObject policy = StandInServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8), JsonObject.class);
        if (policy.get("deadline").getAsLong() < now() / 1000) return null;
        return policy.get("scope").getAsString();
    }

    /** Form fields of a multipart/form-data body, by name, as raw bytes. */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        int bi = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (bi < 0) return parts;
        byte[] boundary = ("--" + contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, boundary, headEnd + 4);
            if (next < 0) break;
            int end = next - 2; // the CRLF before the boundary
            java.util.regex.Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (m.find() && end >= headEnd + 4) {
                byte[] value = new byte[end - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, value, 0, value.length);
                parts.put(m.group(1), value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------- rewards ----------------

    static synchronized Reply taskFind(Request r) {
        User u = user(r, r.json());
        if (u == null) return sidFail();
        Set<String> done = u.tasksToday();
        JsonObject d = new JsonObject();
        d.addProperty("baseInfo", u.baseInfo ? 1 : 0);
        d.addProperty("userInvite", u.userInvite ? 1 : 0);
        for (String task : new String[]{"palyGame", "readNews", "readSNews", "downApp", "watchVideo", "watchManga",
                "luckDraw", "userSign"}) {
            d.addProperty(task, done.contains(task) ? 1 : 0);
        }
        return data(d);
    }

    /** This month's sign-in days, oldest first. */
    static synchronized Reply signList(Request r) {
        User u = user(r, r.json());
        if (u == null) return sidFail();
        LocalDate today = today(now());
        JsonArray a = new JsonArray();
        for (Map.Entry<LocalDate, Integer> e : u.signs.entrySet()) {
            if (e.getKey().getYear() != today.getYear() || e.getKey().getMonth() != today.getMonth()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("signDate", e.getKey().toString());
            o.addProperty("days", e.getValue());
            o.addProperty("comeFrom", 110);
            a.add(o);
        }
        return data(a);
    }

    /** Signs today in: the streak grows when yesterday was signed, and adds min(streak * 5, 25) to the score. */
    static synchronized Reply signAdd(Request r) {
        User u = user(r, r.json());
        if (u == null) return sidFail();
        LocalDate today = today(now());
        if (u.signs.containsKey(today)) return code("err.user.signed.today", "今天已签到");
        int days = u.signs.getOrDefault(today.minusDays(1), 0) + 1;
        u.signs.put(today, days);
        u.score += Math.min(days * 5, 25);
        u.tasksToday().add("userSign");
        return score(u);
    }

    static synchronized Reply drawTimes(Request r) {
        User u = user(r, r.json());
        if (u == null) return sidFail();
        JsonObject o = new JsonObject();
        o.addProperty("code", "SUCCESS");
        o.addProperty("msg", "");
        o.addProperty("data", u.draws.getOrDefault(today(now()), 0));
        return Reply.json(o);
    }

    /**
     * The day's first draw is free (the app's button reads 免费抽奖), each further one costs DRAW_COST; DRAWS_A_DAY at
     * most. It wins "20V币" (P0001, 3 in 4) or "60V币" (P0002).
     */
    static synchronized Reply draw(Request r) {
        User u = user(r, r.json());
        if (u == null) return sidFail();
        LocalDate today = today(now());
        int used = u.draws.getOrDefault(today, 0);
        if (used >= DRAWS_A_DAY) return code("err.draw.times.limit", "今天的抽奖次数已用完");
        int cost = used == 0 ? 0 : DRAW_COST;
        if (u.score < cost) return code("err.draw.score.is.less", "当前积分不足");
        boolean big = PRIZES.isEmpty() ? ThreadLocalRandom.current().nextInt(4) == 0 : "P0002".equals(PRIZES.pollFirst());
        u.score += (big ? 60 : 20) - cost;
        u.draws.put(today, used + 1);
        u.tasksToday().add("luckDraw");
        JsonObject d = new JsonObject();
        d.addProperty("desc", big ? "60V币" : "20V币");
        d.addProperty("prizeCode", big ? "P0002" : "P0001");
        d.addProperty("score", u.score);
        return data(d);
    }

    static synchronized Reply inviteShare(Request r) {
        User u = user(r, r.json());
        if (u == null) return sidFail();
        while (u.inviteCode == null) {
            String c = Integer.toString(ThreadLocalRandom.current().nextInt(36 * 36 * 36 * 36, 36 * 36 * 36 * 36 * 36), 36).toUpperCase();
            if (!INVITES.containsKey(c)) {
                INVITES.put(c, u.userId);
                u.inviteCode = c;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "SUCCESS");
        o.addProperty("msg", "");
        o.addProperty("data", u.inviteCode);
        return Reply.json(o);
    }

    /** Redeems another user's invite code once: the inviter gets INVITE_REWARD unscored points. */
    static synchronized Reply inviteReceive(Request r) {
        JsonObject b = r.json();
        User u = user(r, b);
        if (u == null) return sidFail();
        String inviterId = INVITES.get(str(b, "inviteCode").trim().toUpperCase());
        if (inviterId == null) return code("err.invite.code.invalid", "邀请码不存在");
        if (inviterId.equals(u.userId)) return code("err.invite.code.self", "不能使用自己的邀请码");
        if (u.invitedBy != null) return code("err.invite.code.used", "已经使用过邀请码");
        u.invitedBy = inviterId;
        User inviter = USERS.get(inviterId);
        inviter.unScore += INVITE_REWARD;
        inviter.userInvite = true;
        return code("SUCCESS", "验证成功");
    }

    static synchronized Reply unScoreGet(Request r) {
        User u = user(r, r.json());
        if (u == null) return sidFail();
        JsonObject d = new JsonObject();
        d.addProperty("unScore", u.unScore);
        return data(d);
    }

    /** Moves the unscored points into the score. */
    static synchronized Reply unScoreDraw(Request r) {
        User u = user(r, r.json());
        if (u == null) return sidFail();
        if (u.unScore <= 0) return code("err.unscore.is.null", "没有可领取的奖励");
        u.score += (int) u.unScore;
        u.unScore = 0;
        return score(u);
    }

    /** A task done (S0001...S0006): once a day each, adding its score. */
    static synchronized Reply integralAdd(Request r) {
        JsonObject b = r.json();
        User u = user(r, b);
        if (u == null) return sidFail();
        Object[] task = TASKS.get(str(b, "integralCode"));
        if (task == null) return code("err.req.param.fail", "任务不存在");
        if (!u.tasksToday().add((String) task[0])) return code("err.task.is.finished", "今天的任务已完成");
        u.score += (Integer) task[1];
        return score(u);
    }

    // ---------------- helpers ----------------

    /** Null when the body's signed fields, token or timestamp are right, else the error reply (a key is signed as named, its value is the body's field of the trimmed name). */
    private static Reply checkSigned(JsonObject b, String... keys) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (String k : keys) sorted.put(k, str(b, k.trim()));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(secret());
        if (!md5(sb.toString()).equals(str(b, "token"))) return code("err.check.token.fail", "token非法");
        try {
            long sent = LocalDateTime.parse(str(b, "timestamp"), STAMP).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            if (Math.abs(sent - now()) > TIMESTAMP_SKEW) return code("err.timestamp.timeout", "请求超时");
        } catch (Exception e) {
            return code("err.req.param.fail", "时间戳错误");
        }
        return null;
    }

    /** Uses up the code issued to the phone; null when it matched, else the error reply. */
    private static Reply useCode(String phone, String given) {
        Code c = CODES.get(phone);
        if (c == null || c.issued + CODE_TTL < now()) {
            CODES.remove(phone);
            return code("err.user.vcode.invalid", "验证码已失效");
        }
        if (!c.code.equals(given)) {
            if (++c.tries >= CODE_TRIES) CODES.remove(phone);
            return code("err.valid.code.fail", "验证码错误");
        }
        CODES.remove(phone);
        return null;
    }

    /** A new session for the user; its earlier one ends. */
    private static String newSession(User u) {
        String old = SID_OF_USER.remove(u.userId);
        if (old != null) SESSIONS.remove(old);
        String sid = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sid, new Session(u.userId, now()));
        SID_OF_USER.put(u.userId, sid);
        return sid;
    }

    /** The user of the request's live sid (and of the body's userId when it names one), else null. */
    private static User user(Request r, JsonObject body) {
        Session s = SESSIONS.get(r.param("sid"));
        long now = now();
        if (s == null || s.lastSeen + SESSION_TTL < now) return null;
        if (body != null && body.has("userId") && !s.userId.equals(str(body, "userId"))) return null;
        s.lastSeen = Math.max(s.lastSeen, now);
        return USERS.get(s.userId);
    }

    private static Reply userInfo(User u, String sid) {
        JsonObject info = new JsonObject();
        info.addProperty("account", u.account);
        info.addProperty("nickname", u.nickname);
        info.addProperty("sex", u.sex);
        info.addProperty("timestamp", now());
        info.addProperty("grade", "1");
        info.addProperty("leftFlow", String.valueOf(Portal.leftFlow(server, md5(u.account))));
        info.addProperty("score", u.score);
        info.addProperty("sid", sid);
        info.addProperty("userId", u.userId);
        JsonObject d = new JsonObject();
        d.add("userInfo", info);
        return data(d);
    }

    private static Reply score(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("score", u.score);
        return data(d);
    }

    private static Reply sidFail() {
        return code("err.sid.check.fail", "sid校验失败");
    }

    private static Reply code(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return Reply.json(o);
    }

    private static Reply data(JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "SUCCESS");
        o.addProperty("msg", "");
        o.add("data", d);
        return Reply.json(o);
    }

    /** The field as a string, "" when missing or null. */
    static String str(JsonObject o, String k) {
        String v = opt(o, k);
        return v == null ? "" : v;
    }

    static String opt(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    /** The secret the app signs with: R.string.register_secret, read once from the app's res/values/strings.xml (under the project root, where the tests run). */
    static synchronized String secret() {
        if (secret == null) {
            java.io.File strings = new java.io.File(System.getProperty("user.dir"), "src/main/res/values/strings.xml");
            try {
                java.util.regex.Matcher m = Pattern.compile("<string name=\"register_secret\">([^<]*)</string>")
                        .matcher(new String(java.nio.file.Files.readAllBytes(strings.toPath()), StandardCharsets.UTF_8));
                secret = m.find() ? m.group(1) : "";
            } catch (java.io.IOException e) {
                throw new IllegalStateException("can't read the app's register_secret from " + strings, e);
            }
        }
        return secret;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}
