// Stand-in for the app's backend (see StubServer and Api): the routes of the home tab's lists, the free clinic, hospitals and cities.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.Store.str;

final class HomeRoutes {

    private final Api api;
    private final Store store;

    HomeRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
        routes.put("user/submit-error-msg", this::submitErrorMsg);
    }

    /**
     * A crash report (CatchHandler): error_msg with the app's version and device, and the user
     * (oauth_token) when one is logged in, kept in "error_reports"; no login needed.
     */
    private JsonObject submitErrorMsg(Request r) {
        if (!r.has("error_msg")) {
            return Api.fail("error_msg is empty");
        }
        JsonObject report = new JsonObject();
        report.addProperty("error_msg", r.param("error_msg"));
        report.addProperty("user_id", r.param("oauth_token"));
        report.addProperty("ver", r.param("ver"));
        report.addProperty("device", r.param("device"));
        report.addProperty("add_time", String.valueOf(Store.now()));
        JsonObject stored = store.add("error_reports", "report_id", report);
        JsonObject data = new JsonObject();
        data.addProperty("report_id", str(stored, "report_id"));
        return Api.ok(data);
    }
}
