/*
 * VolleyError subtype built only from a throwable cause.
 */
package network;

@SuppressWarnings("serial")
public class NetworkFailure extends VolleyError {

	public NetworkFailure(Throwable cause) {
		super(cause);
	}
}
