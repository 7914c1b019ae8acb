package app.places.add;

/**
 * A place that a user adds: filled by AddNewPlaceStep2Fragment.buildRequest() and sent by
 * ProfileLoadTask through ApiClient.addPlace.
 */
public class AddPlaceRequest {

	public int userId;
	public int cityId;
	public String name;
	/** Null when the place was not located. */
	public Double latitude;
	public Double longitude;
	/** The web site, with a scheme. */
	public String site;
	public String email;
	public String phone;
	public boolean isPublic;
	public String description;
	/** "street, number, postal code". */
	public String address;
	/** Local file path of the chosen photo, or null. */
	public String imagePath;
	/** 1 restaurant, 2 attraction, 4 nightlife, 5 tour. */
	public int placeType;
	/** Price level 0..4, or -1 for none. */
	public int priceType = -1;

	public AddPlaceRequest() {
	}
}
