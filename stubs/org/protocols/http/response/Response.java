// Stand-in for the NanoHTTPD 3 layout copied under org.protocols.http (response.Response): a
// fixed-length response, handed on to the served fi.iki.elonen.NanoHTTPD 2.3.1.
package org.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

public class Response {
    private final Status status;
    private final String mimeType;
    private final String text;

    private Response(Status status, String mimeType, String text) {
        this.status = status;
        this.mimeType = mimeType;
        this.text = text;
    }

    public static Response newFixedLengthResponse(Status status, String mimeType, String text) {
        return new Response(status, mimeType, text);
    }

    /** The served library's response with the same status, type and body. */
    public NanoHTTPD.Response toBackend() {
        return NanoHTTPD.newFixedLengthResponse(status.backend, mimeType, text);
    }
}
