// Stand-in for the app's own server: the older generation's index.php?r= routes of its pictures.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static server.MainApi.has;
import static server.MainApi.meta;
import static server.Store.i;
import static server.Store.l;
import static server.Store.s;

final class OldPictures {

    private OldPictures() {
    }

    static void add(OldApi api) {
        Store st = api.st;
        // An upload token for one file; the file then goes to the stand-in's /upload and is served under /files/.
        api.routes.put("system/getUpToken", r -> {
            String md5 = r.str("md5") != null ? r.str("md5") : UUID.randomUUID().toString().replace("-", "");
            String type = r.str("filetype") == null ? "" : r.str("filetype").startsWith(".") ? r.str("filetype") : "." + r.str("filetype");
            String key = md5 + type;
            JsonObject policy = meta("scope", "stand-in:" + key, "deadline", Store.nowSec() + 3600, "uploadUrl", st.base + "/upload");
            String token = "stand-in:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().withoutPadding().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            st.upTokens.put(token, key);
            return OldApi.ok(meta("uploadToken", token, "saveKey", key, "uploadServer", st.base + "/upload",
                    "urlDownload", st.base + "/files/" + key, "urlPreview", st.base + "/files/" + key,
                    "fileExist", st.files.containsKey(key)), new JsonObject());
        });
        // A picture the user uploaded, saved with its tags.
        api.routes.put("prettyImages/add", r -> {
            long me = OldApi.uid(r);
            String images = r.str("images");
            if (images == null) return OldApi.err(MainApi.BAD_PARAM, "missing images");
            JsonObject row = st.add("prettyImages", meta("userId", me, "images", images,
                    "label", r.str("label") == null ? "" : r.str("label"), "createTime", Store.time()));
            return OldApi.ok(api.picture(row), new JsonObject());
        });
        // The user's own uploads: the userID asked for, else the user the request names.
        api.routes.put("prettyImages/getUserUploadImageList", r -> {
            Long uid = r.lng("userID") != null ? r.lng("userID") : Long.valueOf(OldApi.uid(r));
            return api.page(r, MainApi.sorted(st.where("prettyImages", x -> uid.equals(l(x, "userId"))), MainApi.descNum("id")), api::picture, new JsonObject());
        });
        // The tag catalogue and every tag used on pictures (comma separated on each picture), optionally those containing search_name.
        api.routes.put("prettyImages/getLabelList", r -> {
            String name = r.str("search_name");
            Set<String> labels = new LinkedHashSet<>();
            for (JsonObject t : st.all("prettyLabels")) if (name == null || has(s(t, "name"), name)) labels.add(s(t, "name"));
            for (JsonObject x : st.all("prettyImages")) {
                for (String t : String.valueOf(s(x, "label")).split("[,，]")) {
                    t = t.trim();
                    if (!t.isEmpty() && !"null".equals(t) && (name == null || has(t, name))) labels.add(t);
                }
            }
            JsonArray out = new JsonArray();
            for (String t : labels) out.add(t);
            return OldApi.ok(out, meta("countTotal", String.valueOf(out.size())));
        });
        // Praise a picture, or take the praise back; the answer text says which.
        api.routes.put("prettyImages/praise", r -> {
            long me = OldApi.uid(r);
            Long id = l(MainApi.found(st.byId("prettyImages", MainApi.need(r, "id")), "Picture"), "id");
            boolean gone = st.all("praises").removeIf(p -> i(p, "valueType") == 2 && id.equals(l(p, "valueId")) && Long.valueOf(me).equals(l(p, "userId")));
            if (gone) return OldApi.ok(new JsonPrimitive("取消赞"), new JsonObject());
            st.add("praises", meta("userId", me, "valueType", 2, "valueId", id, "time", Store.nowSec()));
            return OldApi.ok(new JsonPrimitive("已点赞"), new JsonObject());
        });
        api.routes.put("prettyImages/praiseList", r -> {
            Long id = l(MainApi.found(st.byId("prettyImages", MainApi.need(r, "id")), "Picture"), "id");
            return api.page(r, st.where("praises", p -> i(p, "valueType") == 2 && id.equals(l(p, "valueId"))), p -> {
                JsonObject u = api.user(st.byId("users", l(p, "userId")));
                return meta("userID", String.valueOf(l(p, "userId")), "userImages", u == null ? null : s(u, "images"), "userIDInfo", u);
            }, new JsonObject());
        });
        // Comments on a picture (valueType 1), oldest first, each followed by its replies (valueType 2).
        api.routes.put("prettyImages/contentList", r -> {
            Long id = l(MainApi.found(st.byId("prettyImages", MainApi.need(r, "id")), "Picture"), "id");
            List<JsonObject> comments = new ArrayList<>(st.where("comments", c -> id.equals(l(c, "prettyImageId"))));
            comments.addAll(st.where("oldComments", c -> "3".equals(s(c, "type")) && id.equals(l(c, "valueID"))));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : comments) {
                JsonObject author = api.user(st.byId("users", l(c, "userId")));
                rows.add(meta("id", String.valueOf(l(c, "id")), "content", s(c, "content"), "createTimeValue", s(c, "createTime"),
                        "userID", String.valueOf(l(c, "userId")), "userIDInfo", author, "valueType", "1"));
                String cid = String.valueOf(l(c, "id"));
                for (JsonObject x : st.where("oldReplies", x -> cid.equals(s(x, "contentID")))) {
                    rows.add(meta("id", String.valueOf(l(x, "id")), "content", s(x, "content"), "createTimeValue", s(x, "createTime"),
                            "userID", String.valueOf(l(c, "userId")), "userIDInfo", author,
                            "replyUserID", String.valueOf(l(x, "userId")), "replyUserIDInfo", api.user(st.byId("users", l(x, "userId"))),
                            "valueType", "2"));
                }
            }
            return api.page(r, rows, x -> x, new JsonObject());
        });
    }
}
