/*
 * Displays a page packaged in the app's assets in a WebView: onCreateView inflates the layout,
 * binds webView, then calls loadTerms, which turns off zoom controls, sets UTF-8 encoding and logs
 * any exception rather than throwing.
 */
package app.login.terms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

public class TermsFragment extends Fragment {

    public WebView webView;
    public String termsFile = "terms_and_conditions_2.htm";


    public final void loadTerms() {
        try {
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.loadUrl("file:///android_asset/" + termsFile);
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.LOG_TAG, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.frag_login_terms, container, false);

        webView = (WebView) view.findViewById(ViewIds.act_login_terms_webview_terms);

        loadTerms();

        return view;
    }

}
