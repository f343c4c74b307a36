// Stand-in for the NanoHTTPD 3 layout copied under org.protocols.http (IHTTPSession): the request
// as the server's serve() sees it.
package org.protocols.http;

public interface IHTTPSession {
    String getUri();
}
