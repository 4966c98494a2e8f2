// Stand-in for the app's backend (see StubServer and Api): the routes of the home tab's lists, the free clinic, hospitals and cities (issue: home, tabs, hospitals).
package stubserver;

import java.util.Map;

final class HomeRoutes {

    private final Api api;
    private final Store store;

    HomeRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
    }
}
