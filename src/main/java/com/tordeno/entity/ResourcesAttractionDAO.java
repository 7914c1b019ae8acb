/*
 * Loads attractions through ORMLite and prepares them for display. loadRegsDBResultTreatment reads
 * the current city once, computes a GPS flag with AppUtils.isWithinRadiusOfCity from the city's
 * radius and coordinates, and passes each attraction to loadOneRegDBResultTreatment. That method
 * resolves the attraction's link rows into category entries through setAttractionCategories,
 * attaches city and location data, and overwrites the name from the application's translation
 * list. Attractions are changed in place, not copied.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericDaoOrm;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.sql.SQLException;

public class ResourcesAttractionDAO extends GenericDaoOrm<ResourcesAttractionVO, Integer> {


    public ResourcesAttractionDAO(ConnectionSource connectionSource) throws SQLException {
        super(ResourcesAttractionVO.class);
        setConnectionSource(connectionSource);
        initialize();
    }

    // Resolves the attraction/category link rows into the cached, translated category entries
    public static List<ResourcesAttractionCategoryVO> setAttractionCategories(List<ResourcesAttractionCategoriesVO> attractionsCategoriesList) {
        // The result stays null, not empty, when there are no link rows or the category list from
        // getAttractionCategories is empty, so callers must handle a null result.
        List<ResourcesAttractionCategoryVO> listAttractionCategoryVO = null;
        if (attractionsCategoriesList != null && attractionsCategoriesList.size() > 0) {
            List<ResourcesAttractionCategoryVO> allCategories = Applic.getInstance().getAttractionCategories();
            if (allCategories != null && allCategories.size() > 0) {
                listAttractionCategoryVO = new ArrayList<ResourcesAttractionCategoryVO>();
                for (ResourcesAttractionCategoriesVO resAttCatVO : attractionsCategoriesList) {
                    for (ResourcesAttractionCategoryVO catVO : allCategories) {
                        // Each link row takes the first category with the same id. A link whose id
                        // is not in the category list adds nothing, and a repeated link adds the
                        // same category again. Example: links with ids 3, 9, 3 against categories
                        // 3 and 5 give a list of category 3 twice.
                        if (resAttCatVO.getCategoryID() == catVO.getId()) {
                            listAttractionCategoryVO.add(catVO);
                            break;
                        }
                    }
                }
                // Translation renames the very objects taken from the list returned by
                // getAttractionCategories, because they were added by reference.
                listAttractionCategoryVO = ResourcesAttractionCategoryDAO.translateResourcesAttractionCategoryList(listAttractionCategoryVO);
            }
        }
        return listAttractionCategoryVO;
    }

    public ResourcesAttractionVO loadOneRegDBResultTreatment(ResourcesAttractionVO resAttVO, CityVO cityVO, boolean isGPS) {
        if (resAttVO != null) {
            // The foreign collection is copied into an ArrayList before matching. When it is null,
            // the attraction's resolved category list is left as it was.
            if (resAttVO.getAttCategoriesList() != null)
                resAttVO.setListAttractionCategoryVO(setAttractionCategories(new ArrayList<ResourcesAttractionCategoriesVO>(resAttVO.getAttCategoriesList())));

            addCityToVO(resAttVO, cityVO);
            addResourceLocationCalculatedToVO(resAttVO, isGPS);
            resAttVO.setPlacesListType(2);

            // A failure while reading translations is printed and swallowed, so the attraction is
            // still returned with the data already set above.
            try {
                if (Applic.getInstance().getTranslationsRestaurant() != null
                        && Applic.getInstance().getTranslationsRestaurant().size() > 0) {
                    for (TranslationsVO transVO : Applic.getInstance().getTranslationsRestaurant()) {
                        // The loop does not stop at a match, so when several translations share
                        // the attraction's id the last non-empty one wins. Null or empty
                        // translations never replace the name.
                        if (transVO.getObjectId() == resAttVO.getId()) {
                            if (transVO.getTranslation() != null && !"".equals(transVO.getTranslation()))
                                resAttVO.setName(transVO.getTranslation());
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resAttVO;
    }

    public List<ResourcesAttractionVO> loadRegsDBResultTreatment(List<ResourcesAttractionVO> resourcesTermsList) {
        // The city and the GPS flag are computed once for the whole list, and the current city
        // must not be null.
        CityVO cityVO = Applic.getInstance().getCity();
        boolean isGPS = AppUtils.isWithinRadiusOfCity(cityVO.getValidRadius(), cityVO.getLatitude(), cityVO.getLongitude());
        for (ResourcesAttractionVO resAttVo : resourcesTermsList) {
            loadOneRegDBResultTreatment(resAttVo, cityVO, isGPS);
        }
        // The same list is returned, with its elements changed in place.
        return resourcesTermsList;
    }

}
