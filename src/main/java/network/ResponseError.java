package network;

/**
 * Error carrying either a response or a cause.
 */
public class ResponseError extends VolleyError {
   
	public ResponseError(ErrorInfo networkResponse) {
        super(networkResponse);
    }

    public ResponseError(Throwable exception) {
        super(exception);
    }
}
