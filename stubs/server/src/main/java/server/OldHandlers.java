// Stand-in for the app's own server: the older generation's index.php?r= routes of its push, share, gift and ad handlers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import server.Server.Req;

import static server.MainApi.meta;
import static server.Store.l;
import static server.Store.s;

final class OldHandlers {

    private OldHandlers() {
    }

    /** A gift pack as the old gift screens read it, with the codes the caller (0: nobody) holds. */
    static JsonObject gift(Store st, JsonObject g, long me) {
        long left = st.where("giftCodes", c -> l(g, "id").equals(l(c, "giftId")) && l(c, "userId") == null).size();
        JsonArray mine = new JsonArray();
        for (JsonObject c : st.where("giftCodes", c -> l(g, "id").equals(l(c, "giftId")) && Long.valueOf(me).equals(l(c, "userId")))) {
            mine.add(meta("id", String.valueOf(l(c, "id")), "code", s(c, "code"), "getTime", s(c, "getTime")));
        }
        return meta("id", String.valueOf(l(g, "id")), "title", s(g, "title"), "label", s(g, "label"), "images", s(g, "images"),
                "contentValue", s(g, "content"), "giftCodeCount", String.valueOf(left),
                "giftCodeCountValue", left > 0 ? left + " left" : "None left",
                "rangeTimeValue", s(g, "startTime") + " - " + s(g, "endTime"), "isGet", mine.size() > 0 ? "1" : "0",
                "getCode", mine, "createTime", s(g, "createTime"));
    }

    /** The caller if one is named, else 0: the gift lists are open to everybody. */
    static long caller(Req r) {
        return r.userId == null && r.header("userid") == null ? 0 : OldApi.uid(r);
    }

    static void add(OldApi api) {
        Store st = api.st;
        // An invite code copied from a friend's share text: known codes answer the friend who owns it.
        api.routes.put("aniCode/useAniCode", r -> {
            String code = r.str("aniCode");
            JsonObject row = code == null ? null : st.first("aniCodes", c -> code.equalsIgnoreCase(s(c, "code")));
            if (row == null) return OldApi.err(1, "Unknown invite code");
            return OldApi.ok(meta("userId", String.valueOf(l(row, "userId"))), new JsonObject());
        });
        // Gift packs, newest first; searchTitle filters by title (otherType 1 found, 2 nothing found).
        api.routes.put("gift/list", r -> {
            String q = r.str("searchTitle");
            long me = caller(r);
            List<JsonObject> rows = MainApi.sorted(st.where("gifts", g -> q == null || MainApi.has(s(g, "title"), q)), MainApi.desc("createTime"));
            return api.page(r, rows, g -> gift(st, g, me), meta("otherType", q == null ? 0 : rows.isEmpty() ? 2 : 1));
        });
        api.routes.put("gift/detail", r -> OldApi.ok(gift(st, MainApi.found(st.byId("gifts", MainApi.need(r, "id")), "Gift"), caller(r)), new JsonObject()));
        // Hands the caller one unclaimed code of the gift; one code per user and gift.
        api.routes.put("giftCode/getCode", r -> {
            long me = OldApi.uid(r);
            JsonObject g = MainApi.found(st.byId("gifts", MainApi.need(r, "giftID")), "Gift");
            if (st.first("giftCodes", c -> l(g, "id").equals(l(c, "giftId")) && Long.valueOf(me).equals(l(c, "userId"))) != null) {
                return OldApi.err(1, "You already have this gift");
            }
            JsonObject c = st.first("giftCodes", x -> l(g, "id").equals(l(x, "giftId")) && l(x, "userId") == null);
            if (c == null) return OldApi.err(2, "No codes left");
            c.addProperty("userId", me);
            c.addProperty("getTime", Store.time());
            return OldApi.ok(meta("code", s(c, "code")), new JsonObject());
        });
        // The caller's claimed codes, newest first, each with its gift.
        api.routes.put("giftCode/withUser", r -> {
            long me = OldApi.uid(r);
            return api.page(r, MainApi.sorted(st.where("giftCodes", c -> Long.valueOf(me).equals(l(c, "userId"))), MainApi.desc("getTime")),
                    c -> meta("id", String.valueOf(l(c, "id")), "code", s(c, "code"), "getTime", s(c, "getTime"),
                            "giftIDInfo", gift(st, st.byId("gifts", l(c, "giftId")), me)), new JsonObject());
        });
    }
}
