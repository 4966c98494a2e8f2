// Stand-in for the app's backend (see StubServer and Api): the routes of the news server's mods
// (<news host>/healthnews.php?mod=... and /yaodian.php?mod=..., survey E (b)). Every answer is the
// news envelope {"state":"0","data":...}; a failure is {"state":"1","msg":...}. Collections:
// news (articles: id, title, img, relevance, times, channel_id, intro, content, url, xin, you),
// news_channels (channel_id, channel_name, relevant_type, web_type, webview_url, app_url, is_head,
// is_force, default, category_id, sort, intro), news_categories (id, name, sort), news_focus
// (carousel: channel_id, infoTitle, info_img, package, info_id, relevance), news_adv (channel_id,
// id, location 1 top / 2 bottom, relevance, adv_img, url), news_hotwords (keyword), news_feedback
// (feed_id, nickname, uname, gender, msg, avatar), and what clients send: news_subscriptions
// (owner = uid or imei, channel_ids in order), news_likes / news_favors (info_id, uid),
// news_comments; news_actions (the activity feed of an app item: appid, indexid, itemid, uid, data,
// add_time).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;

final class NewsRoutes {

    private final Api api;
    private final Store store;
    private final Map<String, Api.Route> mods = new HashMap<String, Api.Route>();

    NewsRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
        mods.put("user_subscribe", this::userSubscribe);
        mods.put("channel_hd", this::channelHd);
        mods.put("info_head_info_list", r -> articles(r, null, "relevant", "times"));
        mods.put("channel_zixun_list", r -> articles(r, r.param("channel_id"), "relevance", "times"));
        mods.put("ttzixun_list_time", r -> articles(r, null, "relevant", "recommend_time"));
        mods.put("channelzixun_list_time", r -> articles(r, r.param("channel_id"), "relevant", "times"));
        mods.put("search_info_list", r -> articles(r, null, "relevance", "times"));
        mods.put("info_ttlunbotu", r -> focus(headChannelId()));
        mods.put("channel_lunbo", r -> focus(r.param("channel_id")));
        mods.put("zixun_content", this::content);
        mods.put("zixun_favor", r -> mark(r, "news_favors", true));
        mods.put("zixun_cancle_favor", r -> mark(r, "news_favors", false));
        mods.put("zixun_zan", r -> mark(r, "news_likes", true));
        mods.put("zixun_cancle_zan", r -> mark(r, "news_likes", false));
        mods.put("comment_list_time", this::commentsSince);
        mods.put("comment_list", this::comments);
        mods.put("comment_post", this::commentPost);
        mods.put("search_hotword", this::hotwords);
        mods.put("zixun_search", this::search);
        mods.put("cate_channel_list", this::categories);
        mods.put("subscribe_post", this::subscribePost);
        mods.put("action_list", this::actions);
        routes.put("/healthnews.php", this::mod);
        routes.put("/yaodian.php", this::mod);
    }

    private JsonObject mod(Request r) {
        System.err.println("[stub]   mod=" + r.param("mod"));
        Api.Route route = mods.get(r.param("mod"));
        return route == null ? fail("no such mod: " + r.param("mod")) : route.handle(r);
    }

    static JsonObject ok(com.google.gson.JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "0");
        reply.addProperty("msg", "成功");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "1");
        reply.addProperty("msg", msg);
        return reply;
    }

    // ---- channels

    /** The channel ids of an owner (uid, else imei): what they saved, else the default channels. */
    private List<String> subscribed(Request r) {
        String owner = r.has("uid") && !r.param("uid").equals("0") ? r.param("uid") : r.param("imei");
        JsonObject saved = owner.isEmpty() ? null : store.find("news_subscriptions", "owner", owner);
        List<String> ids = new ArrayList<String>();
        if (saved != null) {
            ids.addAll(Arrays.asList(str(saved, "channel_ids").split(",")));
        } else {
            for (JsonObject channel : sortedChannels()) {
                if (str(channel, "default").equals("1")) {
                    ids.add(str(channel, "channel_id"));
                }
            }
        }
        return ids;
    }

    private List<JsonObject> sortedChannels() {
        List<JsonObject> channels = store.all("news_channels");
        channels.sort(Api.byNumber(c -> str(c, "sort"), false));
        return channels;
    }

    /** A channel as user_subscribe answers it: is_head only on the head channel. */
    private static JsonObject userChannel(JsonObject channel) {
        JsonObject row = new JsonObject();
        for (String field : new String[] {"channel_id", "channel_name", "relevant_type", "web_type", "webview_url",
                "app_url", "is_force"}) {
            row.addProperty(field, str(channel, field));
        }
        if (str(channel, "is_head").equals("1")) {
            row.addProperty("is_head", "1");
        }
        return row;
    }

    /** The subscribed channels in order; the head and forced channels always come first. */
    private JsonObject userSubscribe(Request r) {
        List<String> ids = subscribed(r);
        JsonArray data = new JsonArray();
        for (JsonObject channel : sortedChannels()) {
            if (str(channel, "is_head").equals("1") || str(channel, "is_force").equals("1")) {
                data.add(userChannel(channel));
            }
        }
        for (String id : ids) {
            JsonObject channel = store.find("news_channels", "channel_id", id);
            if (channel != null && !str(channel, "is_head").equals("1") && !str(channel, "is_force").equals("1")) {
                data.add(userChannel(channel));
            }
        }
        return ok(data);
    }

    /** The codes (i|m + channel id) of the category 最新资讯, comma-joined in channel order. */
    private String newestCodes() {
        JsonObject category = store.find("news_categories", "name", "最新资讯");
        List<String> codes = new ArrayList<String>();
        for (JsonObject channel : sortedChannels()) {
            if (category != null && str(channel, "category_id").equals(str(category, "id"))) {
                codes.add((str(channel, "relevant_type").equals("1") ? "m" : "i") + str(channel, "channel_id"));
            }
        }
        return String.join(",", codes);
    }

    /** data "1" when the newest channels differ from the codes the client holds. */
    private JsonObject channelHd(Request r) {
        JsonObject reply = new JsonObject();
        reply.addProperty("data", newestCodes().equals(r.param("channelids")) ? "0" : "1");
        return reply;
    }

    private JsonObject categories(Request r) {
        List<JsonObject> categories = store.all("news_categories");
        categories.sort(Api.byNumber(c -> str(c, "sort"), false));
        JsonArray data = new JsonArray();
        for (JsonObject category : categories) {
            JsonArray channels = new JsonArray();
            for (JsonObject channel : sortedChannels()) {
                if (!str(channel, "category_id").equals(str(category, "id"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", str(channel, "channel_id"));
                row.addProperty("relevance", str(channel, "relevant_type"));
                row.addProperty("title", str(channel, "channel_name"));
                row.addProperty("name", str(channel, "channel_name"));
                row.addProperty("type", str(channel, "web_type"));
                row.addProperty("webview_url", str(channel, "webview_url"));
                row.addProperty("app_url", str(channel, "app_url"));
                row.addProperty("xin", str(channel, "xin"));
                row.addProperty("you", str(channel, "you"));
                row.addProperty("subscribe_count", String.valueOf(subscribers(str(channel, "channel_id"))));
                row.addProperty("intro", str(channel, "intro"));
                channels.add(row);
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(category, "id"));
            row.addProperty("name", str(category, "name"));
            row.addProperty("sort", str(category, "sort"));
            row.add("channel", channels);
            data.add(row);
        }
        return ok(data);
    }

    private int subscribers(String channelId) {
        int count = 0;
        for (JsonObject saved : store.all("news_subscriptions")) {
            if (Arrays.asList(str(saved, "channel_ids").split(",")).contains(channelId)) {
                count++;
            }
        }
        return count;
    }

    /** Keeps the channels a user (uid, else device_id) subscribed to, in the order sent. */
    private JsonObject subscribePost(Request r) {
        String owner = r.has("uid") ? r.param("uid") : r.param("device_id");
        if (owner.isEmpty()) {
            return fail("请先登录");
        }
        store.remove("news_subscriptions", "owner", owner);
        JsonObject saved = new JsonObject();
        saved.addProperty("owner", owner);
        saved.addProperty("channel_ids", r.param("channel_ids"));
        saved.addProperty("channel_type", r.param("channel_type"));
        saved.addProperty("add_time", String.valueOf(Store.now()));
        store.add("news_subscriptions", null, saved);
        return ok(null);
    }

    private String headChannelId() {
        JsonObject head = store.find("news_channels", "is_head", "1");
        return str(head, "channel_id");
    }

    // ---- articles

    private int count(String collection, String infoId) {
        int count = 0;
        for (JsonObject row : store.all(collection)) {
            if (str(row, "info_id").equals(infoId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Articles newest first: of one channel (channelId not null), matching key_words in title or
     * intro, newer than timestamp (when sent), paged by start/rows (10 when rows is empty).
     */
    private JsonObject articles(Request r, String channelId, String typeField, String timeField) {
        List<JsonObject> rows = store.all("news");
        rows.sort(Api.byNumber(a -> str(a, "times"), true));
        int start = Math.max(0, (int) Api.number(r.param("start"), 0));
        int size = (int) Api.number(r.param("rows"), 10);
        JsonArray data = new JsonArray();
        int skipped = 0;
        for (JsonObject article : rows) {
            if (channelId != null && !str(article, "channel_id").equals(channelId)) {
                continue;
            }
            if (r.has("key_words") && !Api.contains(article, r.param("key_words"), "title", "intro")) {
                continue;
            }
            if (r.has("timestamp") && Api.number(str(article, "times"), 0) <= Api.number(r.param("timestamp"), 0)) {
                continue;
            }
            if (skipped++ < start) {
                continue;
            }
            if (data.size() >= size) {
                break;
            }
            String id = str(article, "id");
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("title", str(article, "title"));
            row.addProperty(typeField, str(article, "relevance"));
            row.addProperty("img", str(article, "img"));
            row.addProperty("review", str(article, "intro"));
            row.addProperty("like_count", String.valueOf(count("news_likes", id)));
            row.addProperty("comment_count", String.valueOf(count("news_comments", id)));
            row.addProperty("xin", str(article, "xin"));
            row.addProperty("you", str(article, "you"));
            row.addProperty(timeField, str(article, "times"));
            data.add(row);
        }
        return ok(data);
    }

    /** The carousel and the top/bottom ads of a channel (no state: the app reads data only). */
    private JsonObject focus(String channelId) {
        JsonArray images = new JsonArray();
        for (JsonObject row : store.all("news_focus")) {
            if (str(row, "channel_id").equals(channelId)) {
                images.add(row);
            }
        }
        List<JsonObject> ads = store.all("news_adv");
        ads.sort(Api.byNumber(a -> str(a, "location"), false));
        JsonArray adv = new JsonArray();
        for (JsonObject row : ads) {
            if (str(row, "channel_id").equals(channelId)) {
                adv.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("channel_info_img", images);
        data.add("channel_adv_img", adv);
        return ok(data);
    }

    private boolean marked(String collection, String infoId, String uid) {
        for (JsonObject row : store.all(collection)) {
            if (str(row, "info_id").equals(infoId) && str(row, "uid").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** One article with its counts, and whether the user (uid, when sent) liked and kept it. */
    private JsonObject content(Request r) {
        JsonObject article = store.find("news", "id", r.param("id"));
        if (article == null) {
            return fail("资讯不存在");
        }
        String id = str(article, "id");
        String uid = r.param("uid");
        JsonObject data = new JsonObject();
        for (String field : new String[] {"id", "title", "intro", "img", "content", "times", "url"}) {
            data.addProperty(field, str(article, field));
        }
        data.addProperty("comment_count", String.valueOf(count("news_comments", id)));
        data.addProperty("like_count", count("news_likes", id));
        data.addProperty("favor_count", count("news_favors", id));
        data.addProperty("collect_flag", !uid.isEmpty() && marked("news_favors", id, uid) ? "1" : "0");
        data.addProperty("like_flag", !uid.isEmpty() && marked("news_likes", id, uid) ? "1" : "0");
        data.addProperty("share_url", str(article, "url"));
        return ok(data);
    }

    /** Adds (on) or removes the user's like/favourite of an article. */
    private JsonObject mark(Request r, String collection, boolean on) {
        String uid = r.param("uid");
        String infoId = r.param("info_id");
        if (uid.isEmpty() || uid.equals("0")) {
            return fail("请先登录");
        }
        if (store.find("news", "id", infoId) == null) {
            return fail("资讯不存在");
        }
        boolean marked = marked(collection, infoId, uid);
        if (on && !marked) {
            JsonObject row = new JsonObject();
            row.addProperty("info_id", infoId);
            row.addProperty("info_type", r.param("info_type"));
            row.addProperty("uid", uid);
            row.addProperty("uname", r.param("uname"));
            row.addProperty("add_time", String.valueOf(Store.now()));
            store.add(collection, null, row);
        } else if (!on && marked) {
            List<JsonObject> kept = store.all(collection);
            store.remove(collection, "info_id", infoId);
            for (JsonObject row : kept) {
                if (str(row, "info_id").equals(infoId) && !str(row, "uid").equals(uid)) {
                    store.add(collection, null, row);
                }
            }
        }
        return ok(null);
    }

    // ---- comments

    private List<JsonObject> commentsOf(Request r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject comment : store.all("news_comments")) {
            if (str(comment, "info_id").equals(r.param("info_id"))) {
                rows.add(comment);
            }
        }
        rows.sort(Api.byNumber(c -> str(c, "add_time"), true).thenComparing(Api.byNumber(c -> str(c, "id"), true)));
        return rows;
    }

    /** The comments newer than timestamp (the newest 10 when it is empty), newest first. */
    private JsonObject commentsSince(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject comment : commentsOf(r)) {
            if (r.has("timestamp") ? Api.number(str(comment, "add_time"), 0) > Api.number(r.param("timestamp"), 0)
                    : data.size() < 10) {
                data.add(comment);
            }
        }
        return ok(data);
    }

    private JsonObject comments(Request r) {
        int start = Math.max(0, (int) Api.number(r.param("start"), 0));
        int size = (int) Api.number(r.param("rows"), 10);
        List<JsonObject> rows = commentsOf(r);
        JsonArray data = new JsonArray();
        for (int i = start; i < rows.size() && data.size() < size; i++) {
            data.add(rows.get(i));
        }
        return ok(data);
    }

    private static String gender(JsonObject user) {
        return str(user, "gender").equals("女") ? "1" : "0";
    }

    /** A comment by uid on an article, or a reply to one of its comments (to_comment_id). */
    private JsonObject commentPost(Request r) {
        JsonObject user = store.find("users", "user_id", r.param("uid"));
        if (user == null) {
            return fail("请先登录");
        }
        if (r.param("content").trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        if (store.find("news", "id", r.param("info_id")) == null) {
            return fail("资讯不存在");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("info_id", r.param("info_id"));
        comment.addProperty("info_type", r.param("info_type"));
        comment.addProperty("uid", str(user, "user_id"));
        comment.addProperty("uname", str(user, "user_name"));
        comment.addProperty("nickname", str(user, "nickname"));
        comment.addProperty("avatar", str(user, "avatar"));
        comment.addProperty("gender", gender(user));
        comment.addProperty("content", r.param("content"));
        comment.addProperty("add_time", String.valueOf(Store.now()));
        JsonObject replied = r.has("to_comment_id") ? store.find("news_comments", "id", r.param("to_comment_id")) : null;
        if (replied != null) {
            comment.addProperty("to_comment_id", str(replied, "id"));
            comment.addProperty("to_uid", str(replied, "uid"));
            comment.addProperty("to_uname", str(replied, "uname"));
            comment.addProperty("to_nickname", str(replied, "nickname"));
            comment.addProperty("to_comment_reply", str(replied, "content"));
        }
        store.add("news_comments", "id", comment);
        return ok(null);
    }

    // ---- search

    /** Hot keywords from start, 80 at a time. */
    private JsonObject hotwords(Request r) {
        List<JsonObject> words = store.all("news_hotwords");
        int start = Math.max(0, (int) Api.number(r.param("start"), 0));
        JsonArray data = new JsonArray();
        for (int i = start; i < words.size() && data.size() < 80; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("keyword", str(words.get(i), "keyword"));
            data.add(row);
        }
        return ok(data);
    }

    /** Articles whose title or intro hold key; when none, only the users' feedback that holds it. */
    private JsonObject search(Request r) {
        String key = r.param("key");
        int start = Math.max(0, (int) Api.number(r.param("start"), 0));
        int size = (int) Api.number(r.param("rows"), 10);
        List<JsonObject> rows = store.all("news");
        rows.sort(Api.byNumber(a -> str(a, "times"), true));
        JsonArray search = new JsonArray();
        int found = 0;
        for (JsonObject article : rows) {
            if (key.isEmpty() || !Api.contains(article, key, "title", "intro")) {
                continue;
            }
            if (found++ < start || search.size() >= size) {
                continue;
            }
            String id = str(article, "id");
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("type", str(article, "relevance"));
            row.addProperty("infoTitle", str(article, "title"));
            row.addProperty("infoContent", str(article, "intro"));
            row.addProperty("infoCommentCount", String.valueOf(count("news_comments", id)));
            row.addProperty("xin", str(article, "xin"));
            row.addProperty("you", str(article, "you"));
            row.addProperty("imgUrl", str(article, "img"));
            search.add(row);
        }
        JsonArray feedback = new JsonArray();
        if (found == 0) {
            for (JsonObject row : store.all("news_feedback")) {
                if (!key.isEmpty() && Api.contains(row, key, "msg")) {
                    feedback.add(row);
                }
            }
        }
        JsonObject data = new JsonObject();
        if (found > 0) {
            data.add("search", search);
        }
        data.add("feedback", feedback);
        return ok(data);
    }

    // ---- activity feed

    /** An app item's feed newest first, 10 from start (the rows held), with each poster's name and picture. */
    private JsonObject actions(Request r) {
        List<JsonObject> rows = Api.where(store.all("news_actions"), r, "appid", "indexid", "itemid");
        rows.sort(Api.byNumber(a -> str(a, "add_time"), true));
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, (int) Api.number(r.param("start"), 0)); i < rows.size() && data.size() < 10; i++) {
            JsonObject user = store.find("users", "user_id", str(rows.get(i), "uid"));
            JsonObject row = new JsonObject();
            row.addProperty("uid", str(rows.get(i), "uid"));
            row.addProperty("nickname", str(user, "nickname"));
            row.addProperty("gender", gender(user));
            row.addProperty("hurl", str(user, "avatar"));
            row.addProperty("data", str(rows.get(i), "data"));
            row.addProperty("time", format.format(Instant.ofEpochSecond((long) Api.number(str(rows.get(i), "add_time"), 0))));
            data.add(row);
        }
        return ok(data);
    }
}
