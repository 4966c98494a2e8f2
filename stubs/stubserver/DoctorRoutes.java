// Stand-in for the app's backend (see StubServer and Api): the routes of doctors, hospitals' pages and schedules.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;

final class DoctorRoutes {

    private final Api api;
    private final Store store;

    DoctorRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
        routes.put("doctor/detail", this::detail);
        routes.put("doctor/evaluate-list", this::evaluateList);
        routes.put("doctor/schedule-list", this::scheduleList);
        routes.put("doctor/add-comment", this::addComment);
        routes.put("common/department-list", api.list("departments"));
        routes.put("article/article-list", this::articleList);
        routes.put("article/detail", this::articleDetail);
        routes.put("user/toggle-user-relate", this::toggleFollow);
    }

    /**
     * The doctor doc_id with what the page counts: count_follower (its "follows"), relate_flag (1 when
     * user_id follows it), private_bought/consult_bought/transfer_bought (its orders of server_type
     * 3/1/2; a remote consultation names its doctor consult_doc_id).
     */
    private JsonObject detail(Request r) {
        JsonObject doctor = store.find("doctors", "doc_id", r.param("doc_id"));
        if (doctor == null) {
            return Api.fail("医生不存在");
        }
        List<JsonObject> follows = followers(r.param("doc_id"));
        int relate = 0;
        for (JsonObject follow : follows) {
            if (r.has("user_id") && str(follow, "user_id").equals(r.param("user_id"))) {
                relate = 1;
            }
        }
        doctor.addProperty("count_follower", String.valueOf(follows.size()));
        doctor.addProperty("relate_flag", relate);
        int[] bought = new int[4];
        for (JsonObject order : store.all("orders")) {
            int type = (int) Api.number(str(order, "server_type"), 0);
            if (str(order, type == 1 ? "consult_doc_id" : "doc_id").equals(str(doctor, "doc_id")) && type > 0 && type < 4) {
                bought[type]++;
            }
        }
        doctor.addProperty("consult_bought", String.valueOf(bought[1]));
        doctor.addProperty("transfer_bought", String.valueOf(bought[2]));
        doctor.addProperty("private_bought", String.valueOf(bought[3]));
        return Api.ok(doctor);
    }

    /** The doctor's "evaluations", newest first, each with its author's user_name, nickname and avatar. */
    private JsonObject evaluateList(Request r) {
        List<JsonObject> rows = Api.where(store.all("evaluations"), r, "doc_id");
        rows.sort(Api.byNumber(e -> str(e, "add_time"), true));
        JsonArray page = Api.page(rows, r);
        for (int i = 0; i < page.size(); i++) {
            JsonObject evaluation = page.get(i).getAsJsonObject();
            JsonObject user = store.find("users", "user_id", str(evaluation, "user_id"));
            for (String field : new String[] {"user_name", "nickname", "avatar"}) {
                evaluation.addProperty(field, str(user, field));
            }
        }
        return Api.ok(page);
    }

    /**
     * The doctor's free slots (sch_flag "0") of sch_type between date_from and date_to, by date and
     * stage. A stored sch_date may be a day (yyyy-MM-dd) or a time (epoch seconds, as a seed's "now+N"
     * writes it); the answer gives the day.
     */
    private JsonObject scheduleList(Request r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject slot : Api.where(store.all("schedules"), r, "doc_id", "sch_type")) {
            String date = day(str(slot, "sch_date"));
            if (!str(slot, "sch_flag").equals("0") || (r.has("date_from") && date.compareTo(r.param("date_from")) < 0)
                    || (r.has("date_to") && date.compareTo(r.param("date_to")) > 0)) {
                continue;
            }
            slot.addProperty("sch_date", date);
            rows.add(slot);
        }
        rows.sort((a, b) -> (str(a, "sch_date") + str(a, "sch_day_stage")).compareTo(str(b, "sch_date") + str(b, "sch_day_stage")));
        return Api.ok(Api.page(rows, r));
    }

    /** A message to doctor doc_id from the logged-in user; an empty one is refused. */
    private JsonObject addComment(Request r) {
        JsonObject user = api.user(r);
        if (r.param("comment_content").trim().isEmpty()) {
            return Api.fail("请输入留言内容");
        }
        if (store.find("doctors", "doc_id", r.param("doc_id")) == null) {
            return Api.fail("医生不存在");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("user_id", str(user, "user_id"));
        for (String field : new String[] {"doc_id", "comment_content", "patient_gender", "patient_age"}) {
            comment.addProperty(field, r.param(field));
        }
        comment.addProperty("add_time", String.valueOf(Store.now()));
        store.add("doctor_comments", "comment_id", comment);
        return Api.ok(null);
    }

    /** The doctor's (author_id = doc_id) "articles", newest first; today_count and article_count over all. */
    private JsonObject articleList(Request r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int today = 0;
        for (JsonObject article : store.all("articles")) {
            if (str(article, "author_id").equals(r.param("doc_id"))) {
                rows.add(article);
                if (Api.number(str(article, "add_time"), 0) >= midnight) {
                    today++;
                }
            }
        }
        rows.sort(Api.byNumber(a -> str(a, "add_time"), true));
        JsonObject data = new JsonObject();
        data.addProperty("today_count", today);
        data.addProperty("article_count", rows.size());
        data.add("article_list", Api.page(rows, r));
        return Api.ok(data);
    }

    /** The article article_id as a one-element array; each reading counts one view. */
    private JsonObject articleDetail(Request r) {
        JsonObject article = store.find("articles", "article_id", r.param("article_id"));
        if (article == null) {
            return Api.fail("文章不存在");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("count_view", String.valueOf((long) Api.number(str(article, "count_view"), 0) + 1));
        store.update("articles", "article_id", r.param("article_id"), changes);
        article.add("count_view", changes.get("count_view"));
        JsonArray data = new JsonArray();
        data.add(article);
        return Api.ok(data);
    }

    /** Follows doctor doc_id for the logged-in user, or unfollows it when followed; data {count_follower}. */
    private JsonObject toggleFollow(Request r) {
        String uid = str(api.user(r), "user_id");
        String docId = r.param("doc_id");
        if (store.find("doctors", "doc_id", docId) == null) {
            return Api.fail("医生不存在");
        }
        List<JsonObject> follows = store.all("follows");
        boolean followed = false;
        for (JsonObject follow : follows) {
            followed |= str(follow, "user_id").equals(uid) && str(follow, "uid_to").equals(docId);
        }
        if (followed) {// the user's follows but this one are kept (a seeded follow has no id of its own)
            store.remove("follows", "user_id", uid);
            for (JsonObject follow : follows) {
                if (str(follow, "user_id").equals(uid) && !str(follow, "uid_to").equals(docId)) {
                    store.add("follows", null, follow);
                }
            }
        } else {
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", uid);
            follow.addProperty("uid_to", docId);
            follow.addProperty("add_time", String.valueOf(Store.now()));
            store.add("follows", "follow_id", follow);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count_follower", String.valueOf(followers(docId).size()));
        return Api.ok(data);
    }

    /** The "follows" of doctor docId (uid_to, as the member centre's follows list reads them). */
    private List<JsonObject> followers(String docId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject follow : store.all("follows")) {
            if (str(follow, "uid_to").equals(docId)) {
                rows.add(follow);
            }
        }
        return rows;
    }

    /** Whether the doctor has a free slot (sch_flag "0") on the day, at the stage when one is given. */
    static boolean freeAt(Store store, String docId, String date, String stage) {
        for (JsonObject slot : store.all("schedules")) {
            if (str(slot, "doc_id").equals(docId) && str(slot, "sch_flag").equals("0") && day(str(slot, "sch_date")).equals(date)
                    && (stage.isEmpty() || str(slot, "sch_day_stage").equals(stage))) {
                return true;
            }
        }
        return false;
    }

    /** A day yyyy-MM-dd, or the day of a time in epoch seconds. */
    static String day(String date) {
        if (date.matches("\\d{9,}")) {
            return Instant.ofEpochSecond(Long.parseLong(date)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        }
        return date;
    }
}
