// Stand-in for the app's backend (see StubServer and Api): the routes of doctors, hospitals' pages and schedules.
package stubserver;

import java.util.Map;

final class DoctorRoutes {

    private final Api api;
    private final Store store;

    DoctorRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
    }
}
