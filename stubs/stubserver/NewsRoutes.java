// Stand-in for the app's backend (see StubServer and Api): the routes of the news server's mods.
package stubserver;

import java.util.Map;

final class NewsRoutes {

    private final Api api;
    private final Store store;

    NewsRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
    }
}
