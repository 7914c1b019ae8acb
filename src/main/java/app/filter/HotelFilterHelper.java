/*
 * Builds the hotel screen's star and price rows as FilterItem views, restores earlier choices from
 * lists held by the application singleton, and adds the rows to the host activity's containers.
 * The constructor does all of this at once, so the host's categoryContainer and priceContainer
 * must already exist when the helper is created. applySelections later hands the current row lists
 * back to the singleton, and the next helper restores from them by list position.
 */
package app.filter;

import com.tordeno.Applic;
import com.tordeno.entity.CurrencyDAO;
import com.tordeno.entity.CurrencyVO;
import com.tordeno.filter.FilterListHotelV3;

import app.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

public class HotelFilterHelper {
    public FilterListHotelV3 host;
    /**
     * Ordered from five stars down to one, so index 0 is the five-star row.
     */
    public List<FilterItem> starFilters = null;
    public List<FilterItem> priceFilters = null;

    public HotelFilterHelper(FilterListHotelV3 hostActivity) {
        host = hostActivity;
        buildFilters();
    }

    /**
     * The containers are not cleared, so calling this again adds a second set of rows.
     */
    public final void buildFilters() {
        buildStarFilters();
        buildPriceFilters();
    }

    public final void buildStarFilters() {
        starFilters = new ArrayList<FilterItem>();

        // Each row's id and classification value equal its star count. Only i = 1 takes the
        // singular string.
        for (int i = 5; i >= 1; i--) {
            String name = i == 1 ? i + " " + host.getString(StringResources.frag_hotel_filter_text_star) : i + " " + host.getString(StringResources.frag_hotel_filter_text_stars);

            FilterItem item = new FilterItem(host, null, i, name);
            item.setClassificationValue(i);

            starFilters.add(item);
        }

        // Restores by position: index 0 of the stored list is read as the five-star row, as in the
        // list that applySelections saves. A missing index or a non-FilterItem element throws
        // inside the try, is printed, and leaves that row unselected.
        for (int i = 0; i < starFilters.size(); i++) {
            if (Applic.getInstance().getCartItems() != null) {
                try {
                    FilterItem t = (FilterItem) Applic.getInstance().getCartItems().get(i);
                    if (t.isSelected()) {
                        starFilters.get(i).toggle();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            host.categoryContainer.addView(starFilters.get(i));
        }
    }

    public final void buildPriceFilters() {
        CurrencyVO currency = Applic.getInstance().getCurrency();

        // With no currency or no symbol, the labels use a factor of 1.0, an empty symbol and the
        // true flag.
        String symbol = "";
        boolean fromBrasil = true;
        float brlValue = 1.0f;

        if (currency != null && currency.getSymbol() != null) {
            symbol = currency.getSymbol();
            // The flag is true when the acronym is missing or equals BRL.
            fromBrasil = currency.getAcronym() == null ? true : currency.getAcronym().equals("BRL") ? true : false;
            brlValue = currency.getBrlValue();
        }

        // The thresholds 100 and 500 are converted with the currency's BRL factor for the labels
        // only. The bounds set below stay in unconverted units.
        String exchagne001 = CurrencyDAO.calculateCurrencyValue(100, brlValue);
        String exchagne002 = CurrencyDAO.calculateCurrencyValue(500, brlValue);

        exchagne001 = CurrencyDAO.concateValueSymbol(fromBrasil, exchagne001, symbol);
        exchagne002 = CurrencyDAO.concateValueSymbol(fromBrasil, exchagne002, symbol);

        String txt00 = "< " + exchagne001;
        String txt01 = exchagne001 + " - " + exchagne002;
        String txt02 = "> " + exchagne002;

        // The ranges are 0–99, 100–500 and 501–999999, so 500 falls only in the middle row and 501
        // only in the top row.
        FilterItem filter1 = new FilterItem(host, null, 1, txt00);
        filter1.setMaxPrice(99);
        filter1.setMinPrice(0);

        FilterItem filter2 = new FilterItem(host, null, 2, txt01);
        filter2.setMaxPrice(500);
        filter2.setMinPrice(100);

        FilterItem filter3 = new FilterItem(host, null, 3, txt02);
        filter3.setMaxPrice(999999);
        filter3.setMinPrice(500 + 1);

        priceFilters = new ArrayList<FilterItem>();
        priceFilters.add(filter1);
        priceFilters.add(filter2);
        priceFilters.add(filter3);

        for (int i = 0; i < priceFilters.size(); i++) {
            if (Applic.getInstance().getCartOffers() != null) {
                try {
                    FilterItem t = (FilterItem) Applic.getInstance().getCartOffers().get(i);
                    if (t.isSelected()) {
                        priceFilters.get(i).toggle();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            host.priceContainer.addView(priceFilters.get(i));
        }
    }

    /**
     * Saves the current star and price rows so that the next buildStarFilters and
     * buildPriceFilters restore their selections by position.
     */
    public void applySelections() {
        Applic.getInstance().setCartItems(starFilters);
        Applic.getInstance().setCartOffers(priceFilters);
    }
}
