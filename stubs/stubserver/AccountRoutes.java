// Stand-in for the app's backend (see StubServer and Api): the routes of accounts, profile and settings.
package stubserver;

import java.util.Map;

final class AccountRoutes {

    private final Api api;
    private final Store store;

    AccountRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
    }
}
