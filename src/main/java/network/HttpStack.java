/*
 * Sends a request and returns its status, body and headers as an ErrorInfo.
 */
package network;

public interface HttpStack {
    ErrorInfo performRequest(Request<?> request);
}
