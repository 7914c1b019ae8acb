/*
 * Holds the details of one resource as public fields with no methods, so callers fill and read
 * each field directly.
 */
package app.place.details;

import com.tordeno.entity.ResourcesImageVO;
import com.tordeno.entity.ResourcesScheduleVO;
import com.tordeno.entity.ReviewsVO;
import com.tordeno.entity.UserVO;

import java.util.List;

/**
 * Represents the details of a single resource.
 */
public class ResourceDetails {

    public String name;
    public String address;
    public String description;
    public String imageUrl;
    public boolean isFree;
    public boolean isOpen;
    public float rating;
    public List<Integer> tagIds;
    public List<Integer> categoryIds;
    public List<Integer> featureIds;

    /**
     * Like the id lists above, these default to null rather than empty until a caller assigns
     * them.
     */
    public List<ReviewsVO> reviews;
    public List<ResourcesScheduleVO> schedules;
    public List<ResourcesImageVO> images;
    public UserVO user;

    /**
     * Kept as a plain string, and nothing here checks its format.
     */
    public String startTime;
    public String highlights;
    public boolean favorite;
    public boolean visited;
    public String providerUrl;
    public float lowRate;
}
