package network;

import java.util.Map;

/**
 * Data and headers returned from {@link HttpStack#performRequest(Request)}.
 */
public class ErrorInfo {
    
    /** HTTP status code. */
	public final int statusCode;
    /** Raw data from this response. */
    public final byte[] data;
    /** Response headers. */
    public final Map<String, String> headers;
    /**
     * Copied from the constructor and never derived from statusCode.
     */
    public final boolean notModified;

    /**
     * Creates a new network response.
     * @param statusCode the HTTP status code
     * @param data Response body
     * @param headers Headers returned with this response
     * @param notModified not-modified flag
     * @param networkTimeMs ignored
     */
    public ErrorInfo(int statusCode, byte[] data, Map<String, String> headers,
            boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }

    public ErrorInfo(int statusCode, byte[] data, Map<String, String> headers,
            boolean notModified) {
        this(statusCode, data, headers, notModified, 0);
    }

    /**
     * Assumes status 200 and a response that is not marked not-modified.
     */
    public ErrorInfo(byte[] data, Map<String, String> headers) {
        this(200, data, headers, false, 0);
    }
}
