// Stand-in for the app's backend (see StubServer): the table of routes over the Store. A key without
// a leading slash is an API path (after /public/index.php/api/); one with a slash is a whole path on
// any other host (Baidu's conversion). Every API answer is the envelope the app parses:
// {"code":"0","message":"...","data":...}; "-1" is a failure with its message; "99" means the
// request's session_key/oauth_token is not a valid session where the endpoint needs a login (the
// app then asks the user to log in again). A plain list, detail or add over a collection is one
// line with list(), detail() or add(); code is written only where an endpoint computes something.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import static stubserver.Store.str;

public class Api {

    public interface Route {
        JsonObject handle(Request r);
    }

    /** Thrown by a handler to answer at once with the given reply. */
    static class Answer extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient JsonObject reply;

        Answer(JsonObject reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    /** The parameters CommonUtil adds to every request; they are no part of a stored record. */
    static final Set<String> COMMON = new HashSet<String>(
            Arrays.asList("ver", "device", "rand_str", "session_key", "oauth_token", "debug"));

    /** The kinds of unread notices that notice/list reports (MyReceiver reads each). */
    static final String[] NOTICE_KINDS = {"private_chat", "qna_message", "doc_comment", "message",
            "circle_topic_commented", "circle_comment_replyed", "private_order_change",
            "consult_order_change", "transfer_order_change", "yizhen_order_change"};

    /** doctor/list server_type (1 consultation, 2 referral, 3 private doctor) → the doctor's flag field. */
    static final Map<String, String> SERVER_TYPE_FLAGS = new HashMap<String, String>();

    static {
        SERVER_TYPE_FLAGS.put("1", "consult_flag");
        SERVER_TYPE_FLAGS.put("2", "transfer_flag");
        SERVER_TYPE_FLAGS.put("3", "private_flag");
    }

    private final Store store;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final SecureRandom random = new SecureRandom();

    Api(Store store) {
        this.store = store;
        // start and home tab
        routes.put("common/latest-news", list("latest_news").newestFirst("add_time"));
        routes.put("doctor/list", this::doctorList);
        routes.put("common/homepage-recommend", this::homepageRecommend);
        routes.put("chat/fresh-question-list", this::freshQuestionList);
        routes.put("common/area-all-list", this::areaAllList);
        routes.put("hospital/list", this::hospitalList);
        routes.put("notice/list", this::noticeList);
        routes.put("order/add-private-order", this::addPrivateOrder);
        routes.put("user/info", this::ownInfo);
        routes.put("user/login", this::login);
        routes.put("user/acquire-sms-verif", this::acquireSmsVerif);
        routes.put("user/register", this::register);
        routes.put("/ag/coord/convert", this::baiduConvert);
        new HomeRoutes(this, store, routes);
        new AccountRoutes(this, store, routes);
        new DoctorRoutes(this, store, routes);
        new PayRoutes(this, store, routes);
        new ChatRoutes(this, store, routes);
        new ServiceRoutes(this, store, routes);
        new RecordRoutes(this, store, routes);
        new NewsRoutes(this, store, routes);
    }

    /** The route of a key, or null. */
    Route route(String key) {
        final Route route = routes.get(key);
        if (route == null) {
            return null;
        }
        return r -> {
            try {
                return route.handle(r);
            } catch (Answer answer) {
                return answer.reply;
            }
        };
    }

    // ---- envelope

    public static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("message", "成功");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "-1");
        reply.addProperty("message", message);
        return reply;
    }

    static JsonObject relogin() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "99");
        reply.addProperty("message", "登录已失效，请重新登录");
        return reply;
    }

    /**
     * The logged-in user of a request. A request without session_key and oauth_token answers "-1"
     * (not logged in); one whose session_key/oauth_token is not a stored session answers "99".
     */
    JsonObject user(Request r) {
        if (!r.has("session_key") && !r.has("oauth_token")) {
            throw new Answer(fail("请先登录"));
        }
        JsonObject session = store.find("sessions", "session_key", r.param("session_key"));
        if (session == null || !str(session, "user_id").equals(r.param("oauth_token"))) {
            throw new Answer(relogin());
        }
        JsonObject user = store.find("users", "user_id", str(session, "user_id"));
        if (user == null) {
            throw new Answer(relogin());
        }
        return user;
    }

    // ---- one-line routes

    /** A list over a collection, filtered by equality on the named parameters (when sent), paged by start/row. */
    public Lister list(String collection) {
        return new Lister(collection);
    }

    public class Lister implements Route {
        private final String collection;
        private String[] fields = {};
        private String timeField;
        private boolean login;

        Lister(String collection) {
            this.collection = collection;
        }

        public Lister eq(String... fields) {
            this.fields = fields;
            return this;
        }

        public Lister newestFirst(String timeField) {
            this.timeField = timeField;
            return this;
        }

        public Lister login() {
            this.login = true;
            return this;
        }

        @Override
        public JsonObject handle(Request r) {
            if (login) {
                user(r);
            }
            List<JsonObject> rows = where(store.all(collection), r, fields);
            if (timeField != null) {
                rows.sort(byNumber(row -> str(row, timeField), true));
            }
            return ok(page(rows, r));
        }
    }

    /** One record found by the id parameter: data is the object, or a one-element array with inArray(). */
    public Detail detail(String collection, String idField) {
        return new Detail(collection, idField);
    }

    public class Detail implements Route {
        private final String collection;
        private final String idField;
        private boolean inArray;
        private boolean login;

        Detail(String collection, String idField) {
            this.collection = collection;
            this.idField = idField;
        }

        public Detail inArray() {
            this.inArray = true;
            return this;
        }

        public Detail login() {
            this.login = true;
            return this;
        }

        @Override
        public JsonObject handle(Request r) {
            if (login) {
                user(r);
            }
            JsonObject record = store.find(collection, idField, r.param(idField));
            if (record == null) {
                return fail("记录不存在");
            }
            if (inArray) {
                JsonArray array = new JsonArray();
                array.add(record);
                return ok(array);
            }
            return ok(record);
        }
    }

    /**
     * Adds a record made of the posted parameters (the common ones left out), with the logged-in
     * user's user_id when none is posted and add_time now; data is {idField: new id}.
     */
    public Route add(final String collection, final String idField) {
        return r -> {
            JsonObject user = user(r);
            JsonObject record = new JsonObject();
            for (Map.Entry<String, String> param : r.params().entrySet()) {
                if (!COMMON.contains(param.getKey())) {
                    record.addProperty(param.getKey(), param.getValue());
                }
            }
            if (str(record, "user_id").isEmpty()) {
                record.addProperty("user_id", str(user, "user_id"));
            }
            record.addProperty("add_time", String.valueOf(Store.now()));
            JsonObject stored = store.add(collection, idField, record);
            JsonObject data = new JsonObject();
            data.addProperty(idField, str(stored, idField));
            return ok(data);
        };
    }

    // ---- start and home tab

    /**
     * Filters: doc_type, yizhen_flag, hos_id, department, consult_flag, transfer_flag (equality);
     * server_type (the doctor's consult_flag/transfer_flag/private_flag is "1"); area_id (the
     * doctor's hospital lies in that city, or in a city of that province); search_key (in name,
     * hospital, department, good_at); sch_date with sch_day_stage (a free slot of the doctor's then).
     * sort: comma-separated keys, hos_class = best hospital grade
     * first (lowest hos_class), evaluate_scores = highest first, server_price = the doctor's fee for
     * server_type (consult_fee, transfer_fee, private_fee) lowest first, any other field (consult_fee,
     * private_fee_day, transfer_fee) = lowest first.
     */
    private JsonObject doctorList(Request r) {
        final Map<String, JsonObject> hospitals = byId("hospitals", "hos_id");
        String flag = SERVER_TYPE_FLAGS.get(r.param("server_type"));
        Set<String> areas = r.has("area_id") ? areaAndDistricts(r.param("area_id")) : null;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject doctor : where(store.all("doctors"), r,
                "doc_type", "yizhen_flag", "hos_id", "department", "consult_flag", "transfer_flag")) {
            if (flag != null && !str(doctor, flag).equals("1")) {
                continue;
            }
            if (areas != null && !areas.contains(str(hospitals.get(str(doctor, "hos_id")), "area_id"))) {
                continue;
            }
            if (r.has("search_key") && !contains(doctor, r.param("search_key"), "true_name", "hos_name", "department", "good_at")) {
                continue;
            }
            if (r.has("sch_date") && !DoctorRoutes.freeAt(store, str(doctor, "doc_id"), r.param("sch_date"), r.param("sch_day_stage"))) {
                continue;
            }
            rows.add(doctor);
        }
        Comparator<JsonObject> order = null;
        for (final String key : r.param("sort").split(",")) {
            Comparator<JsonObject> next;
            if (key.isEmpty()) {
                continue;
            } else if (key.equals("hos_class")) {
                next = byNumber(d -> str(hospitals.get(str(d, "hos_id")), "hos_class"), false);
            } else if (key.equals("evaluate_scores")) {
                next = byNumber(d -> str(d, key), true);
            } else if (key.equals("server_price") && flag != null) {
                next = byNumber(d -> str(d, flag.replace("_flag", "_fee")), false);
            } else {
                next = byNumber(d -> str(d, key), false);
            }
            order = order == null ? next : order.thenComparing(next);
        }
        if (order != null) {
            rows.sort(order);
        }
        return ok(page(rows, r));
    }

    /**
     * Filters: area_id (city, or the cities of a province), hos_type ("1" referral, "2" remote
     * consultation; a hospital of type "4" does both), search_key (in name or address). pt "lat,lng"
     * adds distance (km) to each row and puts the nearest first; sort hos_class_asc/hos_class_desc
     * orders by grade (hos_class "1" is the best grade) instead.
     */
    private JsonObject hospitalList(Request r) {
        Set<String> areas = r.has("area_id") ? areaAndDistricts(r.param("area_id")) : null;
        double[] pt = point(r.param("pt"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject hospital : store.all("hospitals")) {
            if (areas != null && !areas.contains(str(hospital, "area_id"))) {
                continue;
            }
            if (r.has("hos_type") && !hosTypeMatches(str(hospital, "hos_type"), r.param("hos_type"))) {
                continue;
            }
            if (r.has("search_key") && !contains(hospital, r.param("search_key"), "hos_name", "address")) {
                continue;
            }
            addDistance(hospital, pt);
            rows.add(hospital);
        }
        String sort = r.param("sort");
        if (sort.equals("hos_class_asc") || sort.equals("hos_class_desc")) {
            rows.sort(byNumber(h -> str(h, "hos_class"), sort.equals("hos_class_desc")));
        } else if (pt != null) {
            rows.sort(byNumber(h -> str(h, "distance"), false));
        }
        return ok(page(rows, r));
    }

    /**
     * hos_info: the recommended hospital (recommend_flag "1") nearest to pt, or the first one
     * without pt; news: the newest of "news" (times); circle_topic: the newest of "circle_topics"
     * (add_time). The app needs all three.
     */
    private JsonObject homepageRecommend(Request r) {
        double[] pt = point(r.param("pt"));
        List<JsonObject> hospitals = new ArrayList<JsonObject>();
        for (JsonObject hospital : store.all("hospitals")) {
            if (str(hospital, "recommend_flag").equals("1")) {
                addDistance(hospital, pt);
                hospitals.add(hospital);
            }
        }
        if (pt != null) {
            hospitals.sort(byNumber(h -> str(h, "distance"), false));
        }
        JsonObject news = newest(store.all("news"), "times");
        JsonObject topic = newest(store.all("circle_topics"), "add_time");
        if (hospitals.isEmpty() || news == null || topic == null) {
            return fail("暂无推荐");
        }
        JsonObject data = new JsonObject();
        data.add("hos_info", hospitals.get(0));
        data.add("news", news);
        data.add("circle_topic", topic);
        return ok(data);
    }

    /** Newest questions first, each with its asker's user_info; count = the questions asked today. */
    private JsonObject freshQuestionList(Request r) {
        List<JsonObject> rows = store.all("questions");
        rows.sort(byNumber(q -> str(q, "add_time"), true));
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int today = 0;
        for (JsonObject question : rows) {
            if (number(str(question, "add_time")) >= midnight) {
                today++;
            }
        }
        JsonArray list = page(rows, r);
        for (JsonElement question : list) {
            JsonObject q = question.getAsJsonObject();
            q.add("user_info", userInfo(str(q, "user_id")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", today);
        data.add("question_list", list);
        return ok(data);
    }

    /** Provinces (parent_id "0" or none) with their cities as district. */
    private JsonObject areaAllList(Request r) {
        List<JsonObject> areas = store.all("areas");
        JsonArray provinces = new JsonArray();
        for (JsonObject area : areas) {
            String parent = str(area, "parent_id");
            if (!parent.isEmpty() && !parent.equals("0")) {
                continue;
            }
            JsonObject province = areaItem(area);
            JsonArray district = new JsonArray();
            for (JsonObject city : areas) {
                if (str(city, "parent_id").equals(str(area, "area_id"))) {
                    district.add(areaItem(city));
                }
            }
            province.add("district", district);
            provinces.add(province);
        }
        return ok(provinces);
    }

    /**
     * The logged-in user's unread counts per kind: "message" counts the user's unread "messages",
     * every other kind the user's unread "notices" of that notice_type (read_flag "0").
     */
    private JsonObject noticeList(Request r) {
        String uid = str(user(r), "user_id");
        JsonObject data = new JsonObject();
        for (String kind : NOTICE_KINDS) {
            int count = 0;
            if (kind.equals("message")) {
                for (JsonObject message : store.all("messages")) {
                    if (str(message, "user_id").equals(uid) && str(message, "read_flag").equals("0")) {
                        count++;
                    }
                }
            } else {
                for (JsonObject notice : store.all("notices")) {
                    if (str(notice, "user_id").equals(uid) && str(notice, "notice_type").equals(kind)
                            && str(notice, "read_flag").equals("0")) {
                        count++;
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("notice_flag", count > 0 ? "1" : "0");
            item.addProperty("notice_num", String.valueOf(count));
            data.add(kind, item);
        }
        return ok(data);
    }

    /**
     * A new private-doctor order of the logged-in user with doctor doc_id: data {order_id,
     * order_sn}. yizhen_flag "1" books a free-clinic place (1 元), one of the doctor's remain_count;
     * else the price is private_fee, or regular_private_fee where regular_fee_show_flag is "0" (the
     * doctor's page then shows and passes the regular fee).
     *
     * An order of "orders" (also written by PayRoutes' add-consult-order and add-transfer-order;
     * read for the user's orders): order_id, order_sn, user_id, add_time, server_type ("1" remote
     * consultation, "2" referral, "3" private doctor), yizhen_flag; doc_id (private doctor or
     * referral expert), or consult_doc_id (remote expert) and field_doc_id (local doctor); for "1"
     * and "2" also sch_id, trans_hos_id, patient_id, case_id, patient_name, patient_gender,
     * patient_age, patient_relate, area_id, case_content, case_pics ("|"-separated urls);
     * total_fee (the price, "0.00" free); order_state "10" unpaid, "20" offline transfer submitted,
     * "30" paid, with order_state_name and pay_status ("1" paid, else "0"). Once payment is applied:
     * seq_id (coupon), coupon_amount, balance_used, pay_fee (left to pay); once paid: pay_channel
     * ("1" Alipay web, "2" Alipay app, "3" offline, "4" UnionPay, or "余额支付"), pay_time; offline:
     * pay_sn; UnionPay: union_tn. A free order is paid when it is made.
     */
    private JsonObject addPrivateOrder(Request r) {
        String uid = str(user(r), "user_id");
        JsonObject doctor = store.find("doctors", "doc_id", r.param("doc_id"));
        if (doctor == null) {
            return fail("医生不存在");
        }
        boolean yizhen = r.param("yizhen_flag").equals("1");
        int remain = (int) number(str(doctor, "remain_count"), 0);
        if (yizhen) {
            if (remain <= 0) {
                return fail("义诊名额已约满");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("remain_count", String.valueOf(remain - 1));
            store.update("doctors", "doc_id", str(doctor, "doc_id"), changes);
        }
        JsonObject order = new JsonObject();
        order.addProperty("user_id", uid);
        order.addProperty("doc_id", str(doctor, "doc_id"));
        order.addProperty("server_type", "3");
        order.addProperty("yizhen_flag", yizhen ? "1" : "0");
        order.addProperty("total_fee", yizhen ? "1.00" : PayRoutes.money(number(str(doctor,
                str(doctor, "regular_fee_show_flag").equals("0") ? "regular_private_fee" : "private_fee"), 0)));
        return ok(PayRoutes.addOrder(store, "orders", order, "P"));
    }

    /** The logged-in user's record (without the password). */
    private JsonObject ownInfo(Request r) {
        JsonObject user = user(r);
        user.remove("passwd");
        return ok(user);
    }

    /** mobile_no (or user_name) and passwd against users; a new session on success. */
    private JsonObject login(Request r) {
        String account = r.has("mobile_no") ? r.param("mobile_no") : r.param("user_name");
        if (account.isEmpty() || !r.has("passwd")) {
            return fail("请输入手机号和密码");
        }
        JsonObject user = store.find("users", "mobile_no", account);
        if (user == null) {
            user = store.find("users", "user_name", account);
        }
        if (user == null || !str(user, "passwd").equals(r.param("passwd"))) {
            return fail("手机号或密码错误");
        }
        return ok(newSession(user));
    }

    /**
     * code_usage "1" (register) for a new mobile number, "2" (password reset) for a registered one.
     * The code goes to "sms_codes" and, standing in for the SMS, to stderr.
     */
    private JsonObject acquireSmsVerif(Request r) {
        String mobile = r.param("mobile_no");
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        boolean registered = store.find("users", "mobile_no", mobile) != null;
        if (r.param("code_usage").equals("1") && registered) {
            return fail("该手机号已注册");
        }
        if (r.param("code_usage").equals("2") && !registered) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.remove("sms_codes", "mobile_no", mobile);
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile_no", mobile);
        sms.addProperty("code_usage", r.param("code_usage"));
        sms.addProperty("verif_code", code);
        sms.addProperty("add_time", String.valueOf(Store.now()));
        store.add("sms_codes", null, sms);
        System.err.println("[stub] sms to " + mobile + ": " + code);
        return ok(null);
    }

    /** mobile_no, passwd, verif_code (the latest register code sent to that number), invite_code. */
    private JsonObject register(Request r) {
        String mobile = r.param("mobile_no");
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        if (r.param("passwd").length() < 6) {
            return fail("密码至少6位");
        }
        if (store.find("users", "mobile_no", mobile) != null) {
            return fail("该手机号已注册");
        }
        JsonObject sms = store.find("sms_codes", "mobile_no", mobile);
        if (sms == null || !str(sms, "code_usage").equals("1") || !str(sms, "verif_code").equals(r.param("verif_code"))) {
            return fail("验证码错误");
        }
        store.remove("sms_codes", "mobile_no", mobile);
        String now = String.valueOf(Store.now());
        JsonObject user = new JsonObject();
        user.addProperty("user_name", mobile);
        user.addProperty("mobile_no", mobile);
        user.addProperty("passwd", r.param("passwd"));
        user.addProperty("nickname", "");
        user.addProperty("true_name", "");
        user.addProperty("gender", "");
        user.addProperty("birthday", "");
        user.addProperty("avatar", "");
        user.addProperty("area_id", "");
        user.addProperty("address", "");
        user.addProperty("user_type", "1");
        user.addProperty("user_type_name", "普通用户");
        user.addProperty("virtual_account", "0.00");
        user.addProperty("invite_code", r.param("invite_code"));
        user.addProperty("add_time", now);
        user.addProperty("last_login_time", now);
        return ok(newSession(store.add("users", "user_id", user)));
    }

    /** {"error":0,"x":base64(lng),"y":base64(lat)}: the stand-in converts a point to itself. */
    private JsonObject baiduConvert(Request r) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("x", Base64.getEncoder().encodeToString(r.param("x").getBytes(StandardCharsets.UTF_8)));
        reply.addProperty("y", Base64.getEncoder().encodeToString(r.param("y").getBytes(StandardCharsets.UTF_8)));
        return reply;
    }

    // ---- helpers

    /** A session for the user: data {user_id, session_key, info} as JsonUtils.parseLoginResponse reads it. */
    JsonObject newSession(JsonObject user) {
        String uid = str(user, "user_id");
        String now = String.valueOf(Store.now());
        JsonObject session = new JsonObject();
        session.addProperty("session_key", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("user_id", uid);
        session.addProperty("add_time", now);
        store.add("sessions", null, session);
        JsonObject changes = new JsonObject();
        changes.addProperty("last_login_time", now);
        store.update("users", "user_id", uid, changes);
        JsonObject info = store.find("users", "user_id", uid);
        info.remove("passwd");
        JsonObject data = new JsonObject();
        data.addProperty("user_id", uid);
        data.addProperty("session_key", str(session, "session_key"));
        data.add("info", info);
        return data;
    }

    /** What a question shows of its asker (QuestionBean.user_info). */
    JsonObject userInfo(String userId) {
        JsonObject user = store.find("users", "user_id", userId);
        JsonObject info = new JsonObject();
        info.addProperty("user_id", userId);
        for (String field : new String[] {"user_name", "nickname", "mobile_no", "avatar"}) {
            info.addProperty(field, str(user, field));
        }
        return info;
    }

    static JsonObject areaItem(JsonObject area) {
        JsonObject item = new JsonObject();
        item.addProperty("area_id", str(area, "area_id"));
        item.addProperty("area_name", str(area, "area_name"));
        return item;
    }

    /** The area and the cities whose parent it is. */
    Set<String> areaAndDistricts(String areaId) {
        Set<String> ids = new HashSet<String>();
        ids.add(areaId);
        for (JsonObject area : store.all("areas")) {
            if (str(area, "parent_id").equals(areaId)) {
                ids.add(str(area, "area_id"));
            }
        }
        return ids;
    }

    Map<String, JsonObject> byId(String collection, String idField) {
        Map<String, JsonObject> map = new HashMap<String, JsonObject>();
        for (JsonObject record : store.all(collection)) {
            map.put(str(record, idField), record);
        }
        return map;
    }

    static boolean hosTypeMatches(String type, String wanted) {
        return type.equals(wanted) || (type.equals("4") && (wanted.equals("1") || wanted.equals("2")));
    }

    /** The rows whose fields equal the parameters of the same names, for those sent non-empty. */
    static List<JsonObject> where(List<JsonObject> rows, Request r, String... fields) {
        List<JsonObject> kept = new ArrayList<JsonObject>();
        outer:
        for (JsonObject row : rows) {
            for (String field : fields) {
                if (r.has(field) && !str(row, field).equals(r.param(field))) {
                    continue outer;
                }
            }
            kept.add(row);
        }
        return kept;
    }

    static boolean contains(JsonObject row, String text, String... fields) {
        for (String field : fields) {
            if (str(row, field).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** rows[start, start+row) as an array; without row, all rows from start. */
    static JsonArray page(List<JsonObject> rows, Request r) {
        int start = Math.max(0, (int) number(r.param("start"), 0));
        int row = (int) number(r.param("row"), Integer.MAX_VALUE);
        JsonArray array = new JsonArray();
        for (int i = start; i < rows.size() && i - start < row; i++) {
            array.add(rows.get(i));
        }
        return array;
    }

    static JsonObject newest(List<JsonObject> rows, String timeField) {
        rows.sort(byNumber(row -> str(row, timeField), true));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Orders by a numeric value, rows without a number last. */
    static Comparator<JsonObject> byNumber(final Function<JsonObject, String> value, final boolean descending) {
        return (a, b) -> {
            double x = number(value.apply(a));
            double y = number(value.apply(b));
            if (Double.isNaN(x) || Double.isNaN(y)) {
                return Boolean.compare(Double.isNaN(x), Double.isNaN(y));
            }
            return descending ? Double.compare(y, x) : Double.compare(x, y);
        };
    }

    static double number(String text) {
        return number(text, Double.NaN);
    }

    static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** pt "lat,lng" as {lat, lng}; null when it does not hold two numbers (the app may send "null,null"). */
    static double[] point(String pt) {
        String[] parts = pt.split(",");
        if (parts.length != 2 || Double.isNaN(number(parts[0])) || Double.isNaN(number(parts[1]))) {
            return null;
        }
        return new double[] {number(parts[0]), number(parts[1])};
    }

    /** Sets distance: km from pt to the record's lat/lng (great circle), two decimals. */
    static void addDistance(JsonObject record, double[] pt) {
        double lat = number(str(record, "lat"));
        double lng = number(str(record, "lng"));
        if (pt == null || Double.isNaN(lat) || Double.isNaN(lng)) {
            return;
        }
        double p1 = Math.toRadians(pt[0]);
        double p2 = Math.toRadians(lat);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng - pt[1]);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        double km = 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
        record.addProperty("distance", String.format(Locale.US, "%.2f", km));
    }
}
