package explore.services;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.resources.CityViews;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import base.BaseActivity;
import app.util.AppUtils;

@SuppressLint("NewApi")
public class ExploreServicesFragment extends Fragment {
	public WebView webView;
	public String htmlFile = "index.html";
	
	/**
	 * Any exception here is printed and dropped, so a load callback never crashes the page. That
	 * includes a ClassCastException when the activity is not a BaseActivity, and a
	 * NullPointerException after the fragment is detached.
	 */
	public final void setLoading(boolean loading){
		try{	
			((BaseActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(loading);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * onLoadResource fires once for each resource, so the indicator is switched on many times;
	 * only onPageFinished or onReceivedError switches it off.
	 */
	public class WebLoadingClient extends WebViewClient {     
        @Override
        public void onLoadResource(WebView view, String url) {
        	super.onLoadResource(view, url);
        	setLoading(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        	setLoading(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
        	super.onReceivedError(view, errorCode, description, failingUrl);
            setLoading(false);
        }    
	}
	
	@Override
	public void onConfigurationChanged(Configuration config){
		super.onConfigurationChanged(config);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// If the arguments lack this key, getString returns null and htmlFile becomes null.
    	// loadPage then fails on contains, and its catch logs the error.
    	if(getArguments() != null)
    		htmlFile = getArguments().getString("ExploreServicesHtmlExtra");
	    
		View v = inflater.inflate(LayoutIds.frag_explore_services_webview, container, false);
	    
	    // webView must be assigned before loadPage runs, because loadPage dereferences it.
	    webView = (WebView)v.findViewById(ViewIds.act_explore_services_webview);
	    webView.setWebViewClient(new WebLoadingClient());
	    loadPage();
	    
	    return v;
	}
	
	public final void loadPage(){
	    try{
		    //Enable zoom
		    webView.getSettings().setJavaScriptEnabled(true);
		    webView.getSettings().setSupportZoom(true);
		    webView.getSettings().setBuiltInZoomControls(true);
		    //Enable char set
		    webView.getSettings().setDefaultTextEncodingName("utf-8");
		    //If we need a table, this helps adjust the display correctly
		    if(htmlFile.contains("tabela")){
		    	// The match is a substring, so a name such as tabela_prices.html also gets
		    	// single-column layout, overview mode and a wide viewport.
		    	webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		    	webView.getSettings().setLoadWithOverviewMode(true); 
		    	webView.getSettings().setUseWideViewPort(true); 
		    }
		    
		    // Metro cities get the same layout settings whatever the file name; both branches load
		    // the same URL.
		    if(CityViews.isMetroCity()){
		    	webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		    	webView.getSettings().setLoadWithOverviewMode(true); 
		    	webView.getSettings().setUseWideViewPort(true);
		    	webView.loadUrl("file:///android_asset/" + htmlFile);
		    }else
		    	webView.loadUrl("file:///android_asset/" + htmlFile);
	    }catch(Exception e){
	    	// A failure is logged and printed, and onCreateView still returns the view with no
	    	// page loaded.
	    	AppUtils.log(AppUtils.LogLevel.E, AppUtils.LOG_TAG, e.getMessage(), e);
	    	e.printStackTrace();
	    }
	}
	
	

}
