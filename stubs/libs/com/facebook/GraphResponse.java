// Stand-in for the Facebook SDK 4.x (not the real library): the answer to a Graph request.
package com.facebook;

public class GraphResponse {

    private final GraphRequest request;

    GraphResponse(GraphRequest request) {
        this.request = request;
    }

    public GraphRequest getRequest() {
        return request;
    }
}
