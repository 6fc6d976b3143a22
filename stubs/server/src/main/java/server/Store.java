// Stand-in for the app's own server: the in-memory store, seeded from seed.json, and the JSON views of its records.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

class Store {

    final String base;
    final Map<String, List<JsonObject>> t = new HashMap<>();
    final JsonObject recharge;
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** upload token -> the key the file is stored under */
    final Map<String, String> upTokens = new HashMap<>();

    Store(String base) {
        this.base = base;
        JsonObject seed = seed("/seed.json");
        // The older generation's parts keep their records beside the main seed.
        for (String part : new String[]{"news", "home", "pictures", "users", "chat", "handlers"}) {
            JsonObject more = seed("/seed/" + part + ".json");
            if (more == null) continue;
            for (Map.Entry<String, JsonElement> e : more.entrySet()) {
                if (seed.has(e.getKey()) && seed.get(e.getKey()).isJsonArray()) seed.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                else seed.add(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            t.put(e.getKey(), rows);
        }
        recharge = seed.getAsJsonObject("recharge");
    }

    private JsonObject seed(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new JsonParser().parse(out.toString("UTF-8").replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------- tables ----------

    List<JsonObject> all(String table) {
        return t.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(table)) if (p.test(o)) out.add(o);
        return out;
    }

    JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject o : all(table)) if (p.test(o)) return o;
        return null;
    }

    JsonObject byId(String table, Long id) {
        return id == null ? null : first(table, o -> id.equals(l(o, "id")));
    }

    /** Stores a row, giving it the next id of its table when it has none. */
    JsonObject add(String table, JsonObject o) {
        if (!o.has("id")) {
            long max = 0;
            for (JsonObject r : all(table)) max = Math.max(max, l(r, "id") == null ? 0 : l(r, "id"));
            o.addProperty("id", max + 1);
        }
        all(table).add(o);
        return o;
    }

    static Long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    static int i(JsonObject o, String k) {
        Long v = l(o, k);
        return v == null ? 0 : v.intValue();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    /** A stored "yyyy-MM-dd HH:mm:ss" time as the Unix seconds the app's time labels expect. */
    static String sec(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000);
        } catch (Exception e) {
            return time;
        }
    }

    static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(sec * 1000));
    }

    // ---------- users and tokens ----------

    Long userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    String newToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    JsonObject userByName(String telephone) {
        return telephone == null ? null : first("users", u -> telephone.equals(s(u, "telephone")));
    }

    boolean praised(Long uid, int valueType, Long valueId) {
        return uid != null && first("praises", p -> uid.equals(l(p, "userId")) && i(p, "valueType") == valueType && valueId.equals(l(p, "valueId"))) != null;
    }

    int praiseCount(int valueType, Long valueId) {
        return where("praises", p -> i(p, "valueType") == valueType && valueId.equals(l(p, "valueId"))).size();
    }

    boolean concerned(Long from, Long to) {
        return from != null && first("concerns", c -> from.equals(l(c, "userId")) && to.equals(l(c, "toUserId"))) != null;
    }

    boolean bought(Long uid, Long chapterId) {
        return uid != null && first("purchases", p -> uid.equals(l(p, "userId")) && chapterId.equals(l(p, "chapterId"))) != null;
    }

    // ---------- views: the JSON the app's models read ----------

    /** A user as others see it: no password, with counts and whether the viewer follows it. */
    JsonObject user(JsonObject u, Long viewer) {
        if (u == null) return null;
        JsonObject o = copy(u);
        for (String k : new String[]{"password", "loginCount", "visitorKey", "noticeReadTime"}) o.remove(k);
        Long id = l(u, "id");
        boolean self = id.equals(viewer);
        if (!self) {
            o.remove("telephone");
            o.remove("pointBalance");
            o.remove("scoreBalance");
        }
        boolean concern = concerned(viewer, id);
        o.addProperty("isConcern", concern);
        o.addProperty("concern", concern);
        o.addProperty("concernCount", where("concerns", c -> id.equals(l(c, "userId"))).size());
        o.addProperty("fansCount", where("concerns", c -> id.equals(l(c, "toUserId"))).size());
        o.addProperty("nodeCount", where("posts", p -> id.equals(l(p, "userId"))).size());
        o.addProperty("contentCount", where("comments", c -> id.equals(l(c, "userId"))).size());
        o.addProperty("uploadImagesCount", where("prettyImages", p -> id.equals(l(p, "userId"))).size());
        int praise = 0;
        for (JsonObject p : all("posts")) if (id.equals(l(p, "userId"))) praise += praiseCount(1, l(p, "id"));
        o.addProperty("praiseCount", praise);
        if (self) {
            JsonObject sign = first("signs", x -> id.equals(l(x, "userId")));
            o.addProperty("isSign", sign != null && day(nowSec()).equals(s(sign, "lastDay")) ? 1 : 0);
            o.addProperty("signDays", sign == null ? 0 : i(sign, "sustainSignCount"));
            o.addProperty("notificationTotalCount", where("notifications", n -> id.equals(l(n, "toUserId")) && i(n, "read") == 0).size());
        }
        return o;
    }

    /** A book with its chapter facts, labels and whether the viewer collected it. */
    JsonObject book(JsonObject b, Long viewer) {
        if (b == null) return null;
        JsonObject o = copy(b);
        Long id = l(b, "id");
        o.remove("categoryIds");
        List<String> names = new ArrayList<>();
        if (b.has("categoryIds")) {
            for (JsonElement c : b.getAsJsonArray("categoryIds")) {
                JsonObject cat = byId("categories", c.getAsLong());
                if (cat != null) names.add(s(cat, "cname"));
            }
        }
        o.addProperty("category", String.join(",", names));
        o.addProperty("categoryLabel", String.join(" ", names));
        List<JsonObject> chapters = chaptersOf(id);
        o.addProperty("chapterCount", chapters.size());
        if (!chapters.isEmpty()) {
            JsonObject first = chapters.get(0), last = chapters.get(chapters.size() - 1);
            o.addProperty("firstChapterId", l(first, "id"));
            o.addProperty("firstChapterNo", i(first, "chapterNo"));
            o.addProperty("lastUpdateChapterId", l(last, "id"));
            o.addProperty("lastUpdateChapterNo", i(last, "chapterNo"));
            o.addProperty("updateChapterName", s(last, "name"));
            o.addProperty("chapterUpdateInfo", "Chapter " + i(last, "chapterNo") + ": " + s(last, "name"));
            o.addProperty("updateValueLabel", "Up to chapter " + i(last, "chapterNo"));
            o.addProperty("lastChapterShowTime", Long.valueOf(sec(s(b, "recentUpdateTime") + " 00:00:00")));
        }
        boolean novel = i(b, "type") == 2;
        o.addProperty("clickUrl", "zenvenia://" + (novel ? "novel" : "comic") + "/book/" + id);
        o.addProperty("shareUrl", base + "/share/book/" + id);
        o.addProperty("isCollected", viewer != null && first("collections", c -> viewer.equals(l(c, "userId")) && id.equals(l(c, "bookId"))) != null ? 1 : 0);
        List<JsonObject> scores = where("scores", x -> id.equals(l(x, "bookId")));
        o.addProperty("starNum", scores.size());
        JsonObject mine = viewer == null ? null : first("scores", x -> id.equals(l(x, "bookId")) && viewer.equals(l(x, "userId")));
        o.addProperty("userRated", mine != null ? 1 : 0);
        o.addProperty("userStar", mine != null ? i(mine, "score") : 0);
        o.addProperty("starAuthority", viewer != null ? 1 : 0);
        return o;
    }

    /** The online chapters of a book in chapter order. */
    List<JsonObject> chaptersOf(Long bookId) {
        List<JsonObject> out = where("chapters", c -> bookId.equals(l(c, "bookId")) && i(c, "isOnline") == 1);
        out.sort((a, b) -> Integer.compare(i(a, "chapterNo"), i(b, "chapterNo")));
        return out;
    }

    /** A chapter as listed: paid is 1 while the viewer still has to buy it. */
    JsonObject chapter(JsonObject c, Long viewer) {
        JsonObject o = copy(c);
        o.remove("images");
        o.remove("content");
        Long id = l(c, "id");
        o.addProperty("paid", i(c, "point") > 0 && !bought(viewer, id) ? 1 : 0);
        o.addProperty("fullName", "Chapter " + i(c, "chapterNo") + " " + s(c, "name"));
        if (c.has("images")) o.addProperty("albumCount", c.getAsJsonArray("images").size());
        if (c.has("content")) o.addProperty("size", s(c, "content").length());
        o.addProperty("liked", viewer != null && praised(viewer, 9, id) ? 1 : 0);
        return o;
    }

    /** An image URL with the size its query names, as Album/Image carry it. */
    static JsonObject picture(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("images", url);
        o.addProperty("width", sizeOf(url, "w"));
        o.addProperty("height", sizeOf(url, "h"));
        return o;
    }

    static int sizeOf(String url, String key) {
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0) return 600;
        for (String p : url.substring(q + 1).split("&")) {
            if (p.startsWith(key + "=")) {
                try {
                    return Integer.parseInt(p.substring(key.length() + 1));
                } catch (NumberFormatException e) {
                    return 600;
                }
            }
        }
        return 600;
    }

    JsonObject club(JsonObject c, Long viewer) {
        if (c == null) return null;
        JsonObject o = copy(c);
        Long id = l(c, "id");
        o.addProperty("memberCount", where("members", m -> id.equals(l(m, "clubId"))).size());
        o.addProperty("postCount", where("posts", p -> id.equals(l(p, "clubId"))).size());
        o.addProperty("isMember", viewer != null && first("members", m -> id.equals(l(m, "clubId")) && viewer.equals(l(m, "userId"))) != null ? 1 : 0);
        return o;
    }

    JsonObject vote(JsonObject v, Long viewer) {
        if (v == null) return null;
        JsonObject o = copy(v);
        Long id = l(v, "id");
        List<JsonObject> records = where("voteRecords", r -> id.equals(l(r, "voteId")));
        JsonArray items = new JsonArray();
        boolean voted = false;
        for (JsonElement e : v.getAsJsonArray("itemList")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            Long itemId = l(item, "id");
            int qty = 0;
            boolean mine = false;
            for (JsonObject r : records) {
                if (itemId.equals(l(r, "itemId"))) {
                    qty++;
                    mine |= viewer != null && viewer.equals(l(r, "userId"));
                }
            }
            voted |= mine;
            item.addProperty("voteQty", qty);
            item.addProperty("voteID", id);
            item.addProperty("isVote", mine ? 1 : 0);
            item.addProperty("totalVoteQty", records.size());
            item.addProperty("ratio", records.isEmpty() ? "0" : String.valueOf((double) qty / records.size()));
            items.add(item);
        }
        o.add("itemList", items);
        o.addProperty("itemCount", items.size());
        o.addProperty("totalVoteQty", records.size());
        boolean open = time().compareTo(s(v, "endTime")) < 0;
        o.addProperty("voteStatus", open ? 1 : 2);
        o.addProperty("canVote", open && !voted ? 1 : 0);
        o.addProperty("deadline", s(v, "endTime"));
        return o;
    }

    JsonObject post(JsonObject p, Long viewer) {
        if (p == null) return null;
        JsonObject o = copy(p);
        Long id = l(p, "id");
        o.remove("images");
        JsonArray pics = new JsonArray();
        if (p.has("images")) for (JsonElement e : p.getAsJsonArray("images")) pics.add(picture(e.getAsString()));
        o.add("imageUrls", pics);
        if (pics.size() > 0) o.addProperty("cover", s(pics.get(0).getAsJsonObject(), "images"));
        o.add("userIdInfo", user(byId("users", l(p, "userId")), viewer));
        o.add("clubIdInfo", club(byId("clubs", l(p, "clubId")), viewer));
        if (l(p, "voteId") != null) o.add("voteIdInfo", vote(byId("votes", l(p, "voteId")), viewer));
        o.addProperty("praiseCount", praiseCount(1, id));
        o.addProperty("isPraise", praised(viewer, 1, id) ? 1 : 0);
        o.addProperty("commentCount", where("comments", c -> id.equals(l(c, "postsId"))).size());
        o.addProperty("canDel", viewer != null && viewer.equals(l(p, "userId")) ? 1 : 0);
        o.addProperty("postTime", sec(s(p, "createTime")));
        o.addProperty("showTime", sec(s(p, "createTime")));
        return o;
    }

    /** A comment with its author, praise state and (for top-level comments) replies. */
    JsonObject comment(JsonObject c, Long viewer) {
        if (c == null) return null;
        JsonObject o = copy(c);
        Long id = l(c, "id");
        o.remove("images");
        JsonArray pics = new JsonArray();
        if (c.has("images")) for (JsonElement e : c.getAsJsonArray("images")) pics.add(picture(e.getAsString()));
        o.add("imageUrls", pics);
        JsonObject author = byId("users", l(c, "userId"));
        o.add("userIdInfo", user(author, viewer));
        o.addProperty("fromUserId", l(c, "userId"));
        o.addProperty("fromUserName", s(author, "nickname"));
        o.addProperty("fromUserAvatar", s(author, "avatar"));
        o.addProperty("fromUserType", i(author, "userType"));
        if (l(c, "toUserId") != null) {
            JsonObject to = byId("users", l(c, "toUserId"));
            o.addProperty("toUserName", s(to, "nickname"));
            o.addProperty("toUserType", i(to, "userType"));
        }
        o.addProperty("praiseCount", praiseCount(3, id));
        o.addProperty("isPraise", praised(viewer, 3, id) ? 1 : 0);
        o.addProperty("canDel", viewer != null && viewer.equals(l(c, "userId")) ? 1 : 0);
        o.addProperty("commentTime", sec(s(c, "createTime")));
        o.addProperty("replyTime", sec(s(c, "createTime")));
        if (l(c, "commentId") == null) {
            List<JsonObject> replies = where("comments", r -> id.equals(l(r, "commentId")));
            JsonArray list = new JsonArray();
            for (JsonObject r : replies) list.add(comment(r, viewer));
            o.add("replyList", list);
            o.addProperty("replyCount", replies.size());
            if (l(c, "postsId") != null) {
                List<JsonObject> siblings = where("comments", x -> l(c, "postsId").equals(l(x, "postsId")));
                o.addProperty("floor", siblings.indexOf(c) + 1);
            }
        }
        return o;
    }

    JsonObject image(JsonObject img, Long viewer) {
        if (img == null) return null;
        JsonObject o = copy(img);
        Long id = l(img, "id");
        o.addProperty("width", sizeOf(s(img, "images"), "w"));
        o.addProperty("height", sizeOf(s(img, "images"), "h"));
        o.add("userIdInfo", user(byId("users", l(img, "userId")), viewer));
        o.addProperty("praiseCount", praiseCount(2, id));
        o.addProperty("isPraise", praised(viewer, 2, id) ? 1 : 0);
        o.addProperty("commentCount", where("comments", c -> id.equals(l(c, "prettyImageId"))).size());
        return o;
    }

    /** Records a notification for the owner of what was commented on or praised. */
    void notify(String kind, Long from, Long to, int valueType, Long valueId, String title, String content) {
        if (to == null || to.equals(from)) return;
        JsonObject n = new JsonObject();
        n.addProperty("kind", kind);
        n.addProperty("fromUserId", from);
        n.addProperty("toUserId", to);
        n.addProperty("valueType", valueType);
        n.addProperty("valueId", valueId);
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("time", time());
        n.addProperty("read", 0);
        add("notifications", n);
    }
}
