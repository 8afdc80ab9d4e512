// Stand-in routes for the business server (biz.transit-wifi.example/lark, appserver.example/lark): the app's
// published versions and their APK files (from data.json "appVersions"), the feature switches ("appStatus"),
// and feedback posted and kept. The feedback photo goes to the same (stand-in) Qiniu account as the avatars
// (see Users): preupload.do hands out an upload token for that one file name, and feedback naming a photo is
// taken only when Qiniu keeps that file.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Reply;

final class Biz {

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
            policy.addProperty("scope", Users.BUCKET + ":" + fileName);
            policy.addProperty("deadline", Users.now() / 1000 + 3600);
            String encoded = Users.b64(policy.toString().getBytes(StandardCharsets.UTF_8));
            String token = Users.ACCESS_KEY + ":" + Users.b64(Users.hmac(encoded)) + ":" + encoded;
            JsonObject data = new JsonObject();
            data.addProperty("uploadToken", token);
            data.addProperty("domain", Users.DOMAIN);
            JsonObject res = code("SUCCESS");
            res.add("data", data);
            return Reply.json(res);
        });
        s.route("/lark/opinion/feedback.do", r -> {
            JsonObject in = r.json();
            String content = str(in, "opinionContent");
            String pic = str(in, "picAddr");
            if (content.isEmpty()) return Reply.json(code("err.opinion.content.empty"));
            String prefix = "http://" + Users.DOMAIN + "/";
            if (!pic.isEmpty() && !(pic.startsWith(prefix) && Users.storedFile(pic.substring(prefix.length())) != null)) {
                return Reply.json(code("err.pic.not.found"));
            }
            FEEDBACK.add(in);
            return Reply.json(code("SUCCESS"));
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
}
