// Stand-in for the app's own server: the older generation's index.php?r= routes of its home tabs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static server.MainApi.meta;
import static server.Store.i;
import static server.Store.l;
import static server.Store.s;

final class OldHome {

    private OldHome() {
    }

    static void add(OldApi api) {
        Store st = api.st;
        // Comic recommendation sections of the home tab; a type ending in 1 also names its lead comic (cartoonIDInfo).
        api.routes.put("v5/recommend/getUserRecommendList", r -> api.page(r, st.where("recommends", x -> i(x, "bookType") == 1), x -> {
            List<JsonObject> books = api.inIds(x.getAsJsonArray("bookIds"));
            JsonArray list = new JsonArray();
            for (JsonObject b : books) list.add(api.comic(b, false));
            JsonObject o = meta("id", String.valueOf(l(x, "id")), "type", String.valueOf(i(x, "type")), "title", s(x, "title"),
                    "desc", s(x, "introduction"), "showMode", i(x, "showMode"), "priority", i(x, "id"));
            o.add("cartoonSetList", list);
            if (String.valueOf(i(x, "type")).endsWith("1") && !books.isEmpty()) o.add("cartoonIDInfo", api.comic(books.get(0), false));
            return o;
        }, new JsonObject()));
        // Banner images of one place in the app (customPosition).
        api.routes.put("adImage/list", r -> {
            String position = r.str("customPosition");
            return api.page(r, st.where("ads", x -> x.has("customPosition") && (position == null || position.equals(s(x, "customPosition")))),
                    x -> meta("id", String.valueOf(l(x, "id")), "title", s(x, "title"), "images", s(x, "images"),
                            "customPosition", s(x, "customPosition"), "customType", x.has("customType") ? s(x, "customType") : "0",
                            "customValue", x.has("customValue") ? s(x, "customValue") : "", "duration", String.valueOf(i(x, "duration"))),
                    new JsonObject());
        });
        // The signed-in user's profile counters (the old profile tab).
        api.routes.put("v3/user/centre", r -> {
            JsonObject u = MainApi.found(st.byId("users", OldApi.uid(r)), "User");
            JsonObject v = st.user(u, u.get("id").getAsLong());
            JsonObject o = api.user(u);
            o.addProperty("totalScore", i(u, "scoreBalance"));
            o.addProperty("continueSignDays", i(v, "signDays"));
            o.addProperty("isSignOfToday", i(v, "isSign"));
            o.addProperty("informCount", i(v, "notificationTotalCount"));
            return OldApi.ok(o, new JsonObject());
        });
        // Daily sign-in (type 1): 5 score once a day; status 1 when already signed in today.
        api.routes.put("userScore/add", r -> {
            JsonObject u = MainApi.found(st.byId("users", OldApi.uid(r)), "User");
            String today = Store.day(Store.nowSec());
            JsonObject sign = st.first("signs", x -> l(u, "id").equals(l(x, "userId")));
            if (sign != null && today.equals(s(sign, "lastDay"))) return meta("status", 1, "score", 0);
            if (sign == null) {
                sign = meta("userId", l(u, "id"), "sustainSignCount", 0);
                st.all("signs").add(sign);
            }
            sign.addProperty("lastDay", today);
            sign.addProperty("sustainSignCount", i(sign, "sustainSignCount") + 1);
            u.addProperty("scoreBalance", i(u, "scoreBalance") + 5);
            return meta("status", 0, "score", 5);
        });
        // Whether this app version must update at once (never, here).
        api.routes.put("system/checkAppNeedUpdate", r -> meta("needUpdate", 0));
        // Turns on the chat account of the signed-in user.
        api.routes.put("user/applyEmChat", r -> {
            MainApi.found(st.byId("users", OldApi.uid(r)), "User");
            return meta("status", 1, "message", "chat enabled");
        });
    }
}
