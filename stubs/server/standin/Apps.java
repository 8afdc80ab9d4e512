// Stand-in routes for the app store's server (appserver.example/lark/napps: topics, daily picks, games and the
// recommended list, POSTs of an AppRequestBean JSON answering {"code":"SUCCESS","data":...}), the store's APK file
// host (apk-test.example on APK_PORT; resuming sends a Range header: it answers
// 206 from the asked offset, throttled like a bus Wi-Fi link) and the on-bus box's app files
// (portal.coach-hotspot.example/res/app/apk/{resId}/...: info.json by id, icon, screenshots, the APK).
// Everything is computed from data.json "apps" and the request: topics paged by pageNum/pageSize, apps looked up by
// resId, download counts that grow by one for each download begun (a request from the first byte; a resume asks
// for the rest with a Range and is the same download). A request without comeFrom 110 and
// an areaCode, or with a page out of range, gets "err.req.param.fail"; an unknown app or file a 404.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public final class Apps {

    static final String BASE = "/lark/napps";
    static final String IMG = "http://appserver.example" + BASE + "/img/";
    static final String APK_HOST = "apk-test.example";
    static final int APK_PORT = 15281;
    static final String BOX = "portal.coach-hotspot.example";
    static final String BOX_APK = "/res/app/apk/";
    static final String ERR_PARAM = "err.req.param.fail";
    /** How fast the APK host sends, in bytes a second (a bus Wi-Fi link). */
    static final int APK_RATE = 48 * 1024;

    /** resId -> the app's data.json entry. */
    static final Map<String, JsonObject> APPS = new ConcurrentHashMap<>();
    /** resId -> downloads of its APK begun since the start. */
    static final Map<String, Integer> BEGUN = new ConcurrentHashMap<>();
    /** Every APK request the file host saw: "resId from offset", oldest first. */
    static final List<String> APK_REQUESTS = Collections.synchronizedList(new ArrayList<>());
    static JsonObject store;

    private Apps() {
    }

    /** How many times the app was downloaded: the data's count plus the downloads begun since the start. */
    public static int downloads(String resId) {
        JsonObject a = APPS.get(resId);
        return a == null ? 0 : a.get("downloads").getAsInt() + BEGUN.getOrDefault(resId, 0);
    }

    /** The APK file the stand-in serves for the app. */
    public static byte[] apk(String resId) {
        JsonObject a = APPS.get(resId);
        if (a == null) return null;
        byte[] b = new byte[a.get("apkBytes").getAsInt()];
        new Random(Long.parseLong(resId)).nextBytes(b);
        b[0] = 'P';
        b[1] = 'K';
        b[2] = 3;
        b[3] = 4;
        return b;
    }

    /** The APK requests the file host saw, "resId from offset", oldest first. */
    public static List<String> apkRequests() {
        synchronized (APK_REQUESTS) {
            return new ArrayList<>(APK_REQUESTS);
        }
    }

    static void register(StandInServer s) {
        store = s.data.getAsJsonObject("apps");
        for (JsonElement e : store.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            APPS.put(a.get("resId").getAsString(), a);
        }

        s.route(BASE + "/found/vol/list.do", r -> {
            JsonObject in = r.json();
            int pageNum = num(in, "pageNum"), pageSize = num(in, "pageSize");
            if (!valid(in) || pageNum < 1 || pageSize < 1 || pageSize > 50) return Reply.json(code(ERR_PARAM));
            JsonArray topics = store.getAsJsonArray("topics");
            int totalPage = (topics.size() + pageSize - 1) / pageSize;
            if (pageNum > totalPage) return Reply.json(code(ERR_PARAM));
            JsonArray list = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(topics.size(), pageNum * pageSize); i++) {
                list.add(topic(topics.get(i).getAsJsonObject()));
            }
            JsonObject d = new JsonObject();
            d.addProperty("pageNum", pageNum);
            d.addProperty("totalPage", totalPage);
            d.addProperty("totalRecord", topics.size());
            d.add("list", list);
            return Reply.json(success(d));
        });
        s.route(BASE + "/dta/list.do", r -> valid(r.json()) ? Reply.json(success(common(store.getAsJsonObject("dailyPicks"))))
                : Reply.json(code(ERR_PARAM)));
        s.route(BASE + "/game/list.do", r -> valid(r.json()) ? Reply.json(success(common(store.getAsJsonObject("games"))))
                : Reply.json(code(ERR_PARAM)));
        s.route(BASE + "/rom/list.do", r -> {
            if (!valid(r.json())) return Reply.json(code(ERR_PARAM));
            JsonObject d = new JsonObject();
            d.add("appList", details(store.getAsJsonArray("recommend")));
            return Reply.json(success(d));
        });
        // {IMG}<name>.png: an app's icon, one of its screenshots, a topic's or a banner's picture
        s.route(BASE + "/img/", r -> {
            String name = r.path.substring((BASE + "/img/").length());
            return knownPicture(name) ? new Reply(200, "image/png", Content.png(r.path)) : notFound();
        });
        // the on-bus box: {box}/res/app/apk/{resId}/info.json, icon.png, pic/{n}.png, app-{resId}.apk
        s.route(BOX + BOX_APK, r -> {
            String[] p = r.path.substring(BOX_APK.length()).split("/", 2);
            JsonObject a = p.length == 2 ? APPS.get(p[0]) : null;
            if (a == null) return notFound();
            if (p[1].equals("info.json")) return Reply.json(localDetail(a));
            if (p[1].equals("icon.png") || p[1].matches("pic/[1-" + a.get("pics").getAsInt() + "]\\.png")) {
                return new Reply(200, "image/png", Content.png(r.path));
            }
            if (p[1].equals(apkName(p[0]))) {
                BEGUN.merge(p[0], 1, Integer::sum);
                return new Reply(200, "application/vnd.android.package-archive", apk(p[0]));
            }
            return notFound();
        });
        s.route(APK_HOST + "/", Apps::serveApk);
    }

    /** GET /apk/{resId}/app-{resId}.apk, whole or from the offset a "Range: bytes=N-" header asks for. */
    static Reply serveApk(Request r) {
        String range = r.headers.get("range");
        Matcher m = Pattern.compile("/apk/(\\d+)/([^/]+)").matcher(r.path);
        byte[] apk = m.matches() && m.group(2).equals(apkName(m.group(1))) ? apk(m.group(1)) : null;
        if (apk == null || !"GET".equals(r.method)) return notFound();
        String resId = m.group(1);
        int from = 0;
        if (range != null) {
            // Only the open form bytes=N- is read. bytes=0-99 or any other Range value gets 416
            // here, where an HTTP server would send that part or ignore the header and answer 200.
            Matcher rm = Pattern.compile("bytes=(\\d+)-").matcher(range.trim());
            from = rm.matches() ? Integer.parseInt(rm.group(1)) : -1;
            if (from < 0 || from >= apk.length) {
                return new Reply(416, "text/plain", new byte[0]).header("Content-Range", "bytes */" + apk.length);
            }
        }
        APK_REQUESTS.add(resId + " from " + from);
        if (from == 0) BEGUN.merge(resId, 1, Integer::sum);
        Reply reply = new Reply(range != null ? 206 : 200, "application/vnd.android.package-archive",
                Arrays.copyOfRange(apk, from, apk.length)).header("Accept-Ranges", "bytes").rate(APK_RATE);
        return range == null ? reply
                : reply.header("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
    }

    /** The app's requests carry comeFrom 110 and an area code. */
    static boolean valid(JsonObject in) {
        return num(in, "comeFrom") == 110 && in.has("areaCode") && !in.get("areaCode").getAsString().trim().isEmpty();
    }

    static JsonObject topic(JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("id", t.get("id"));
        o.add("subjectName", t.get("subjectName"));
        o.addProperty("subjectPicAddr", IMG + "topic-" + t.get("id").getAsString() + ".png");
        o.add("subjectDesc", t.get("subjectDesc"));
        o.add("appList", details(t.getAsJsonArray("apps")));
        return o;
    }

    /** CommonAppBean's data: three operation lists and the banners, each banner opening its app. */
    static JsonObject common(JsonObject page) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"opListOne", "opListTwo", "otList"}) {
            JsonObject op = page.getAsJsonObject(k), o = new JsonObject();
            o.add("title", op.get("title"));
            o.add("appList", details(op.getAsJsonArray("apps")));
            d.add(k, o);
        }
        JsonArray banners = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject(), o = new JsonObject();
            o.add("id", b.get("id"));
            o.add("applyId", b.get("app"));
            o.addProperty("subjectPicAddr", IMG + "banner-" + b.get("id").getAsString() + ".png");
            o.add("app", detail(APPS.get(b.get("app").getAsString())));
            banners.add(o);
        }
        d.add("bannerList", banners);
        return d;
    }

    static JsonArray details(JsonArray resIds) {
        JsonArray out = new JsonArray();
        for (JsonElement id : resIds) {
            JsonObject a = APPS.get(id.getAsString());
            if (a != null) out.add(detail(a));
        }
        return out;
    }

    /** DetailBean JSON: sizes in MB, download counts in units of 10,000, screenshots joined by "|". */
    static JsonObject detail(JsonObject a) {
        String id = a.get("resId").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("resId", id);
        for (String k : new String[]{"name", "version", "versionDesc", "applicationDesc", "apkSize", "oneFamous", "popularity", "modifyTime"}) {
            o.add(k, a.get(k));
        }
        o.addProperty("iconAddr", IMG + "icon-" + id + ".png");
        o.addProperty("apkAddr", "http://" + APK_HOST + ":" + APK_PORT + "/apk/" + id + "/" + apkName(id));
        o.addProperty("downloadCount", tenThousands(downloads(id)));
        List<String> pics = new ArrayList<>();
        for (int i = 1; i <= a.get("pics").getAsInt(); i++) pics.add(IMG + "shot-" + id + "-" + i + ".png");
        o.addProperty("detailPicAddr", String.join("|", pics));
        return o;
    }

    /** LocalDetailBean JSON as the box keeps it: file names relative to the app's folder. */
    static JsonObject localDetail(JsonObject a) {
        String id = a.get("resId").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("resId", id);
        for (String k : new String[]{"name", "version", "versionDesc", "applicationDesc", "apkSize", "oneFamous"}) {
            o.add(k, a.get(k));
        }
        o.addProperty("iconAddr", "icon.png");
        o.addProperty("apkAddr", apkName(id));
        o.addProperty("downloadCount", tenThousands(downloads(id)));
        List<String> pics = new ArrayList<>();
        for (int i = 1; i <= a.get("pics").getAsInt(); i++) pics.add(i + ".png");
        o.addProperty("detailPicAddr", String.join("|", pics));
        o.addProperty("applyLabel", 0);
        o.addProperty("type", id.startsWith("2") ? 1 : 0);
        return o;
    }

    static String apkName(String resId) {
        return "app-" + resId + ".apk";
    }

    static boolean knownPicture(String name) {
        Matcher m = Pattern.compile("(icon|shot|topic|banner)-(\\d+)(?:-(\\d+))?\\.png").matcher(name);
        if (!m.matches()) return false;
        String kind = m.group(1), id = m.group(2);
        switch (kind) {
            case "icon":
                return m.group(3) == null && APPS.containsKey(id);
            case "shot":
                return m.group(3) != null && APPS.containsKey(id)
                        && Integer.parseInt(m.group(3)) >= 1 && Integer.parseInt(m.group(3)) <= APPS.get(id).get("pics").getAsInt();
            case "topic":
                for (JsonElement t : store.getAsJsonArray("topics")) {
                    if (m.group(3) == null && t.getAsJsonObject().get("id").getAsString().equals(id)) return true;
                }
                return false;
            default:
                for (String page : new String[]{"dailyPicks", "games"}) {
                    for (JsonElement b : store.getAsJsonObject(page).getAsJsonArray("banners")) {
                        if (m.group(3) == null && b.getAsJsonObject().get("id").getAsString().equals(id)) return true;
                    }
                }
                return false;
        }
    }

    /** 286000 -> "28.6" (the app shows it as "28.6万人安装"). */
    static String tenThousands(int n) {
        return new BigDecimal(n).divide(new BigDecimal(10000)).setScale(1, java.math.RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    static int num(JsonObject in, String k) {
        try {
            return in.has(k) && !in.get(k).isJsonNull() ? in.get(k).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject code(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", ERR_PARAM.equals(code) ? "参数错误" : code);
        return o;
    }

    static JsonObject success(JsonElement data) {
        JsonObject o = code("SUCCESS");
        o.addProperty("msg", "成功");
        o.add("data", data);
        return o;
    }

    static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
