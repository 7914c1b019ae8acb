package app.util;

import android.content.Context;

import app.resources.StringResources;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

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
			if(error instanceof TimeoutError) {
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
		
		// The cast holds because isNetworkError only passes ServerError or AuthFailureError, both
		// of which are VolleyErrors.
		VolleyError volleyError = (VolleyError)error;
        NetworkResponse errorInfo = volleyError.networkResponse;
        if(errorInfo != null){
        	// For 401, 404 and 422 the exception's own message is shown as it is, or a generic
        	// message when it is missing; other codes get a generic message.
        	if (errorInfo.statusCode == 401 || errorInfo.statusCode == 404 || errorInfo.statusCode == 422){
        		resultErrorString = volleyError.getMessage();
        		if (resultErrorString == null || resultErrorString.isEmpty()) {
        			resultErrorString = context.getResources().getString(StringResources.forget_result_notOk);
        		}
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
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}
	
	private static boolean isNetworkError(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

}
