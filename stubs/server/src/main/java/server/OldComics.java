// Stand-in for the app's own server: the older generation's index.php?r= routes of its old reader, comments and groups.
package server;

import com.google.gson.JsonObject;

import static server.MainApi.meta;
import static server.Store.l;
import static server.Store.s;

final class OldComics {

    static final long COMMENT = 100000, REPLY = 200000;

    private OldComics() {
    }

    /** The group (club) of a comic. */
    static JsonObject clubOf(Store st, Long bookId) {
        return MainApi.found(st.first("clubs", c -> bookId.equals(l(c, "bookId"))), "Group");
    }

    /** A post of a group in the old comment shape. */
    static JsonObject content(OldApi api, JsonObject p, Long viewer) {
        Store st = api.st;
        Long id = l(p, "id");
        return meta("id", String.valueOf(id), "title", s(p, "title"), "content", s(p, "content"), "createTimeValue", s(p, "createTime"),
                "praiseCount", String.valueOf(st.praiseCount(1, id)), "isPraise", st.praised(viewer, 1, id) ? "1" : "0",
                "commentCount", String.valueOf(st.where("comments", c -> id.equals(l(c, "postsId"))).size()),
                "userID", String.valueOf(l(p, "userId")), "userIDInfo", api.user(st.byId("users", l(p, "userId"))), "valueType", "4");
    }

    /** A floor of a post (or a reply to a floor) in the old shape; seed comments are numbered from 100000, replies sent from the app from 200000 (the app reads ids as numbers). */
    static JsonObject floor(OldApi api, String id, JsonObject row, String userKey, String timeKey, java.util.List<JsonObject> replies) {
        JsonObject o = meta("id", id, "content", s(row, "content"), "createTimeValue", s(row, timeKey),
                "replyUserID", String.valueOf(l(row, userKey)), "replyUserIDInfo", api.user(api.st.byId("users", l(row, userKey))));
        if (replies != null) {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (JsonObject x : replies) list.add(floor(api, String.valueOf(REPLY + l(x, "id")), x, "userId", "createTime", null));
            o.add("commentList", list);
        }
        return o;
    }

    /** The replies the app sent (content/replyMessage, type 4: posts) to the post or floor with this id. */
    static java.util.List<JsonObject> repliesTo(Store st, String contentId) {
        return st.where("oldReplies", x -> contentId.equals(s(x, "contentID")) && "4".equals(s(x, "type")));
    }

    static void add(OldApi api) {
        Store st = api.st;
        // The posts of a comic's group, newest first.
        api.routes.put("cartoonSet/contentList", r -> {
            JsonObject club = clubOf(st, MainApi.need(r, "id"));
            Long viewer = OldApi.viewer(r);
            return api.page(r, OldChat.newestFirst(st.where("posts", p -> l(club, "id").equals(l(p, "clubId")))),
                    p -> content(api, p, viewer), new JsonObject());
        });
        api.routes.put("xiaoZu/detail", r -> {
            JsonObject club = st.club(clubOf(st, MainApi.need(r, "cartoonID")), OldApi.viewer(r));
            return OldApi.ok(meta("id", String.valueOf(l(club, "id")), "name", s(club, "name"), "images", s(club, "images"),
                    "introduction", s(club, "introduction"), "isMember", club.get("isMember").getAsInt()), new JsonObject());
        });
        // Joins the comic's group, or leaves it when already a member.
        api.routes.put("xiaoZu/dealWithGroup", r -> {
            long me = OldApi.uid(r);
            Long clubId = l(clubOf(st, MainApi.need(r, "cartoonID")), "id");
            JsonObject row = st.first("members", m -> clubId.equals(l(m, "clubId")) && Long.valueOf(me).equals(l(m, "userId")));
            if (row != null) {
                st.all("members").remove(row);
                return OldApi.ok(new com.google.gson.JsonPrimitive("已退出"), new JsonObject());
            }
            st.add("members", meta("userId", me, "clubId", clubId));
            return OldApi.ok(new com.google.gson.JsonPrimitive("已加入"), new JsonObject());
        });
        // A post with its author, comic, praise count and the users who praised it.
        api.routes.put("content/nodeDetail", r -> {
            JsonObject p = MainApi.found(st.byId("posts", MainApi.need(r, "id")), "Post");
            Long id = l(p, "id"), viewer = OldApi.viewer(r);
            JsonObject club = st.byId("clubs", l(p, "clubId"));
            JsonObject book = club == null ? null : st.byId("books", l(club, "bookId"));
            com.google.gson.JsonArray praisers = new com.google.gson.JsonArray();
            for (JsonObject x : st.where("praises", x -> Store.i(x, "valueType") == 1 && id.equals(l(x, "valueId")))) {
                JsonObject u = api.user(st.byId("users", l(x, "userId")));
                praisers.add(meta("userID", String.valueOf(l(x, "userId")), "userImages", u == null ? null : s(u, "images"), "userIDInfo", u));
            }
            return OldApi.ok(meta("id", id, "userID", String.valueOf(l(p, "userId")), "userIDInfo", api.user(st.byId("users", l(p, "userId"))),
                    "cartoonInfo", book == null ? null : api.comic(book, false), "valueID", book == null ? 0 : l(book, "id"),
                    "title", s(p, "title"), "content", s(p, "content"), "createTimeValue", s(p, "createTime"),
                    "praiseCount", st.praiseCount(1, id), "isPraise", st.praised(viewer, 1, id) ? 1 : 0, "praiseList", praisers), new JsonObject());
        });
        // The floors of a post, oldest first: the seed's comments, then the replies sent to the post; each with its replies.
        api.routes.put("content/replyList", r -> {
            String postId = r.str("id");
            Long pid = MainApi.need(r, "id");
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject c : st.where("comments", c -> pid.equals(l(c, "postsId")))) {
                JsonObject f = floor(api, String.valueOf(COMMENT + l(c, "id")), c, "userId", "createTime", repliesTo(st, String.valueOf(COMMENT + l(c, "id"))));
                for (JsonObject x : st.where("comments", x -> l(c, "id").equals(l(x, "commentId"))))
                    f.getAsJsonArray("commentList").add(floor(api, String.valueOf(COMMENT + l(x, "id")), x, "userId", "createTime", null));
                rows.add(f);
            }
            for (JsonObject x : repliesTo(st, postId))
                rows.add(floor(api, String.valueOf(REPLY + l(x, "id")), x, "userId", "createTime", repliesTo(st, String.valueOf(REPLY + l(x, "id")))));
            return api.page(r, rows, x -> x, new JsonObject());
        });
        api.routes.put("content/praiseList", r -> {
            Long id = MainApi.need(r, "id");
            return api.page(r, st.where("praises", x -> Store.i(x, "valueType") == 1 && id.equals(l(x, "valueId"))), x -> {
                JsonObject u = api.user(st.byId("users", l(x, "userId")));
                return meta("userID", String.valueOf(l(x, "userId")), "userImages", u == null ? null : s(u, "images"), "userIDInfo", u);
            }, new JsonObject());
        });
        // Praises a post, or takes the praise back when already given.
        api.routes.put("content/praise", r -> {
            long me = OldApi.uid(r);
            Long id = l(MainApi.found(st.byId("posts", MainApi.need(r, "id")), "Post"), "id");
            JsonObject row = st.first("praises", x -> Long.valueOf(me).equals(l(x, "userId")) && Store.i(x, "valueType") == 1 && id.equals(l(x, "valueId")));
            if (row != null) {
                st.all("praises").remove(row);
                return OldApi.ok(new com.google.gson.JsonPrimitive("已取消"), new JsonObject());
            }
            st.add("praises", meta("userId", me, "valueType", 1, "valueId", id, "time", System.currentTimeMillis() / 1000));
            return OldApi.ok(new com.google.gson.JsonPrimitive("已点赞"), new JsonObject());
        });
        // Deletes the user's own floor or reply; a smaller id is first offered to the handler registered before (news'
        // comments), then taken as the user's own post.
        OldApi.H otherDelete = api.routes.get("content/delete");
        api.routes.put("content/delete", r -> {
            long me = OldApi.uid(r);
            long n = MainApi.need(r, "id");
            if (otherDelete != null && n < COMMENT) {
                JsonObject answer = otherDelete.h(r);
                if (answer.get("code").getAsInt() == 0) return answer;
            }
            String table = n >= REPLY ? "oldReplies" : n >= COMMENT ? "comments" : "posts";
            JsonObject row = st.byId(table, n >= REPLY ? n - REPLY : n >= COMMENT ? n - COMMENT : n);
            if (row == null || !Long.valueOf(me).equals(l(row, "userId"))) return OldApi.err(MainApi.NOT_FOUND, "Comment not found");
            st.all(table).remove(row);
            return OldApi.ok(meta("id", String.valueOf(n)), new JsonObject());
        });
        // A new post (type 4) in the group of the comic valueID; other types go to the handler registered before (news).
        OldApi.H otherComments = api.routes.get("content/commentMessage");
        api.routes.put("content/commentMessage", r -> {
            if (otherComments != null && !"4".equals(r.str("type"))) return otherComments.h(r);
            long me = OldApi.uid(r);
            String text = r.str("content");
            if (text == null || text.trim().isEmpty()) return OldApi.err(MainApi.BAD_PARAM, "missing content");
            JsonObject club = clubOf(st, MainApi.need(r, "valueID"));
            JsonObject post = st.add("posts", meta("clubId", l(club, "id"), "userId", me, "title", r.str("title"), "content", text,
                    "images", new com.google.gson.JsonArray(), "isTop", 0, "level", 0, "createTime", Store.time()));
            return OldApi.ok(content(api, post, me), new JsonObject());
        });
    }
}
