package app.util;

import android.content.Context;

import app.resources.StringResources;
import d.a.a.a_2;
import d.a.a.h;
import d.a.a.i;
import d.a.a.j;
import d.a.a.q;
import d.a.a.r;
import d.a.a.s;

/**
 * Maps request error types to user-facing strings; every path returns a non-empty resource string
 * or a server message.
 */
public class ErrorMessages {
	
	/**
	 * Converts the given request error into a message that can be shown to the user.
	 * 
	 * @param error the request error
	 * @param context some context
	 * @return a message describing the error
	 */
	public static String getErrorMessage(Object error, Context context) {
		String resultErrorString = "";
		if(error != null) {
			// This type is checked first, so it wins even if it also matches a type checked later.
			if(error instanceof r) {
				resultErrorString = context.getResources().getString(StringResources.forget_result_notOk);
			}
			else {				
				if(isNetworkError(error)) {
					resultErrorString = getServerErrorMessage(error, context);
				} else if(isConnectionError(error)) {
	                resultErrorString = context.getResources().getString(StringResources.generic_splash_no_connection);
	            } else {
	            	resultErrorString = context.getResources().getString(StringResources.generic_error);
	            }
			}
		} 
		else {
    		resultErrorString = context.getResources().getString(StringResources.generic_error);
    	}
	
		return resultErrorString;
	}
	
	/**
	 * Converts the given server error into a message that can be shown to the user.
	 * 
	 * @param error the server error
	 * @param context some context
	 * @return a message describing the error
	 */
	private static String getServerErrorMessage(Object error, Context context) {
		String resultErrorString = "";
		
		// The cast holds because isNetworkError only passes q or a_2, both of which the cast
		// assumes are s.
		s volleyError = (s)error;
        i errorInfo = volleyError.a;
        if(errorInfo != null){
        	// For 401, 404 and 422 the exception's own message is shown as it is, and it may be
        	// null; other codes get a generic message.
        	if (errorInfo.a == 401 || errorInfo.a == 404 || errorInfo.a == 422){
        		resultErrorString = volleyError.getMessage();
        	}else{
        		resultErrorString = context.getResources().getString(StringResources.forget_result_notOk);
        	}
        }
		else{
		  resultErrorString = context.getResources().getString(StringResources.generic_error);
		}
		
		return resultErrorString;
	}
	
	private static boolean isConnectionError(Object error) {
		return (error instanceof h) || (error instanceof j);
	}
	
	private static boolean isNetworkError(Object error) {
		return (error instanceof q) || (error instanceof a_2);
	}

}
