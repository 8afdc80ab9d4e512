// Stand-in routes for the earn-money server (earn.example) that the middle version's home page block
// (ui/layout/MoneyByMainView) asks for its teaser of recent cash-outs: index.php with c=api.getCashList answers
// the cash-outs of data.json "cashList", newest finish time first; any other c is an unknown API.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public final class Earn {

    static final String HOST = "earn.example";

    private Earn() {
    }

    public static void register(StandInServer s) {
        s.route(HOST + "/index.php", r -> api(s, r));
    }

    static Reply api(StandInServer s, Request r) {
        JsonObject res = new JsonObject();
        if (!"api.getCashList".equals(r.param("c"))) {
            res.addProperty("status", "1");
            res.addProperty("code", "err.req.param.fail");
            res.addProperty("msg", "unknown api " + r.param("c"));
            return Reply.json(res);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("cashList")) items.add(e.getAsJsonObject());
        items.sort((a, b) -> b.get("finishtime").getAsString().compareTo(a.get("finishtime").getAsString()));
        JsonArray data = new JsonArray();
        for (JsonObject o : items) data.add(o);
        res.addProperty("status", "0");
        res.addProperty("code", "SUCCESS");
        res.add("data", data);
        return Reply.json(res);
    }
}
