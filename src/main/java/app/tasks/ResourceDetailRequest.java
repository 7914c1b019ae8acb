/*
 * Volley GET request that downloads one resource's detail JSON and turns it into a ResourceDetails
 * for the listener. Volley calls parseNetworkResponse on a worker thread, which decodes the body
 * as UTF-8 and hands it to parseDetail. parseDetail reads the data object field by field and
 * delegates photos to parseImages, tours to parseTours, reviews to parseReviews and schedules to
 * ScheduleParseTask. The result then reaches deliverResponse and the stored listener. The params
 * map is sent as request headers, and the constructor flag switches caching on or off for each
 * instance.
 */
package app.tasks;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import com.tordeno.entity.ResourcesImageVO;
import com.tordeno.entity.ResourcesTourVO;
import com.tordeno.entity.ReviewsVO;
import com.tordeno.entity.UserVO;

import app.place.details.ResourceDetails;
import app.util.AppUtils;
import app.util.AppUtils.LogLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceDetailRequest extends Request<ResourceDetails> {
	/**
	 * Receives the parsed details in deliverResponse, which calls it with no null check, so it
	 * must be set.
	 */
	public final Listener<ResourceDetails> listener;
	/**
	 * Despite the name, getHeaders returns this map as the HTTP headers, and Volley's default
	 * headers are used only when it is null.
	 */
	public final Map<String, String> params;

    public ResourceDetailRequest(boolean enableCache, String url, Map<String, String> params,
                                 Listener<ResourceDetails> listener,  ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.params = params;
        this.listener = listener;
        // When enabled, Volley may answer from its disk cache, and the cache entry's lifetime
        // comes from the response headers parsed in parseNetworkResponse.
        setShouldCache(enableCache);
    }

    @Override
    public Response<ResourceDetails> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset the server declares.
            String json = new String(response.data, "UTF-8");

            // parseDetail catches its own JSON errors, so a malformed body usually still gives a
            // success carrying null or a partly filled object; only failures outside it, such as
            // decoding, become a ParseError.
            ResourceDetails details = parseDetail(json);
            // The cache entry built from the response headers is what lets a later cache-hit serve
            // this same result.
            return Response.success(details, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Parsing error
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(ResourceDetails response) {
        // Runs on Volley's delivery thread, which by default is the main thread.
        listener.onResponse(response);
    }

    @Override
    public void addMarker(String tag) {
        super.addMarker(tag);
        // Volley tags a request with cache-hit when its cache dispatcher serves it; only that
        // marker is logged, while the superclass call above records every marker.
        if (tag.equals("cache-hit")) {
            AppUtils.log(LogLevel.I, AppUtils.logTag, "->> Volley - cache-hit <<-");
        }
    }

	/**
	 * Returns null when json is null, at most four characters long, or not a JSON object.
	 * Otherwise it returns a details object that keeps every field read before the first error,
	 * because any exception below is logged and parsing stops at that point.
	 */
	public final ResourceDetails parseDetail(String json) {
		
		ResourceDetails details = null;
		if (json != null && json.length() > 4) {
			try {
				JSONObject jsonRoot = new JSONObject(json);
				
				// Created before data is read, so a body without a data object returns an empty
				// details object rather than null.
				details = new ResourceDetails();
				
				JSONObject item = jsonRoot.getJSONObject("data");
				if (item != null) {
				
	                // isNull is true both for a missing key and for JSON null, so absent optional
	                // fields leave their defaults untouched.
	                if (!item.isNull("description")) //$NON-NLS-1$
	                    details.description = item.getString("description"); //$NON-NLS-1$
	
	                if (!item.isNull("start_time")) //$NON-NLS-1$
	                    details.startTime = item.getString("start_time"); //$NON-NLS-1$
	
	                if (!item.isNull("highlights")) //$NON-NLS-1$
	                    details.highlights = item.getString("highlights"); //$NON-NLS-1$
	
	                if (!item.isNull("is_favorite")) //$NON-NLS-1$
	                    details.favorite = item.getBoolean("is_favorite"); //$NON-NLS-1$
	
	                if (!item.isNull("is_visited")) //$NON-NLS-1$
	                    details.visited = item.getBoolean("is_visited"); //$NON-NLS-1$
	
	                if (item.has("provider_url") && !item.isNull("provider_url")) //$NON-NLS-1$ //$NON-NLS-2$
	                    details.providerUrl = item.getString("provider_url"); //$NON-NLS-1$
	                
	                if (item.has("low_rate") && !item.isNull("low_rate")) //$NON-NLS-2$ //$NON-NLS-1$
	                	try {
	                		// The rate is read as text and then converted, so "12.5" or 12.5 gives
	                		// 12.5f; a non-numeric value only prints the stack trace and leaves
	                		// lowRate as it was, and parsing goes on.
	                		details.lowRate = Float.valueOf(item.getString("low_rate")); //$NON-NLS-1$
	                	} catch (Exception e) {
							e.printStackTrace();
						}
	                
					// Category ids fill tagIds, while restaurant_types below fill categoryIds and
					// facilities fill featureIds. An empty array leaves the field unset, and a
					// non-integer entry throws and ends the parse.
					if (item.has("categories") && !item.isNull("categories")) { //$NON-NLS-2$ //$NON-NLS-1$
						JSONArray array = item.getJSONArray("categories"); //$NON-NLS-1$
						if (array != null && array.length() > 0) {
							List<Integer> listCats = new ArrayList<Integer>();
							for (int i = 0; i < array.length(); i++) {
								listCats.add(array.getInt(i));
							}
							details.tagIds = listCats;
						}
					}
	
	                if (item.has("restaurant_types") && !item.isNull("restaurant_types")) { //$NON-NLS-2$ //$NON-NLS-1$
	                    JSONArray array = item.getJSONArray("restaurant_types"); //$NON-NLS-1$
	                    if (array != null && array.length() > 0) {
	                        List<Integer> listCats = new ArrayList<Integer>();
	                        for (int i = 0; i < array.length(); i++) {
	                            listCats.add(array.getInt(i));
	                        }
	                        details.categoryIds = listCats;
	                    }
	                }
	
	                if (!item.isNull("photos")) { //$NON-NLS-1$
	                    JSONArray array = item.getJSONArray("photos"); //$NON-NLS-1$
	                    if (array != null) {
	                        // The array is turned back into text because parseImages takes a
	                        // string; no resource id is passed, so the images carry none.
	                        details.images = parseImages(array.toString(), null);
	                    }
	                }
	
	                if (!item.isNull("schedules")) { //$NON-NLS-1$
	                    JSONArray array = item.getJSONArray("schedules"); //$NON-NLS-1$
	                    if (array != null) {
	                        // Schedules are also handed over as text, with a null second argument.
	                        details.schedules = ScheduleParseTask.parseSchedules(array.toString(), null);
	                    }
	                }
	
	                if (!item.isNull("tours")) { //$NON-NLS-1$
	                    JSONArray array = item.getJSONArray("tours"); //$NON-NLS-1$
	                    if (array != null) {
	                        List<ResourcesTourVO> tours = parseTours(array);
	                        if (tours != null) {
	                            new ArrayList<ResourcesTourVO>(tours);
	                        }
	                    }
	                }
	
	                if (!item.isNull("facilities")) { //$NON-NLS-1$
	                    JSONArray array = item.getJSONArray("facilities"); //$NON-NLS-1$
	                    if (array != null && array.length() > 0) {
	                        List<Integer> listCats = new ArrayList<Integer>();
	                        for (int i = 0; i < array.length(); i++) {
	                            listCats.add(array.getInt(i));
	                        }
	                        details.featureIds = listCats;
	                    }
	                }
	
	                if (!item.isNull("reviews")) { //$NON-NLS-1$
	                    JSONArray array = item.getJSONArray("reviews"); //$NON-NLS-1$
	                    // An entry that is not a valid JSON object makes parseReviews throw, which
	                    // ends parsing here and leaves the user below unset.
	                    details.reviews = parseReviews(array, null);
	                }

	                if (!item.isNull("user")) {
	                    JSONObject jsonUser = item.getJSONObject("user"); //$NON-NLS-1$
	
	                    UserVO userVO = new UserVO();
	                    // id and email are required, so if either is missing the exception ends
	                    // the parse before details.user is assigned.
	                    userVO.setId(jsonUser.getInt("id")); //$NON-NLS-1$
	                    userVO.setEmail(jsonUser.getString("email")); //$NON-NLS-1$
	
	                    if (!jsonUser.isNull("first_name")) //$NON-NLS-1$
	                        userVO.setFirstName(jsonUser.getString("first_name")); //$NON-NLS-1$
	
	                    if (!jsonUser.isNull("last_name")) //$NON-NLS-1$
	                        userVO.setLastName(jsonUser.getString("last_name")); //$NON-NLS-1$
	
	                    if (jsonUser.has("user_profile") && !jsonUser.isNull("user_profile")) { //$NON-NLS-2$ //$NON-NLS-1$
	                        JSONObject jsonUserInfo = jsonUser.getJSONObject("user_profile"); //$NON-NLS-1$
	
	                        if (jsonUserInfo != null) {
	                            // These profile fields are read with no null check, so a profile
	                            // that lacks any one of them aborts the parse and drops the whole
	                            // user.
	                            userVO.setGender(jsonUserInfo.getString("gender")); //$NON-NLS-1$
	                            userVO.setFacebookId(jsonUserInfo.getString("facebook_id")); //$NON-NLS-1$
	                            userVO.setUrlPicture(jsonUserInfo.getString("picture_url")); //$NON-NLS-1$
	                            userVO.setAccessToken(jsonUserInfo.getString("access_token")); //$NON-NLS-1$
	                            userVO.setFacebookVerified(jsonUserInfo.getBoolean("facebook_verified")); //$NON-NLS-1$
                                userVO.setRegisterSite(jsonUserInfo.getString("register_site")); //$NON-NLS-1$
                                userVO.setLang(jsonUserInfo.getString("lang")); //$NON-NLS-1$
	
	                            if (!jsonUserInfo.isNull("google_sign_verified")) { //$NON-NLS-1$
	                                userVO.setGoogleSignVerified(jsonUserInfo.getBoolean("google_sign_verified")); //$NON-NLS-1$
	
	                                // For a Google-verified user, the Google photo URL, when
	                                // present, replaces picture_url as the picture.
	                                if (userVO.isGoogleSignVerified()) {
	                                    if (!jsonUserInfo.isNull("google_photo_profile_url")) { //$NON-NLS-1$
	                                        userVO.setGooglePhotoProfileUrl(jsonUserInfo.getString("google_photo_profile_url")); //$NON-NLS-1$
	                                        userVO.setUrlPicture(userVO.getGooglePhotoProfileUrl());
	                                    }
	
	                                    if (!jsonUserInfo.isNull("google_sign_id")) { //$NON-NLS-1$
	                                        userVO.setGoogleSignId(jsonUserInfo.getString("google_sign_id")); //$NON-NLS-1$
	                                    }
	                                }
	                            }
	                        }
	                    }
	                    // Assigned only after every required read in the user block has succeeded;
	                    // otherwise details.user is never set.
	                    details.user = userVO;
	                }
				}
			} catch (Exception e) {
				AppUtils.logWithException(LogLevel.E, AppUtils.logTag, e.getMessage(), e); 
			}
		}
		
		return details;
	}

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (params == null) {
            return super.getHeaders();
        }
        return params;
    }

	/**
	 * Builds image entities from JSON array text, returning null for null or empty text, an empty
	 * array, or text that fails to parse. Entries whose id is null or missing are skipped. An
	 * exception partway returns the images collected so far: for
	 * [{"id":3,"image":"a.jpg"},{"id":4}] the result holds only image 3, because the second entry
	 * has no image and throws.
	 */
	public static List<ResourcesImageVO> parseImages(String jsonToParse, Integer resourceId) {
		List<ResourcesImageVO> images = null;
		
		try {
			if (jsonToParse != null && jsonToParse.length() > 0) {
				JSONArray jsonRoot1 = new JSONArray(jsonToParse);
				
				if (jsonRoot1.length() > 0) {
					images = new ArrayList<ResourcesImageVO>();
					for (int i = 0; i < jsonRoot1.length(); i++) {
						JSONObject item = jsonRoot1.getJSONObject(i);
						if (item != null) {
							ResourcesImageVO image = new ResourcesImageVO();
	
							if (!item.isNull("id")) { //$NON-NLS-1$
								image.setId(item.getInt("id")); //$NON-NLS-1$
	
								image.setUrlImage(item.getString("image")); //$NON-NLS-1$
	
								// resourceId is optional; when it is null the image keeps the
								// entity's default resource id.
								if (resourceId != null) {
									image.setResourceId(resourceId);
								}
	
								images.add(image);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logWithException(LogLevel.E, AppUtils.logTag, e.getMessage(), e); 
		}
		
		return images;
	}

	/**
	 * Returns null for a null or empty array and otherwise delegates to PlacesRequest.parseTours.
	 * If that call throws, the error is logged and the empty list created just before it is
	 * returned.
	 */
	public static final List<ResourcesTourVO> parseTours(JSONArray jsonRoot) {
		List<ResourcesTourVO> tours = null;
		
		try {
			if (jsonRoot != null && jsonRoot.length() > 0) {
				tours = new ArrayList<ResourcesTourVO>();
				
				return PlacesRequest.parseTours(jsonRoot);
			}
		} catch (Exception e) {
			AppUtils.logWithException(LogLevel.E, AppUtils.logTag, e.getMessage(), e); 
		}
		
		return tours;
	}

    /**
     * Unlike the other parsers, this one lets JSONException escape to the caller, and it returns
     * null for null or empty input. Each object entry yields a review even when username, text and
     * title are all absent, and the review is linked to resourceId only when one is given.
     */
    public static List<ReviewsVO> parseReviews(JSONArray jsonToParse, Integer resourceId) throws JSONException {
        List<ReviewsVO> reviews = null;

        if (jsonToParse != null && jsonToParse.length() > 0) {
            reviews = new ArrayList<ReviewsVO>();
            for (int i = 0; i < jsonToParse.length(); i++) {
                // A non-object entry fails this cast with ClassCastException, which also
                // propagates to the caller.
                JSONObject itemReviews = (JSONObject) jsonToParse.get(i);
                if (itemReviews != null) {
                    ReviewsVO reviewVO = new ReviewsVO();

                    if (!itemReviews.isNull("username")) { //$NON-NLS-1$
                        reviewVO.setName(itemReviews.getString("username")); //$NON-NLS-1$
                    }

                    if (!itemReviews.isNull("text")) { //$NON-NLS-1$
                        reviewVO.setComment(itemReviews.getString("text")); //$NON-NLS-1$
                    }

                    if (!itemReviews.isNull("title")) { //$NON-NLS-1$
                        reviewVO.setTitle(itemReviews.getString("title")); //$NON-NLS-1$
                    }

                    if (resourceId != null) {
                        reviewVO.setResId(resourceId);
                    }

                    reviews.add(reviewVO);
                }
            }
        }

        return reviews;
    }

}
