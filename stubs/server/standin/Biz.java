// Stand-in routes for the business server (biz.transit-wifi.example/lark, appserver.example/lark): the app's
// published versions and their APK files (from data.json "appVersions"), the feature switches ("appStatus"),
// feedback posted and kept, and the Qiniu upload pieces the feedback photo goes through: preupload.do issues
// a token for one key, the Qiniu zone query answers with this machine's upload host, the form upload keeps
// the file, and the kept file is served back under http://files.example/feedback/<key>.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

final class Biz {

    /** Bucket the feedback photos go to, and the path the kept files are served under on files.example. */
    static final String BUCKET = "vifi-feedback";
    static final String FILE_DOMAIN = "files.example/feedback";
    /** Upload token -> the one key it allows. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Uploaded key -> file content. */
    static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    /** Feedback posted, oldest first. */
    static final List<JsonObject> FEEDBACK = java.util.Collections.synchronizedList(new ArrayList<>());

    private Biz() {
    }

    static void register(StandInServer s) {
        s.route("/lark/appversion/list.do", r -> {
            JsonObject newest = null;
            for (JsonElement e : s.data.getAsJsonArray("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                if (newest == null || num(v) > num(newest)) newest = v;
            }
            if (newest == null) return Reply.json(code("err.version.none"));
            JsonObject data = new JsonObject();
            for (String k : new String[]{"versionNum", "versionName", "isUpdate", "apkAddr"}) data.add(k, newest.get(k));
            JsonObject res = code("SUCCESS");
            res.add("data", data);
            return Reply.json(res);
        });
        s.route("/lark/apk/", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            for (JsonElement e : s.data.getAsJsonArray("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("apkAddr").getAsString().endsWith("/" + name)) {
                    return new Reply(200, "application/vnd.android.package-archive", apk(name, v.get("apkBytes").getAsInt()));
                }
            }
            return new Reply(404, "text/plain", "no such apk".getBytes(StandardCharsets.UTF_8));
        });
        s.route("/lark/appstatus/list.do", r -> status(s, "app"));
        s.route("/lark/sztstatus/list.do", r -> status(s, "szt"));

        s.route("/lark/qiniu/preupload.do", r -> {
            JsonObject in = r.json();
            String fileName = in.has("fileName") ? in.get("fileName").getAsString().trim() : "";
            if (fileName.isEmpty()) return Reply.json(code("err.param.invalid"));
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", BUCKET + ":" + fileName);
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            String token = "standin-ak:" + Integer.toHexString((fileName + TOKENS.size()).hashCode()) + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            TOKENS.put(token, fileName);
            JsonObject data = new JsonObject();
            data.addProperty("uploadToken", token);
            data.addProperty("domain", FILE_DOMAIN);
            JsonObject res = code("SUCCESS");
            res.add("data", data);
            return Reply.json(res);
        });
        s.route("/lark/opinion/feedback.do", r -> {
            JsonObject in = r.json();
            String content = str(in, "opinionContent");
            String pic = str(in, "picAddr");
            if (content.isEmpty()) return Reply.json(code("err.opinion.content.empty"));
            String prefix = "http://" + FILE_DOMAIN + "/";
            if (!pic.isEmpty() && !(pic.startsWith(prefix) && UPLOADS.containsKey(pic.substring(prefix.length())))) {
                return Reply.json(code("err.pic.not.found"));
            }
            FEEDBACK.add(in);
            return Reply.json(code("SUCCESS"));
        });

        // Qiniu: the zone query names this machine's upload host; the form upload checks the token against its key.
        s.route("uc.qbox.me/v2/query", r -> {
            JsonObject hosts = new JsonObject();
            JsonArray main = new JsonArray();
            main.add("upload.qiniup.com");
            hosts.add("main", main);
            hosts.add("backup", new JsonArray());
            JsonObject up = new JsonObject();
            for (String k : new String[]{"acc", "src", "old_acc", "old_src"}) up.add(k, hosts);
            JsonObject res = new JsonObject();
            res.addProperty("ttl", 86400);
            res.add("up", up);
            return Reply.json(res);
        });
        s.route("upload.qiniup.com/", r -> {
            Map<String, String> parts = multipart(r.body);
            String token = parts.getOrDefault("token", "");
            String key = parts.get("key");
            String allowed = TOKENS.get(token);
            if (allowed == null || key == null || !allowed.equals(key) || !parts.containsKey("file")) {
                return new Reply(401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            }
            UPLOADS.put(key, parts.get("file").getBytes(StandardCharsets.UTF_8));
            JsonObject res = new JsonObject();
            res.addProperty("key", key);
            res.addProperty("hash", Integer.toHexString(parts.get("file").hashCode()));
            return Reply.json(res);
        });
        s.route("files.example/feedback/", r -> {
            byte[] file = UPLOADS.get(r.path.substring("/feedback/".length()));
            return file == null ? new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                    : new Reply(200, "image/jpeg", file);
        });
    }

    static JsonObject code(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", "");
        return o;
    }

    private static Reply status(StandInServer s, String which) {
        JsonObject res = code("SUCCESS");
        res.add("data", s.data.getAsJsonObject("appStatus").get(which));
        return Reply.json(res);
    }

    private static int num(JsonObject version) {
        return Integer.parseInt(version.get("versionNum").getAsString());
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString().trim() : "";
    }

    /** The APK file: its name repeated to the published size. */
    private static byte[] apk(String name, int size) {
        byte[] seed = ("APK " + name + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) out[i] = seed[i % seed.length];
        return out;
    }

    /** Form fields of a multipart body, by field name (the body's first line is the boundary). */
    static Map<String, String> multipart(String body) {
        Map<String, String> out = new ConcurrentHashMap<>();
        if (body == null) return out;
        int eol = body.indexOf("\r\n");
        if (eol <= 0) return out;
        String boundary = body.substring(0, eol);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!m.find()) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            out.put(m.group(1), value);
        }
        return out;
    }
}
