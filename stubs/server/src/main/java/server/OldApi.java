// Stand-in for the app's own server: the older generation's index.php?r=<route> routes, envelope {code, error, results, extraInfo}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import server.Server.ApiError;
import server.Server.Req;

import static server.MainApi.has;
import static server.MainApi.meta;
import static server.Store.i;
import static server.Store.l;
import static server.Store.s;

class OldApi {

    interface H {
        JsonObject h(Req r);
    }

    final Store st;
    final Map<String, H> routes = new HashMap<>();

    OldApi(Store st) {
        this.st = st;
        routes();
    }

    Object handle(Req r) {
        String route = r.str("r");
        H h = route == null ? null : routes.get(route);
        if (h == null) return err(404, "no such route: " + route);
        try {
            return h.h(r);
        } catch (ApiError e) {
            return err(e.code, e.getMessage());
        }
    }

    /** The user from the token, else the old generation's "userid" header; null for a guest. */
    static Long viewer(Req r) {
        if (r.userId != null) return r.userId;
        String h = r.header("userid");
        return h != null && h.trim().matches("\\d+") ? Long.valueOf(h.trim()) : null;
    }

    /** The signed-in user; a guest gets the main version's not-logged-in error. */
    static long uid(Req r) {
        Long u = viewer(r);
        return u != null ? u : MainApi.me(r);
    }

    /** A stored page of the old app (its about and disclaimer pages), as HTML. */
    String page(String path) {
        JsonObject p = st.first("pages", x -> path.equals(s(x, "path")));
        return "<html><body><h1>" + s(p, "title") + "</h1>" + s(p, "body") + "</body></html>";
    }

    static JsonObject err(int code, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("error", error);
        o.add("results", JsonNull.INSTANCE);
        o.add("extraInfo", new JsonObject());
        return o;
    }

    static JsonObject ok(JsonElement results, JsonObject extraInfo) {
        JsonObject o = err(0, "");
        o.add("results", results);
        o.add("extraInfo", extraInfo);
        return o;
    }

    /** Pages by page/size (page from 1) or after lastID; extraInfo carries the total. */
    JsonObject page(Req r, List<JsonObject> rows, Function<JsonObject, JsonObject> view, JsonObject extra) {
        int size = r.num("size", 20);
        if (size <= 0) size = rows.size();
        int from = (Math.max(1, r.num("page", 1)) - 1) * size;
        Long lastId = r.lng("lastID");
        if (lastId != null && lastId > 0) {
            from = 0;
            for (int k = 0; k < rows.size(); k++) if (lastId.equals(l(rows.get(k), "id"))) from = k + 1;
        }
        JsonArray out = new JsonArray();
        for (int k = from; k < Math.min(rows.size(), from + size); k++) out.add(view.apply(rows.get(k)));
        extra.addProperty("countTotal", String.valueOf(rows.size()));
        return ok(out, extra);
    }

    JsonObject comic(JsonObject b, boolean withChapters) {
        JsonObject v = st.book(b, null);
        JsonObject o = meta("id", l(b, "id"), "name", s(b, "name"), "images", s(b, "verticalImages"), "author", s(b, "authorName"),
                "introduction", s(b, "introduction"), "categoryLabel", s(v, "categoryLabel"), "categorys", s(v, "category"), "modifyTime", s(b, "recentUpdateTime"),
                "updateInfo", s(v, "chapterUpdateInfo"), "isOver", i(b, "isOver"), "star", (int) Math.round(b.get("totalStar").getAsDouble()),
                "readMode", i(b, "readMode"), "firstChapterId", i(v, "firstChapterId"), "cartoonChapterCount", i(v, "chapterCount"),
                "totalChapterCount", i(v, "chapterCount"));
        if (withChapters) {
            JsonArray list = new JsonArray();
            for (JsonObject c : st.chaptersOf(l(b, "id"))) {
                list.add(meta("id", l(c, "id"), "name", s(c, "name"), "cartoonId", l(b, "id"), "cartoonName", s(b, "name"),
                        "priority", String.valueOf(i(c, "chapterNo")), "status", "1", "index", i(c, "chapterNo"),
                        "totalAlbumCount", c.has("images") ? c.getAsJsonArray("images").size() : 0));
            }
            o.add("cartoonChapterList", list);
        }
        return o;
    }

    static boolean shareCategory(JsonObject a, JsonObject b) {
        for (JsonElement c : a.getAsJsonArray("categoryIds")) if (b.getAsJsonArray("categoryIds").contains(c)) return true;
        return false;
    }

    List<JsonObject> comics() {
        return st.where("books", b -> i(b, "type") == 1 && i(b, "isOnline") == 1);
    }

    JsonObject comicById(Long id) {
        JsonObject b = MainApi.found(st.byId("books", id), "Comic");
        if (i(b, "isOnline") != 1) throw new ApiError(MainApi.OFFLINE, "This comic is offline");
        return b;
    }

    List<JsonObject> inIds(JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ids) {
            JsonObject b = st.byId("books", e.getAsLong());
            if (b != null && i(b, "isOnline") == 1) out.add(b);
        }
        return out;
    }

    JsonObject picture(JsonObject img) {
        JsonObject v = st.image(img, null);
        JsonObject u = st.byId("users", l(img, "userId"));
        return meta("id", String.valueOf(l(img, "id")), "images", s(img, "images"), "sourceImages", s(img, "images"), "smallImages", s(img, "images"),
                "width", i(v, "width"), "height", i(v, "height"), "label", s(img, "label"), "isPraise", "0",
                "praiseCount", String.valueOf(i(v, "praiseCount")), "contentCount", String.valueOf(i(v, "commentCount")),
                "createTime", s(img, "createTime"), "showTime", s(img, "createTime"), "userIDInfo", user(u));
    }

    JsonObject user(JsonObject u) {
        if (u == null) return null;
        JsonObject v = st.user(u, null);
        return meta("id", String.valueOf(l(u, "id")), "name", s(u, "nickname"), "images", s(u, "avatar"), "signature", s(u, "signature"),
                "sex", String.valueOf(i(u, "sex")), "level", String.valueOf(i(u, "level")), "createTime", s(u, "createTime"),
                "fansCount", String.valueOf(i(v, "fansCount")), "concernCount", String.valueOf(i(v, "concernCount")),
                "nodeCount", String.valueOf(i(v, "nodeCount")), "contentCount", String.valueOf(i(v, "contentCount")),
                "uploadImagesCount", String.valueOf(i(v, "uploadImagesCount")), "praiseCount", String.valueOf(i(v, "praiseCount")));
    }

    private void routes() {
        // searchName filters by name (otherType 1 found, 2 nothing found).
        routes.put("cartoonSet/list", r -> {
            String name = r.str("searchName");
            List<JsonObject> rows = MainApi.sorted(st.where("books", b -> i(b, "type") == 1 && i(b, "isOnline") == 1 && (name == null || has(s(b, "name"), name))),
                    MainApi.descNum("readQuantity"));
            return page(r, rows, b -> comic(b, false), meta("otherType", name == null ? 0 : rows.isEmpty() ? 2 : 1));
        });
        H detail = r -> {
            JsonObject b = comicById(MainApi.need(r, "id"));
            return ok(comic(b, true), meta("shareUrl", st.base + "/share/book/" + l(b, "id"), "cover", s(b, "verticalImages"), "introduction", s(b, "introduction")));
        };
        routes.put("cartoonSet/detail", detail);
        routes.put("v3/cartoonSet/detail", detail);
        routes.put("v3/cartoonSet/relativeList", r -> {
            JsonObject b = comicById(MainApi.need(r, "id"));
            return page(r, st.where("books", x -> i(x, "type") == 1 && i(x, "isOnline") == 1 && !l(x, "id").equals(l(b, "id"))
                    && shareCategory(x, b)),
                    x -> comic(x, false), new JsonObject());
        });
        routes.put("v3/cartoonSet/recentUpdate", r -> {
            int day = r.num("timeType", 0);
            return page(r, MainApi.sorted(st.where("books", b -> i(b, "type") == 1 && i(b, "isOnline") == 1 && (day < 1 || day > 7 || MainApi.weekday(s(b, "recentUpdateTime")) == day)),
                    MainApi.desc("recentUpdateTime")), b -> comic(b, false), new JsonObject());
        });
        routes.put("cartoonSet/getUpdatedCartoonInfos", r -> {
            List<Long> ids = MainApi.ids(r.str("ids"));
            return page(r, st.where("books", b -> i(b, "isOnline") == 1 && ids.contains(l(b, "id"))), b -> comic(b, false), new JsonObject());
        });
        routes.put("cartoonCategory/list", r -> page(r, st.where("categories", c -> i(c, "bookType") == 1),
                c -> meta("id", String.valueOf(l(c, "id")), "name", s(c, "cname"), "images", s(c, "images"), "remark", s(c, "ename"), "priority", i(c, "id")), new JsonObject()));
        routes.put("cartoonCategory/getCartoonSetListByCategory", r -> {
            JsonObject cat = MainApi.found(st.byId("categories", MainApi.need(r, "id")), "Category");
            return page(r, st.where("books", b -> i(b, "type") == 1 && i(b, "isOnline") == 1 && b.getAsJsonArray("categoryIds").contains(new JsonPrimitive(l(cat, "id")))),
                    b -> comic(b, false), meta("otherTitle", s(cat, "cname")));
        });
        H boards = r -> page(r, MainApi.sorted(st.where("topics", x -> i(x, "type") == 1), MainApi.descNum("priority")),
                x -> meta("id", String.valueOf(l(x, "id")), "name", s(x, "name"), "images", s(x, "images"), "priority", i(x, "priority")), new JsonObject());
        routes.put("cartoonBillBoard/list", boards);
        routes.put("cartoonBillBoard/hitBillBoard", boards);
        routes.put("cartoonBillBoard/getCartoonSetListByBillBoard", r -> {
            JsonObject topic = MainApi.found(st.byId("topics", MainApi.need(r, "id")), "Billboard");
            return page(r, inIds(topic.getAsJsonArray("bookIds")), b -> comic(b, false), meta("otherTitle", s(topic, "name"), "cover", s(topic, "images")));
        });
        routes.put("cartoonChapter/albumList", r -> {
            JsonObject c = MainApi.found(st.byId("chapters", MainApi.need(r, "chapterId")), "Chapter");
            JsonObject b = comicById(l(c, "bookId"));
            if (i(c, "isOnline") != 1) throw new ApiError(MainApi.CHAPTER_FORBIDDEN, "This chapter is not available");
            if (i(c, "point") > 0 && !st.bought(r.userId, l(c, "id"))) throw new ApiError(MainApi.CHAPTER_FORBIDDEN, "Buy this chapter first");
            List<JsonObject> list = st.chaptersOf(l(b, "id"));
            int at = list.indexOf(c);
            long last = at > 0 ? l(list.get(at - 1), "id") : 0, next = at >= 0 && at + 1 < list.size() ? l(list.get(at + 1), "id") : 0;
            List<JsonObject> albums = new ArrayList<>();
            JsonArray images = c.has("images") ? c.getAsJsonArray("images") : new JsonArray();
            for (int k = 0; k < images.size(); k++) {
                String url = images.get(k).getAsString();
                albums.add(meta("id", l(c, "id") * 1000 + k + 1, "cartoonId", l(b, "id"), "cartoonName", s(b, "name"), "chapterId", l(c, "id"),
                        "chapterName", s(c, "name"), "chapterIndex", i(c, "chapterNo"), "priority", k + 1, "status", "1", "images", url,
                        "imgWidth", Store.sizeOf(url, "w"), "imgHeight", Store.sizeOf(url, "h"), "countTotal", images.size(),
                        "lastChapterId", String.valueOf(last), "nextChapterId", String.valueOf(next), "shareUrl", st.base + "/share/book/" + l(b, "id"),
                        "last", k == images.size() - 1));
            }
            if (r.num("orderType", 0) == 1) java.util.Collections.reverse(albums);
            JsonObject extra = meta("currentChapterId", l(c, "id"), "nextChapterId", next, "lastChapterId", last, "otherTitle", s(c, "name"),
                    "shareUrl", st.base + "/share/book/" + l(b, "id"), "cover", s(b, "verticalImages"));
            JsonObject answer = page(r, albums, x -> x, extra);
            extra.addProperty("countTotal", images.size());
            return answer;
        });
        routes.put("cartoonSearch/keywordList", r -> page(r, MainApi.sorted(comics(), MainApi.descNum("readQuantity")),
                b -> meta("keyword", s(b, "name"), "searchQty", String.valueOf(l(b, "readQuantity"))), new JsonObject()));
        routes.put("prettyImages/list", r -> {
            String label = r.str("searchLabel");
            return page(r, MainApi.sorted(st.where("prettyImages", x -> label == null || has(s(x, "label"), label)), MainApi.descNum("id")), this::picture, new JsonObject());
        });
        routes.put("prettyImages/detail", r -> {
            JsonObject img = MainApi.found(st.byId("prettyImages", MainApi.need(r, "id")), "Picture");
            JsonObject o = picture(img);
            JsonArray related = new JsonArray();
            for (JsonObject x : st.where("prettyImages", x -> x != img && String.valueOf(s(x, "label")).equals(s(img, "label")))) related.add(picture(x));
            o.add("relativeList", related);
            return ok(o, new JsonObject());
        });
        routes.put("prettyImages/getUserUploadImageList", r -> {
            Long uid = MainApi.need(r, "userID");
            return page(r, st.where("prettyImages", x -> uid.equals(l(x, "userId"))), this::picture, new JsonObject());
        });
        H userDetail = r -> ok(user(MainApi.found(st.byId("users", r.lng("id") != null ? r.lng("id") : MainApi.need(r, "userID")), "User")), new JsonObject());
        routes.put("user/detail", userDetail);
        routes.put("user/userData", userDetail);
        OldNews.add(this);
        OldHome.add(this);
        OldPictures.add(this);
        OldUsers.add(this);
        OldChat.add(this);
        OldComics.add(this);
        OldDownloads.add(this);
        OldHandlers.add(this);
    }
}
