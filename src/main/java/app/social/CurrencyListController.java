/*
 * Loads every currency from the local database and marks the one whose id matches the stored
 * choice, or the default city currency when no choice is stored. It then shows them through a
 * CurrencyAdapter in the fragment's list. Tapping a row stores that currency's id in shared
 * preferences, sets it as the app's currency and moves the selected flag to it. The constructor
 * needs fragment.listView already set, because it attaches the click listener before loading.
 * release hands back the database helper and drops the DAO.
 */
package app.social;

import android.view.View;
import android.widget.AdapterView;

import com.tordeno.Applic;
import com.tordeno.entity.CurrencyDAO;
import com.tordeno.entity.CurrencyVO;

import database.DatabaseHelper;
import app.util.SharedPrefController;

import java.util.List;

public class CurrencyListController{
	
	// Members ------------------------------------------------------------------------------------
	
	public CurrencyListFragment fragment;
	public DatabaseHelper dbHelper = null;
    public CurrencyDAO dao;
	public List<CurrencyVO> currencies = null;
    public CurrencyAdapter adapter = null;
	
	// Constructors -------------------------------------------------------------------------------

	public CurrencyListController(CurrencyListFragment fragment){
		
		this.fragment = fragment;
		
		setupItemClick();
		initialize();
	}

	// Public Methods -----------------------------------------------------------------------------
	
	public static List getCurrencies(CurrencyListController controller){
		
		return controller.currencies;
	}
	
	/**
	 * With null text, or with no adapter because no currencies were shown, the list stays as it
	 * is.
	 */
	public void filter2(String text){
		
		if (adapter != null && text != null){
			
			adapter.getFilter().filter(text);
		}
	}
	
	// Helper Methods -----------------------------------------------------------------------------
	
	public final void setupItemClick(){

		fragment.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				try{
					if(adapter != null){

						// position indexes the adapter's current list, which may be filtered, so
						// the tapped item comes from what is on screen.
						CurrencyVO vo = adapter.getItem(position);

						if(vo != null && getCurrencies(CurrencyListController.this) != null){
							
							SharedPrefController.setSelectedCurrency(vo.getId());
							Applic.getInstance().setCurrency(vo);
							
							// Mark only the chosen currency as selected
							for (CurrencyVO currency : (List<CurrencyVO>) getCurrencies(CurrencyListController.this)) {
								
								if(currency.getId() == vo.getId()){
								
									currency.setSelected(true);
								}
								else{
									
									currency.setSelected(false);
								}
								
							}
							
							// Refreshes the rows so the check box moves to the chosen currency.
							adapter.notifyDataSetChanged();
						}
					}
				}
				catch(Exception e){
					
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Show currencies
	 * @param currencies
	 */
	public final void showCurrencies(List<CurrencyVO> currencies){
		
		// When there are no currencies no adapter is created, so adapter stays null and both
		// filtering and clicks do nothing.
		if(currencies != null && currencies.size() > 0){
			
			adapter = new CurrencyAdapter(fragment.getActivity(), currencies);
			
			fragment.listView.setAdapter(adapter);
		}
	}
	
	/**
	 * Initialize
	 */
	public final void initialize(){

		// Load currencies from db:
		loadCurrencies(); 		
	}
	
	/**
	 * Load currencies from database
	 */
	public final void loadCurrencies(){

		// Load from database:
		try{
			// Database helper
			if(dbHelper == null) dbHelper = DatabaseHelper.getInstance(fragment.getActivity());

			// The DAO is created once and reused until release sets it back to null.
			if(dao == null){
				dao = new CurrencyDAO(dbHelper.getConnectionSource());			
			}

			currencies = dao.queryForAll();
	
			// A value of zero or less means no currency has been stored yet.
			int currencyId = SharedPrefController.getSelectedCurrency();
			
			// For example, a stored id of 0 with a default city currency of id 3 leads to id 3
			// being marked selected.
			if(currencyId <= 0){
				
				// Get default 
				CurrencyVO currencyVO = dao.getDefaultCityCurrency();
				
				if(currencyVO != null){
					
					currencyId = currencyVO.getId();
				}
			}
			
			// When no id is found, the selection flags are left as they were loaded.
			if(currencyId > 0 && currencies != null && currencies.size() > 0){
				
				for(CurrencyVO vo : currencies){
					
					if (vo != null && vo.getId() == currencyId){
							
						vo.setSelected(true);
					}else{
						vo.setSelected(false);
					}
					
				}
			}
			
			// Show list:
			showCurrencies(currencies);

		}catch(Exception e){

			e.printStackTrace();

		}
	}

    /**
     * Release this controller
     */
    public void release()
    {   			
		DatabaseHelper.release(dbHelper);
		dao = null;
    }
}
