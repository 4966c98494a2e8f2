// Stand-in for the app's backend (see StubServer and Api): the routes of chats and questions.
//
// "chats" holds every message: chat_id, chat_type, add_time, uid_from, uid_to, msg_type (1 text,
// 2 image, 3 voice, 4 phone booking, 5 doctor's answer with "|" images), msg_text, msg_img,
// msg_voice, msg_appt_call, read_flag (read by uid_to), voice_played_flag, and question_id for the
// messages of a free question. A doctor's user id is the doctor's doc_id. A paid consultation is a
// paid private-doctor order ("orders" with server_type "3", pay_status "1"): it runs until its
// end_time, or else from its pay_time (add_time) for one day, week, month or year as the doctor's
// private_fee_unit says; the patient may write while more than 59 seconds are left. A free question
// ("questions", doc_id = the doctor who answers) allows the asker FREE_ASKS follow-up messages once
// it is answered. Uploaded files are kept in the Store's files and served from the image host.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Api.byNumber;
import static stubserver.Api.fail;
import static stubserver.Api.number;
import static stubserver.Api.ok;
import static stubserver.Api.page;
import static stubserver.Store.str;

final class ChatRoutes {

    /** Follow-up messages the asker of a free question may send. */
    static final int FREE_ASKS = 3;

    private static final String IMG_HOST = "http://img.example/";

    private final Api api;
    private final Store store;

    ChatRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
        routes.put("chat/chat-pair-list", this::pairList);
        routes.put("chat/msg-list", this::msgList);
        routes.put("chat/question-info", this::questionInfo);
        routes.put("chat/send-msg", this::sendMsg);
        routes.put("chat/upload-one-pic", r -> upload(r, "pic", "pic_url"));
        routes.put("chat/upload-one-voice", r -> upload(r, "voice", "voice_url"));
        routes.put("chat/mark-voice-played", this::markVoicePlayed);
        routes.put("chat/search-question", this::searchQuestion);
        routes.put("common/search-question-key", api.list("question_keys"));
        routes.put("chat/add-question", this::addQuestion);
        routes.put("chat/doc-question-list", this::myQuestions);
        routes.put("private/judge-private-server", this::judgePrivateServer);
        routes.put("private/schedule-list", this::privateScheduleList);
    }

    // ---- conversations

    /**
     * A patient's paid consultations, one per doctor (the newest order), newest first, with the
     * doctor, the last message and the unread count. doc_info_flag "1": user_id is a doctor, and the
     * list holds that doctor's consultations with each patient (pair_user_id the patient,
     * patient_user_info, last_text_info).
     */
    private JsonObject pairList(Request r) {
        String uid = r.param("user_id");
        boolean doctorSide = r.param("doc_info_flag").equals("1");
        List<JsonObject> orders = store.all("orders");
        orders.sort(byNumber(o -> str(o, "add_time"), true));
        Map<String, JsonObject> newest = new LinkedHashMap<String, JsonObject>();
        for (JsonObject order : orders) {
            if (!isPaidConsult(order)) {
                continue;
            }
            String other = doctorSide ? str(order, "user_id") : str(order, "doc_id");
            if (str(order, doctorSide ? "doc_id" : "user_id").equals(uid) && !newest.containsKey(other)) {
                newest.put(other, order);
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : newest.values()) {
            String patient = str(order, "user_id");
            String docId = str(order, "doc_id");
            JsonObject doctor = store.find("doctors", "doc_id", docId);
            JsonObject last = lastMessage(patient, docId);
            if (doctorSide && last == null) {
                continue; // no questions to show yet
            }
            JsonObject row = new JsonObject();
            row.addProperty("pair_user_id", doctorSide ? patient : docId);
            row.add("pair_user_info", doctorInfo(doctor));
            JsonObject docInfo = new JsonObject();
            for (String field : new String[] {"hos_name", "department", "good_at", "job_title"}) {
                docInfo.addProperty(field, str(doctor, field));
            }
            row.add("pair_doc_info", docInfo);
            row.add("patient_user_info", api.userInfo(patient));
            row.add(doctorSide ? "last_text_info" : "last_chat_info", last == null ? emptyMessage(docId, patient) : last);
            int unread = 0;
            for (JsonObject chat : pairChats(patient, docId)) {
                if (str(chat, "uid_to").equals(uid) && str(chat, "read_flag").equals("0")) {
                    unread++;
                }
            }
            row.addProperty("unread_num", String.valueOf(unread));
            long remain = remaining(order);
            row.addProperty("time_remain", remain);
            row.addProperty("examine_flag", (int) number(str(order, "examine_flag"), 0));
            row.addProperty("server_flag", remain > 59 ? "1" : "0");
            row.addProperty("order_id", str(order, "order_id"));
            boolean over = remain <= 59 && number(str(order, "order_state"), 0) <= 40;
            row.addProperty("order_state", over ? "31" : str(order, "order_state"));
            row.addProperty("order_state_name", over ? "服务已结束" : str(order, "order_state_name"));
            rows.add(row);
        }
        if (!doctorSide) {
            rows.sort(byNumber(row -> str(row.getAsJsonObject("last_chat_info"), "add_time"), true));
        }
        return ok(page(rows, r));
    }

    /**
     * The messages between uid_from and uid_to (not those of free questions), newest first, paged;
     * read_flag "0": only those the viewer has not read. The viewer's messages of the page become
     * read. Top level: remain_time, examine_flag and server_flag of the consultation (order_id, or
     * the pair's newest paid one), right_flag "1" when the viewer is one of the pair.
     */
    private JsonObject msgList(Request r) {
        String patient = r.param("uid_from");
        String docId = r.param("uid_to");
        String viewer = viewer(r);
        List<JsonObject> chats = new ArrayList<JsonObject>();
        for (JsonObject chat : pairChats(patient, docId)) {
            if (!r.param("read_flag").equals("0")
                    || (str(chat, "uid_to").equals(viewer) && str(chat, "read_flag").equals("0"))) {
                chats.add(chat);
            }
        }
        JsonArray data = page(newestFirst(chats), r);
        markRead(data, viewer);
        JsonObject order = r.has("order_id") ? store.find("orders", "order_id", r.param("order_id")) : consult(patient, docId);
        long remain = order == null ? 0 : remaining(order);
        JsonObject reply = ok(data);
        reply.addProperty("remain_time", remain);
        reply.addProperty("examine_flag", order == null ? 0 : (int) number(str(order, "examine_flag"), 0));
        reply.addProperty("server_flag", remain > 59 ? 1 : 0);
        reply.addProperty("order_id", order == null ? "" : str(order, "order_id"));
        reply.addProperty("right_flag", viewer.equals(patient) || viewer.equals(docId) ? 1 : 0);
        reply.addProperty("qna_flag", 0);
        reply.addProperty("remain_qna_count", 0);
        return reply;
    }

    /**
     * A free question as a thread, newest first: the question itself (from the asker to the
     * answering doctor; msg_type 5 when it has pictures) and the messages sent on it. Top level:
     * qna_flag 1 when the viewer is the asker, the question is answered and follow-ups are left
     * (remain_qna_count); server_flag/order_id/examine_flag of the viewer's consultation with the
     * answering doctor.
     */
    private JsonObject questionInfo(Request r) {
        JsonObject question = store.find("questions", "question_id", r.param("question_id"));
        if (question == null) {
            return fail("问题不存在");
        }
        String viewer = viewer(r);
        String asker = str(question, "user_id");
        String docId = str(question, "doc_id");
        JsonObject first = new JsonObject();
        first.addProperty("chat_id", "0");
        first.addProperty("chat_type", "1");
        first.addProperty("add_time", str(question, "add_time"));
        first.addProperty("uid_from", asker);
        first.addProperty("uid_to", docId);
        first.addProperty("msg_type", str(question, "attach_pics").isEmpty() ? "1" : "5");
        first.addProperty("msg_text", str(question, "question_content"));
        first.addProperty("msg_img", str(question, "attach_pics"));
        first.addProperty("msg_voice", "");
        first.addProperty("msg_appt_call", "");
        first.addProperty("read_flag", "1");
        first.addProperty("voice_played_flag", "0");
        first.addProperty("question_id", str(question, "question_id"));
        first.addProperty("reply_flag", str(question, "reply_flag"));
        List<JsonObject> chats = new ArrayList<JsonObject>();
        chats.add(withAvatars(first));
        chats.addAll(questionChats(str(question, "question_id")));
        JsonArray data = page(newestFirst(chats), r);
        markRead(data, viewer);
        int remainAsks = remainingAsks(question);
        JsonObject order = consult(viewer, docId);
        long remain = order == null ? 0 : remaining(order);
        JsonObject reply = ok(data);
        reply.addProperty("qna_flag", viewer.equals(asker) && !docId.isEmpty() && remainAsks > 0 ? 1 : 0);
        reply.addProperty("remain_qna_count", remainAsks);
        reply.addProperty("server_flag", remain > 59 ? 1 : 0);
        reply.addProperty("order_id", order == null ? "" : str(order, "order_id"));
        reply.addProperty("examine_flag", order == null ? 0 : (int) number(str(order, "examine_flag"), 0));
        reply.addProperty("remain_time", remain);
        reply.addProperty("right_flag", viewer.equals(asker) || viewer.equals(docId) ? 1 : 0);
        return reply;
    }

    /**
     * A message from the logged-in user (uid_from). msg_type 1 needs msg_text, 2 msg_img, 3
     * msg_voice; 4 books the doctor's free private slot sch_id by phone (patient_name,
     * patient_mobile, symptom) and is kept with a readable msg_appt_call. With question_id it is a
     * follow-up on the user's own answered free question while any are left; otherwise the pair
     * needs a running paid consultation. data {remain_qna_count}.
     */
    private JsonObject sendMsg(Request r) {
        String uid = str(api.user(r), "user_id");
        if (!r.param("uid_from").equals(uid)) {
            return fail("无权以他人身份发送");
        }
        String type = r.param("msg_type");
        String docId = r.param("uid_to");
        JsonObject chat = new JsonObject();
        if (type.equals("1") && r.param("msg_text").trim().isEmpty()) {
            return fail("请输入文本");
        } else if (type.equals("2") && !r.has("msg_img") || type.equals("3") && !r.has("msg_voice")) {
            return fail("消息内容为空");
        } else if (!type.matches("[1-4]")) {
            return fail("消息类型错误");
        }
        int remainAsks = 0;
        if (r.has("question_id")) {
            JsonObject question = store.find("questions", "question_id", r.param("question_id"));
            if (question == null || !str(question, "user_id").equals(uid)) {
                return fail("问题不存在");
            }
            if (str(question, "doc_id").isEmpty() || !str(question, "doc_id").equals(docId)) {
                return fail("医生尚未回复");
            }
            remainAsks = remainingAsks(question);
            if (remainAsks <= 0) {
                return fail("免费提问次数已用完");
            }
            remainAsks--;
            chat.addProperty("question_id", str(question, "question_id"));
        } else {
            JsonObject order = consult(uid, docId);
            if (order == null || remaining(order) <= 59) {
                return fail("服务已结束，请再次购买");
            }
            chat.addProperty("order_id", str(order, "order_id"));
        }
        if (type.equals("4")) {
            JsonObject slot = store.find("private_schedules", "sch_id", r.param("sch_id"));
            if (slot == null || !str(slot, "doc_id").equals(docId) || str(slot, "sch_flag").equals("1")
                    || number(str(slot, "sch_start"), 0) <= Store.now()) {
                return fail("该时段已不可预约");
            }
            if (!r.has("patient_name") || !r.has("patient_mobile")) {
                return fail("请填写姓名和电话");
            }
            JsonObject taken = new JsonObject();
            taken.addProperty("sch_flag", "1");
            store.update("private_schedules", "sch_id", str(slot, "sch_id"), taken);
            chat.addProperty("msg_appt_call", "预约电话：" + slotTime(slot, "yyyy-MM-dd HH:mm") + "，"
                    + r.param("patient_name") + " " + r.param("patient_mobile") + "，症状：" + r.param("symptom"));
            chat.addProperty("sch_id", str(slot, "sch_id"));
        }
        chat.addProperty("chat_type", "1");
        chat.addProperty("add_time", String.valueOf(Store.now()));
        chat.addProperty("uid_from", uid);
        chat.addProperty("uid_to", docId);
        chat.addProperty("msg_type", type);
        for (String field : new String[] {"msg_text", "msg_img", "msg_voice", "msg_appt_call"}) {
            if (!chat.has(field)) {
                chat.addProperty(field, r.param(field));
            }
        }
        chat.addProperty("read_flag", "0");
        chat.addProperty("voice_played_flag", "0");
        store.add("chats", "chat_id", chat);
        JsonObject data = new JsonObject();
        data.addProperty("remain_qna_count", remainAsks);
        return ok(data);
    }

    /** A file of the logged-in user (multipart field), kept and served from the image host: data {urlField}. */
    private JsonObject upload(Request r, String field, String urlField) {
        api.user(r);
        Request.FilePart part = r.file(field);
        if (part == null || part.bytes.length == 0) {
            return fail("请选择文件");
        }
        String ext = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : "";
        String name = field + "_" + UUID.randomUUID().toString().replace("-", "") + ext;
        store.putFile(name, part.bytes);
        JsonObject data = new JsonObject();
        data.addProperty(urlField, IMG_HOST + name);
        return ok(data);
    }

    private JsonObject markVoicePlayed(Request r) {
        JsonObject changes = new JsonObject();
        changes.addProperty("voice_played_flag", "1");
        if (store.update("chats", "chat_id", r.param("chat_id"), changes) == 0) {
            return fail("消息不存在");
        }
        return ok(null);
    }

    // ---- free questions

    /** Answered questions (reply_flag "1") holding keyword, newest first, each with its asker's user_info: a plain array. */
    private JsonObject searchQuestion(Request r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject question : store.all("questions")) {
            if (str(question, "reply_flag").equals("1") && str(question, "question_content").contains(r.param("keyword"))) {
                question.add("user_info", api.userInfo(str(question, "user_id")));
                rows.add(question);
            }
        }
        rows.sort(byNumber(q -> str(q, "add_time"), true));
        return ok(page(rows, r));
    }

    /**
     * A question of the logged-in user: question_content (not blank), attach_pics ("|"), and
     * patient_id, one of the user's family members when sent. data {question_id} as a number.
     */
    private JsonObject addQuestion(Request r) {
        String uid = str(api.user(r), "user_id");
        if (r.param("question_content").trim().isEmpty()) {
            return fail("请输入问题内容");
        }
        if (r.has("patient_id")) {
            JsonObject patient = store.find("patients", "patient_id", r.param("patient_id"));
            if (patient == null || !str(patient, "user_id").equals(uid)) {
                return fail("就诊人不存在");
            }
        }
        JsonObject question = new JsonObject();
        question.addProperty("user_id", uid);
        question.addProperty("patient_id", r.param("patient_id"));
        question.addProperty("question_content", r.param("question_content").trim());
        question.addProperty("attach_pics", r.param("attach_pics"));
        question.addProperty("doc_id", "");
        question.addProperty("reply_flag", "0");
        question.addProperty("complete_flag", "0");
        question.addProperty("count_view", "0");
        question.addProperty("add_time", String.valueOf(Store.now()));
        question = store.add("questions", "question_id", question);
        JsonObject data = new JsonObject();
        data.addProperty("question_id", (long) number(str(question, "question_id"), 0));
        return ok(data);
    }

    /** The logged-in user's questions, newest first, with user_info and patient_info. */
    private JsonObject myQuestions(Request r) {
        String uid = str(api.user(r), "user_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject question : store.all("questions")) {
            if (str(question, "user_id").equals(uid)) {
                question.add("user_info", api.userInfo(uid));
                JsonObject patient = store.find("patients", "patient_id", str(question, "patient_id"));
                question.add("patient_info", patient == null ? new JsonObject() : patient);
                rows.add(question);
            }
        }
        rows.sort(byNumber(q -> str(q, "add_time"), true));
        return ok(page(rows, r));
    }

    // ---- private doctor

    /** data {server_flag}: "1" while the logged-in user's paid consultation with doc_id runs. */
    private JsonObject judgePrivateServer(Request r) {
        String uid = str(api.user(r), "user_id");
        JsonObject order = consult(uid, r.param("doc_id"));
        JsonObject data = new JsonObject();
        data.addProperty("server_flag", order != null && remaining(order) > 59 ? "1" : "0");
        return ok(data);
    }

    /** The doctor's phone slots still to come, by time: sch_id, sch_date, sch_time, sch_flag ("1" taken), sch_day_stage. */
    private JsonObject privateScheduleList(Request r) {
        api.user(r);
        List<JsonObject> slots = new ArrayList<JsonObject>();
        for (JsonObject slot : store.all("private_schedules")) {
            if (str(slot, "doc_id").equals(r.param("doc_id")) && number(str(slot, "sch_start"), 0) > Store.now()) {
                slots.add(slot);
            }
        }
        slots.sort(byNumber(s -> str(s, "sch_start"), false));
        JsonArray data = new JsonArray();
        for (JsonObject slot : slots) {
            JsonObject item = new JsonObject();
            item.addProperty("sch_id", str(slot, "sch_id"));
            item.addProperty("sch_date", slotTime(slot, "yyyy-MM-dd"));
            item.addProperty("sch_time", slotTime(slot, "HH:mm"));
            item.addProperty("sch_flag", str(slot, "sch_flag").equals("1") ? "1" : "0");
            item.addProperty("sch_day_stage", str(slot, "sch_day_stage"));
            data.add(item);
        }
        return ok(data);
    }

    // ---- helpers

    /** The logged-in user of a request, or "" when it carries no valid session. */
    private String viewer(Request r) {
        try {
            return str(api.user(r), "user_id");
        } catch (Api.Answer notLoggedIn) {
            return "";
        }
    }

    private static boolean isPaidConsult(JsonObject order) {
        return str(order, "server_type").equals("3") && str(order, "pay_status").equals("1");
    }

    /** The newest paid consultation of a patient with a doctor, or null. */
    private JsonObject consult(String patient, String docId) {
        JsonObject found = null;
        for (JsonObject order : store.all("orders")) {
            if (isPaidConsult(order) && str(order, "user_id").equals(patient) && str(order, "doc_id").equals(docId)
                    && (found == null || number(str(order, "add_time"), 0) >= number(str(found, "add_time"), 0))) {
                found = order;
            }
        }
        return found;
    }

    /** Seconds left of a consultation (0 when over). */
    private long remaining(JsonObject order) {
        double end = number(str(order, "end_time"));
        if (Double.isNaN(end)) {
            JsonObject doctor = store.find("doctors", "doc_id", str(order, "doc_id"));
            String unit = str(doctor, "private_fee_unit");
            long days = unit.equals("0") ? 7 : unit.equals("1") ? 30 : unit.equals("2") ? 365 : 1;
            double paid = number(str(order, "pay_time"));
            end = (Double.isNaN(paid) ? number(str(order, "add_time"), 0) : paid) + days * 86400;
        }
        return Math.max(0, (long) end - Store.now());
    }

    /** The messages of a patient and a doctor outside free questions, each with both avatars. */
    private List<JsonObject> pairChats(String patient, String docId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject chat : store.all("chats")) {
            String from = str(chat, "uid_from");
            String to = str(chat, "uid_to");
            if (str(chat, "question_id").isEmpty()
                    && (from.equals(patient) && to.equals(docId) || from.equals(docId) && to.equals(patient))) {
                rows.add(withAvatars(chat));
            }
        }
        return rows;
    }

    private List<JsonObject> questionChats(String questionId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject chat : store.all("chats")) {
            if (str(chat, "question_id").equals(questionId)) {
                rows.add(withAvatars(chat));
            }
        }
        return rows;
    }

    private int remainingAsks(JsonObject question) {
        int asked = 0;
        for (JsonObject chat : store.all("chats")) {
            if (str(chat, "question_id").equals(str(question, "question_id"))
                    && str(chat, "uid_from").equals(str(question, "user_id"))) {
                asked++;
            }
        }
        return Math.max(0, FREE_ASKS - asked);
    }

    private JsonObject lastMessage(String patient, String docId) {
        List<JsonObject> chats = newestFirst(pairChats(patient, docId));
        return chats.isEmpty() ? null : chats.get(0);
    }

    /** Newest first: by add_time, then by chat_id. */
    private static List<JsonObject> newestFirst(List<JsonObject> chats) {
        chats.sort(byNumber(c -> str(c, "add_time"), true).thenComparing(byNumber(c -> str(c, "chat_id"), true)));
        return chats;
    }

    private void markRead(JsonArray page, String viewer) {
        JsonObject read = new JsonObject();
        read.addProperty("read_flag", "1");
        for (JsonElement element : page) {
            JsonObject chat = element.getAsJsonObject();
            if (!viewer.isEmpty() && str(chat, "uid_to").equals(viewer) && str(chat, "read_flag").equals("0")) {
                store.update("chats", "chat_id", str(chat, "chat_id"), read);
            }
        }
    }

    private JsonObject withAvatars(JsonObject chat) {
        chat.addProperty("uid_from_avatar", avatar(str(chat, "uid_from")));
        chat.addProperty("uid_to_avatar", avatar(str(chat, "uid_to")));
        return chat;
    }

    /** A user's avatar, or a doctor's picture. */
    private String avatar(String id) {
        JsonObject user = store.find("users", "user_id", id);
        if (user != null) {
            return str(user, "avatar");
        }
        return str(store.find("doctors", "doc_id", id), "doc_pic");
    }

    /** What the chat lists show of a doctor (pair_user_info). */
    private static JsonObject doctorInfo(JsonObject doctor) {
        JsonObject info = new JsonObject();
        info.addProperty("true_name", str(doctor, "true_name"));
        info.addProperty("avatar", str(doctor, "doc_pic"));
        info.addProperty("nick_name", str(doctor, "true_name"));
        info.addProperty("user_name", str(doctor, "user_name"));
        info.addProperty("user_type", "2");
        info.addProperty("gender", str(doctor, "gender"));
        info.addProperty("birthday", str(doctor, "birthday"));
        info.addProperty("area_id", "");
        return info;
    }

    /** A pair's last message before any was sent: no content, from the doctor. */
    private static JsonObject emptyMessage(String from, String to) {
        JsonObject message = new JsonObject();
        for (String field : new String[] {"chat_id", "add_time", "msg_type", "msg_text", "msg_img", "msg_voice",
                "msg_appt_call", "read_flag"}) {
            message.addProperty(field, "");
        }
        message.addProperty("uid_from", from);
        message.addProperty("uid_to", to);
        return message;
    }

    private static String slotTime(JsonObject slot, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochSecond((long) number(str(slot, "sch_start"), 0)));
    }
}
