// Stand-in for the app's backend (see StubServer and Api): the routes of orders, payment, wallet, recharge and bills.
package stubserver;

import java.util.Map;

final class PayRoutes {

    private final Api api;
    private final Store store;

    PayRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
    }
}
