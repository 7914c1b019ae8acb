/*
 * ResponseError subtype built only from a throwable cause, with no response.
 */
package network;

@SuppressWarnings("serial")
public class ParseError extends ResponseError {
   
	public ParseError(Throwable cause) { 
		super(cause); 
	}
}
