/*
 * Wraps ORMLite access to the currency table and formats prices for display. An amount is
 * converted by multiplying it by a currency's BRL value, then shown with the symbol on the left
 * when the acronym is BRL or missing and on the right otherwise. getActualCurrency picks the
 * currency saved in shared preferences, falling back to the current city's country currency, and
 * updateCurrencyBrlValueByCurrencyId writes a new rate only when it changed.
 */
package com.tordeno.entity;

import android.view.View;
import android.widget.TextView;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericDaoOrm;

import app.util.AppUtils;
import app.util.SharedPrefController;

import java.sql.SQLException;

public class CurrencyDAO extends GenericDaoOrm<CurrencyVO, Integer> {

    public static final String BRL_CURR = "BRL";

    public CurrencyDAO(ConnectionSource connectionSource) throws SQLException {
        super(CurrencyVO.class);
        setConnectionSource(connectionSource);
        initialize();
    }

    /**
     * The first argument is the amount and the second the rate, whatever the names say; e.g. 100
     * and 0.25 send 25.0 to formatWholeNumber. Any exception yields an empty string.
     */
    public static String calculateCurrencyValue(float brlValue, float valueToChange) {
        String result = "";

        try {
            result = AppUtils.formatWholeNumber(brlValue * valueToChange);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * With flag true the symbol leads ("X" and "25" give "X 25"), otherwise it trails ("25 X").
     * The first part goes through the StringBuilder constructor, which throws on null.
     */
    public static String concateValueSymbol(boolean flag, String result, String mSymbol) {
        StringBuilder value;

        if (flag) {
            value = new StringBuilder(mSymbol).append(" ").append(result);
        } else {
            value = new StringBuilder(result).append(" ").append(mSymbol);
        }
        return value.toString();
    }

    /**
     * With onlyValue true only textValue gets the bare number; otherwise both symbol views get the
     * symbol, one is shown, and textValue gets the number with the symbol. Exceptions are printed
     * and leave the views partly updated.
     */
    public static void setAndConfigCurrValue(boolean onlyValue, float val, TextView textValue, TextView textSymbolLeft, TextView textSymbolRight) {

        try {

            CurrencyVO currencyVO = Applic.getInstance().getCurrency();

            // With no current currency, nothing is touched and the views keep their old text.
            if (currencyVO != null) {

                String symbol = currencyVO.getSymbol();
                if (symbol == null) {
                    symbol = "";
                }
                // Left when the acronym is null or "BRL", right for any other acronym; e.g. "USD"
                // puts the symbol on the right.
                boolean showSymbolLeft = !(currencyVO.getAcronym() != null && !currencyVO.getAcronym().equals(BRL_CURR));

                if (!onlyValue) {
                    // symbol was replaced with "" above when null, so this check always passes.
                    if (symbol != null) {
                        textSymbolLeft.setText(symbol);
                        textSymbolRight.setText(symbol);
                    }
                    if (showSymbolLeft) {
                        textSymbolLeft.setVisibility(View.VISIBLE);
                        textSymbolRight.setVisibility(View.GONE);
                    } else {
                        textSymbolLeft.setVisibility(View.GONE);
                        textSymbolRight.setVisibility(View.VISIBLE);
                    }
                }

                // Amount first, rate second, matching calculateCurrencyValue's order.
                String price = CurrencyDAO.calculateCurrencyValue(val, currencyVO.getBrlValue());

                if (onlyValue) {
                    textValue.setText(price);
                } else {
                    // price is never null here, so the StringBuilder constructor gets a string
                    // whichever side the symbol is on.
                    String value_text = CurrencyDAO.concateValueSymbol(showSymbolLeft, price, symbol);
                    textValue.setText(value_text);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A saved currency id above 0 is looked up directly; 0 or below falls back to the city's
     * default. A saved id with no matching row yields null, with no fallback.
     */
    public CurrencyVO getActualCurrency() {
        CurrencyVO currencyVO = null;
        try {
            int currentCurrency = SharedPrefController.getSelectedCurrency();
            if (currentCurrency > 0) {
                currencyVO = queryForId(currentCurrency);
            } else {
                currencyVO = getDefaultCityCurrency();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return currencyVO;
    }

    /**
     * Returns null when there is no current city, country or currency link. The currency comes
     * through CountryVO without auto refresh, so only its id is sure to be set.
     */
    public CurrencyVO getDefaultCityCurrency() {
        CityVO cityVO = Applic.getInstance().getCity();
        CurrencyVO currencyVO = null;

        if (cityVO != null && cityVO.getCountryVO() != null && cityVO.getCountryVO().getCurrencyVO() != null) {
            currencyVO = cityVO.getCountryVO().getCurrencyVO();
        }
        return currencyVO;
    }

    /**
     * Returns true only when the row exists, the stored rate differs by Float.compare (so 0.0 and
     * -0.0 count as different and NaN matches NaN) and the update touches at least one row. An
     * unchanged rate returns false without writing.
     */
    public boolean updateCurrencyBrlValueByCurrencyId(int currencyId, float currencyBrlValue) {

        try {
            CurrencyVO currencyVO = queryForId(currencyId);

            if (currencyVO != null && Float.compare(currencyVO.getBrlValue(), currencyBrlValue) != 0) {
                currencyVO.setBrlValue(currencyBrlValue);

                int result = update(currencyVO);
                if (result > 0) {
                    return true;
                }
            }
        } catch (SQLException e) {
            // Only SQLException is caught here; unchecked exceptions reach the caller.
            e.printStackTrace();
        }

        return false;
    }
}
