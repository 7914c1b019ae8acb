package app.place.details;

import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.BookingHotelInfoVO;
import com.tordeno.entity.ResourcesAttractionCategoryVO;
import com.tordeno.entity.ResourcesImageVO;
import com.tordeno.entity.ResourcesPriceVO;
import com.tordeno.entity.ResourcesRestaurantTypeVO;
import com.tordeno.entity.ResourcesTourCategoriesVO;

import java.util.Collection;
import java.util.List;

/**
 * What the place details screen shows of one place, copied from its local resource.
 */
public class PlaceInfo {

    /**
     * Plain data holder filled by PlaceDetailsController from the resource it was opened with;
     * fields are public and stay null or 0 when the resource has no such value.
     */
    public int id;
    public int cityId;
    public GenericResourceOrm resource;
    public BookingHotelInfoVO bookingInfo;

    public String name;
    public String address;
    public String phone;
    public String url;
    public String urlProvider;
    public String urlBooking;
    public String snapshot;
    public String description;
    public String distanceToPlacePhrase;
    public String categoryTitle;
    public String starsPhrase;
    public String startTime;
    public String durationStr;

    public double cityLatitude;
    public double longitude;
    public float rating;
    public int numberOfReviews;
    public int price;
    public float lowRate;
    public ResourcesPriceVO priceVO;
    public boolean favourite;

    public Collection<ResourcesImageVO> imageList;
    public List<ResourcesRestaurantTypeVO> restaurantTypes;
    public List<ResourcesAttractionCategoryVO> attractionCategories;
    public Collection<ResourcesTourCategoriesVO> categoriesList;
}
