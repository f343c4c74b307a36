/*
 * Part of the local stand-in for the app's backend (see LocalBackend): one reply.
 */
package backend;

/**
 * A reply: the DataObject the app reads ({status, msg, content}; status 1 is success to every
 * presenter), or raw bytes (media, files).
 */
public final class Answer {
    public static final int OK = 1;
    public static final int FAILED = 0;
    /** What package-error-log answers for a package whose signature is not the registered one. */
    public static final int PACKAGE_NOT_REGISTERED = 20000021;

    final int status;
    final String msg;
    final Object content;
    final int httpCode;
    final String type;
    final byte[] bytes;

    private Answer(int status, String msg, Object content, int httpCode, String type, byte[] bytes) {
        this.status = status;
        this.msg = msg;
        this.content = content;
        this.httpCode = httpCode;
        this.type = type;
        this.bytes = bytes;
    }

    public static Answer ok(Object content) {
        return new Answer(OK, "success", content, 200, null, null);
    }

    public static Answer status(int status, String msg) {
        return new Answer(status, msg, null, 200, null, null);
    }

    public static Answer failed(String msg) {
        return status(FAILED, msg);
    }

    public static Answer raw(int httpCode, String type, byte[] bytes) {
        return new Answer(0, null, null, httpCode, type, bytes);
    }
}
