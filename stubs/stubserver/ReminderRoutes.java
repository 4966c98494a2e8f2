// Stand-in for the app's backend (see StubServer and Api): the routes of health reminders and their sync.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.Store.str;

/**
 * The app keeps each user's synced data as one JSON text per sync_type (1 the health reminders,
 * an UpdateBean; 2 the push settings, a MessagePushBean) in "app_sync": {sync_id, user_id,
 * sync_type, sync_data, add_time}. The server stores the text as it is sent and hands it back.
 */
final class ReminderRoutes {

    private final Api api;
    private final Store store;

    ReminderRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
        routes.put("user/app-sync", this::appSync);
        routes.put("user/upload-app-sync", this::uploadAppSync);
    }

    /** data {sync_data: the stored text} of the logged-in user and sync_type, or data "" when none is stored. */
    private JsonObject appSync(Request r) {
        JsonObject stored = find(str(api.user(r), "user_id"), r.param("sync_type"));
        if (stored == null) {
            JsonObject reply = Api.ok(null);
            reply.addProperty("data", "");
            return reply;
        }
        JsonObject data = new JsonObject();
        data.addProperty("sync_data", str(stored, "sync_data"));
        return Api.ok(data);
    }

    /** Replaces the logged-in user's text of that sync_type with sync_data. */
    private JsonObject uploadAppSync(Request r) {
        String uid = str(api.user(r), "user_id");
        if (!r.has("sync_type") || !r.has("sync_data")) {
            return Api.fail("缺少同步数据");
        }
        JsonObject record = new JsonObject();
        record.addProperty("sync_data", r.param("sync_data"));
        record.addProperty("add_time", String.valueOf(Store.now()));
        JsonObject stored = find(uid, r.param("sync_type"));
        if (stored != null) {
            store.update("app_sync", "sync_id", str(stored, "sync_id"), record);
        } else {
            record.addProperty("user_id", uid);
            record.addProperty("sync_type", r.param("sync_type"));
            store.add("app_sync", "sync_id", record);
        }
        return Api.ok(null);
    }

    private JsonObject find(String uid, String syncType) {
        for (JsonObject record : store.all("app_sync")) {
            if (str(record, "user_id").equals(uid) && str(record, "sync_type").equals(syncType)) {
                return record;
            }
        }
        return null;
    }
}
