/*
 * Volley GET request that loads a page of users and turns the JSON body into a list of UserVO.
 * parseNetworkResponse decodes the bytes as UTF-8, builds a JSONObject and calls parseUsers. As a
 * side effect, parseUsers also stores the response's next-page token on the Applic singleton. The
 * parsed list goes to the listener through deliverResponse; responses are cached and cache hits
 * are logged.
 */
package app.tasks;

import com.tordeno.Applic;
import com.tordeno.entity.UserVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.auth.SocialLogin;
import app.util.AppUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class UserListRequest extends Request<List<UserVO>> {

    public final Map<String, String> params;
    public final Response.Listener<List<UserVO>> listener;

    public UserListRequest(String url, Map<String, String> params,
            Response.Listener<List<UserVO>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.params = params;
        this.listener = listener;
        setShouldCache(true);
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // A null params map falls back to Volley's defaults.
        return params == null ? super.getParams() : params;
    }

    @Override
    public Response<List<UserVO>> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonString);

            // A body that is not a JSON object becomes a ParseError for the error listener;
            // parseUsers never throws, since it logs its own failures.
            return Response.success(parseUsers(jsonObject), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Returns null for a null argument or a missing results key, and an empty list when results is
     * empty. An exception, such as a user without an id, is logged, and the users read so far are
     * returned.
     */
    public final List<UserVO> parseUsers(JSONObject json) {

        List<UserVO> users = null;

        if (json == null) {
            return null;
        }

        try {

            String next = null;

            if (!json.isNull("next")) {
                next = json.getString("next");
            }

            // The token is replaced on every parse, with null when next is absent, so it reflects
            // the last parsed page, including one served from cache.
            Applic.getInstance().setToken(next);


            if (!json.isNull("results")) {

                JSONArray resultsJsonArray = json.getJSONArray("results");
                users = new ArrayList<UserVO>();

                if (resultsJsonArray != null && resultsJsonArray.length() > 0) {

                    for (int i = 0; i < resultsJsonArray.length(); i++) {

                        JSONObject jsonObject = resultsJsonArray.getJSONObject(i);

                        UserVO userVO = new UserVO();

                        userVO.setId(jsonObject.getInt("id"));

                        if (!jsonObject.isNull("first_name")) {
                            userVO.setFirstName(jsonObject.getString("first_name"));
                        }

                        if (!jsonObject.isNull("last_name")) {
                            userVO.setLastName(jsonObject.getString("last_name"));
                        }

                        if (!jsonObject.isNull("user_profile")) {
                            JSONObject userProfileJSONObject = jsonObject.getJSONObject("user_profile");

                            if (!userProfileJSONObject.isNull("facebook_id")) {
                                userVO.setFacebookId(userProfileJSONObject.getString("facebook_id"));

                            }

                            // A Facebook id gives the picture URL through
                            // SocialLogin.truncateShort; a Google photo set below replaces it.
                            if (userVO.getFacebookId() != null) {
                                userVO.setUrlPicture(SocialLogin.truncateShort(userVO.getFacebookId()));
                            }

                            if (!userProfileJSONObject.isNull("facebook_verified")) {
                                userVO.setFacebookVerified(userProfileJSONObject.getBoolean("facebook_verified"));
                            }

                            if (!userProfileJSONObject.isNull("google_sign_verified")) {

                                userVO.setGoogleSignVerified((userProfileJSONObject.getBoolean("google_sign_verified")));

                                // The Google id and photo are read only when the profile is marked
                                // Google-verified.
                                if (userVO.isGoogleSignVerified()) {

                                    if (!userProfileJSONObject.isNull("google_sign_id")) {
                                        userVO.setGoogleSignId(userProfileJSONObject.getString("google_sign_id"));
                                    }

                                    if (!userProfileJSONObject.isNull("google_photo_profile_url")) {
                                        userVO.setGooglePhotoProfileUrl(userProfileJSONObject.getString("google_photo_profile_url"));

                                        // Because it comes after the Facebook step, the Google
                                        // photo wins when both are present.
                                        userVO.setUrlPicture(userVO.getGooglePhotoProfileUrl());
                                    }

                                }


                            }

                        }

                        users.add(userVO);
                    }

                }
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        }

        return users;
    }


    @Override
    public void addMarker(String tag) {
        super.addMarker(tag);

        // Logs when Volley serves this request from its cache.
        if (tag.equals("cache-hit")) {
            AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, "->> Volley - cache-hit <<-");
        }

    }

    @Override
    public void deliverResponse(List<UserVO> response) {
        // Passes the parsed list, which may be null, to the listener.
        listener.onResponse(response);
    }
}
