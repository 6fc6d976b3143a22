// Stand-in for the app's own server: the older generation's index.php?r= routes of its users, ranking and settings.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.Server.Req;

import static server.MainApi.meta;
import static server.Store.i;
import static server.Store.l;
import static server.Store.s;

final class OldUsers {

    private OldUsers() {
    }

    /** An old user as the login and password screens read it: the public view plus the telephone. */
    static JsonObject self(OldApi api, JsonObject u) {
        JsonObject o = api.user(u);
        o.addProperty("username", s(u, "telephone"));
        return o;
    }

    /** A plain answer with the envelope's code and error, and extra top-level fields. */
    static JsonObject flat(int code, String error, Object... kv) {
        JsonObject o = meta(kv);
        o.addProperty("code", code);
        o.addProperty("error", error);
        return o;
    }

    /** "0" not followed, "1" followed, "2" the caller's own page (nothing to follow or write to). */
    static String concernExists(Store st, Long viewer, Long id) {
        if (id.equals(viewer)) return "2";
        return st.concerned(viewer, id) ? "1" : "0";
    }

    /** The caller if one is named, else null. */
    static Long caller(Req r) {
        return r.userId == null && r.header("userid") == null ? null : OldApi.uid(r);
    }

    /** The users of one ranking, best first, each with its place, count and follow counts. */
    static List<JsonObject> ranked(Store st, long rankId, boolean monthly) {
        List<JsonObject> rows = st.where("userRankScores", x -> l(x, "rankId") == rankId && i(x, monthly ? "month" : "total") > 0);
        rows.sort(Comparator.comparingInt((JsonObject x) -> i(x, monthly ? "month" : "total")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject u = st.byId("users", l(x, "userId"));
            if (u == null) continue;
            JsonObject v = st.user(u, null);
            out.add(meta("userID", String.valueOf(l(u, "id")), "name", s(u, "nickname"), "images", s(u, "avatar"), "sex", i(u, "sex"),
                    "rankNo", out.size() + 1, "rankCount", String.valueOf(i(x, monthly ? "month" : "total")),
                    "fansCount", String.valueOf(i(v, "fansCount")), "concernCount", String.valueOf(i(v, "concernCount"))));
        }
        return out;
    }

    /** A post as the old lists show it: its title and first picture. */
    static JsonObject postInfo(JsonObject post) {
        if (post == null) return meta("id", "0", "title", "", "images", "");
        String image = post.has("images") && post.getAsJsonArray("images").size() > 0 ? post.getAsJsonArray("images").get(0).getAsString() : "";
        return meta("id", String.valueOf(l(post, "id")), "title", s(post, "title"), "images", image);
    }

    static void add(OldApi api) {
        Store st = api.st;

        // The invite link and the caller's own invite code (made on first ask).
        api.routes.put("aniCode/recommend", r -> flat(0, "", "url", st.base + "/share/invite/" + OldApi.uid(r)));
        api.routes.put("aniCode/getUserAniCode", r -> {
            long me = OldApi.uid(r);
            JsonObject row = st.first("aniCodes", c -> Long.valueOf(me).equals(l(c, "userId")));
            if (row == null) row = st.add("aniCodes", meta("code", "MM" + (1000 + me), "userId", me));
            return flat(0, "", "content", s(row, "code"));
        });

        // 52: the nickname is free, 53: somebody has it.
        api.routes.put("user/checkNickName", r -> {
            String name = r.str("name");
            boolean taken = st.first("users", u -> name != null && name.equalsIgnoreCase(s(u, "nickname"))) != null;
            return taken ? OldApi.err(53, "This nickname is taken") : OldApi.err(52, "");
        });

        // Verification codes: sendType 1 for a new account, 2 to reset a password.
        api.routes.put("system/sendNote", r -> {
            String tel = r.str("telephone");
            if (tel == null || !tel.matches("\\d{11}")) return OldApi.err(1, "Wrong telephone number");
            boolean known = st.userByName(tel) != null;
            if (r.num("sendType", 1) == 2 && !known) return OldApi.err(2, "This account does not exist");
            if (r.num("sendType", 1) == 1 && known) return OldApi.err(3, "This telephone is already registered");
            st.verifyCodes.put(tel, String.format("%06d", (int) (Math.random() * 1000000)));
            return OldApi.ok(null, new JsonObject());
        });
        api.routes.put("user/checkVerifycode", r -> {
            String code = r.str("verifycode");
            if (code == null || !code.equals(st.verifyCodes.get(r.str("username")))) return OldApi.err(4, "Wrong verification code");
            return OldApi.ok(null, new JsonObject());
        });
        // A new password (an MD5 hex) for the account whose code was checked; answers the user.
        api.routes.put("user/updatePassword", r -> {
            String tel = r.str("username");
            String code = r.str("verifycode");
            if (code == null || !code.equals(st.verifyCodes.get(tel))) return OldApi.err(4, "Wrong verification code");
            JsonObject u = st.userByName(tel);
            if (u == null) return OldApi.err(2, "This account does not exist");
            u.addProperty("password", r.str("password"));
            st.verifyCodes.remove(tel);
            return OldApi.ok(self(api, u), new JsonObject());
        });
        // The logged-in caller changes the password, giving the old one.
        api.routes.put("user/resetPassword", r -> {
            JsonObject u = MainApi.found(st.byId("users", OldApi.uid(r)), "User");
            if (!String.valueOf(r.str("sourcePassword")).equals(s(u, "password"))) return OldApi.err(5, "Wrong password");
            u.addProperty("password", r.str("newPassword"));
            return OldApi.ok(self(api, u), new JsonObject());
        });
        // A new account from a telephone, its code and a password.
        api.routes.put("user/add", r -> {
            String tel = r.str("username");
            String code = r.str("verifycode");
            if (code == null || !code.equals(st.verifyCodes.get(tel))) return OldApi.err(4, "Wrong verification code");
            if (st.userByName(tel) != null) return OldApi.err(3, "This telephone is already registered");
            JsonObject u = st.add("users", meta("telephone", tel, "password", r.str("password"), "signature", "", "sex", 0, "level", 1,
                    "userType", 1, "createTime", Store.time()));
            u.addProperty("nickname", "Reader" + l(u, "id"));
            u.addProperty("avatar", st.base + "/img/avatar" + l(u, "id") + ".png?w=120&h=120");
            st.verifyCodes.remove(tel);
            return OldApi.ok(self(api, u), new JsonObject());
        });

        // The caller's profile: name, signature, sex and (when given) avatar; answers the new profile.
        api.routes.put("user/update", r -> {
            JsonObject u = MainApi.found(st.byId("users", OldApi.uid(r)), "User");
            String name = r.str("name");
            if (name != null && st.first("users", x -> x != u && name.equalsIgnoreCase(s(x, "nickname"))) != null) {
                return OldApi.err(53, "This nickname is taken");
            }
            if (name != null) u.addProperty("nickname", name);
            if (r.str("signature") != null) u.addProperty("signature", r.str("signature"));
            if (r.str("sex") != null && r.str("sex").matches("[0-2]")) u.addProperty("sex", Integer.parseInt(r.str("sex")));
            if (r.str("images") != null) u.addProperty("avatar", r.str("images"));
            return OldApi.ok(self(api, u), new JsonObject());
        });
        api.routes.put("user/logout", r -> OldApi.ok(null, new JsonObject()));
        // Collections and reading positions kept on the phone while logged out, sent on logout.
        for (String[] m : new String[][]{{"cartoonCollection/synUserCollectionInfo", "oldCollectionSync"}, {"cartoonReadHistory/synUserReadInfo", "oldReadSync"}}) {
            api.routes.put(m[0], r -> {
                long me = OldApi.uid(r);
                String data = r.str("postData");
                if (data == null) return OldApi.err(1, "missing postData");
                for (com.google.gson.JsonElement e : new com.google.gson.JsonParser().parse(data).getAsJsonArray()) {
                    JsonObject row = e.getAsJsonObject();
                    row.addProperty("userId", me);
                    st.all(m[1]).add(row);
                }
                return OldApi.ok(null, new JsonObject());
            });
        }

        // The user page, with whether the caller follows the user and the years since joining.
        OldApi.H userData = api.routes.get("user/userData");
        api.routes.put("user/userData", r -> {
            JsonObject o = userData.h(r);
            if (o.get("results").isJsonObject()) {
                JsonObject u = o.getAsJsonObject("results");
                u.addProperty("concernExists", concernExists(st, caller(r), Long.valueOf(s(u, "id"))));
                String since = s(u, "createTime");
                double years = since == null ? 0 : (System.currentTimeMillis() / 1000 - Long.parseLong(Store.sec(since))) / (365.25 * 86400);
                u.addProperty("menglin", String.format(java.util.Locale.US, "%.1f", years));
            }
            return o;
        });
        // Follows the user, or unfollows a followed one; the result says which ("已关注" / "已取消关注").
        api.routes.put("userConcern/concern", r -> {
            long me = OldApi.uid(r);
            Long to = MainApi.need(r, "concernUserID");
            MainApi.found(st.byId("users", to), "User");
            if (to == me) return OldApi.err(1, "You cannot follow yourself");
            JsonObject c = st.first("concerns", x -> Long.valueOf(me).equals(l(x, "userId")) && to.equals(l(x, "toUserId")));
            if (c != null) {
                st.all("concerns").remove(c);
                return OldApi.ok(new com.google.gson.JsonPrimitive("已取消关注"), new JsonObject());
            }
            st.all("concerns").add(meta("userId", me, "toUserId", to, "createTime", Store.time()));
            return OldApi.ok(new com.google.gson.JsonPrimitive("已关注"), new JsonObject());
        });

        // Who follows the user (fansList) and whom the user follows (concernList), newest first;
        // each row carries the other user and whether the caller follows that user.
        for (String[] m : new String[][]{{"userConcern/fansList", "toUserId", "userId"}, {"userConcern/concernList", "userId", "toUserId"}}) {
            api.routes.put(m[0], r -> {
                Long uid = MainApi.need(r, "userID");
                Long me = caller(r);
                List<JsonObject> rows = st.where("concerns", c -> uid.equals(l(c, m[1])));
                java.util.Collections.reverse(rows);
                return api.page(r, rows, c -> {
                    JsonObject other = st.byId("users", l(c, m[2]));
                    JsonObject u = api.user(other);
                    String exists = other == null ? "0" : concernExists(st, me, l(other, "id"));
                    if (u != null) u.addProperty("concernExists", exists);
                    String time = s(c, "createTime") == null ? "2018-06-01 00:00:00" : s(c, "createTime");
                    return meta("id", l(c, m[2]), "userID", l(c, m[2]), "userIDInfo", u, "concernTime", Store.sec(time),
                            "concernTimeValue", time.substring(0, 10), "concernExists", Integer.parseInt(exists));
                }, new JsonObject());
            });
        }

        // The user's posts, each with the comic of its club (type 1: a post).
        api.routes.put("content/getNodeList", r -> {
            Long uid = MainApi.need(r, "userID");
            JsonObject u = api.user(st.byId("users", uid));
            return api.page(r, OldChat.newestFirst(st.where("posts", p -> uid.equals(l(p, "userId")))), p -> {
                JsonObject club = st.byId("clubs", l(p, "clubId"));
                JsonObject book = club == null ? null : st.byId("books", l(club, "bookId"));
                return meta("id", String.valueOf(l(p, "id")), "createTimeValue", s(p, "createTime"), "userIDInfo", u,
                        "cartoonInfo", book == null ? meta("name", s(p, "title"), "images", "") : api.comic(book, false));
            }, new JsonObject());
        });
        // The user's comments on posts (type 4), each with the post it answers.
        api.routes.put("v3/content/WithUserNode", r -> {
            Long uid = MainApi.need(r, "userID");
            JsonObject u = api.user(st.byId("users", uid));
            return api.page(r, OldChat.newestFirst(st.where("comments", c -> uid.equals(l(c, "userId")))), c -> {
                JsonObject post = st.byId("posts", l(c, "postsId"));
                return meta("id", String.valueOf(l(c, "id")), "floorID", String.valueOf(l(c, "postsId")), "type", 4,
                        "valueID", String.valueOf(l(c, "postsId")), "createTimeValue", s(c, "createTime"), "userIDInfo", u,
                        "commentInfo", postInfo(post));
            }, new JsonObject());
        });
        // The posts the user liked (valueType 4: a post).
        api.routes.put("ActionType/getPraiseList", r -> {
            Long uid = MainApi.need(r, "userID");
            JsonObject u = api.user(st.byId("users", uid));
            return api.page(r, st.where("praises", p -> uid.equals(l(p, "userId")) && i(p, "valueType") == 1), p -> {
                JsonObject post = st.byId("posts", l(p, "valueId"));
                return meta("valueID", String.valueOf(l(p, "valueId")), "valueType", "4",
                        "createTimeValue", Store.day(l(p, "time") == null ? Store.nowSec() : l(p, "time")), "userIDInfo", u,
                        "praiseInfo", postInfo(post));
            }, new JsonObject());
        });

        // The rankings, and the users of one: timeType=month for this month, else all time.
        api.routes.put("userRank/list", r -> api.page(r, st.all("userRanks"),
                x -> meta("id", String.valueOf(l(x, "id")), "name", s(x, "name")), new JsonObject()));
        api.routes.put("userRank/getRankList", r -> {
            JsonObject rank = MainApi.found(st.byId("userRanks", MainApi.need(r, "id")), "Ranking");
            List<JsonObject> rows = ranked(st, l(rank, "id"), "month".equals(r.str("timeType")));
            JsonObject extra = meta("rankType", i(rank, "rankType"), "message", "");
            Long me = caller(r);
            JsonObject mine = null;
            for (JsonObject x : rows) if (me != null && String.valueOf(me).equals(s(x, "userID"))) mine = x;
            if (me == null) {
                extra.addProperty("message", "Log in to see your place");
            } else if (mine == null) {
                extra.addProperty("message", "You are not on this ranking yet");
            } else {
                extra.addProperty("currentUserRankNo", i(mine, "rankNo"));
                extra.addProperty("currentUserRankCount", s(mine, "rankCount"));
                extra.addProperty("fansCount", s(mine, "fansCount"));
                extra.addProperty("concernCount", s(mine, "concernCount"));
            }
            return api.page(r, rows, x -> x, extra);
        });
    }
}
