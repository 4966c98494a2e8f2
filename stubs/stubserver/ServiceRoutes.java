// Stand-in for the app's backend (see StubServer and Api): the routes of the user's orders, ratings, follows and messages.
//
// "orders" (one collection for the three services; order/add-private-order in Api.java adds the
// private ones): order_id, order_sn, user_id, doc_id, server_type ("3" private doctor / free clinic,
// "1" remote consultation, "2" referral), yizhen_flag, total_fee (the price), pay_status ("0"/"1"),
// add_time; and, where the order has got that far: order_state (see STATES; without one the state is
// 10 unpaid, or 30 paid once pay_status is "1"), pay_time, pay_sn, payment_type, refund_state (0 none,
// 1..5 the refund's steps), refund_info {..RefundInfoBean}, offline_info {..OfflineInfo},
// refuse_reason, approve_time; the family member and case as booked: patient_name, patient_gender,
// patient_age, patient_relate, area_name, case_content, case_pic ("a|b"); private: service_begin,
// service_end (epoch s), remain_server_time; consultation: field_doc_id (the local doctor; consult_doc_id
// the remote expert), service_date, service_day_stage, consult_conclusion(_pic),
// field_conclusion(_pic), consult_time, doc_remark; referral: hos_id, service_date,
// service_day_stage, transfer_conclusion(_pic). Doctor and hospital names come from "doctors" and
// "hospitals".
// "evaluates": what doctor/add-evaluate keeps (order_id, user_id, doc_id, scene_type, stars, text).
// "follows": user_id, uid_to (the doctor's doc_id), add_time.
// "messages" (message centre): msg_id, user_id, relate_type, relate_id, msg_content, read_flag, add_time.
// "notices" (notice/list in Api.java): notice_id, user_id, notice_type (Api.NOTICE_KINDS), relate_id, read_flag.
// "doctor_comments" (messages to doctors): comment_id, user_id, doc_id, top_comment_id (the thread's
// first comment; "0" or its own id on that one), comment_content, true_name (who wrote), add_time, ...
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Store.str;

final class ServiceRoutes {

    /** The share of an order's price paid out as the red packet for sharing a rating. */
    static final double SHARE_RATE = 0.1;

    /** Per server_type: the state names, the state "confirm the service" moves on, and the rating state. */
    static final Map<String, Map<Integer, String>> STATES = new HashMap<String, Map<Integer, String>>();
    static final Map<String, Integer> CONFIRM_STATE = new HashMap<String, Integer>();
    static final Map<String, Integer> RATE_STATE = new HashMap<String, Integer>();
    /** doctor/add-evaluate scene_type → server_type. */
    static final Map<String, String> SCENE_TYPES = new HashMap<String, String>();
    /** server_type → the relate_type of its messages and the notice kind of its changes. */
    static final Map<String, String> RELATE_TYPES = new HashMap<String, String>();

    static {
        STATES.put("3", names(0, "已取消", 10, "待支付", 20, "线下支付审核中", 21, "线下支付未通过", 30, "已支付",
                31, "医生已拒绝", 40, "服务中", 50, "待确认服务", 60, "待评价", 70, "已评价"));
        STATES.put("1", names(0, "已取消", 10, "待支付", 11, "待审核", 20, "线下支付审核中", 21, "线下支付未通过",
                30, "待专家接受", 31, "专家已拒绝", 40, "待医生接受", 41, "医生已拒绝", 50, "会诊中", 60, "会诊结束",
                70, "待确认服务", 80, "待评价", 90, "已评价"));
        STATES.put("2", names(0, "已取消", 10, "待支付", 20, "线下支付审核中", 21, "线下支付未通过", 30, "待接诊",
                31, "医生已拒绝", 40, "已接诊", 50, "转诊中", 60, "待确认服务", 70, "待评价", 80, "已评价"));
        CONFIRM_STATE.put("3", 50);
        CONFIRM_STATE.put("1", 70);
        CONFIRM_STATE.put("2", 60);
        RATE_STATE.put("3", 60);
        RATE_STATE.put("1", 80);
        RATE_STATE.put("2", 70);
        SCENE_TYPES.put("2", "3");
        SCENE_TYPES.put("4", "1");
        SCENE_TYPES.put("3", "2");
        RELATE_TYPES.put("3", "private_order");
        RELATE_TYPES.put("1", "consult_order");
        RELATE_TYPES.put("2", "transfer_order");
    }

    private final Api api;
    private final Store store;

    ServiceRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
        routes.put("order/private-order-list", r -> orderList(r, "3"));
        routes.put("order/consult-order-list", r -> orderList(r, "1"));
        routes.put("order/transfer-order-list", r -> orderList(r, "2"));
        routes.put("order/private-order-info", r -> orderInfo(r, "3"));
        routes.put("consult/consult-order-info", r -> orderInfo(r, "1"));
        routes.put("transfer/transfer-order-info", r -> orderInfo(r, "2"));
        routes.put("private/confirm-order", r -> confirmOrder(r, "3"));
        routes.put("consult/confirm-order", r -> confirmOrder(r, "1"));
        routes.put("transfer/confirm-order", r -> confirmOrder(r, "2"));
        routes.put("doctor/add-evaluate", this::addEvaluate);
        routes.put("order/share-amount", this::shareAmount);
        routes.put("user/my-following-list", this::myFollowingList);
        routes.put("user/message-list", this::messageList);
        routes.put("user/msg-delete", this::msgDelete);
        routes.put("doctor/my-comment-list", this::myCommentList);
    }

    private static Map<Integer, String> names(Object... pairs) {
        Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return map;
    }

    /** An order's state: the stored one, else 10 unpaid; an unpaid order whose pay_status is "1" is 30. */
    static int state(JsonObject order) {
        int state = (int) Api.number(str(order, "order_state"), PayRoutes.UNPAID);
        if (state == PayRoutes.UNPAID && str(order, "pay_status").equals("1")) {
            return PayRoutes.PAID;
        }
        return state;
    }

    /** The logged-in user's orders of a service (yizhen_flag when sent), newest first, paged. */
    private JsonObject orderList(Request r, String serverType) {
        String uid = str(api.user(r), "user_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : Api.where(store.all("orders"), r, "yizhen_flag")) {
            if (str(order, "user_id").equals(uid) && str(order, "server_type").equals(serverType)) {
                rows.add(order);
            }
        }
        rows.sort(Api.byNumber(o -> str(o, "add_time"), true));
        JsonArray list = Api.page(rows, r);
        for (JsonElement order : list) {
            view(order.getAsJsonObject());
        }
        return Api.ok(list);
    }

    /** One of the user's orders (order_id) as the detail screen reads it, in a one-element array; its messages and notices are read now. */
    private JsonObject orderInfo(Request r, String serverType) {
        JsonObject order = ownOrder(r, serverType);
        String uid = str(order, "user_id");
        String orderId = str(order, "order_id");
        JsonObject read = new JsonObject();
        read.addProperty("read_flag", "1");
        for (JsonObject message : store.all("messages")) {
            if (str(message, "user_id").equals(uid) && str(message, "relate_id").equals(orderId)
                    && str(message, "relate_type").equals(RELATE_TYPES.get(serverType))) {
                store.update("messages", "msg_id", str(message, "msg_id"), read);
            }
        }
        String kind = RELATE_TYPES.get(serverType) + "_change";
        for (JsonObject notice : store.all("notices")) {
            if (str(notice, "user_id").equals(uid) && str(notice, "relate_id").equals(orderId)
                    && (str(notice, "notice_type").equals(kind)
                    || str(notice, "notice_type").equals("yizhen_order_change") && str(order, "yizhen_flag").equals("1"))) {
                store.update("notices", "notice_id", str(notice, "notice_id"), read);
            }
        }
        JsonArray data = new JsonArray();
        data.add(view(order));
        return Api.ok(data);
    }

    /** The order (order_id) of the logged-in user and service; answers "-1" when there is none. */
    private JsonObject ownOrder(Request r, String serverType) {
        String uid = str(api.user(r), "user_id");
        JsonObject order = store.find("orders", "order_id", r.param("order_id"));
        if (order == null || !str(order, "user_id").equals(uid) || !str(order, "server_type").equals(serverType)) {
            throw new Api.Answer(Api.fail("订单不存在"));
        }
        return order;
    }

    /** Adds to an order what the list and detail screens read (names, state, price, doctors, patient). */
    private JsonObject view(JsonObject order) {
        String type = str(order, "server_type");
        int state = state(order);
        order.addProperty("order_state", state);
        order.addProperty("order_state_name", STATES.get(type).getOrDefault(state, ""));
        order.addProperty("order_price", str(order, "total_fee"));
        order.addProperty("refund_state", (int) Api.number(str(order, "refund_state"), 0));
        order.addProperty("payment_type", (int) Api.number(str(order, "payment_type"), 99));
        for (String field : new String[] {"pay_sn", "pay_time", "approve_time", "refuse_reason"}) {
            if (str(order, field).isEmpty()) {
                order.addProperty(field, field.equals("pay_time") ? "0" : "");
            }
        }
        JsonObject doctor = store.find("doctors", "doc_id", str(order, type.equals("1") ? "consult_doc_id" : "doc_id"));
        JsonObject hospital = store.find("hospitals", "hos_id", str(doctor, "hos_id"));
        if (type.equals("3")) {
            order.addProperty("doc_name", str(doctor, "true_name"));
            order.addProperty("doc_pic", str(doctor, "doc_pic"));
            order.addProperty("job_title", str(doctor, "job_title"));
            order.addProperty("hos_name", str(doctor, "hos_name"));
            order.addProperty("department", str(doctor, "department"));
            order.addProperty("private_fee_unit", str(doctor, "private_fee_unit"));
            order.addProperty("service_begin", (long) Api.number(str(order, "service_begin"), 0));
            order.addProperty("service_end", (long) Api.number(str(order, "service_end"), 0));
        } else if (type.equals("1")) {
            JsonObject field = store.find("doctors", "doc_id", str(order, "field_doc_id"));
            order.addProperty("consult_doc_name", str(doctor, "true_name"));
            order.addProperty("field_doc_name", str(field, "true_name"));
            order.addProperty("hos_name", str(doctor, "hos_name"));
            order.addProperty("department", str(doctor, "department"));
            order.add("expert_info", doctorInfo(doctor));
            order.add("field_info", doctorInfo(field));
        } else {
            if (str(order, "hos_id").isEmpty()) {
                order.addProperty("hos_id", str(doctor, "hos_id"));
            } else {
                hospital = store.find("hospitals", "hos_id", str(order, "hos_id"));
            }
            order.addProperty("consult_doc_name", str(doctor, "true_name"));
            order.addProperty("hos_name", str(hospital, "hos_name"));
            order.addProperty("department", str(doctor, "department"));
            JsonObject docInfo = new JsonObject();
            docInfo.addProperty("true_name", str(doctor, "true_name"));
            docInfo.addProperty("user_name", str(doctor, "user_name"));
            docInfo.addProperty("department", str(doctor, "department"));
            order.add("doc_info", docInfo);
            order.add("hos_info", hospital);
        }
        JsonObject patient = new JsonObject();
        for (String field : new String[] {"user_id", "patient_name", "patient_gender", "patient_age", "patient_relate", "area_name"}) {
            patient.addProperty(field, str(order, field));
        }
        order.add("patient_info", patient);
        return order;
    }

    private JsonObject doctorInfo(JsonObject doctor) {
        JsonObject hospital = store.find("hospitals", "hos_id", str(doctor, "hos_id"));
        JsonObject info = new JsonObject();
        info.addProperty("doc_name", str(doctor, "true_name"));
        info.addProperty("hos_name", str(doctor, "hos_name"));
        info.addProperty("hos_area_name", str(hospital, "area_name"));
        info.addProperty("department", str(doctor, "department"));
        return info;
    }

    /** The user confirms the service was given: the order moves from its confirm state to its rating state. */
    private JsonObject confirmOrder(Request r, String serverType) {
        JsonObject order = ownOrder(r, serverType);
        if (state(order) != CONFIRM_STATE.get(serverType)) {
            return Api.fail("订单当前状态不能确认服务");
        }
        setState(order, RATE_STATE.get(serverType));
        return Api.ok(null);
    }

    private void setState(JsonObject order, int state) {
        JsonObject changes = new JsonObject();
        changes.addProperty("order_state", String.valueOf(state));
        store.update("orders", "order_id", str(order, "order_id"), changes);
    }

    /**
     * The rating of an order in its rating state: stars 1..5 and a text (scene_type 4, a consultation,
     * rates the remote expert as well). The rating is kept, the order is rated, and the doctor's
     * evaluate_scores becomes the mean of the doctor's ratings.
     */
    private JsonObject addEvaluate(Request r) {
        String uid = str(api.user(r), "user_id");
        String type = SCENE_TYPES.get(r.param("scene_type"));
        JsonObject order = store.find("orders", "order_id", r.param("order_id"));
        if (type == null || order == null || !str(order, "user_id").equals(uid) || !str(order, "server_type").equals(type)) {
            return Api.fail("订单不存在");
        }
        if (state(order) != RATE_STATE.get(type)) {
            return Api.fail("该订单现在不能评价");
        }
        List<String> rated = new ArrayList<String>();
        rated.add("");
        if (type.equals("1")) {
            rated.add("consult_");
        }
        for (String prefix : rated) {
            double server = Api.number(r.param(prefix + "server_stars"), 0);
            double medical = Api.number(r.param(prefix + "medical_stars"), 0);
            if (server < 1 || server > 5 || medical < 1 || medical > 5) {
                return Api.fail("请为服务和医术打分");
            }
            if (r.param(prefix + "comment_content").trim().isEmpty()) {
                return Api.fail("请填写评价内容");
            }
        }
        for (String prefix : rated) {
            String docId = prefix.isEmpty() ? (type.equals("1") ? str(order, "field_doc_id") : str(order, "doc_id"))
                    : str(order, type.equals("1") ? "consult_doc_id" : "doc_id");
            JsonObject evaluate = new JsonObject();
            evaluate.addProperty("order_id", str(order, "order_id"));
            evaluate.addProperty("user_id", uid);
            evaluate.addProperty("doc_id", docId);
            evaluate.addProperty("scene_type", r.param("scene_type"));
            evaluate.addProperty("server_stars", r.param(prefix + "server_stars"));
            evaluate.addProperty("medical_stars", r.param(prefix + "medical_stars"));
            evaluate.addProperty("comment_content", r.param(prefix + "comment_content"));
            evaluate.addProperty("add_time", String.valueOf(Store.now()));
            store.add("evaluates", "evaluate_id", evaluate);
            double sum = 0;
            int count = 0;
            for (JsonObject e : store.all("evaluates")) {
                if (str(e, "doc_id").equals(docId)) {
                    sum += (Api.number(str(e, "server_stars"), 0) + Api.number(str(e, "medical_stars"), 0)) / 2;
                    count++;
                }
            }
            JsonObject scores = new JsonObject();
            scores.addProperty("evaluate_scores", String.format(Locale.US, "%.1f", sum / count));
            store.update("doctors", "doc_id", docId, scores);
        }
        setState(order, RATE_STATE.get(type) + 10);
        return Api.ok(null);
    }

    /** {"code":"0","share_redpack_amount":..} at the top level: SHARE_RATE of a rated order's price. */
    private JsonObject shareAmount(Request r) {
        JsonObject order = store.find("orders", "order_sn", r.param("order_sn"));
        if (order == null || r.param("order_sn").isEmpty()) {
            return Api.fail("订单不存在");
        }
        String type = str(order, "server_type");
        if (state(order) != RATE_STATE.get(type) + 10) {
            return Api.fail("评价后才能分享红包");
        }
        JsonObject reply = Api.ok(null);
        reply.addProperty("share_redpack_amount",
                String.format(Locale.US, "%.2f", Api.number(str(order, "total_fee"), 0) * SHARE_RATE));
        return reply;
    }

    /** The doctors the logged-in user follows, newest first: [{uid_to, doc_info}]. */
    private JsonObject myFollowingList(Request r) {
        String uid = str(api.user(r), "user_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject follow : store.all("follows")) {
            if (str(follow, "user_id").equals(uid)) {
                rows.add(follow);
            }
        }
        rows.sort(Api.byNumber(f -> str(f, "add_time"), true));
        JsonArray list = new JsonArray();
        for (JsonElement follow : Api.page(rows, r)) {
            JsonObject doctor = store.find("doctors", "doc_id", str(follow.getAsJsonObject(), "uid_to"));
            if (doctor == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("uid_to", str(doctor, "doc_id"));
            item.add("doc_info", doctor);
            list.add(item);
        }
        return Api.ok(list);
    }

    /**
     * The logged-in user's messages, newest first, paged; read_flag "0" lists the unread ones only
     * (the push receiver). Listed without read_flag (the message centre shows them), the page's
     * messages are read from then on; the answer shows them as they were.
     */
    private JsonObject messageList(Request r) {
        String uid = str(api.user(r), "user_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject message : Api.where(store.all("messages"), r, "read_flag")) {
            if (str(message, "user_id").equals(uid)) {
                rows.add(message);
            }
        }
        rows.sort(Api.byNumber(m -> str(m, "add_time"), true));
        JsonArray list = Api.page(rows, r);
        if (!r.has("read_flag")) {
            JsonObject read = new JsonObject();
            read.addProperty("read_flag", "1");
            for (JsonElement message : list) {
                store.update("messages", "msg_id", str(message.getAsJsonObject(), "msg_id"), read);
            }
        }
        return Api.ok(list);
    }

    private JsonObject msgDelete(Request r) {
        String uid = str(api.user(r), "user_id");
        JsonObject message = store.find("messages", "msg_id", r.param("msg_id"));
        if (message == null || !str(message, "user_id").equals(uid)) {
            return Api.fail("消息不存在");
        }
        store.remove("messages", "msg_id", r.param("msg_id"));
        return Api.ok(null);
    }

    /**
     * The threads of messages the logged-in user started with doctors, newest first, paged: each
     * {comments: [the thread's comments, newest first]}.
     */
    private JsonObject myCommentList(Request r) {
        String uid = str(api.user(r), "user_id");
        List<JsonObject> comments = store.all("doctor_comments");
        List<JsonObject> tops = new ArrayList<JsonObject>();
        for (JsonObject comment : comments) {
            String top = str(comment, "top_comment_id");
            if (str(comment, "user_id").equals(uid) && (top.isEmpty() || top.equals("0") || top.equals(str(comment, "comment_id")))) {
                tops.add(comment);
            }
        }
        tops.sort(Api.byNumber(c -> str(c, "add_time"), true));
        JsonArray list = new JsonArray();
        for (JsonElement top : Api.page(tops, r)) {
            String id = str(top.getAsJsonObject(), "comment_id");
            List<JsonObject> thread = new ArrayList<JsonObject>();
            for (JsonObject comment : comments) {
                if (str(comment, "comment_id").equals(id) || str(comment, "top_comment_id").equals(id)) {
                    thread.add(comment);
                }
            }
            thread.sort(Api.byNumber(c -> str(c, "add_time"), true));
            JsonArray array = new JsonArray();
            thread.forEach(array::add);
            JsonObject item = new JsonObject();
            item.add("comments", array);
            list.add(item);
        }
        return Api.ok(list);
    }
}
