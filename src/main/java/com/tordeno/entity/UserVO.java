/*
 * Maps one user to the ORMLite table "user" and carries extra profile data in memory. Only fields
 * annotated with @DatabaseField are read from and written to columns. gender, lang, registerSite,
 * userRole and the two verified flags live only on the object. The SERVER_KEY_ constants name keys
 * for server data, the TABLE_KEY_ constants name columns, and users sort by first name through
 * compareTo.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

@DatabaseTable(tableName = UserVO.TABLE_NAME_USER)
public class UserVO extends GenericEntityOrm implements Comparable<UserVO> {

	// Server side fields
	public static String SERVER_KEY_ID = "id";
	public static String SERVER_KEY_FIRST_NAME = "first_name";
	public static String SERVER_KEY_LAST_NAME = "last_name";
	public static String SERVER_KEY_EMAIL = "email";
	public static String SERVER_KEY_GENDER = "gender";
	public static String SERVER_KEY_PICTURE_URL = "picture_url";
	public static String SERVER_KEY_LANG = "lang";
	public static String SERVER_KEY_ACCESS_TOKEN = "access_token";
	public static String SERVER_KEY_GOOGLE_SIGN_ID = "google_sign_id";
	public static String SERVER_KEY_GOOGLE_PHOTO_PROFILE_URL = "google_photo_profile_url";
	public static String SERVER_KEY_GOOGLE_SIGN_VERIFIED = "google_sign_verified";
	public static String SERVER_KEY_FACEBOOK_ID = "facebook_id";
	public static String SERVER_KEY_FACEBOOK_VERIFIED = "facebook_verified";
    public static String SERVER_KEY_REGISTER_SITE = "register_site";

	public static String SERVER_KEY_USER_PROFILE = "user_profile";
    public static String SERVER_KEY_SURVEY_FILLED = "survey_filled";


	// User profile
	public UserRolesVO userRole;

	// Storage fields
	public static final String TABLE_NAME_USER = "user";
	public static final String TABLE_KEY_FIRST_NAME = "first_name";
	public static final String TABLE_KEY_LAST_NAME = "last_name";
	public static final String TABLE_KEY_EMAIL = "email";
	public static final String TABLE_KEY_PHONE = "phone";
	public static final String TABLE_KEY_URL_PICTURE = "url_picture";
	public static final String TABLE_KEY_PASSWORD = "password";
	public static final String TABLE_KEY_ACCESS_TOKEN = "access_token";
	public static final String TABLE_KEY_GOOGLE_SIGN_ID = "google_sign_id";
	public static final String TABLE_KEY_GOOGLE_PHOTO_PROFILE_URL = "google_photo_profile_url";
	public static final String TABLE_KEY_FACEBOOK_ID = "facebook_id";

	
	public static String KEY_USERS_START_TAG = "Users";
	public static String KEY_USER_START_TAG = "User";

    @DatabaseField(columnName = UserVO.TABLE_KEY_LAST_NAME)
	public String lastName;

    /**
     * Email, phone, picture, password and access token are stored in their columns exactly as set;
     * this class applies no transformation to them.
     */
    @DatabaseField(columnName = UserVO.TABLE_KEY_EMAIL)
	public String email;

    @DatabaseField(columnName = UserVO.TABLE_KEY_PHONE)
	public String phone;

    @DatabaseField(columnName = UserVO.TABLE_KEY_URL_PICTURE)
	public String urlPicture;

    @DatabaseField(columnName = UserVO.TABLE_KEY_PASSWORD)
	public String password;

    @DatabaseField(columnName = UserVO.TABLE_KEY_ACCESS_TOKEN)
	public String accessToken;
	public String gender;
	public String lang;

    @DatabaseField(columnName = UserVO.TABLE_KEY_GOOGLE_SIGN_ID)
	public String googleSignId;

    @DatabaseField(columnName = UserVO.TABLE_KEY_GOOGLE_PHOTO_PROFILE_URL)
	public String googlePhotoProfileUrl;
	/**
	 * Kept only in memory, so a user read from the table has false here until it is set.
	 */
	public boolean googleSignVerified;

    @DatabaseField(columnName = UserVO.TABLE_KEY_FACEBOOK_ID)
	public String facebookId;
	public boolean facebookVerified;
    @DatabaseField(columnName = UserVO.TABLE_KEY_FIRST_NAME)
	public String firstName;

	/**
	 * Not mapped to a column, like the verified flags above.
	 */
	public String registerSite;
    /**
     * The key column _id is not generated, so the caller must set id before a create; an id that
     * was never set stays 0 and is written as 0.
     */
    @DatabaseField(columnName = "_id", generatedId = false, id = true, index = true)
    public int id;

	/**
	 * Default sort method, sorting by first name
	 */
	@Override
	public int compareTo(UserVO r) {
		// Ordering is case-sensitive by code point, e.g. "Ana" comes before "Bruno" but "Zoe"
		// comes before "ana". Both first names must be non-null, or String.compareTo throws
		// NullPointerException.
		return firstName.compareTo(r.firstName);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getEmail() {
		return email;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getGender() {
		return gender;
	}

	public String getGooglePhotoProfileUrl() {
		return googlePhotoProfileUrl;
	}

	public String getGoogleSignId() {
		return googleSignId;
	}

	public int getId() {
		return id;
	}

	public String getLang() {
		return lang;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public String getRegisterSite() {
		return registerSite;
	}

	public String getUrlPicture() {
		return urlPicture;
	}

	/**
	 * Role data is held only on the object; no column maps it.
	 */
	public UserRolesVO getUserRole() {
		return userRole;
	}

	public boolean isFacebookVerified() {
		return facebookVerified;
	}

	public boolean isGoogleSignVerified() {
		return googleSignVerified;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public void setFacebookVerified(boolean facebookVerified) {
		this.facebookVerified = facebookVerified;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGooglePhotoProfileUrl(String googlePhotoProfileUrl) {
		this.googlePhotoProfileUrl = googlePhotoProfileUrl;
	}

	public void setGoogleSignId(String googleSignId) {
		this.googleSignId = googleSignId;
	}

	public void setGoogleSignVerified(boolean googleSignVerified) {
		this.googleSignVerified = googleSignVerified;
	}

	/**
	 * The id decides which row the next create or update writes, so changing it on a stored user
	 * makes the next update target a different row.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRegisterSite(String registerSite) {
		this.registerSite = registerSite;
	}

	public void setUrlPicture(String urlPicture) {
		this.urlPicture = urlPicture;
	}

	public void setUserRole(UserRolesVO userRole) {
		this.userRole = userRole;
	}
}
