// Stand-in for the app's backend (see StubServer and Api): the routes of the user's orders, ratings, follows and messages.
package stubserver;

import java.util.Map;

final class ServiceRoutes {

    private final Api api;
    private final Store store;

    ServiceRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
    }
}
