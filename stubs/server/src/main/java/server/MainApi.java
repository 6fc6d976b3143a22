// Stand-in for the app's own server: the main version's paths (source.api2.ComicApi), envelope {code, message, data, meta}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

import server.Server.ApiError;
import server.Server.Req;

import static server.Store.copy;
import static server.Store.i;
import static server.Store.l;
import static server.Store.s;

class MainApi {

    static final int NEED_LOGIN = 100001, BAD_LOGIN = 100002, USER_EXISTS = 100003, BAD_CODE = 100004,
            NOT_ALLOWED = 100005, NOT_FOUND = 200001, UP_TO_DATE = 200002, BAD_PARAM = 200003,
            CHAPTER_FORBIDDEN = 300001, OFFLINE = 300002, BALANCE_SHORT = 300003;

    private interface H {
        JsonObject h(Req r);
    }

    private final Store st;
    private final Map<String, H> routes = new HashMap<>();
    private final Random random = new Random();

    MainApi(Store st) {
        this.st = st;
        books();
        chapters();
        users();
        social();
        tasksAndPay();
        community();
        images();
        shelf();
        other();
    }

    Object handle(Req r) {
        if (r.path.equals("/monitor.php")) {
            JsonObject m = new JsonObject();
            m.addProperty("network", r.str("network"));
            m.addProperty("time", Store.time());
            st.add("monitor", m);
            return new JsonPrimitive("ok " + r.str("network"));
        }
        if (r.path.equals("/getip.aspx")) {
            JsonObject ip = new JsonObject();
            ip.addProperty("ip", r.remoteIp);
            return ip;
        }
        if (r.path.equals("/upload")) return upload(r);
        if (r.path.startsWith("/share/book/")) {
            JsonObject b = st.byId("books", Long.parseLong(r.path.substring(12).replaceAll("\\D", "0")));
            return b == null ? null : "<html><body><h1>" + s(b, "name") + "</h1><p>" + s(b, "authorName") + "</p><p>" + s(b, "introduction") + "</p></body></html>";
        }
        H h = routes.get(r.path);
        if (h == null) return err(404, "no such path: " + r.path);
        try {
            return h.h(r);
        } catch (ApiError e) {
            return err(e.code, e.getMessage());
        }
    }

    // ---------- envelope ----------

    static JsonObject err(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", JsonNull.INSTANCE);
        o.add("meta", new JsonObject());
        return o;
    }

    static JsonObject ok(Object data) {
        return ok(data, new JsonObject());
    }

    static JsonObject ok(Object data, JsonObject meta) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "ok");
        o.add("data", json(data));
        o.add("meta", meta);
        return o;
    }

    static JsonElement json(Object data) {
        if (data == null) return JsonNull.INSTANCE;
        if (data instanceof JsonElement) return (JsonElement) data;
        if (data instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) data) a.add(json(x));
            return a;
        }
        if (data instanceof Number) return new JsonPrimitive((Number) data);
        if (data instanceof Boolean) return new JsonPrimitive((Boolean) data);
        return new JsonPrimitive(String.valueOf(data));
    }

    static JsonObject meta(Object... kv) {
        JsonObject m = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) m.add((String) kv[k], json(kv[k + 1]));
        return m;
    }

    /** Pages a list by page/size (page from 1), or after the row whose id is lastId; views each row. */
    JsonObject page(Req r, List<JsonObject> rows, Function<JsonObject, JsonObject> view, JsonObject meta) {
        int size = r.num("size", 20);
        if (size <= 0) size = rows.size();
        int from;
        Long lastId = r.lng("lastId");
        if (lastId != null) {
            from = 0;
            for (int k = 0; k < rows.size(); k++) if (lastId.equals(l(rows.get(k), "id"))) from = k + 1;
        } else {
            from = (Math.max(1, r.num("page", 1)) - 1) * size;
        }
        List<JsonObject> out = new ArrayList<>();
        for (int k = from; k < Math.min(rows.size(), from + size); k++) out.add(view.apply(rows.get(k)));
        meta.addProperty("hasMorePage", from + size < rows.size());
        meta.addProperty("totalCount", rows.size());
        return ok(out, meta);
    }

    JsonObject page(Req r, List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        return page(r, rows, view, new JsonObject());
    }

    static Long need(Req r, String name) {
        Long v = r.lng(name);
        if (v == null) throw new ApiError(BAD_PARAM, "missing " + name);
        return v;
    }

    static long me(Req r) {
        if (r.userId == null) throw new ApiError(NEED_LOGIN, "Please log in first");
        return r.userId;
    }

    JsonObject meUser(Req r) {
        JsonObject u = st.byId("users", me(r));
        if (u == null) throw new ApiError(NEED_LOGIN, "Please log in first");
        return u;
    }

    static JsonObject found(JsonObject o, String what) {
        if (o == null) throw new ApiError(NOT_FOUND, what + " not found");
        return o;
    }

    static List<Long> ids(String text) {
        List<Long> out = new ArrayList<>();
        if (text == null) return out;
        for (String p : text.split("[,\\s\\[\\]]+")) {
            try {
                if (!p.isEmpty()) out.add(Long.parseLong(p.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    static boolean has(String text, String keyword) {
        return text != null && keyword != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    static <T> List<T> sorted(List<T> list, Comparator<T> c) {
        list.sort(c);
        return list;
    }

    static Comparator<JsonObject> desc(String key) {
        return (a, b) -> String.valueOf(s(b, key)).compareTo(String.valueOf(s(a, key)));
    }

    static Comparator<JsonObject> descNum(String key) {
        return (a, b) -> Double.compare(b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsDouble() : 0,
                a.has(key) && !a.get(key).isJsonNull() ? a.get(key).getAsDouble() : 0);
    }

    private void on(H h, String... paths) {
        for (String p : paths) routes.put(p, h);
    }

    // ---------- comics and novels ----------

    private int bookType(Req r) {
        return r.path.startsWith("/novel") ? 2 : 1;
    }

    private List<JsonObject> online(int type) {
        return st.where("books", b -> i(b, "isOnline") == 1 && (type == 0 || i(b, "type") == type));
    }

    private JsonObject onlineBook(Long id) {
        JsonObject b = found(st.byId("books", id), "Book");
        if (i(b, "isOnline") != 1) throw new ApiError(OFFLINE, "This book is offline");
        return b;
    }

    private void books() {
        on(r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rec : st.where("recommends", x -> i(x, "bookType") == bookType(r))) {
                JsonObject o = copy(rec);
                JsonArray list = new JsonArray();
                List<String> bookIds = new ArrayList<>();
                for (JsonElement e : rec.getAsJsonArray("bookIds")) {
                    JsonObject b = st.byId("books", e.getAsLong());
                    if (b != null && i(b, "isOnline") == 1) {
                        list.add(st.book(b, r.userId));
                        bookIds.add(e.getAsString());
                    }
                }
                o.addProperty("bookIds", String.join(",", bookIds));
                o.add("dataList", list);
                out.add(o);
            }
            return ok(out);
        }, "/comic/home", "/novel/home");
        on(r -> ok(st.book(onlineBook(need(r, "id")), r.userId)), "/comic/detail", "/novel/detail");
        on(r -> {
            JsonObject b = onlineBook(need(r, "id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : online(i(b, "type"))) {
                if (l(o, "id").equals(l(b, "id"))) continue;
                for (JsonElement c : o.getAsJsonArray("categoryIds")) {
                    if (b.getAsJsonArray("categoryIds").contains(c)) {
                        out.add(st.book(o, r.userId));
                        break;
                    }
                }
            }
            return ok(out);
        }, "/book/relatives/v1");
        on(r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : sorted(online(bookType(r)), descNum("readQuantity"))) if (out.size() < 6) out.add(st.book(b, r.userId));
            return ok(out);
        }, "/comic/everyLikeToSee", "/novel/everyLikeToSee");
        on(r -> {
            List<String> out = new ArrayList<>();
            for (JsonObject b : sorted(online(bookType(r)), descNum("readQuantity"))) if (out.size() < 8) out.add(s(b, "name"));
            return ok(out);
        }, "/comic/everyLikeToSearch", "/novel/everyLikeToSearch");
        on(r -> {
            Map<String, JsonArray> channels = new LinkedHashMap<>();
            for (JsonObject c : st.where("categories", x -> i(x, "bookType") == bookType(r))) {
                JsonObject o = copy(c);
                Long id = l(c, "id");
                o.addProperty("bookCount", online(0).stream().filter(b -> b.getAsJsonArray("categoryIds").contains(new JsonPrimitive(id))).count());
                o.addProperty("clickUrl", "zenvenia://" + (bookType(r) == 2 ? "novel" : "comic") + "/category/" + s(c, "ename"));
                channels.computeIfAbsent(s(c, "channel"), k -> new JsonArray()).add(o);
            }
            List<JsonObject> out = new ArrayList<>();
            channels.forEach((name, list) -> out.add(meta("channel", name, "categoryList", list)));
            return ok(out);
        }, "/comic/categories", "/novel/categories");
        on(r -> {
            Long id = r.lng("id");
            String ename = r.str("ename");
            JsonObject cat = id != null && id > 0 ? st.byId("categories", id) : st.first("categories", c -> ename != null && ename.equals(s(c, "ename")));
            found(cat, "Category");
            Long isOver = r.lng("isOver");
            List<JsonObject> rows = st.where("books", b -> i(b, "isOnline") == 1
                    && b.getAsJsonArray("categoryIds").contains(new JsonPrimitive(l(cat, "id")))
                    && (isOver == null || isOver < 0 || i(b, "isOver") == isOver));
            return page(r, sorted(rows, descNum("readQuantity")), b -> st.book(b, r.userId), meta("title", s(cat, "cname")));
        }, "/category/bookList");
        on(r -> {
            int day = r.num("timeType", 0);
            List<JsonObject> rows = st.where("books", b -> i(b, "isOnline") == 1 && i(b, "type") == 1 && (day < 1 || day > 7 || weekday(s(b, "recentUpdateTime")) == day));
            return page(r, sorted(rows, desc("recentUpdateTime")), b -> st.book(b, r.userId));
        }, "/comic/recentUpdate");
        on(r -> {
            Long id = r.lng("id");
            String code = r.str("code");
            JsonObject topic = found(id != null && id > 0 ? st.byId("topics", id) : st.first("topics", x -> code != null && code.equals(s(x, "code"))), "Topic");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : topic.getAsJsonArray("bookIds")) {
                JsonObject b = st.byId("books", e.getAsLong());
                if (b != null && i(b, "isOnline") == 1) rows.add(b);
            }
            return page(r, rows, b -> st.book(b, r.userId), meta("title", s(topic, "name"), "images", s(topic, "images")));
        }, "/topic/bookList");
        on(r -> {
            int type = r.num("type", 0);
            List<JsonObject> rows = sorted(st.where("topics", x -> i(x, "bookType") == bookType(r) && (type <= 0 || i(x, "type") == type)), descNum("priority"));
            return page(r, rows, x -> {
                JsonObject o = copy(x);
                o.addProperty("bookCount", x.getAsJsonArray("bookIds").size());
                o.addProperty("clickUrl", "zenvenia://comic/topic/" + s(x, "code"));
                return o;
            });
        }, "/comic/topics");
        on(r -> {
            String pos = r.path.substring(1, r.path.indexOf('/', 1));
            return page(r, st.where("ads", a -> pos.equals(s(a, "position"))), Store::copy);
        }, "/comic/adImages", "/novel/adImages", "/club/adImages");
        on(r -> {
            long now = Store.nowSec();
            return ok(st.where("ads", a -> "boot".equals(s(a, "position")) && i(a, "offStatus") == 0
                    && (l(a, "beginTime") == null || l(a, "beginTime") <= now) && (l(a, "endTime") == null || now < l(a, "endTime"))));
        }, "/onboots");
        on(r -> {
            JsonObject ad = found(st.byId("ads", need(r, "id")), "Ad");
            ad.addProperty("clickCount", i(ad, "clickCount") + 1);
            return ok(null);
        }, "/adImage/log");
        on(r -> {
            JsonObject b = onlineBook(need(r, "bookId"));
            int score = r.num("score", 0);
            if (score < 1 || score > 10) throw new ApiError(BAD_PARAM, "Score must be 1 to 10");
            long uid = me(r);
            JsonObject mine = st.first("scores", x -> l(b, "id").equals(l(x, "bookId")) && l(x, "userId") == uid);
            if (mine == null) mine = st.add("scores", meta("userId", uid, "bookId", l(b, "id")));
            mine.addProperty("score", score);
            double sum = 0;
            List<JsonObject> all = st.where("scores", x -> l(b, "id").equals(l(x, "bookId")));
            for (JsonObject x : all) sum += i(x, "score");
            b.addProperty("totalStar", Math.round(sum / all.size() * 10) / 10.0);
            return ok(meta("bookId", l(b, "id"), "score", score, "totalStar", b.get("totalStar"), "starNum", all.size()));
        }, "/userComicScore");
        on(r -> {
            List<JsonObject> out = new ArrayList<>();
            try {
                for (JsonElement e : new JsonParser().parse(r.str("data")).getAsJsonArray()) {
                    JsonObject x = e.getAsJsonObject();
                    Long id = l(x, x.has("bookId") ? "bookId" : "id");
                    JsonObject b = st.byId("books", id);
                    if (b != null && i(b, "isOnline") == 1) out.add(st.book(b, r.userId));
                }
            } catch (RuntimeException e) {
                throw new ApiError(BAD_PARAM, "data is not a JSON list");
            }
            return ok(out);
        }, "/book/getUpdatedBookInfo");
        on(r -> {
            JsonObject club = found(st.byId("clubs", need(r, "id")), "Club");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : online(r.num("type", 0))) {
                if (l(club, "id").equals(l(b, "clubId")) || l(club, "id").equals(l(b, "id")) && l(club, "bookId") == null) out.add(st.book(b, r.userId));
            }
            return ok(out);
        }, "/club/bookList");
    }

    static int weekday(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date));
            int d = c.get(Calendar.DAY_OF_WEEK);
            return d == Calendar.SUNDAY ? 7 : d - 1;
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------- chapters and purchase ----------

    private void chapters() {
        on(r -> {
            JsonObject b = onlineBook(need(r, "id"));
            return page(r, st.chaptersOf(l(b, "id")), c -> st.chapter(c, r.userId), meta("title", s(b, "name")));
        }, "/comic/chapterList", "/novel/chapterList");
        on(this::read, "/comicChapter/read", "/novelChapter/read");
        on(r -> {
            JsonObject c = found(st.byId("chapters", need(r, "id")), "Chapter");
            onlineBook(l(c, "bookId"));
            if (i(c, "isOnline") != 1) throw new ApiError(CHAPTER_FORBIDDEN, "This chapter is not available");
            if (i(c, "point") > 0 && !st.bought(r.userId, l(c, "id"))) throw new ApiError(CHAPTER_FORBIDDEN, "Buy this chapter first");
            return ok(full(c, r.userId));
        }, "/novelChapter/download");
        on(r -> {
            long uid = me(r);
            Long id = need(r, "id");
            found(st.byId("chapters", id), "Chapter");
            JsonObject p = st.first("praises", x -> l(x, "userId") == uid && i(x, "valueType") == 9 && id.equals(l(x, "valueId")));
            if (p != null) st.all("praises").remove(p);
            else st.add("praises", meta("userId", uid, "valueType", 9, "valueId", id, "time", Store.nowSec()));
            return ok(null, meta("praiseCount", st.praiseCount(9, id)));
        }, "/chapter/praise");
        on(r -> {
            JsonObject c = found(st.byId("chapters", need(r, "id")), "Chapter");
            JsonObject u = meUser(r);
            buy(u, List.of(c), r.num("buyway", 0) == 1);
            return ok(null, balances(u));
        }, "/chapter/purchase");
        on(r -> {
            JsonObject u = meUser(r);
            List<JsonObject> list = new ArrayList<>();
            for (Long id : ids(r.str("ids"))) list.add(found(st.byId("chapters", id), "Chapter " + id));
            if (list.isEmpty()) throw new ApiError(BAD_PARAM, "No chapters chosen");
            buy(u, list, r.num("useDiscount", 0) == 1);
            return ok(null, balances(u));
        }, "/chapter/batchPurchase");
    }

    static JsonObject balances(JsonObject u) {
        return meta("pointBalance", l(u, "pointBalance"), "scoreBalance", l(u, "scoreBalance"));
    }

    /** Buys the chapters not yet bought, all or none: from pointBalance, or scoreBalance when byScore. */
    private void buy(JsonObject u, List<JsonObject> chapters, boolean byScore) {
        Long uid = l(u, "id");
        List<JsonObject> todo = new ArrayList<>();
        int total = 0;
        for (JsonObject c : chapters) {
            if (i(c, "isOnline") != 1) throw new ApiError(CHAPTER_FORBIDDEN, "Chapter " + s(c, "name") + " is not available");
            if (i(c, "point") <= 0 || st.bought(uid, l(c, "id")) || todo.contains(c)) continue;
            if (byScore && i(c, "supportScorePay") != 1) throw new ApiError(NOT_ALLOWED, "Chapter " + s(c, "name") + " can't be bought with score");
            todo.add(c);
            total += i(c, "point");
        }
        String field = byScore ? "scoreBalance" : "pointBalance";
        long balance = l(u, field) == null ? 0 : l(u, field);
        if (balance < total) throw new ApiError(BALANCE_SHORT, "Balance is not enough: " + total + " needed, " + balance + " left");
        u.addProperty(field, balance - total);
        for (JsonObject c : todo) {
            st.add("purchases", meta("userId", uid, "chapterId", l(c, "id"), "time", Store.nowSec()));
            JsonObject book = st.byId("books", l(c, "bookId"));
            st.add("bills", meta("userId", uid, "kind", "purchase", "title", s(book, "name") + " " + s(c, "name"),
                    byScore ? "score" : "point", i(c, "point"), "createTime", Store.time()));
        }
    }

    /** A chapter with its pictures or text and its neighbours. */
    private JsonObject full(JsonObject c, Long viewer) {
        JsonObject o = st.chapter(c, viewer);
        List<JsonObject> list = st.chaptersOf(l(c, "bookId"));
        int at = list.indexOf(c);
        if (at > 0) {
            o.addProperty("lastChapterId", l(list.get(at - 1), "id"));
            o.addProperty("lastChapterNo", i(list.get(at - 1), "chapterNo"));
        }
        if (at >= 0 && at + 1 < list.size()) {
            o.addProperty("nextChapterId", l(list.get(at + 1), "id"));
            o.addProperty("nextChapterNo", i(list.get(at + 1), "chapterNo"));
        }
        boolean locked = i(o, "paid") == 1;
        if (c.has("images")) {
            JsonArray albums = new JsonArray();
            JsonArray images = c.getAsJsonArray("images");
            for (int k = 0; k < (locked ? Math.min(1, images.size()) : images.size()); k++) {
                JsonObject a = Store.picture(images.get(k).getAsString());
                a.addProperty("id", l(c, "id") * 1000 + k + 1);
                a.addProperty("bookId", l(c, "bookId"));
                a.addProperty("chapterId", l(c, "id"));
                a.addProperty("order", k + 1);
                albums.add(a);
            }
            o.add("albumList", albums);
        }
        if (c.has("content")) o.addProperty("content", locked ? s(c, "content").split("\n")[0] : s(c, "content"));
        return o;
    }

    private JsonObject read(Req r) {
        Long id = r.lng("id");
        Long bookId = r.lng("bookId");
        int no = r.num("chapterNo", 0);
        JsonObject c;
        if (id != null) {
            c = found(st.byId("chapters", id), "Chapter");
        } else {
            onlineBook(bookId);
            List<JsonObject> list = st.where("chapters", x -> bookId.equals(l(x, "bookId")));
            list.sort(Comparator.comparingInt(x -> i(x, "chapterNo")));
            c = null;
            for (JsonObject x : list) if (i(x, "chapterNo") == no || no <= 0 && c == null && i(x, "isOnline") == 1) c = x;
            found(c, "Chapter");
        }
        onlineBook(l(c, "bookId"));
        if (i(c, "isOnline") != 1) throw new ApiError(CHAPTER_FORBIDDEN, "This chapter is not available");
        JsonObject u = r.userId == null ? null : st.byId("users", r.userId);
        if (u != null && r.num("autoBuy", 0) == 1 && i(c, "point") > 0 && !st.bought(r.userId, l(c, "id"))
                && l(u, "pointBalance") != null && l(u, "pointBalance") >= i(c, "point")) {
            buy(u, List.of(c), false);
        }
        if (u != null) {
            history(r.userId, l(c, "bookId"), l(c, "id"), i(c, "chapterNo"), 0, Store.nowSec());
            reach(r.userId, 2, 2);
            JsonObject b = st.byId("books", l(c, "bookId"));
            b.addProperty("readQuantity", l(b, "readQuantity") + 1);
        }
        return ok(full(c, r.userId), u == null ? new JsonObject() : balances(u));
    }

    // ---------- users, login, profile ----------

    private JsonObject withToken(JsonObject u) {
        String token = st.newToken(l(u, "id"));
        JsonObject o = st.user(u, l(u, "id"));
        o.addProperty("token", token);
        JsonObject meta = balances(u);
        meta.addProperty("token", token);
        meta.addProperty("isNew", i(u, "loginCount") == 0 ? 1 : 0);
        u.addProperty("loginCount", i(u, "loginCount") + 1);
        return ok(o, meta);
    }

    private JsonObject newUser(String telephone, String password, String nickname) {
        JsonObject u = new JsonObject();
        u.addProperty("telephone", telephone);
        u.addProperty("password", password);
        st.add("users", u);
        u.addProperty("nickname", nickname != null ? nickname : "Reader" + l(u, "id"));
        u.addProperty("avatar", st.base + "/img/avatar" + l(u, "id") + ".png?w=120&h=120");
        u.addProperty("signature", "");
        u.addProperty("userType", 1);
        u.addProperty("level", 1);
        u.addProperty("pointBalance", 0);
        u.addProperty("scoreBalance", 0);
        u.addProperty("createTime", Store.time());
        return u;
    }

    /** Moves a guest's collections and reading history to the account it signs in to, except books the account already has. */
    private void moveShelf(Long guest, long uid) {
        for (String table : new String[]{"collections", "history"}) {
            for (JsonObject row : st.where(table, x -> guest.equals(l(x, "userId")))) {
                if (st.first(table, x -> l(x, "userId") == uid && l(row, "bookId").equals(l(x, "bookId"))) == null) row.addProperty("userId", uid);
            }
        }
    }

    private void checkCode(String telephone, String code) {
        if (telephone == null || code == null || !code.equals(st.verifyCodes.get(telephone))) throw new ApiError(BAD_CODE, "Wrong verification code");
    }

    private static String password(Req r, String name) {
        String p = r.str(name);
        if (p == null || p.length() < 6) throw new ApiError(BAD_PARAM, "Password needs at least 6 characters");
        return p;
    }

    private void users() {
        on(r -> {
            JsonObject u = st.userByName(r.str("username"));
            if (u == null) throw new ApiError(BAD_LOGIN, "This account does not exist");
            if (!String.valueOf(r.str("password")).equals(s(u, "password"))) throw new ApiError(BAD_LOGIN, "Wrong password");
            if (r.userId != null && i(st.byId("users", r.userId), "registerType") == 50) moveShelf(r.userId, l(u, "id"));
            return withToken(u);
        }, "/login");
        on(r -> {
            String name = r.str("username");
            checkCode(name, r.str("verifyCode"));
            if (st.userByName(name) != null) throw new ApiError(USER_EXISTS, "This telephone is already registered");
            JsonObject u = newUser(name, password(r, "password"), null);
            st.verifyCodes.remove(name);
            return withToken(u);
        }, "/register");
        on(r -> {
            String tel = r.str("telephone");
            if (tel == null || !tel.matches("\\d{5,15}")) throw new ApiError(BAD_PARAM, "Wrong telephone number");
            String code = String.format("%06d", random.nextInt(1000000));
            st.verifyCodes.put(tel, code);
            // Unlike a real verification service, nothing reaches the telephone: the code is only
            // printed on standard output and kept in verifyCodes until /register or
            // /user/resetPassword removes it.
            System.out.println("server stand-in: verification code for " + tel + " is " + code);
            return ok(null);
        }, "/sendNote");
        on(r -> {
            checkCode(r.str("telephone"), r.str("verifycode"));
            return ok(null);
        }, "/checkNote");
        on(r -> {
            String name = r.str("username");
            checkCode(name, r.str("verifyCode"));
            JsonObject u = st.userByName(name);
            if (u == null) throw new ApiError(BAD_LOGIN, "This account does not exist");
            u.addProperty("password", password(r, "password"));
            st.verifyCodes.remove(name);
            return withToken(u);
        }, "/user/resetPassword");
        on(r -> {
            JsonObject u = meUser(r);
            if (!String.valueOf(r.str("initPassword")).equals(s(u, "password"))) throw new ApiError(BAD_LOGIN, "Wrong password");
            u.addProperty("password", password(r, "newPassword"));
            return ok(st.user(u, l(u, "id")));
        }, "/user/updatePassword");
        on(r -> {
            JsonObject u = meUser(r);
            String name = r.str("username");
            checkCode(name, r.str("verifyCode"));
            if (st.userByName(name) != null) throw new ApiError(USER_EXISTS, "This telephone is already bound");
            u.addProperty("telephone", name);
            u.addProperty("password", password(r, "password"));
            return ok(null);
        }, "/user/bindPhone");
        on(r -> {
            JsonObject u = meUser(r);
            String origin = r.str("originUsername");
            if (origin == null || !origin.equals(s(u, "telephone"))) throw new ApiError(BAD_PARAM, "This is not your telephone");
            checkCode(origin, r.str("originVerifyCode"));
            checkCode(r.str("username"), r.str("verifyCode"));
            if (st.userByName(r.str("username")) != null) throw new ApiError(USER_EXISTS, "This telephone is already bound");
            u.addProperty("telephone", r.str("username"));
            return ok(null);
        }, "/user/replacePhone");
        on(r -> {
            String key = r.str("sourceKey");
            if (key == null) throw new ApiError(BAD_PARAM, "missing sourceKey");
            JsonObject u = st.first("users", x -> key.equals(s(x, "visitorKey")));
            if (u == null) {
                u = newUser(null, null, null);
                u.addProperty("visitorKey", key);
                u.addProperty("userType", 0);
                u.addProperty("registerType", 50);
            }
            return withToken(u);
        }, "/visitorLogin");
        on(r -> {
            long uid = me(r);
            String key = r.str("sourceKey");
            JsonObject v = st.first("users", x -> key != null && key.equals(s(x, "visitorKey")));
            if (v != null && l(v, "id") != uid) {
                moveShelf(l(v, "id"), uid);
                v.remove("visitorKey");
            }
            return ok(st.user(meUser(r), uid));
        }, "/visitor/merge");
        on(r -> {
            String type = r.str("sourceType"), key = r.str("sourceKey");
            if (type == null || key == null) throw new ApiError(BAD_PARAM, "missing sourceKey or sourceType");
            JsonObject acc = st.first("accounts", a -> type.equals(s(a, "sourceType")) && key.equals(s(a, "sourceKey")));
            JsonObject u;
            if (acc == null) {
                u = newUser(null, null, r.str("nickname"));
                if (r.str("avatar") != null) u.addProperty("avatar", r.str("avatar"));
                u.addProperty("sex", r.num("sex", 0));
                st.add("accounts", meta("userId", l(u, "id"), "sourceType", type, "sourceKey", key));
            } else {
                u = st.byId("users", l(acc, "userId"));
            }
            return withToken(u);
        }, "/unionLogin");
        on(r -> {
            long uid = me(r);
            String type = r.str("sourceType"), key = r.str("sourceKey");
            JsonObject acc = st.first("accounts", a -> String.valueOf(type).equals(s(a, "sourceType")) && String.valueOf(key).equals(s(a, "sourceKey")));
            if (acc != null && l(acc, "userId") != uid) throw new ApiError(USER_EXISTS, "This account is bound to another user");
            if (st.first("accounts", a -> l(a, "userId") == uid && String.valueOf(type).equals(s(a, "sourceType"))) != null) throw new ApiError(USER_EXISTS, "Already bound");
            st.add("accounts", meta("userId", uid, "sourceType", type, "sourceKey", key));
            return ok(null);
        }, "/user/thirdBind");
        on(r -> {
            long uid = me(r);
            JsonObject acc = found(st.first("accounts", a -> l(a, "userId") == uid && String.valueOf(r.str("accountType")).equals(s(a, "sourceType"))), "Account");
            st.all("accounts").remove(acc);
            return ok(null);
        }, "/user/unBind");
        on(r -> {
            long uid = me(r);
            List<String> out = new ArrayList<>();
            // A user with a telephone has the phone among its ways to log in.
            if (s(meUser(r), "telephone") != null) out.add("phone");
            for (JsonObject a : st.where("accounts", a -> l(a, "userId") == uid)) out.add(s(a, "sourceType"));
            return ok(out);
        }, "/user/accounts");
        on(r -> {
            Long id = r.lng("userId");
            if (id != null && !id.equals(r.userId)) return ok(st.user(found(st.byId("users", id), "User"), r.userId));
            JsonObject u = meUser(r);
            JsonObject meta = balances(u);
            meta.addProperty("token", r.header("accesstoken"));
            return ok(st.user(u, l(u, "id")), meta);
        }, "/user/center");
        on(r -> {
            JsonObject u = meUser(r);
            for (String k : new String[]{"nickname", "signature", "avatar", "birthday"}) if (r.str(k) != null) u.addProperty(k, r.str(k));
            if (r.lng("sex") != null) u.addProperty("sex", r.num("sex", 0));
            return ok(st.user(u, l(u, "id")));
        }, "/user/update");
        on(r -> {
            meUser(r).addProperty("viewType", r.num("type", 0));
            return ok(null);
        }, "/user/changeViewType");
        on(r -> {
            JsonObject u = meUser(r);
            if (r.path.endsWith("update")) {
                u.addProperty("pushUpdate", r.num("pushUpdate", 1));
                u.addProperty("pushCommunity", r.num("pushCommunity", 1));
            }
            return ok(meta("pushUpdate", u.has("pushUpdate") ? i(u, "pushUpdate") : 1, "pushCommunity", u.has("pushCommunity") ? i(u, "pushCommunity") : 1));
        }, "/userSetting/update", "/userSetting/list");
        on(r -> {
            Long uid = r.userId;
            List<JsonObject> rows = sorted(st.where("notices", n -> l(n, "userId") == null || l(n, "userId").equals(uid)), desc("time"));
            if (uid != null) meUser(r).addProperty("noticeReadTime", Store.time());
            return page(r, rows, n -> {
                JsonObject o = copy(n);
                o.addProperty("valueType", 0);
                o.addProperty("time", Store.sec(s(n, "time")));
                return o;
            });
        }, "/user/noticeList");
        on(r -> notifications(r, "comment"), "/comment/getUserReceiveCommentList");
        on(r -> notifications(r, "praise"), "/praise/getUserReceivePraiseList");
        on(r -> {
            JsonObject u = meUser(r);
            long uid = l(u, "id");
            int comments = st.where("notifications", n -> l(n, "toUserId") == uid && i(n, "read") == 0 && "comment".equals(s(n, "kind"))).size();
            int praises = st.where("notifications", n -> l(n, "toUserId") == uid && i(n, "read") == 0 && "praise".equals(s(n, "kind"))).size();
            String seen = s(u, "noticeReadTime");
            int notices = st.where("notices", n -> (l(n, "userId") == null || l(n, "userId") == uid) && (seen == null || s(n, "time").compareTo(seen) > 0)).size();
            int feedback = st.where("feedback", f -> l(f, "userId") == uid && i(f, "type") == 2 && i(f, "read") == 0).size();
            return ok(meta("noticeCommentMessageCount", comments, "noticePraiseMessageCount", praises, "noticeNoticeMessageCount", notices,
                    "noticeFeedbackMessageCount", feedback, "noticeMessageCount", comments + praises + notices + feedback));
        }, "/user/noticeMessageCount");
    }

    private JsonObject notifications(Req r, String kind) {
        long uid = me(r);
        List<JsonObject> rows = st.where("notifications", n -> l(n, "toUserId") == uid && kind.equals(s(n, "kind")));
        java.util.Collections.reverse(rows);
        JsonObject answer = page(r, rows, n -> {
            JsonObject o = copy(n);
            o.add("fromUserIdInfo", st.user(st.byId("users", l(n, "fromUserId")), uid));
            o.add("toUserIdInfo", st.user(st.byId("users", uid), uid));
            o.add("valueIdInfo", valueInfo(i(n, "valueType"), l(n, "valueId")));
            o.addProperty("time", Store.sec(s(n, "time")));
            return o;
        });
        for (JsonObject n : rows) n.addProperty("read", 1);
        return answer;
    }

    /** What a praise or comment was about (1 post, 2 image, 3 comment), as valueInfo/valueIdInfo. */
    private JsonObject valueInfo(int valueType, Long valueId) {
        JsonObject v = valueType == 1 ? st.byId("posts", valueId) : valueType == 2 ? st.byId("prettyImages", valueId) : st.byId("comments", valueId);
        if (v == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", valueId);
        o.addProperty("title", s(v, "title"));
        o.addProperty("content", s(v, "content"));
        o.addProperty("introduction", s(v, valueType == 2 ? "label" : "content"));
        String image = valueType == 2 ? s(v, "images") : v.has("images") && v.getAsJsonArray("images").size() > 0 ? v.getAsJsonArray("images").get(0).getAsString() : null;
        o.addProperty("images", image);
        o.add("userIdInfo", st.user(st.byId("users", l(v, "userId")), null));
        return o;
    }

    // ---------- follow, praise, ranks, tips, feedback ----------

    private void social() {
        on(r -> {
            Long uid = need(r, "userId");
            found(st.byId("users", uid), "User");
            boolean fans = r.path.endsWith("fansList");
            List<JsonObject> rows = st.where("concerns", c -> uid.equals(l(c, fans ? "toUserId" : "userId")));
            return page(r, rows, c -> st.user(st.byId("users", l(c, fans ? "userId" : "toUserId")), r.userId));
        }, "/userConcern/fansList", "/userConcern/concernList");
        on(r -> {
            long uid = me(r);
            Long to = need(r, "userId");
            found(st.byId("users", to), "User");
            if (to == uid) throw new ApiError(NOT_ALLOWED, "You can't follow yourself");
            JsonObject c = st.first("concerns", x -> l(x, "userId") == uid && to.equals(l(x, "toUserId")));
            if (r.num("status", 1) == 1) {
                if (c == null) st.add("concerns", meta("userId", uid, "toUserId", to));
            } else if (c != null) {
                st.all("concerns").remove(c);
            }
            return ok(null);
        }, "/userConcern/withConcern/v1");
        on(r -> {
            JsonObject u = found(st.byId("users", need(r, "userId")), "User");
            List<JsonObject> books = new ArrayList<>();
            for (JsonObject b : online(0)) if (String.valueOf(s(b, "authorName")).equals(s(u, "nickname"))) books.add(st.book(b, r.userId));
            List<JsonObject> fans = new ArrayList<>();
            for (JsonObject c : st.where("concerns", c -> l(u, "id").equals(l(c, "toUserId")))) fans.add(st.user(st.byId("users", l(c, "userId")), r.userId));
            return ok(meta("relationBookInfo", books, "relationUserInfo", fans));
        }, "/specialUser/detail");
        on(r -> {
            long uid = me(r);
            Long valueId = need(r, "valueId");
            int type = r.num("valueType", 1);
            JsonObject target = found(type == 1 ? st.byId("posts", valueId) : type == 2 ? st.byId("prettyImages", valueId) : st.byId("comments", valueId), "Item");
            JsonObject p = st.first("praises", x -> l(x, "userId") == uid && i(x, "valueType") == type && valueId.equals(l(x, "valueId")));
            if (r.num("status", 1) == 1) {
                if (p == null) {
                    st.add("praises", meta("userId", uid, "valueType", type, "valueId", valueId, "time", Store.nowSec()));
                    st.notify("praise", uid, l(target, "userId"), type, valueId, "Praised your " + (type == 1 ? "post" : type == 2 ? "picture" : "comment"), s(target, "content"));
                    if (type == 1) reach(uid, 2, 4);
                }
            } else if (p != null) {
                st.all("praises").remove(p);
            }
            return ok(null, meta("totalCount", st.praiseCount(type, valueId)));
        }, "/praise/userPraise");
        on(r -> {
            Long uid = r.lng("userId") != null ? r.lng("userId") : me(r);
            List<JsonObject> rows = st.where("praises", p -> uid.equals(l(p, "userId")) && i(p, "valueType") <= 3);
            java.util.Collections.reverse(rows);
            return page(r, rows, p -> {
                JsonObject info = valueInfo(i(p, "valueType"), l(p, "valueId"));
                return meta("id", l(p, "id"), "valueType", i(p, "valueType"), "valueId", l(p, "valueId"), "title", info == null ? null : info.get("title"),
                        "content", info == null ? null : info.get("content"), "valueInfo", info, "time", String.valueOf(l(p, "time")));
            });
        }, "/praise/getUserPraiseList/v1");
        on(r -> {
            Long uid = r.lng("userId") != null ? r.lng("userId") : me(r);
            List<JsonObject> rows = st.where("comments", c -> uid.equals(l(c, "userId")));
            java.util.Collections.reverse(rows);
            return page(r, rows, c -> {
                int type = l(c, "postsId") != null ? 1 : l(c, "prettyImageId") != null ? 2 : 3;
                Long valueId = l(c, type == 1 ? "postsId" : type == 2 ? "prettyImageId" : "commentId");
                JsonObject info = valueInfo(type, valueId);
                return meta("id", l(c, "id"), "valueType", type, "valueId", valueId, "content", s(c, "content"),
                        "title", info == null ? null : info.get("title"), "valueInfo", info, "time", Store.sec(s(c, "createTime")));
            });
        }, "/comment/getUserCommentList/v1");
        on(r -> page(r, st.all("ranks"), Store::copy), "/userRanks");
        on(r -> {
            JsonObject rank = found(st.byId("ranks", need(r, "id")), "Rank");
            int type = i(rank, "type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : st.all("users")) {
                Long uid = l(u, "id");
                int count = 0;
                if (type == 1) count = st.where("posts", p -> uid.equals(l(p, "userId"))).size();
                else if (type == 3) count = st.where("comments", c -> uid.equals(l(c, "userId"))).size();
                else for (JsonObject p : st.where("posts", p -> uid.equals(l(p, "userId")))) count += st.praiseCount(1, l(p, "id"));
                if (count > 0) rows.add(meta("userId", uid, "count", count));
            }
            rows.sort(descNum("count"));
            for (int k = 0; k < rows.size(); k++) rows.get(k).addProperty("rankNo", k + 1);
            return page(r, rows, x -> meta("rankType", type, "rankNo", i(x, "rankNo"), "count", i(x, "count"),
                    "userInfo", st.user(st.byId("users", l(x, "userId")), r.userId)), meta("title", s(rank, "name"), "userCount", rows.size()));
        }, "/userRank/detail");
        on(r -> page(r, sorted(st.all("tips"), desc("updateTime")), Store::copy), "/tips");
        on(r -> {
            JsonObject u = meUser(r);
            String content = r.str("content");
            if (content == null || content.trim().isEmpty()) throw new ApiError(BAD_PARAM, "Please write something");
            st.add("feedback", meta("userId", l(u, "id"), "type", 1, "content", content, "avatar", s(u, "avatar"), "createTime", Store.time()));
            return ok(null);
        }, "/feedback/store");
        on(r -> {
            long uid = me(r);
            List<JsonObject> rows = st.where("feedback", f -> l(f, "userId") == uid);
            JsonObject answer = page(r, rows, Store::copy);
            for (JsonObject f : rows) f.addProperty("read", 1);
            return answer;
        }, "/feedback/getUserFeedbackList");
        on(r -> {
            String type = r.str("valueType");
            st.add("reports", meta("userId", r.userId, "valueType", type, "valueId", r.lng("valueId"), "content", r.str("content"), "contact", r.str("contact"), "time", Store.time()));
            return ok(null);
        }, "/informAgainst/store");
    }

    // ---------- sign-in, tasks, recharge ----------

    private static String period(int type) {
        Calendar c = Calendar.getInstance();
        return type == 1 ? Store.day(Store.nowSec()) : c.get(Calendar.YEAR) + "-W" + c.get(Calendar.WEEK_OF_YEAR);
    }

    /** Counts one step of a task (type 1 daily, 2 weekly) for this period. */
    private void reach(Long uid, int type, int id) {
        String period = period(type);
        JsonObject p = st.first("taskProgress", x -> uid.equals(l(x, "userId")) && i(x, "type") == type && i(x, "taskId") == id && period.equals(s(x, "period")));
        if (p == null) p = st.add("taskProgress", meta("userId", uid, "type", type, "taskId", id, "period", period, "count", 0));
        p.addProperty("count", i(p, "count") + 1);
    }

    private int reached(long uid, JsonObject task, boolean achieve) {
        if (achieve) {
            return i(task, "achieveType") == 1 ? st.where("comments", c -> l(c, "userId") == uid).size()
                    : st.where("collections", c -> l(c, "userId") == uid).size();
        }
        String period = period(i(task, "type"));
        JsonObject p = st.first("taskProgress", x -> l(x, "userId") == uid && i(x, "type") == i(task, "type") && i(x, "taskId") == i(task, "id") && period.equals(s(x, "period")));
        return p == null ? 0 : i(p, "count");
    }

    private JsonObject gained(long uid, JsonObject task, boolean achieve) {
        String period = achieve ? "ever" : period(i(task, "type"));
        return st.first("taskGains", g -> l(g, "userId") == uid && g.get("achieve").getAsBoolean() == achieve && i(g, "taskId") == i(task, "id") && period.equals(s(g, "period")));
    }

    private JsonObject taskItem(long uid, JsonObject task, boolean achieve) {
        JsonObject o = copy(task);
        int done = reached(uid, task, achieve);
        o.addProperty("userReachNum", Math.min(done, i(task, "reachNum")));
        o.addProperty("hasGain", gained(uid, task, achieve) != null ? 1 : 0);
        o.addProperty("totalCount", done);
        return o;
    }

    private void gain(Req r, boolean achieve) {
        JsonObject u = meUser(r);
        long uid = l(u, "id");
        int type = r.num("type", 0);
        Long id = need(r, "id");
        JsonObject task = found(st.first(achieve ? "achieves" : "tasks", x -> l(x, "id").equals(id) && (achieve || i(x, "type") == type)), "Task");
        if (gained(uid, task, achieve) != null) throw new ApiError(NOT_ALLOWED, "Reward already taken");
        if (reached(uid, task, achieve) < i(task, "reachNum")) throw new ApiError(NOT_ALLOWED, "Task not finished yet");
        String field = i(task, "rewardType") == 2 ? "pointBalance" : "scoreBalance";
        u.addProperty(field, l(u, field) + i(task, "rewardNum"));
        st.add("taskGains", meta("userId", uid, "achieve", achieve, "taskId", i(task, "id"), "period", achieve ? "ever" : period(i(task, "type"))));
    }

    private void tasksAndPay() {
        on(r -> {
            JsonObject u = meUser(r);
            long uid = l(u, "id");
            String today = Store.day(Store.nowSec()), yesterday = Store.day(Store.nowSec() - 86400);
            JsonObject sign = st.first("signs", x -> l(x, "userId") == uid);
            if (sign == null) sign = st.add("signs", meta("userId", uid, "signCount", 0, "sustainSignCount", 0));
            if (today.equals(s(sign, "lastDay"))) throw new ApiError(NOT_ALLOWED, "Already signed in today");
            int sustain = yesterday.equals(s(sign, "lastDay")) ? i(sign, "sustainSignCount") + 1 : 1;
            int week = (sustain - 1) % 7 + 1;
            sign.addProperty("lastDay", today);
            sign.addProperty("sustainSignCount", sustain);
            sign.addProperty("weekSignDays", week);
            sign.addProperty("signCount", i(sign, "signCount") + 1);
            sign.addProperty("modifyTime", Store.time());
            JsonObject reward = st.byId("signRewards", (long) week);
            u.addProperty("scoreBalance", l(u, "scoreBalance") + (reward == null ? 0 : i(reward, "reward")));
            reach(uid, 1, 1);
            JsonObject meta = balances(u);
            meta.addProperty("sustainSignCount", sustain);
            meta.addProperty("weekSignDays", week);
            return ok(meta("userId", String.valueOf(uid), "signCount", i(sign, "signCount"), "sustainSignCount", sustain, "weekSignDays", week, "modifyTime", s(sign, "modifyTime")), meta);
        }, "/userSign");
        on(r -> {
            long uid = me(r);
            JsonObject sign = st.first("signs", x -> l(x, "userId") == uid);
            boolean current = sign != null && (Store.day(Store.nowSec()).equals(s(sign, "lastDay")) || Store.day(Store.nowSec() - 86400).equals(s(sign, "lastDay")));
            int week = current ? i(sign, "weekSignDays") : 0;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : st.all("signRewards")) {
                JsonObject o = copy(x);
                o.addProperty("icon", st.base + "/img/sign" + l(x, "id") + ".png?w=80&h=80");
                o.addProperty("hasGain", l(x, "id") <= week ? 1 : 0);
                out.add(o);
            }
            return ok(out, meta("sustainSignCount", current ? i(sign, "sustainSignCount") : 0, "weekSignDays", week));
        }, "/userSign/detail");
        on(r -> {
            JsonObject u = meUser(r);
            long uid = l(u, "id");
            int week = r.num("week", 0);
            JsonObject sign = st.first("signs", x -> l(x, "userId") == uid);
            if (sign == null || i(sign, "weekSignDays") < week || week < 1) throw new ApiError(NOT_ALLOWED, "Not signed in long enough");
            String key = "week" + week + "@" + s(sign, "lastDay");
            if (st.first("signGains", g -> l(g, "userId") == uid && key.equals(s(g, "key"))) != null) throw new ApiError(NOT_ALLOWED, "Reward already taken");
            JsonObject reward = found(st.byId("signRewards", (long) week), "Reward");
            u.addProperty("scoreBalance", l(u, "scoreBalance") + i(reward, "reward"));
            st.add("signGains", meta("userId", uid, "key", key));
            return ok(null, balances(u));
        }, "/userSign/getReward");
        on(r -> {
            long uid = me(r);
            List<JsonObject> out = new ArrayList<>();
            for (int type = 1; type <= 2; type++) {
                JsonArray items = new JsonArray();
                for (JsonObject t : st.all("tasks")) if (i(t, "type") == type) items.add(taskItem(uid, t, false));
                out.add(meta("type", type, "title", type == 1 ? "Daily tasks" : "Weekly tasks", "intro", type == 1 ? "Renewed every day" : "Renewed every week", "data", items));
            }
            return ok(out);
        }, "/userTask/taskList");
        on(r -> {
            long uid = me(r);
            JsonArray items = new JsonArray();
            for (JsonObject t : st.all("achieves")) items.add(taskItem(uid, t, true));
            return ok(List.of(meta("type", 3, "title", "Achievements", "intro", "Rewarded once", "data", items)));
        }, "/userTask/achieveList");
        on(r -> {
            gain(r, false);
            return ok(null, balances(meUser(r)));
        }, "/userTask/gainTask");
        on(r -> {
            gain(r, true);
            return ok(null, balances(meUser(r)));
        }, "/userTask/gainAchieve");
        on(r -> {
            long uid = me(r);
            int type = r.num("type", 0);
            Long id = need(r, "id");
            found(st.first("tasks", x -> l(x, "id").equals(id) && i(x, "type") == type), "Task");
            reach(uid, type, id.intValue());
            return ok(null);
        }, "/userTask/reachTask");
        on(r -> ok(meta("recharge", st.recharge, "products", st.all("products"))), "/recharge/products");
        on(r -> {
            JsonObject u = meUser(r);
            JsonObject product = found(st.byId("products", need(r, "id")), "Product");
            String channel = r.path.substring(1, r.path.indexOf('/', 1));
            String orderNo = "SO" + System.currentTimeMillis() + l(u, "id");
            // Orders start at status 0 and no route in this class ever raises it, so a placed
            // recharge never adds product_point to pointBalance, as a paying server would once the
            // order is paid.
            JsonObject order = st.add("orders", meta("userId", l(u, "id"), "productId", l(product, "id"), "channel", channel, "orderNo", orderNo,
                    "money", i(product, "product_price") / 100, "point", i(product, "product_point"), "status", 0, "createTime", Store.time(),
                    "title", s(product, "product_name")));
            String nonce = UUID.randomUUID().toString().replace("-", "");
            // The app id, merchant id, prepay id and signature are fixed or made up here (prepayId
            // repeats orderNo, sign is the MD5 of orderNo and the nonce) rather than issued by a
            // payment provider.
            return ok(meta("id", l(order, "id"), "orderNo", orderNo, "status", 0, "appId", "stand-in", "mchId", "stand-in", "prepayId", orderNo,
                    "nonceStr", nonce, "timeStamp", String.valueOf(Store.nowSec()), "signType", "MD5", "sign", md5((orderNo + nonce).getBytes(StandardCharsets.UTF_8)),
                    "orderInfo", "out_trade_no=" + orderNo + "&total_fee=" + i(product, "product_price") + "&subject=" + s(product, "product_name") + "&status=unpaid"));
        }, "/alipay/placeOrder", "/wxpay/placeOrder", "/qpay/placeOrder");
        on(r -> {
            long uid = me(r);
            boolean recharges = r.path.endsWith("rechargeList");
            String month = r.str("yearMonth") == null ? "" : r.str("yearMonth").replaceAll("\\D", "");
            List<JsonObject> rows = st.where(recharges ? "orders" : "bills", b -> l(b, "userId") == uid
                    && (month.isEmpty() || s(b, "createTime").replaceAll("\\D", "").startsWith(month)));
            java.util.Collections.reverse(rows);
            return page(r, rows, b -> {
                JsonObject o = copy(b);
                if (recharges) {
                    o.addProperty("recharge_title", s(b, "title") + (i(b, "status") == 0 ? " (unpaid)" : ""));
                    o.addProperty("point", 0);
                    o.addProperty("send_title", s(b, "channel"));
                }
                return o;
            });
        }, "/user/transactionList", "/user/rechargeList");
    }

    // ---------- community ----------

    private List<JsonObject> postsSorted(java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> rows = st.where("posts", p);
        rows.sort(Comparator.comparingInt((JsonObject x) -> -i(x, "isTop")).thenComparing(desc("createTime")));
        return rows;
    }

    private List<Long> myClubIds(Long uid) {
        List<Long> out = new ArrayList<>();
        if (uid != null) for (JsonObject m : st.where("members", m -> uid.equals(l(m, "userId")))) out.add(l(m, "clubId"));
        return out;
    }

    private JsonArray pictures(String imageUrls) {
        JsonArray a = new JsonArray();
        if (imageUrls != null) for (String u : imageUrls.split(",")) if (!u.trim().isEmpty() && !u.trim().equals("null")) a.add(u.trim());
        return a;
    }

    private void community() {
        on(r -> {
            List<JsonObject> clubs = sorted(new ArrayList<>(st.all("clubs")), Comparator.comparingInt(c -> -st.where("members", m -> l(c, "id").equals(l(m, "clubId"))).size()));
            List<Long> mine = myClubIds(r.userId);
            JsonArray header = new JsonArray(), footer = new JsonArray();
            for (JsonObject c : clubs) {
                if (mine.isEmpty() ? header.size() < 3 : mine.contains(l(c, "id"))) header.add(st.club(c, r.userId));
                footer.add(st.club(c, r.userId));
            }
            List<JsonObject> out = List.of(meta("type", 1, "title", mine.isEmpty() ? "Popular clubs" : "My clubs", "dataList", header),
                    meta("type", 3, "title", "All clubs", "dataList", footer));
            return ok(out, meta("position", Math.min(3, st.all("posts").size())));
        }, "/club/home");
        on(r -> {
            List<String> out = new ArrayList<>();
            for (JsonObject c : st.all("clubs")) out.add(s(c, "name"));
            return ok(out);
        }, "/club/everyLikeToSearch");
        on(r -> ok(st.club(found(st.byId("clubs", need(r, "id")), "Club"), r.userId)), "/club/detail");
        on(r -> {
            Long id = need(r, "id");
            found(st.byId("clubs", id), "Club");
            return page(r, postsSorted(p -> id.equals(l(p, "clubId"))), p -> st.post(p, r.userId));
        }, "/club/postList");
        on(r -> page(r, postsSorted(p -> i(st.byId("users", l(p, "userId")), "userType") == 2), p -> st.post(p, r.userId)), "/club/authorPostList");
        on(r -> {
            List<JsonObject> rows = st.where("posts", p -> i(p, "level") >= 1 || st.praiseCount(1, l(p, "id")) > 0);
            rows.sort(desc("createTime"));
            return page(r, rows, p -> st.post(p, r.userId));
        }, "/posts/highQualityList");
        on(r -> {
            Long uid = r.lng("userId") != null ? r.lng("userId") : me(r);
            return page(r, postsSorted(p -> uid.equals(l(p, "userId"))), p -> st.post(p, r.userId));
        }, "/posts/getUserPostsList");
        on(r -> {
            JsonObject b = found(st.byId("books", need(r, "id")), "Book");
            Long club = l(b, "clubId");
            return page(r, postsSorted(p -> club != null && club.equals(l(p, "clubId"))), p -> st.post(p, r.userId));
        }, "/book/posts");
        on(r -> {
            List<Long> mine = myClubIds(me(r));
            return page(r, st.where("clubs", c -> mine.contains(l(c, "id"))), c -> st.club(c, r.userId));
        }, "/myClubs");
        on(r -> {
            long uid = me(r);
            Long id = need(r, "clubId");
            JsonObject club = found(st.byId("clubs", id), "Club");
            JsonObject m = st.first("members", x -> l(x, "userId") == uid && id.equals(l(x, "clubId")));
            if (m == null) {
                st.add("members", meta("userId", uid, "clubId", id));
                return err(0, "Joined " + s(club, "name"));
            }
            st.all("members").remove(m);
            return err(0, "Left " + s(club, "name"));
        }, "/withClub");
        on(r -> ok(st.post(found(st.byId("posts", need(r, "id")), "Post"), r.userId)), "/posts/detail");
        on(r -> {
            long uid = me(r);
            Long club = need(r, "clubId");
            found(st.byId("clubs", club), "Club");
            String title = r.str("title"), content = r.str("content");
            if ((title == null || title.trim().isEmpty()) && (content == null || content.trim().isEmpty())) throw new ApiError(BAD_PARAM, "Please write something");
            JsonObject p = st.add("posts", meta("clubId", club, "userId", uid, "title", title == null ? "" : title, "content", content == null ? "" : content,
                    "images", pictures(r.str("imageUrls")), "isTop", 0, "level", 0, "createTime", Store.time()));
            reach(uid, 2, 5);
            return ok(st.post(p, uid));
        }, "/posts/publish");
        on(r -> {
            long uid = me(r);
            JsonObject p = found(st.byId("posts", need(r, "id")), "Post");
            if (l(p, "userId") != uid) throw new ApiError(NOT_ALLOWED, "Only the author can delete this post");
            st.all("posts").remove(p);
            st.all("comments").removeIf(c -> l(p, "id").equals(l(c, "postsId")));
            return ok(null);
        }, "/posts/delete");
        on(r -> {
            Long id = need(r, "id");
            found(st.byId("posts", id), "Post");
            List<JsonObject> rows = st.where("comments", c -> id.equals(l(c, "postsId")));
            if (r.num("orderValue", 0) == 2) java.util.Collections.reverse(rows);  // the app's SortType: AUTO 1, NEW 2 (newest first)
            return page(r, rows, c -> st.comment(c, r.userId));
        }, "/posts/commentList");
        on(r -> {
            Long id = need(r, "id");
            found(st.byId("comments", id), "Comment");
            return page(r, st.where("comments", c -> id.equals(l(c, "commentId"))), c -> st.comment(c, r.userId));
        }, "/comment/replyList");
        on(r -> ok(st.comment(found(st.byId("comments", need(r, "id")), "Comment"), r.userId)), "/comment/detail");
        on(r -> {
            boolean image = r.path.endsWith("commentMito");
            String key = image ? "prettyImageId" : "postsId";
            JsonObject target = found(image ? st.byId("prettyImages", need(r, key)) : st.byId("posts", need(r, key)), image ? "Picture" : "Post");
            return ok(st.comment(comment(r, key, l(target, "id"), l(target, "userId"), image ? 2 : 1), r.userId));
        }, "/comment/commentPost", "/comment/commentMito");
        on(r -> {
            JsonObject c = found(st.byId("comments", need(r, "commentId")), "Comment");
            Long replyId = r.lng("replyId");
            JsonObject to = replyId == null ? c : found(st.byId("comments", replyId), "Reply");
            JsonObject reply = comment(r, "commentId", l(c, "id"), l(to, "userId"), 3);
            if (replyId != null) reply.addProperty("replyId", replyId);
            reply.addProperty("toUserId", l(to, "userId"));
            return ok(st.comment(reply, r.userId));
        }, "/comment/reply");
        on(r -> {
            long uid = me(r);
            Long replyId = r.lng("replyId");
            JsonObject c = found(st.byId("comments", replyId != null ? replyId : need(r, "commentId")), "Comment");
            JsonObject post = st.byId("posts", l(c, "postsId"));
            if (l(c, "userId") != uid && (post == null || l(post, "userId") != uid)) throw new ApiError(NOT_ALLOWED, "Only the author can delete this comment");
            st.all("comments").remove(c);
            st.all("comments").removeIf(x -> l(c, "id").equals(l(x, "commentId")));
            return ok(null);
        }, "/comment/delete");
        on(r -> {
            long uid = me(r);
            Long id = need(r, "id");
            JsonObject vote = st.byId("votes", id);
            if (vote == null) {
                JsonObject post = st.byId("posts", id);
                vote = found(post == null ? null : st.byId("votes", l(post, "voteId")), "Vote");
            }
            Long voteId = l(vote, "id");
            if (st.first("voteRecords", x -> l(x, "userId") == uid && voteId.equals(l(x, "voteId"))) != null) throw new ApiError(NOT_ALLOWED, "You have already voted");
            if (Store.time().compareTo(s(vote, "endTime")) >= 0) throw new ApiError(NOT_ALLOWED, "This vote has ended");
            List<Long> items = ids(r.str("voteItemIds"));
            if (items.isEmpty() || i(vote, "choiceType") == 1 && items.size() > 1) throw new ApiError(BAD_PARAM, "Choose " + (i(vote, "choiceType") == 1 ? "one option" : "options"));
            for (Long item : items) {
                boolean known = false;
                for (JsonElement e : vote.getAsJsonArray("itemList")) known |= item.equals(l(e.getAsJsonObject(), "id"));
                if (!known) throw new ApiError(BAD_PARAM, "No such option " + item);
            }
            for (Long item : items) st.add("voteRecords", meta("userId", uid, "voteId", voteId, "itemId", item));
            return ok(st.vote(vote, uid));
        }, "/vote/vote");
        on(r -> {
            String keyword = r.str("keyword");
            int model = r.num("model", 1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : search(keyword, model)) if (out.size() < 5) out.add(model == 3 ? st.post(x, r.userId) : st.book(x, r.userId));
            return ok(out);
        }, "/guessYouLike/search");
        on(r -> {
            String keyword = r.str("keyword");
            int model = r.num("model", 1);
            if (keyword == null || keyword.trim().isEmpty()) throw new ApiError(BAD_PARAM, "Please enter a keyword");
            JsonObject meta = meta("comicCount", search(keyword, 1).size(), "novelCount", search(keyword, 2).size(), "postsCount", search(keyword, 3).size(),
                    "userCount", st.where("users", u -> has(s(u, "nickname"), keyword)).size());
            return page(r, search(keyword, model), x -> model == 3 ? st.post(x, r.userId) : st.book(x, r.userId), meta);
        }, "/search");
    }

    private List<JsonObject> search(String keyword, int model) {
        if (model == 3) return postsSorted(p -> has(s(p, "title"), keyword) || has(s(p, "content"), keyword));
        return sorted(st.where("books", b -> i(b, "isOnline") == 1 && i(b, "type") == model
                && (has(s(b, "name"), keyword) || has(s(b, "authorName"), keyword) || has(s(b, "introduction"), keyword))), descNum("readQuantity"));
    }

    /** Stores a comment (or reply) from the caller and tells the owner of what it answers. */
    private JsonObject comment(Req r, String key, Long targetId, Long owner, int valueType) {
        long uid = me(r);
        String content = r.str("content");
        if (content == null || content.trim().isEmpty()) throw new ApiError(BAD_PARAM, "Please write something");
        JsonObject c = st.add("comments", meta(key, targetId, "userId", uid, "content", content, "images", pictures(r.str("imageUrls")), "createTime", Store.time()));
        st.notify("comment", uid, owner, valueType, targetId, "Commented on your " + (valueType == 1 ? "post" : valueType == 2 ? "picture" : "comment"), content);
        return c;
    }

    // ---------- pretty images and upload ----------

    private void images() {
        on(r -> {
            String label = r.str("search_label");
            List<JsonObject> rows = sorted(st.where("prettyImages", x -> label == null || has(s(x, "label"), label)), descNum("id"));
            return page(r, rows, x -> st.image(x, r.userId));
        }, "/prettyImages");
        on(r -> {
            String name = r.str("search_name");
            List<String> out = new ArrayList<>();
            for (JsonObject x : st.all("prettyImages")) if ((name == null || has(s(x, "label"), name)) && !out.contains(s(x, "label"))) out.add(s(x, "label"));
            return ok(out);
        }, "/prettyImage/labelList");
        on(r -> {
            long uid = me(r);
            JsonArray urls = pictures(r.str("images"));
            if (urls.size() == 0) throw new ApiError(BAD_PARAM, "No picture given");
            JsonObject first = null;
            for (JsonElement u : urls) {
                JsonObject x = st.add("prettyImages", meta("userId", uid, "images", u.getAsString(), "label", r.str("label") == null ? "" : r.str("label"), "createTime", Store.time()));
                if (first == null) first = x;
            }
            return ok(st.image(first, uid));
        }, "/prettyImage/store");
        on(r -> {
            Long uid = r.lng("userId") != null ? r.lng("userId") : me(r);
            return page(r, sorted(st.where("prettyImages", x -> uid.equals(l(x, "userId"))), descNum("id")), x -> st.image(x, r.userId));
        }, "/prettyImage/uploadList");
        on(r -> {
            long uid = me(r);
            JsonObject x = found(st.byId("prettyImages", need(r, "id")), "Picture");
            if (l(x, "userId") != uid) throw new ApiError(NOT_ALLOWED, "Only the uploader can delete this picture");
            st.all("prettyImages").remove(x);
            return ok(null);
        }, "/prettyImage/delete");
        on(r -> ok(st.image(found(st.byId("prettyImages", need(r, "id")), "Picture"), r.userId)), "/prettyImage/detail");
        on(r -> {
            JsonObject img = found(st.byId("prettyImages", need(r, "id")), "Picture");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : st.where("prettyImages", x -> !l(x, "id").equals(l(img, "id")) && String.valueOf(s(x, "label")).equals(s(img, "label")))) {
                if (out.size() < r.num("size", 10)) out.add(st.image(x, r.userId));
            }
            return ok(out);
        }, "/prettyImage/relativeList");
        on(r -> {
            Long id = need(r, "id");
            found(st.byId("prettyImages", id), "Picture");
            return page(r, st.where("praises", p -> i(p, "valueType") == 2 && id.equals(l(p, "valueId"))), p -> st.user(st.byId("users", l(p, "userId")), r.userId));
        }, "/prettyImage/praiseList");
        on(r -> {
            Long id = need(r, "id");
            found(st.byId("prettyImages", id), "Picture");
            return page(r, st.where("comments", c -> id.equals(l(c, "prettyImageId"))), c -> st.comment(c, r.userId));
        }, "/prettyImage/commentList");
        on(r -> {
            String hash = r.str("hash") != null ? r.str("hash") : UUID.randomUUID().toString().replace("-", "");
            String type = r.str("fileType") == null ? "" : r.str("fileType").startsWith(".") ? r.str("fileType") : "." + r.str("fileType");
            String key = hash + type;
            JsonObject policy = meta("scope", "stand-in:" + key, "deadline", Store.nowSec() + 3600, "uploadUrl", st.base + "/upload");
            String token = "stand-in:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().withoutPadding().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            st.upTokens.put(token, key);
            return ok(meta("upToken", token, "saveKey", key, "uploadServer", st.base + "/upload", "urlDownload", st.base + "/files/" + key,
                    "urlPreview", st.base + "/files/" + key, "fileExist", st.files.containsKey(key)));
        }, "/getUpToken");
    }

    /** The upload host: multipart token/key/file (or a raw body with ?token=&key=); the file is then served under /files/. */
    private JsonObject upload(Req r) {
        String token = r.str("token");
        String saveKey = token == null ? null : st.upTokens.get(token);
        JsonObject o = new JsonObject();
        if (saveKey == null) {
            o.addProperty("error", "bad token");
            return o;
        }
        byte[] data = r.files.containsKey("file") ? r.files.get("file") : r.body;
        if (data == null || data.length == 0) {
            o.addProperty("error", "no file");
            return o;
        }
        st.files.put(saveKey, data);
        String key = r.str("key");
        if (key != null) st.files.put(key, data);
        o.addProperty("key", key != null ? key : saveKey);
        o.addProperty("hash", md5(data));
        o.addProperty("url", st.base + "/files/" + saveKey);
        return o;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------- bookshelf sync ----------

    private void history(Long uid, Long bookId, Long chapterId, int chapterNo, int position, long time) {
        JsonObject h = st.first("history", x -> uid.equals(l(x, "userId")) && bookId.equals(l(x, "bookId")));
        if (h == null) h = st.add("history", meta("userId", uid, "bookId", bookId));
        h.addProperty("chapterId", chapterId);
        h.addProperty("chapterNo", chapterNo);
        h.addProperty("position", position);
        h.addProperty("createTime", time);
    }

    private void collect(long uid, Long bookId, boolean on, long time) {
        JsonObject c = st.first("collections", x -> l(x, "userId") == uid && bookId.equals(l(x, "bookId")));
        if (on && c == null) st.add("collections", meta("userId", uid, "bookId", bookId, "createTime", time));
        if (!on && c != null) st.all("collections").remove(c);
    }

    private JsonObject shelfPage(Req r, String table) {
        long uid = me(r);
        List<JsonObject> rows = sorted(st.where(table, x -> l(x, "userId") == uid && st.byId("books", l(x, "bookId")) != null), descNum("createTime"));
        return page(r, rows, x -> {
            JsonObject info = copy(x);
            JsonObject h = st.first("history", y -> l(y, "userId") == uid && l(x, "bookId").equals(l(y, "bookId")));
            if (h != null && table.equals("collections")) {
                info.addProperty("chapterId", l(h, "chapterId"));
                info.addProperty("chapterNo", i(h, "chapterNo"));
                info.addProperty("position", i(h, "position"));
            }
            return meta("bookIdInfo", st.book(st.byId("books", l(x, "bookId")), uid), "readInfo", info);
        });
    }

    private static JsonArray postData(Req r) {
        try {
            return new JsonParser().parse(r.str("postData")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(BAD_PARAM, "postData is not a JSON list");
        }
    }

    private void shelf() {
        on(r -> {
            long uid = me(r);
            for (JsonElement e : postData(r)) {
                JsonObject x = e.getAsJsonObject();
                Long bookId = l(x, "bookId");
                if (bookId == null || st.byId("books", bookId) == null) continue;
                long time = l(x, "time") == null ? Store.nowSec() : l(x, "time");
                if (r.path.startsWith("/readHistory")) {
                    if (i(x, "status") == 1) history(uid, bookId, l(x, "chapterId"), i(x, "chapterNo"), i(x, "position"), time);
                    else st.all("history").removeIf(h -> l(h, "userId") == uid && bookId.equals(l(h, "bookId")));
                } else {
                    collect(uid, bookId, i(x, "status") == 1, time);
                }
            }
            return ok(null);
        }, "/readHistory/upload", "/collection/upload");
        on(r -> {
            long uid = me(r);
            JsonObject b = found(st.byId("books", need(r, "bookId")), "Book");
            history(uid, l(b, "id"), r.lng("chapterId"), r.num("chapterNo", 0), r.num("position", 0), Store.nowSec());
            return ok(null);
        }, "/readHistory/add");
        on(r -> shelfPage(r, "history"), "/readHistory/getUserReadHistoryList");
        on(r -> shelfPage(r, "collections"), "/collection/getUserCollectionList");
        on(r -> {
            long uid = me(r);
            List<Long> books = ids(r.str("bookIds"));
            String table = r.path.startsWith("/readHistory") ? "history" : "collections";
            st.all(table).removeIf(x -> l(x, "userId") == uid && books.contains(l(x, "bookId")));
            return ok(null);
        }, "/readHistory/batchDelete", "/collection/batchDelete");
        on(r -> {
            long uid = me(r);
            JsonObject b = onlineBook(need(r, "bookId"));
            collect(uid, l(b, "id"), r.num("type", 1) == 1, Store.nowSec());
            return ok(null);
        }, "/collection/withBook");
    }

    // ---------- device, logs, app version ----------

    private void other() {
        on(r -> {
            st.add("devices", meta("userId", r.userId, "os", r.str("os"), "deviceToken", r.header("devicetoken"), "time", Store.time()));
            return ok(null, r.userId == null ? new JsonObject() : meta("token", r.header("accesstoken")));
        }, "/device/uploadData");
        on(r -> {
            if (r.files.isEmpty()) throw new ApiError(BAD_PARAM, "No file given");
            String name = r.fileNames.values().iterator().next();
            String key = "logs/" + System.currentTimeMillis() + "-" + name;
            st.files.put(key, r.files.values().iterator().next());
            return ok(st.base + "/files/" + key);
        }, "/uploadLogFile");
        on(r -> {
            String given = r.str("versionCode");
            JsonObject latest = null;
            for (JsonObject v : st.all("appVersions")) if (latest == null || i(v, "versionCode") > i(latest, "versionCode")) latest = v;
            found(latest, "Version");
            boolean newer;
            try {
                newer = given == null || i(latest, "versionCode") > Integer.parseInt(given.trim());
            } catch (NumberFormatException e) {
                newer = compareVersions(s(latest, "versionName"), given) > 0;
            }
            if (!newer) throw new ApiError(UP_TO_DATE, "Already the latest version");
            return ok(latest);
        }, "/appVersion/checkUpdate");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length && !x[k].isEmpty() ? Integer.parseInt(x[k]) : 0, q = k < y.length && !y[k].isEmpty() ? Integer.parseInt(y[k]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
