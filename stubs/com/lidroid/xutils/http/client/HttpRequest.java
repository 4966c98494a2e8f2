// Stand-in for xUtils' com.lidroid.xutils.http.client.HttpRequest, written from this app's callers:
// they use only its nested HttpMethod, the method passed to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
