// Stand-in for the app's backend (see StubServer and Api): the routes of chats and questions.
package stubserver;

import java.util.Map;

final class ChatRoutes {

    private final Api api;
    private final Store store;

    ChatRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
    }
}
