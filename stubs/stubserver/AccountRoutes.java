// Stand-in for the app's backend (see StubServer and Api): the routes of accounts, profile and settings.
// Login, register, the SMS code and user/info are in Api; here are the password routes, the profile
// and avatar, the settings the app keeps on the server (app-sync) and feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;

final class AccountRoutes {

    /** Where the app loads images from; the server answers every host's image paths from its files. */
    static final String IMAGE_HOST = "http://img.clinic.example/";

    private final Api api;
    private final Store store;

    AccountRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
        routes.put("user/passwd-reset", this::passwdReset);
        routes.put("user/change-passwd", this::changePasswd);
        routes.put("user/change-avatar", this::changeAvatar);
        routes.put("user/update-base-info", this::updateBaseInfo);
        routes.put("user/app-sync", this::appSync);
        routes.put("user/upload-app-sync", this::uploadAppSync);
        routes.put("common/add-feedback", this::addFeedback);
    }

    /** mobile_no, password, verif_code: the latest password-reset code (code_usage 2) sent to that number. */
    private JsonObject passwdReset(Request r) {
        String mobile = r.param("mobile_no");
        JsonObject user = store.find("users", "mobile_no", mobile);
        if (user == null) {
            return Api.fail("该手机号未注册");
        }
        if (r.param("password").length() < 6) {
            return Api.fail("密码至少6位");
        }
        JsonObject sms = store.find("sms_codes", "mobile_no", mobile);
        if (sms == null || !str(sms, "code_usage").equals("2") || !str(sms, "verif_code").equals(r.param("verif_code"))) {
            return Api.fail("验证码错误");
        }
        store.remove("sms_codes", "mobile_no", mobile);
        setUser(user, "passwd", r.param("password"));
        return Api.ok(null);
    }

    /** The logged-in user's passwd (the old one, checked) becomes new_passwd. */
    private JsonObject changePasswd(Request r) {
        JsonObject user = api.user(r);
        if (!str(user, "passwd").equals(r.param("passwd"))) {
            return Api.fail("原密码输入错误");
        }
        if (r.param("new_passwd").length() < 6) {
            return Api.fail("密码至少6位");
        }
        setUser(user, "passwd", r.param("new_passwd"));
        JsonObject reply = Api.ok(null);
        reply.addProperty("message", "密码修改成功");
        return reply;
    }

    /** The avatar file becomes a stored image of the logged-in user; data is its URL. */
    private JsonObject changeAvatar(Request r) {
        JsonObject user = api.user(r);
        Request.FilePart file = r.file("avatar");
        if (file == null || file.bytes.length == 0) {
            return Api.fail("请选择头像");
        }
        String name = "avatar_" + str(user, "user_id") + "_" + System.currentTimeMillis() + ".jpg";
        store.putFile(name, file.bytes);
        String url = IMAGE_HOST + name;
        setUser(user, "avatar", url);
        return Api.ok(new JsonPrimitive(url));
    }

    /**
     * The logged-in user's name, nickname, birthday, area and gender (sent "1" 男 / "2" 女, kept
     * as the user/info text the screens show); true_name and birthday must not be empty.
     */
    private JsonObject updateBaseInfo(Request r) {
        JsonObject user = api.user(r);
        if (!r.has("true_name") || !r.has("birthday")) {
            return Api.fail("您有未填的项");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("true_name", r.param("true_name"));
        changes.addProperty("nickname", r.param("nickname"));
        changes.addProperty("birthday", r.param("birthday"));
        changes.addProperty("gender", r.param("gender").equals("1") ? "男" : r.param("gender").equals("2") ? "女" : "");
        if (r.has("area_id")) {
            changes.addProperty("area_id", r.param("area_id"));
        }
        store.update("users", "user_id", str(user, "user_id"), changes);
        return Api.ok(null);
    }

    /** The logged-in user's kept settings of sync_type: data {sync_type, sync_data (JSON text)}, or "" when none. */
    private JsonObject appSync(Request r) {
        JsonObject sync = findSync(str(api.user(r), "user_id"), r.param("sync_type"));
        if (sync == null) {
            return Api.ok(new JsonPrimitive(""));
        }
        JsonObject data = new JsonObject();
        data.addProperty("sync_type", str(sync, "sync_type"));
        data.addProperty("sync_data", str(sync, "sync_data"));
        data.addProperty("update_time", str(sync, "update_time"));
        return Api.ok(data);
    }

    /** Keeps sync_data (JSON text) as the logged-in user's settings of sync_type, replacing the last. */
    private JsonObject uploadAppSync(Request r) {
        String uid = str(api.user(r), "user_id");
        if (!r.has("sync_type") || !r.has("sync_data")) {
            return Api.fail("同步数据为空");
        }
        JsonObject sync = new JsonObject();
        sync.addProperty("user_id", uid);
        sync.addProperty("sync_type", r.param("sync_type"));
        sync.addProperty("sync_data", r.param("sync_data"));
        sync.addProperty("update_time", String.valueOf(Store.now()));
        JsonObject old = findSync(uid, r.param("sync_type"));
        if (old == null) {
            store.add("app_sync", "sync_id", sync);
        } else {
            store.update("app_sync", "sync_id", str(old, "sync_id"), sync);
        }
        return Api.ok(null);
    }

    /** Feedback of the logged-in user: fb_content (not empty) and mobile_no go to "feedbacks". */
    private JsonObject addFeedback(Request r) {
        JsonObject user = api.user(r);
        if (r.param("fb_content").trim().isEmpty()) {
            return Api.fail("反馈内容不能为空");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("user_id", str(user, "user_id"));
        feedback.addProperty("fb_content", r.param("fb_content"));
        feedback.addProperty("mobile_no", r.param("mobile_no"));
        feedback.addProperty("add_time", String.valueOf(Store.now()));
        JsonObject stored = store.add("feedbacks", "fb_id", feedback);
        JsonObject data = new JsonObject();
        data.addProperty("fb_id", str(stored, "fb_id"));
        return Api.ok(data);
    }

    private JsonObject findSync(String uid, String syncType) {
        for (JsonObject sync : store.all("app_sync")) {
            if (str(sync, "user_id").equals(uid) && str(sync, "sync_type").equals(syncType)) {
                return sync;
            }
        }
        return null;
    }

    private void setUser(JsonObject user, String field, String value) {
        JsonObject changes = new JsonObject();
        changes.addProperty(field, value);
        store.update("users", "user_id", str(user, "user_id"), changes);
    }
}
