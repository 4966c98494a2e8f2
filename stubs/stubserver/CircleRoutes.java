// Stand-in for the app's backend (see StubServer and Api): the routes of the community's app-side endpoints.
package stubserver;

import java.util.Map;

final class CircleRoutes {

    private final Api api;
    private final Store store;

    CircleRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
    }
}
