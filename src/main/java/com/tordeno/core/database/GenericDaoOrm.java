/*
 * Extends the ORMLite DAO with helpers that fill distance fields on GenericResourceOrm objects,
 * and with a paged, filtered query by city. For distances, addCityToVO copies the city centre and
 * radius onto a resource. addResourceLocationCalculatedToVO then picks the reference point, either
 * the device's last location or the city centre. addDistanceLocationPlace measures the distance
 * and hands the metres to addDistanceLocationPlaceMetters. The query method starts from a city
 * equality clause, adds price, category and name filters with and(), then applies sort, limit and
 * offset.
 */
package com.tordeno.core.database;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.tordeno.Applic;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.ResourcesAttractionCategoriesDAO;
import com.tordeno.entity.ResourcesRestaurantTypesDAO;
import com.tordeno.entity.ResourcesTourCategoriesDAO;

import app.resources.StringResources;
import app.util.AppUtils;
import app.util.AppUtils.LogLevel;
import app.common.GeoDistance;

import java.sql.SQLException;
import java.util.List;

public abstract class GenericDaoOrm<T, ID> extends BaseDaoImpl<T, ID> {

    public GenericDaoOrm(Class<T> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * If any of the four coordinates is exactly 0, the resource is left untouched. Otherwise the
     * distance from the base point is passed on in metres.
     */
    public static void addDistanceLocationPlace(double latitudeBase, double longitudeBase, double latitude, double longitude, boolean includePhrase, GenericResourceOrm resource) {
        if (latitudeBase != 0 && longitudeBase != 0 && latitude != 0 && longitude != 0) {
            double distanceMetters = GeoDistance.calculateDistance(latitudeBase, longitudeBase, latitude, longitude);
            addDistanceLocationPlaceMetters(distanceMetters, includePhrase, resource);
        }
    }

    /**
     * Writes the raw metres, the kilometre value from AppUtils.formatDistanceKm, and a phrase that
     * puts two string resources around that kilometre value. With includePhrase false the phrase
     * is set to null, which clears any earlier phrase.
     */
    public static void addDistanceLocationPlaceMetters(double distanceMetters, boolean includePhrase, GenericResourceOrm resource) {
        resource.setDistanceToPlaceMetters(distanceMetters);
        double distanceKm = AppUtils.formatDistanceKm(distanceMetters);
        resource.setDistanceToPlaceCalculated(distanceKm);
        String distancePhrase = null;
        if (includePhrase) {
            distancePhrase = Applic.getInstance().getString(StringResources.place_location_distance_at) + " " + distanceKm + " "
                    + Applic.getInstance().getString(StringResources.place_location_distance_of_your_location);
        }
        resource.setDistanceToPlacePhrase(distancePhrase);
    }

    /**
     * A null cityVO falls back to the application's current city. Fields are copied only when the
     * ids match; otherwise the resource keeps whatever city coordinates and radius it already had.
     */
    public void addCityToVO(GenericResourceOrm resource, CityVO cityVO) {
        if (cityVO == null) {
            cityVO = Applic.getInstance().getCity();
        }
        if (resource.getCityId() == cityVO.getId()) {
            resource.setCityLatitude(cityVO.getLatitude());
            resource.setCityLongitude(cityVO.getLongitude());
            resource.setCityValidRadius(cityVO.getValidRadius());
        }
    }

    /**
     * Reads getLastLocation() without a null check, so the caller must make sure a location
     * exists, as addResourceLocationCalculatedToVO does. With checkInRadius, the resource's valid
     * city radius decides; otherwise checkLocation decides directly.
     */
    public void addDistanceLocationPlaceUserLocation(GenericResourceOrm resource, double cityLatitude, double cityLongitude, double placeLatitude, double placeLongitude,
                                                     boolean checkLocation, boolean checkInRadius) {
        boolean userPositionInsideCity = false;

        if (checkInRadius) {
            userPositionInsideCity = AppUtils.isWithinRadiusOfCity(resource.getCityValidRadius(), cityLatitude, cityLongitude);
        } else {
            userPositionInsideCity = checkLocation;
        }

        double currentLatitude = Applic.getInstance().getLastLocation().getLatitude();
        double currentLongitude = Applic.getInstance().getLastLocation().getLongitude();

        // Inside the city the distance runs to the user and carries the phrase; outside it runs to
        // the city centre with no phrase.
        if (userPositionInsideCity) {
            GenericDaoOrm.addDistanceLocationPlace(placeLatitude, placeLongitude, currentLatitude, currentLongitude, true, resource);
        } else {
            GenericDaoOrm.addDistanceLocationPlace(placeLatitude, placeLongitude, cityLatitude, cityLongitude, false, resource);
        }
    }

    /**
     * With no last location, the place is measured against the city centre. Otherwise
     * checkInRadius is passed as false, so placesListFragment alone decides: true measures to the
     * user, false to the city centre. The city coordinates are read from the resource, so
     * addCityToVO should have filled them first.
     */
    public void addResourceLocationCalculatedToVO(GenericResourceOrm resource, boolean placesListFragment) {
        double cityLatitude = resource.getCityLatitude();
        double cityLongitude = resource.getCityLongitude();
        double placeLatitude = resource.getLatitude();
        double placeLongitude = resource.getLongitude();

        if (Applic.getInstance().getLastLocation() == null) {
            addDistanceLocationPlace(placeLatitude, placeLongitude, cityLatitude, cityLongitude, false, resource);
        } else {
            addDistanceLocationPlaceUserLocation(resource, cityLatitude, cityLongitude, placeLatitude, placeLongitude, placesListFragment, false);
        }
    }

    // Price levels: 1 = below 100, 2 = from 100 to 500, 3 = above 500
    private void addWhereTourHotelPrice(Where<T, ID> qb, List<Integer> pricesArray) throws SQLException {
        // Each branch appends with and(), so the where clause must already hold a condition; the
        // city equality in loadResourcesLimitOrderByFilter supplies it. Example: [2] adds 100 <=
        // low_rate <= 500. Lists longer than two add nothing.
        if (pricesArray.size() == 1) {
            int priceTour = pricesArray.get(0);
            switch (priceTour) {
                case 1:
                    qb.and().lt("low_rate", new Float(100));
                    break;
                case 2:
                    qb.and().ge("low_rate", new Float(100));
                    qb.and().le("low_rate", new Float(500));
                    break;
                case 3:
                    qb.and().gt("low_rate", new Float(500));
                    break;
                default:
                    break;
            }
        } else if (pricesArray.size() == 2) {
            // Two levels are joined into text such as "1 3" and tested with contains. A pair
            // with 3 adds the union of both levels' ranges. The pair 1 and 2 adds "at most 500". Other
            // inputs add nothing.
            String price = pricesArray.get(0) + " " + pricesArray.get(1);
            String one = String.valueOf(1);
            String two = String.valueOf(2);
            if (price.contains(String.valueOf(3))) {
                if (price.contains(two)) {
                    qb.and().ge("low_rate", new Float(100));
                } else if (price.contains(one)) {
                    // Because between includes both bounds, [1, 3] keeps rows below 100 or above
                    // 500.
                    qb.and().not().between("low_rate", new Float(100), new Float(500));
                } else {
                    qb.and().gt("low_rate", new Float(500));
                }
            } else if (price.contains(one) && price.contains(two)) {
                qb.and().le("low_rate", new Float(500));
            }
        }
    }

    /**
     * clearTable returns the number of rows removed, so an already empty table yields false.
     */
    public boolean deleteAllFromTable() throws SQLException {
        return TableUtils.clearTable(getConnectionSource(), getDataClass()) > 0;
    }

    /**
     * Returns rows whose logical_delete column equals false.
     */
    public List<T> getAllRegsVOLogicalDelete() throws SQLException {
        return queryForEq(GenericEntityOrm.TABLE_KEY_LOGICAL_DELETE, false);
    }

    /**
     * An empty match and a failed query both come back as null, so callers cannot tell them apart.
     */
    public List<T> getResourcesByResourceId(String key, int keywordKey) {
        try {
            List<T> resourcesList = queryForEq(key, keywordKey);
            if (resourcesList != null && resourcesList.size() == 0) {
                resourcesList = null;
            }
            return resourcesList;
        } catch (Exception e) {
            AppUtils.logWithException(LogLevel.E, AppUtils.TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Same query with filtering off, so only city, sort, limit and offset apply.
     */
    public List<T> loadResourcesLimitOrderBy(int cityId, long limit, long offset, String sort, boolean bolOrder) {
        return loadResourcesLimitOrderByFilter(cityId, limit, offset, sort, bolOrder, false, null, null, 0, null);
    }

    /**
     * Any exception while building or running the query is only logged, and the method then
     * returns null.
     */
    public List<T> loadResourcesLimitOrderByFilter(int cityId, long limit, long offset, String sort, boolean bolOrder, boolean filter, List<Integer> categoryList,
                                                   List<Integer> priceList, int categoryId, String searchTerm) {
        List<T> resourcesList = null;
        try {
            QueryBuilder<T, ID> queryBuilder = queryBuilder();
            Where<T, ID> qb = queryBuilder.where();
            // Comes first because every later filter is chained onto it with and().
            qb.eq(GenericResourceOrm.TABLE_KEY_CITY_ID, cityId);
            if (filter) {
                if (priceList != null && priceList.size() > 0) {
                    // For categoryId 5 and 3, price levels map to low_rate ranges. For every other
                    // id the values are matched directly against the price column.
                    if (categoryId == 5 || categoryId == 3) {
                        addWhereTourHotelPrice(qb, priceList);
                    } else {
                        qb.and().in(GenericResourceOrm.TABLE_KEY_PRICE, priceList);
                    }
                }

                if (categoryList != null && categoryList.size() > 0) {
                    QueryBuilder subQb;
                    // Categories 2, 1 and 5 join a link table filtered to the given ids; category
                    // 3 matches star_rating directly. Any other id ignores categoryList.
                    if (categoryId == 2) {
                        subQb = new ResourcesAttractionCategoriesDAO(getConnectionSource()).queryBuilder();
                        subQb.where().in("category_id", categoryList);
                        queryBuilder.join(subQb);
                    } else if (categoryId == 1) {
                        subQb = new ResourcesRestaurantTypesDAO(getConnectionSource()).queryBuilder();
                        subQb.where().in("type_id", categoryList);
                        queryBuilder.join(subQb);
                    } else if (categoryId == 5) {
                        subQb = new ResourcesTourCategoriesDAO(getConnectionSource()).queryBuilder();
                        subQb.where().in("category_id", categoryList);
                        queryBuilder.join(subQb);
                    } else if (categoryId == 3) {
                        qb.and().in("star_rating", categoryList);
                    }
                }

                if (searchTerm != null) {
                    // Matches the term anywhere in the name, and the pattern is bound through
                    // SelectArg rather than written into the SQL text.
                    qb.and().like(GenericResourceOrm.TABLE_KEY_NAME, new SelectArg("%" + searchTerm + "%"));
                }
            }

            if (sort != null) {
                queryBuilder.orderBy(sort, bolOrder);
            }
            // A zero or negative limit or offset is left unset, which means no cap and a start at
            // the first row.
            if (limit > 0) {
                queryBuilder.limit(limit);
            }
            if (offset > 0) {
                queryBuilder.offset(offset);
            }

            PreparedQuery<T> pq = queryBuilder.prepare();
            if (pq != null && pq.getStatement() != null) {
                AppUtils.log(LogLevel.D, AppUtils.TAG, "" + pq.getStatement());
            }
            resourcesList = query(pq);
        } catch (Exception e) {
            AppUtils.logWithException(LogLevel.E, AppUtils.TAG, e.getMessage(), e);
        }
        return resourcesList;
    }

}
