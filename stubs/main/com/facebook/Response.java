// Stand-in for the Facebook Android SDK 3.x class com.facebook.Response (sign-in service, not
// rebuilt): the outcome of a stand-in Request, holding its error if it failed.
package com.facebook;

public class Response {

    private final Exception error;

    Response(Exception error) {
        this.error = error;
    }

    /**
     * A plain Exception here, where the SDK's Response.getError gives a FacebookRequestError.
     */
    public final Exception getError() {
        return error;
    }
}
