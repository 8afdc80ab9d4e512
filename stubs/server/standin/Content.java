// Stand-in routes for the news/feed server (tripapi), the ad-event server and the file host: the feed is
// paged from data.json, ad impressions and clicks are counted, comments posted are kept per article,
// and the files the rows load (pictures, lyrics, video, article pages) are made from their names.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import standin.StandInServer.Reply;

public final class Content {

    /** Ad id -> [impressions, clicks] (tests read what the app reported). */
    public static final Map<String, int[]> AD_EVENTS = new ConcurrentHashMap<>();
    /** Article id -> comments posted on it, oldest first (tests read what the server kept). */
    public static final Map<String, List<JsonObject>> COMMENTS = new ConcurrentHashMap<>();

    private Content() {
    }

    public static void register(StandInServer s) {
        JsonArray feed = s.data.getAsJsonArray("feed");
        s.route("/tripapi/cms/homeList", r -> Reply.json(info(page(feed, r.param("p"), r.param("count")))));
        // the older feed host serves the same items
        s.route("news.example/Cms/homeList", r -> Reply.json(info(page(feed, r.param("p"), r.param("count")))));
        s.route("/tripapi/config/getGuideUrl", r -> Reply.json(info(s.data.getAsJsonArray("guide"))));
        s.route("/tripapi/config/getNovelUrl", r -> {
            JsonObject novel = new JsonObject();
            novel.addProperty("url", s.data.get("novelUrl").getAsString());
            JsonArray a = new JsonArray();
            a.add(novel);
            return Reply.json(info(a));
        });
        s.route("/ad/event", r -> {
            JsonObject res = new JsonObject();
            String event = r.param("event");
            int which = "impression".equals(event) ? 0 : "click".equals(event) ? 1 : -1;
            if (which < 0 || !isAd(s, r.param("id"))) {
                res.addProperty("result", "1");
            } else {
                AD_EVENTS.computeIfAbsent(r.param("id"), k -> new int[2])[which]++;
                res.addProperty("result", "0");
            }
            return Reply.json(res);
        });
        s.route("/tripapi/cms/getHotNews", r -> {
            JsonArray hot = new JsonArray();
            for (JsonElement e : feed) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("redirect_url") && !o.has("url") && hot.size() < 5) hot.add(o);
            }
            return Reply.json(info(hot));
        });
        s.route("/tripapi/comment/getComment", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : COMMENTS.getOrDefault(String.valueOf(r.param("attachedID")), new ArrayList<>())) a.add(c);
            return Reply.json(info(a));
        });
        s.route("/tripapi/comment/publishComment", r -> {
            JsonObject res = new JsonObject();
            String content = r.param("content");
            if (item(feed, String.valueOf(r.param("attachedID"))) == null || r.param("uid") == null || r.param("uid").isEmpty()
                    || content == null || content.trim().isEmpty()) {
                res.addProperty("result", "1");
                return Reply.json(res);
            }
            JsonObject c = new JsonObject();
            for (String k : new String[]{"uid", "nickname", "avatarUrl", "attachedID", "toNickname", "to_uid", "content"}) {
                c.addProperty(k, r.param(k) == null ? "" : r.param(k));
            }
            c.addProperty("time", System.currentTimeMillis());
            COMMENTS.computeIfAbsent(r.param("attachedID"), k -> new ArrayList<>()).add(c);
            res.addProperty("result", "0");
            res.add("info", c);
            return Reply.json(res);
        });
        // the file host: pictures are solid squares coloured from their name, articles are pages made from
        // the feed item of that id, lyrics and video come from the item's own text
        s.route("/img/", r -> new Reply(200, "image/png", png(r.path)));
        s.route("/lrc/", r -> Reply.text("text/plain; charset=UTF-8", lyrics(item(feed, r.path))));
        // The body is a short line of UTF-8 text sent as video/mp4, not an MP4 file, so a player
        // that tries to decode it fails, where a video from the real file host would play.
        s.route("/video/", r -> new Reply(200, "video/mp4", ("video of " + r.path).getBytes(StandardCharsets.UTF_8)));
        s.route("/article/", r -> {
            JsonObject o = item(feed, r.path);
            return o == null ? new Reply(404, "text/plain", new byte[0])
                    : Reply.text("text/html; charset=UTF-8", "<html><head><title>" + str(o, "title") + "</title></head><body><h1>"
                    + str(o, "title") + "</h1><p>" + str(o, "description") + "</p></body></html>");
        });
    }

    /** An ad the servers handed out: a feed item's ad_id or a guide picture's id. */
    static boolean isAd(StandInServer s, String id) {
        if (id == null) return false;
        for (String key : new String[]{"feed", "guide"}) {
            for (JsonElement e : s.data.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                if (id.equals(str(o, "feed".equals(key) ? "ad_id" : "id"))) return true;
            }
        }
        return false;
    }

    /** The feed item whose id is the file name in the path (".../12.html" -> item 12). */
    static JsonObject item(JsonArray feed, String path) {
        String id = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\..*$", "");
        for (JsonElement e : feed) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** Timed lyrics: one line of the item's description every five seconds. */
    static String lyrics(JsonObject o) {
        StringBuilder sb = new StringBuilder("[ti:" + str(o, "title") + "]\n");
        String[] lines = str(o, "description").split("[，。,.]");
        for (int i = 0; i < lines.length; i++) sb.append(String.format("[%02d:%02d.00]%s\n", i * 5 / 60, i * 5 % 60, lines[i].trim()));
        return sb.toString();
    }

    static JsonObject info(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("info", items);
        return o;
    }

    /** Page p (from 1) of count items; an empty list past the end. */
    static JsonArray page(JsonArray all, String p, String count) {
        int page = Math.max(1, parseInt(p, 1)), n = Math.max(1, parseInt(count, 30));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * n; i < Math.min(all.size(), page * n); i++) out.add(all.get(i));
        return out;
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** A small PNG of one colour taken from the name. */
    static byte[] png(String name) {
        int h = name.hashCode();
        int w = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(64 + ((h >> 16) & 0x7f));
                raw.write(64 + ((h >> 8) & 0x7f));
                raw.write(64 + (h & 0x7f));
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[4096];
        int len = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
