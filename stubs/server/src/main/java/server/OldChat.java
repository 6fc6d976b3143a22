// Stand-in for the app's own server: the older generation's index.php?r= routes of its chat, notifications and feedback.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.MainApi.meta;
import static server.Store.l;
import static server.Store.s;

final class OldChat {

    private OldChat() {
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        return MainApi.sorted(rows, MainApi.desc("createTime"));
    }

    static void add(OldApi api) {
        Store st = api.st;
        // Replies and comments others left on the user's things (the notify center's comment list).
        api.routes.put("v3/content/withUserReply", r -> {
            long me = OldApi.uid(r);
            return api.page(r, newestFirst(st.where("oldNotifyReplies", x -> Long.valueOf(me).equals(l(x, "userId")))), x -> meta(
                    "id", String.valueOf(l(x, "id")), "type", s(x, "type"), "content", s(x, "content"),
                    "createTimeValue", s(x, "createTime"), "valueID", s(x, "valueID"), "valueType", s(x, "valueType"),
                    "userIDInfo", api.user(st.byId("users", me)), "replyUserIDInfo", api.user(st.byId("users", l(x, "fromUserId"))),
                    "commentInfo", meta("id", s(x, "commentId"), "content", s(x, "commentContent"))), new JsonObject());
        });
        // A reply written in the notify center to one of those comments.
        api.routes.put("content/replyMessage", r -> {
            long me = OldApi.uid(r);
            String content = r.str("content");
            if (content == null) return OldApi.err(MainApi.BAD_PARAM, "missing content");
            JsonObject row = st.add("oldReplies", meta("userId", me, "contentID", r.str("contentID"), "type", r.str("type"),
                    "content", content, "createTime", Store.time()));
            return OldApi.ok(meta("id", String.valueOf(l(row, "id")), "content", content, "createTimeValue", s(row, "createTime"),
                    "userID", String.valueOf(me), "userIDInfo", api.user(st.byId("users", me))), new JsonObject());
        });
        // Praises others gave the user's news, pictures and posts.
        List<String> praised = new ArrayList<>();
        praised.add("v3/actionType/getPraiseWithUserReply");
        praised.add("actionType/getPraiseWithUserReply");
        for (String route : praised) {
            api.routes.put(route, r -> {
                long me = OldApi.uid(r);
                return api.page(r, newestFirst(st.where("oldNotifyPraises", x -> Long.valueOf(me).equals(l(x, "userId")))), x -> meta(
                        "content", s(x, "content"), "createTime", s(x, "createTime"), "valueID", s(x, "valueID"),
                        "valueType", s(x, "valueType"), "userIDInfo", api.user(st.byId("users", l(x, "fromUserId")))), new JsonObject());
            });
        }
        // System notices: unread ones come with viewType 1 and are read once listed.
        api.routes.put("informMessage/withInform", r -> {
            long me = OldApi.uid(r);
            List<JsonObject> rows = newestFirst(st.where("oldNotifySystem", x -> l(x, "userId") == null || Long.valueOf(me).equals(l(x, "userId"))));
            JsonObject answer = api.page(r, rows, x -> meta(
                    "id", String.valueOf(l(x, "id")), "viewType", Store.i(x, "read") == 1 ? "0" : "1",
                    "customType", s(x, "customType"), "customValue", s(x, "customValue"), "createTimeValue", s(x, "createTime"),
                    "messageValue", meta("messageTitle", s(x, "messageTitle"), "customValueTitle", s(x, "customValueTitle"))), new JsonObject());
            for (JsonObject x : rows) x.addProperty("read", 1);
            return answer;
        });
        // The pictures and comics the user commented on or praised (profile lists).
        String[][] mine = {{"content/withUserPicComment", "picComment"}, {"actionType/withUserPicPraise", "picPraise"},
                {"content/withUserCartoonComment", "comicComment"}};
        for (String[] m : mine) {
            api.routes.put(m[0], r -> {
                long me = OldApi.uid(r);
                return api.page(r, newestFirst(st.where("oldUserActions", x -> Long.valueOf(me).equals(l(x, "userId")) && m[1].equals(s(x, "kind")))), x -> {
                    JsonObject o = meta("content", s(x, "content"), "createTime", s(x, "createTime"), "valueID", s(x, "valueID"),
                            "valueType", s(x, "valueType"), "userIDInfo", api.user(st.byId("users", me)));
                    JsonObject img = m[1].startsWith("pic") ? st.byId("prettyImages", l(x, "valueID")) : null;
                    if (img != null) o.add("prettyImagesInfo", api.picture(img));
                    JsonObject book = m[1].equals("comicComment") ? st.byId("books", l(x, "valueID")) : null;
                    if (book != null) o.add("cartoonInfo", meta("id", String.valueOf(l(book, "id")), "name", s(book, "name"), "images", s(book, "verticalImages")));
                    return o;
                }, new JsonObject());
            });
        }
        // Feedback sent from the feedback dialog; kept with the main version's feedback rows.
        api.routes.put("feedback/add", r -> {
            long me = OldApi.uid(r);
            String content = r.str("content");
            if (content == null) return OldApi.err(MainApi.BAD_PARAM, "missing content");
            JsonObject u = st.byId("users", me);
            st.add("feedback", meta("userId", me, "type", 1, "content", content, "avatar", s(u, "avatar"), "createTime", Store.time()));
            return OldApi.ok(meta("content", content, "type", r.str("type")), new JsonObject());
        });
        // The profiles of the conversation list's partners, by comma-separated ids.
        api.routes.put("user/getUserListByIds", r -> {
            List<Long> ids = MainApi.ids(r.str("ids"));
            return api.page(r, st.where("users", u -> ids.contains(l(u, "id"))), api::user, new JsonObject());
        });
    }
}
