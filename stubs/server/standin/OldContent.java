// Stand-in routes for the oldest version's content: the business platform ({biz} = biz.transit-wifi.example/lark:
// news channels and articles, micro news, manga issues, video issues, POSTs of raw JSON answering
// {"code":"SUCCESS","data":...}), the on-bus box's static files ({box} = portal.coach-hotspot.example/res/video/...)
// and the found tab's life-services page (product.app.example/life/, a small fixed page).
// Everything is computed from data.json "oldContent" and the request: pages cut by pageNum/pageSize, articles found
// by channel and id with the next one of the channel, issues by id; a wrong request gets "err.req.param.fail" and an
// unknown article or issue its own error code. The box serves the same video issues as the server, newest first.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public final class OldContent {

    static final String BIZ = "/lark";
    static final String BOX_HOST = "portal.coach-hotspot.example";
    static final String FILES = "http://files.example:8093";
    static final String ERR_PARAM = "err.req.param.fail";

    private OldContent() {
    }

    public static void register(StandInServer s) {
        JsonObject data = s.data.getAsJsonObject("oldContent");
        JsonArray news = data.getAsJsonArray("news");
        JsonArray vols = data.getAsJsonArray("videoVols");

        s.route(BIZ + "/news/list.do", r -> {
            JsonObject in = body(r);
            int channel = num(in, "channel", 0), pageNum = num(in, "pageNum", 0), pageSize = num(in, "pageSize", 0);
            if (in == null || channel < 1 || pageNum < 1 || pageSize < 1) return Reply.json(code(ERR_PARAM));
            JsonArray items = new JsonArray();
            for (JsonElement e : news) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("channel").getAsInt() != channel) continue;
                items.add(pick(a, "id", "title", "summary", "picUrl"));
            }
            JsonObject d = page(items, pageNum, pageSize, "items");
            return Reply.json(success(d));
        });
        s.route(BIZ + "/news/details.do", r -> {
            JsonObject in = body(r);
            int channel = num(in, "channel", 0), id = num(in, "newsId", 0);
            if (in == null || channel < 1 || id < 1) return Reply.json(code(ERR_PARAM));
            JsonObject found = null, next = null;
            for (JsonElement e : news) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("channel").getAsInt() != channel) continue;
                if (found != null) {
                    next = a;
                    break;
                }
                if (a.get("id").getAsInt() == id) found = a;
            }
            if (found == null) return Reply.json(code("err.news.not.exists"));
            JsonObject d = pick(found, "title", "publishTime", "contents");
            d.addProperty("nextTitle", next == null ? "" : next.get("title").getAsString());
            d.addProperty("nextId", next == null ? 0 : next.get("id").getAsInt());
            return Reply.json(success(d));
        });
        // {biz}/news/img/{channel}/{id}/{file}: an article's thumbnail or one of its pictures
        s.route(BIZ + "/news/img/", r -> {
            String[] p = r.path.substring((BIZ + "/news/img/").length()).split("/");
            if (p.length == 3) {
                for (JsonElement e : news) {
                    JsonObject a = e.getAsJsonObject();
                    if (!a.get("channel").getAsString().equals(p[0]) || !a.get("id").getAsString().equals(p[1])) continue;
                    boolean known = a.get("picUrl").getAsString().equals(p[2]);
                    for (JsonElement c : a.getAsJsonArray("contents")) {
                        JsonObject part = c.getAsJsonObject();
                        known |= part.get("type").getAsInt() == 2 && part.get("value").getAsString().equals(p[2]);
                    }
                    if (known) return new Reply(200, "image/png", Content.png(r.path));
                }
            }
            return notFound();
        });
        s.route(BIZ + "/snews/page/pubList.do", r -> {
            JsonObject in = body(r);
            int pageNum = num(in, "pageNum", 0), pageSize = num(in, "pageSize", 0);
            if (in == null || pageNum < 1 || pageSize < 1 || !str(in, "timestamp").matches("\\d{14}")
                    || str(in, "token").isEmpty()) {
                return Reply.json(code(ERR_PARAM));
            }
            return Reply.json(success(page(data.getAsJsonArray("microNews"), pageNum, pageSize, "list")));
        });
        s.route(BIZ + "/manga/vol/list.do", r -> {
            JsonObject in = body(r);
            if (in == null) return Reply.json(code(ERR_PARAM));
            int pageNum = num(in, "pageNum", 1), pageSize = num(in, "pageSize", 10);
            if (pageNum < 1 || pageSize < 1) return Reply.json(code(ERR_PARAM));
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("cartoons")) {
                list.add(pick(e.getAsJsonObject(), "id", "periodicalId", "title", "content", "picAddr"));
            }
            return Reply.json(success(page(list, pageNum, pageSize, "list")));
        });
        s.route(BIZ + "/manga/list.do", r -> {
            JsonObject in = body(r);
            String volId = str(in, "volId");
            if (in == null || volId.isEmpty()) return Reply.json(code(ERR_PARAM));
            for (JsonElement e : data.getAsJsonArray("cartoons")) {
                JsonObject v = e.getAsJsonObject();
                if (!v.get("id").getAsString().equals(volId)) continue;
                JsonObject d = pick(v, "title", "picAddr", "apkAddr", "downloadUrl", "periodicalId", "mangaList");
                if (!d.has("mangaList")) d.add("mangaList", new JsonArray());
                return Reply.json(success(d));
            }
            return Reply.json(code("err.manga.not.exists"));
        });
        // the current video issue, with the issue before it as "preVol"
        s.route(BIZ + "/video/list.do", r -> {
            if (body(r) == null) return Reply.json(code(ERR_PARAM));
            JsonObject newest = vols.get(0).getAsJsonObject();
            JsonObject d = new JsonObject();
            if (vols.size() > 1) d.add("preVol", netVol(vols.get(1).getAsJsonObject(), false));
            d.add("videoList", netVol(newest, true).get("videoList"));
            return Reply.json(success(d));
        });
        // the past video issues (all but the newest), paged
        s.route(BIZ + "/video/vol/list.do", r -> {
            JsonObject in = body(r);
            int pageNum = num(in, "pageNum", 0), pageSize = num(in, "pageSize", 0);
            if (in == null || pageNum < 1 || pageSize < 1) return Reply.json(code(ERR_PARAM));
            JsonArray past = new JsonArray();
            for (int i = 1; i < vols.size(); i++) past.add(netVol(vols.get(i).getAsJsonObject(), true));
            JsonObject d = page(past, pageNum, pageSize, "list");
            d.addProperty("totalRecord", past.size());
            return Reply.json(success(d));
        });

        s.route("product.app.example/life/", r -> Reply.text("text/html; charset=UTF-8", "<html><head><title>生活服务</title>"
                + "</head><body><h1>生活服务</h1><ul><li>美食</li><li>电影</li><li>酒店</li><li>休闲娱乐</li></ul></body></html>"));

        // the on-bus box: list.json, <vol>/info.json, <vol>/cover.png, <vol>/<resId>/poster.png|movie.mp4
        s.route(BOX_HOST + "/res/video/", r -> {
            String[] p = r.path.substring("/res/video/".length()).split("/");
            if (p.length == 1 && p[0].equals("list.json")) {
                JsonArray list = new JsonArray();
                for (JsonElement e : vols) {
                    JsonObject v = e.getAsJsonObject();
                    JsonObject o = pick(v, "id", "num", "content", "picAddr");
                    JsonArray contents = new JsonArray();
                    for (JsonElement ve : v.getAsJsonArray("videos")) {
                        JsonObject c = new JsonObject();
                        c.add("resId", ve.getAsJsonObject().get("resId"));
                        contents.add(c);
                    }
                    o.add("contentList", contents);
                    list.add(o);
                }
                return Reply.json(list);
            }
            JsonObject vol = p.length >= 2 ? vol(vols, p[0]) : null;
            if (vol == null) return notFound();
            if (p.length == 2 && p[1].equals("info.json")) {
                JsonArray list = new JsonArray();
                for (JsonElement ve : vol.getAsJsonArray("videos")) {
                    JsonObject v = ve.getAsJsonObject();
                    JsonObject o = pick(v, "resId", "name", "type", "subType", "director", "duration", "startTime",
                            "synopsis", "oneFamous", "applyResId", "applyName", "extendField");
                    o.addProperty("id", Long.parseLong(v.get("resId").getAsString().replaceAll("\\D", "")));
                    o.addProperty("volId", p[0]);
                    o.addProperty("picAddr", "poster.png");
                    o.addProperty("fileAddr", "movie.mp4");
                    list.add(o);
                }
                return Reply.json(list);
            }
            if (p.length == 2 && p[1].equals(vol.get("picAddr").getAsString())) {
                return new Reply(200, "image/png", Content.png(r.path));
            }
            if (p.length == 3 && video(vol, p[1]) != null) {
                if (p[2].equals("poster.png")) return new Reply(200, "image/png", Content.png(r.path));
                if (p[2].equals("movie.mp4")) {
                    return new Reply(200, "video/mp4", ("video of " + r.path).getBytes(StandardCharsets.UTF_8));
                }
            }
            return notFound();
        });
    }

    /** A video issue as the business server sends it; with its videos when asked. */
    static JsonObject netVol(JsonObject v, boolean withVideos) {
        JsonObject o = pick(v, "id", "num", "content");
        o.addProperty("picAddr", FILES + "/img/old/vol/" + v.get("id").getAsString() + ".png");
        if (withVideos) {
            JsonArray list = new JsonArray();
            for (JsonElement ve : v.getAsJsonArray("videos")) {
                JsonObject video = ve.getAsJsonObject();
                String resId = video.get("resId").getAsString();
                JsonObject n = pick(video, "name", "type", "subType", "director", "duration", "startTime", "synopsis",
                        "oneFamous", "extendField");
                n.addProperty("num", resId);
                n.addProperty("picAddr", FILES + "/img/old/video/" + resId + ".png");
                n.addProperty("fileAddr", FILES + "/video/old/" + resId + ".mp4");
                if (video.has("applyName")) n.addProperty("apkAddr", FILES + "/apk/" + video.get("applyName").getAsString());
                list.add(n);
            }
            o.add("videoList", list);
        }
        return o;
    }

    static JsonObject vol(JsonArray vols, String id) {
        for (JsonElement e : vols) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject video(JsonObject vol, String resId) {
        for (JsonElement e : vol.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("resId").getAsString().equals(resId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The POSTed JSON body, or null when the request is not a POST of a JSON object. */
    static JsonObject body(Request r) {
        if (!"POST".equals(r.method)) return null;
        try {
            return r.json();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** {pageNum, totalPage, <key>: the items of that page} */
    static JsonObject page(JsonArray all, int pageNum, int pageSize, String key) {
        JsonArray items = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) items.add(all.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("pageNum", pageNum);
        d.addProperty("totalPage", Math.max(1, (all.size() + pageSize - 1) / pageSize));
        d.add(key, items);
        return d;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) o.add(k, from.get(k).deepCopy());
        }
        return o;
    }

    static int num(JsonObject o, String k, int def) {
        try {
            return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : def;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static JsonObject code(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    static JsonObject success(JsonObject data) {
        JsonObject o = code("SUCCESS");
        o.add("data", data);
        return o;
    }

    static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
