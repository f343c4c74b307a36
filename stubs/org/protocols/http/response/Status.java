// Stand-in for the NanoHTTPD 3 layout copied under org.protocols.http (response.Status), mapped
// onto the served fi.iki.elonen.NanoHTTPD 2.3.1 statuses.
package org.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

public enum Status {
    OK(NanoHTTPD.Response.Status.OK),
    NOT_FOUND(NanoHTTPD.Response.Status.NOT_FOUND);

    final NanoHTTPD.Response.Status backend;

    Status(NanoHTTPD.Response.Status backend) {
        this.backend = backend;
    }
}
