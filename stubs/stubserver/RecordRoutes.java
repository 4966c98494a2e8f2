// Stand-in for the app's backend (see StubServer and Api): the routes of health records: family members, cases, check reports, follow-up.
package stubserver;

import java.util.Map;

final class RecordRoutes {

    private final Api api;
    private final Store store;

    RecordRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
    }
}
