/*
 * Loads reference data from the local database into the Applic singleton and reports success to a
 * Callback2<Boolean>. The constructor picks the progress UI. doInBackground opens a DatabaseHelper
 * and builds one DAO per table. It reads four resource lists and four translation sets, storing
 * each in Applic. onPostExecute turns the String result into true or false for the callback and
 * dismisses the progress UI. The helper and DAO fields are only used within one doInBackground run
 * and are cleared in its finally block.
 */
package com.tordeno.core.database;

import android.app.Activity;

import com.tordeno.Applic;
import com.tordeno.entity.ResourcesAccommodationFacilityDAO;
import com.tordeno.entity.ResourcesAttractionCategoryDAO;
import com.tordeno.entity.ResourcesRestaurantTypeDAO;
import com.tordeno.entity.ResourcesTourCategoryDAO;
import com.tordeno.entity.TranslationsDAO;

import database.DatabaseHelper;
import app.tasks.BaseAsyncTask;
import app.util.AppUtils;
import app.util.Callback2;

import java.util.Collections;
import java.util.List;

/**
 * Task to load translations & more to applic memory
 */

public class RequestDefaultTablesDBToMemoryTask extends BaseAsyncTask<Void, Void, String> {

    /**
     * Used for the helper's context and the progress UI; doInBackground also copes with null by
     * falling back to the Applic instance.
     */
    public Activity activity;
    /**
     * Receives true when every load step finished and false when any step threw, always from
     * onPostExecute.
     */
    public Callback2<Boolean> callback;

    /**
     * Kept as a field so the finally block can release it even when a later step fails.
     */
    public DatabaseHelper dh;

    public ResourcesRestaurantTypeDAO daoRestType;
    public ResourcesAttractionCategoryDAO daoAttCateg;
    public ResourcesTourCategoryDAO daoTourCateg;
    public ResourcesAccommodationFacilityDAO daoAccFac;
    public TranslationsDAO daoTrans;

    public RequestDefaultTablesDBToMemoryTask(Activity activity, boolean showActionbarProgress, Callback2<Boolean> callback, boolean showGenericProgress) {
        this.activity = activity;
        this.showActionbarProgress = showActionbarProgress;
        this.callback = callback;
        // With showGenericProgress false no progress UI is created at all; otherwise
        // showActionbarProgress chooses the action bar indicator over a dialog.
        if (showGenericProgress) {
            if (!showActionbarProgress)
                createDefaultDialog(activity, false);
            else
                initActionBarProgress(activity);
        }
    }

    @Override
    public String doInBackground(Void... arg0) {

        // Stays null unless every step below completes, and onPostExecute reads null as failure,
        // so any exception becomes callback false.
        String result = null;

        try {
            // Without an activity the helper comes from the application instance, so the task can
            // run with no screen attached.
            if (activity != null)
                dh = DatabaseHelper.getHelper(activity);
            else
                dh = DatabaseHelper.getHelper(Applic.getInstance());

            // All five DAOs share the single connection source from dh, which is released once in
            // the finally block.
            daoRestType = new ResourcesRestaurantTypeDAO(dh.getConnectionSource());
            daoAttCateg = new ResourcesAttractionCategoryDAO(dh.getConnectionSource());
            daoTourCateg = new ResourcesTourCategoryDAO(dh.getConnectionSource());
            daoAccFac = new ResourcesAccommodationFacilityDAO(dh.getConnectionSource());
            daoTrans = new TranslationsDAO(dh.getConnectionSource());

            // Raw List types are used, so the elements reach the Applic setters without generic
            // checks.
            List resRestType = daoRestType.getAllRegsVOLogicalDelete();
            Applic.getInstance().setRestaurantTypes(resRestType);
            AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, "Load ResourcesRestaurantType Size = " + resRestType.size());

            List resAttCateg = daoAttCateg.getAllRegsVOLogicalDelete();
            Applic.getInstance().setAttractionCategories(resAttCateg);
            AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, "Load ResourcesAttractionCategory Size = " + resAttCateg.size());

            List resTourCateg = daoTourCateg.getAllRegsVOLogicalDelete();
            Applic.getInstance().setTourCategories(resTourCateg);
            AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, "Load ResourcesTourCategory Size = " + resTourCateg.size());

            List resAccFac = daoAccFac.getAllRegsVOLogicalDelete();
            Applic.getInstance().setAccommodationFacilities(resAccFac);
            AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, "Load ResourcesAccommodationFacility Size = " + resAccFac.size());

            // The static translate call runs only after both the facility list and this content
            // type's translations have been stored in Applic, and it works on the list read back
            // from Applic.
            List transAccFac = daoTrans.getTranslationsNameByContentType("accommodationfacility");
            Applic.getInstance().setTranslationsProfile(transAccFac);
            ResourcesAccommodationFacilityDAO.translateResourcesAccFacilityList(Applic.getInstance().getAccommodationFacilities());
            AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, "Load Translations acc fac Size = " + transAccFac.size());

            List transRestType = daoTrans.getTranslationsNameByContentType("restauranttype");
            Applic.getInstance().setTranslationsCore(transRestType);
            AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, "Load Translations rest type Size = " + transRestType.size());

            List transAttCategory = daoTrans.getTranslationsNameByContentType("attractioncategory");
            Applic.getInstance().setTranslationsTrip(transAttCategory);
            AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, "Load Translations att category Size = " + transAttCategory.size());

            // As with facilities, the stored tour categories are translated only after
            // setTranslationsAttraction, and they are sorted only after translation.
            List transTourCategory = daoTrans.getTranslationsNameByContentType("tourcategory");
            Applic.getInstance().setTranslationsAttraction(transTourCategory);
            ResourcesTourCategoryDAO.translateResourcesTourCategoryList(Applic.getInstance().getTourCategories());
            AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, "Load Translations tour category Size = " + transTourCategory.size());

            // Sorting is skipped when no tour categories were loaded. Collections.sort uses the
            // elements' natural ordering, so a ClassCastException would land in the catch and
            // leave the result null.
            if (Applic.getInstance().getTourCategories() != null && Applic.getInstance().getTourCategories().size() > 0) {
                Collections.sort(Applic.getInstance().getTourCategories());
            }

            result = "OK";

        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);

        } finally {
            // Failures while releasing are caught here so they cannot escape the finally block and
            // replace the value being returned.
            try {
                DatabaseHelper.releaseHelper(dh);
                daoRestType = null;
                daoAttCateg = null;
                daoTourCateg = null;
                daoAccFac = null;
                daoTrans = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public void onPostExecute(String result) {

        try {
            // A null result means doInBackground caught an exception; the callback gets false and
            // the error is also logged here.
            if (result == null) {
                AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, "Error loading default tables from Database!");
                callback.onResult(false);
            } else {
                callback.onResult(true);
            }
            dismissDialogOrActionBarProgress(activity);

        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);

            // If the callback throws, the task is cancelled and the finally block still dismisses
            // the progress UI.
            cancel(true);

        } finally {
            try {
                dismissDialogOrActionBarProgress(activity);
            } catch (Exception e) {
                AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            }
        }
    }

}
