// Stand-in for the NanoHTTPD 3 layout copied under org.protocols.http (NanoHTTPD), written from the
// project's call sites. The socket work is handed on to the served fi.iki.elonen.NanoHTTPD 2.3.1:
// each request is passed to serve(IHTTPSession) and its Response is sent back.
package org.protocols.http;

import java.io.IOException;

public abstract class NanoHTTPD {
    public static final String MIME_HTML = "text/html";

    private final fi.iki.elonen.NanoHTTPD backend;

    public NanoHTTPD(String hostname, int port) {
        backend = new fi.iki.elonen.NanoHTTPD(hostname, port) {
            @Override
            public fi.iki.elonen.NanoHTTPD.Response serve(fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
                org.protocols.http.IHTTPSession wrapped = session::getUri;
                return NanoHTTPD.this.serve(wrapped).toBackend();
            }
        };
    }

    public abstract org.protocols.http.response.Response serve(org.protocols.http.IHTTPSession session);

    public void start(int timeout, boolean daemon) throws IOException {
        backend.start(timeout, daemon);
    }

    public void stop() {
        backend.stop();
    }
}
