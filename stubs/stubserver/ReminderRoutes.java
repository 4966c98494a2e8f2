// Stand-in for the app's backend (see StubServer and Api): the routes of health reminders and their sync.
package stubserver;

import java.util.Map;

final class ReminderRoutes {

    private final Api api;
    private final Store store;

    ReminderRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
    }
}
