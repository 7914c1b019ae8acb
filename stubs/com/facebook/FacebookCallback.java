// Stand-in for the Facebook SDK's FacebookCallback: receives the outcome of a Facebook call (a
// login). The real one comes from the Facebook SDK, which talks to Facebook's sign-in service.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
