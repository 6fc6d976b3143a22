// Stand-in for the app's own server: the older generation's index.php?r= routes of its news lists and details.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.MainApi.has;
import static server.MainApi.meta;
import static server.Store.l;
import static server.Store.s;

final class OldNews {

    /** Replies (rows of oldReplies) are shown under this offset plus their id, apart from comment ids. */
    static final long REPLY = 200000;

    private OldNews() {
    }

    static boolean praised(Store st, Long uid, Long newsId) {
        return uid != null && st.first("newsPraises", x -> uid.equals(l(x, "userId")) && newsId.equals(l(x, "newsId"))) != null;
    }

    static int praiseCount(Store st, Long newsId) {
        return st.where("newsPraises", x -> newsId.equals(l(x, "newsId"))).size();
    }

    /** Comments written on a news item (type 1 of the shared comment table). */
    static List<JsonObject> commentsOf(Store st, Long newsId) {
        return st.where("oldComments", x -> "1".equals(s(x, "type")) && newsId.equals(l(x, "valueID")));
    }

    static JsonObject news(Store st, JsonObject n, Long viewer) {
        Long id = l(n, "id");
        return meta("id", String.valueOf(id), "title", s(n, "title"), "author", s(n, "author"), "images", s(n, "images"),
                "praiseCount", String.valueOf(praiseCount(st, id)), "createTime", Store.sec(s(n, "createTime")),
                "createTimeValue", s(n, "createTime"));
    }

    static void add(OldApi api) {
        Store st = api.st;
        // News list, newest first; searchLabel keeps one label's items, title a title search.
        api.routes.put("message/list", r -> {
            String label = r.str("searchLabel"), title = r.str("title");
            List<JsonObject> rows = MainApi.sorted(st.where("news", n -> (label == null || has(s(n, "labels"), label))
                    && (title == null || has(s(n, "title"), title))), MainApi.desc("createTime"));
            JsonObject extra = meta("countTitle", rows.size() + " news");
            // The old news tab sends lastID as the last item's id followed by its image address.
            String last = r.str("lastID");
            if (last != null && r.lng("lastID") == null && last.matches("\\d+.*")) {
                String lastId = last.replaceAll("^(\\d+).*$", "$1");
                for (int k = 0; k < rows.size(); k++) {
                    if (lastId.equals(String.valueOf(l(rows.get(k), "id")))) {
                        rows = new ArrayList<>(rows.subList(k + 1, rows.size()));
                        break;
                    }
                }
            }
            return api.page(r, rows, n -> news(st, n, OldApi.viewer(r)), extra);
        });
        api.routes.put("message/detail", r -> {
            JsonObject n = MainApi.found(st.byId("news", MainApi.need(r, "id")), "News");
            Long id = l(n, "id");
            JsonObject o = news(st, n, OldApi.viewer(r));
            o.addProperty("content", s(n, "content"));
            o.addProperty("isPraise", praised(st, OldApi.viewer(r), id) ? "1" : "0");
            o.addProperty("contentCount", String.valueOf(commentsOf(st, id).size()));
            return OldApi.ok(o, new JsonObject());
        });
        api.routes.put("message/praise", r -> {
            long me = OldApi.uid(r);
            Long id = l(MainApi.found(st.byId("news", MainApi.need(r, "id")), "News"), "id");
            if (praised(st, me, id)) return OldApi.err(MainApi.NOT_ALLOWED, "Already praised");
            st.add("newsPraises", meta("userId", me, "newsId", id, "createTime", Store.time()));
            return OldApi.ok(news(st, st.byId("news", id), me), new JsonObject());
        });
        // Comments (valueType 1) each followed by the replies of its thread (valueType 2: replies to it or to those
        // replies), oldest first. Replies are shown under REPLY + their row id, as the comics part shows them.
        api.routes.put("message/contentList", r -> {
            Long id = MainApi.need(r, "valueID");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : commentsOf(st, id)) {
                JsonObject author = api.user(st.byId("users", l(c, "userId")));
                rows.add(meta("id", String.valueOf(l(c, "id")), "content", s(c, "content"), "createTimeValue", s(c, "createTime"),
                        "userID", String.valueOf(l(c, "userId")), "userIDInfo", author, "valueType", "1"));
                java.util.Map<String, Long> thread = new java.util.HashMap<>();
                thread.put(String.valueOf(l(c, "id")), l(c, "userId"));
                for (JsonObject x : st.where("oldReplies", x -> "1".equals(s(x, "type")))) {
                    Long to = thread.get(s(x, "contentID"));
                    if (to == null) continue;
                    thread.put(String.valueOf(REPLY + l(x, "id")), l(x, "userId"));
                    rows.add(meta("id", String.valueOf(REPLY + l(x, "id")), "content", s(x, "content"), "createTimeValue", s(x, "createTime"),
                            "userID", String.valueOf(to), "userIDInfo", api.user(st.byId("users", to)),
                            "replyUserID", String.valueOf(l(x, "userId")), "replyUserIDInfo", api.user(st.byId("users", l(x, "userId"))),
                            "valueType", "2"));
                }
            }
            return api.page(r, rows, x -> x, new JsonObject());
        });
        // A comment on a news item (type 1) or a picture (3); the comics part takes type 4 before it.
        api.routes.put("content/commentMessage", r -> {
            long me = OldApi.uid(r);
            String content = r.str("content");
            if (content == null) return OldApi.err(MainApi.BAD_PARAM, "missing content");
            JsonObject row = st.add("oldComments", meta("userId", me, "valueID", MainApi.need(r, "valueID"), "type", r.str("type"),
                    "content", content, "createTime", Store.time()));
            return OldApi.ok(meta("id", String.valueOf(l(row, "id")), "content", content, "createTimeValue", s(row, "createTime"),
                    "userID", String.valueOf(me), "userIDInfo", api.user(st.byId("users", me)), "valueType", "1"), new JsonObject());
        });
        api.routes.put("content/delete", r -> {
            long me = OldApi.uid(r);
            Long id = MainApi.need(r, "id");
            boolean gone = id >= REPLY
                    ? st.all("oldReplies").removeIf(x -> Long.valueOf(id - REPLY).equals(l(x, "id")) && Long.valueOf(me).equals(l(x, "userId")))
                    : st.all("oldComments").removeIf(x -> id.equals(l(x, "id")) && Long.valueOf(me).equals(l(x, "userId")));
            return gone ? OldApi.ok(meta("id", String.valueOf(id)), new JsonObject()) : OldApi.err(MainApi.NOT_FOUND, "Comment not found");
        });
        api.routes.put("messageTags/list", r -> api.page(r, st.all("newsTags"),
                t -> meta("id", String.valueOf(l(t, "id")), "name", s(t, "name"), "images", s(t, "images"), "priority", l(t, "id")), new JsonObject()));
        JsonObject none = new JsonObject();
        OldApi.H specials = r -> api.page(r, st.all("newsSpecials"), x -> meta("id", String.valueOf(l(x, "id")), "name", s(x, "name"),
                "content", s(x, "content"), "images", s(x, "images"), "thumbnail", s(x, "images"),
                "messageCount", String.valueOf(st.where("news", n -> l(x, "id").equals(l(n, "specialId"))).size())), none.deepCopy());
        api.routes.put("special/list", specials);
        api.routes.put("special/moreList", specials);
        api.routes.put("special/getMessageListBySpecial", r -> {
            JsonObject sp = MainApi.found(st.byId("newsSpecials", MainApi.need(r, "id")), "Special");
            return api.page(r, st.where("news", n -> l(sp, "id").equals(l(n, "specialId"))),
                    n -> meta("id", String.valueOf(l(n, "id")), "title", s(n, "title"), "images", s(n, "images")),
                    meta("otherTitle", s(sp, "name"), "cover", s(sp, "images"), "introduction", s(sp, "content")));
        });
        // The user's comments on news items, newest first, each with its item.
        api.routes.put("content/withUserComment", r -> {
            long me = OldApi.uid(r);
            List<JsonObject> rows = MainApi.sorted(st.where("oldComments", x -> "1".equals(s(x, "type")) && Long.valueOf(me).equals(l(x, "userId"))),
                    MainApi.desc("createTime"));
            return api.page(r, rows, x -> meta("createTimeValue", s(x, "createTime"),
                    "messageInfo", news(st, st.byId("news", l(x, "valueID")), me)), new JsonObject());
        });
        // The news items the user praised, newest first.
        api.routes.put("actionType/withUserPraise", r -> {
            long me = OldApi.uid(r);
            List<JsonObject> rows = MainApi.sorted(st.where("newsPraises", x -> Long.valueOf(me).equals(l(x, "userId"))), MainApi.desc("createTime"));
            return api.page(r, rows, x -> meta("createTimeValue", s(x, "createTime"),
                    "messageInfo", news(st, st.byId("news", l(x, "newsId")), me)), new JsonObject());
        });
    }
}
