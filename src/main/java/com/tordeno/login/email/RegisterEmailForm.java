/*
 * Shows the email registration form, with name, email and password fields and a two-coloured terms
 * notice built from HTML. It reads an optional intent flag telling whether it was opened from the
 * login home screen. All registration work is handed to a RegisterEmailController that receives
 * this activity. On destroy, the controller's register task is cancelled and its database helper
 * is released.
 */
package com.tordeno.login.email;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.login.email.RegisterEmailController;
import app.util.AppUtils;
import base.BaseActivity;
import database.DatabaseHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class RegisterEmailForm extends BaseActivity {

    public RegisterEmailController presenter;
    public EditText nameEdit, emailEdit, passwordEdit;
    public Button registerButton;
    public TextView termsText;
    public LinearLayout mainLayout;
    /**
     * Stays false unless the launching intent has extras that carry the flag.
     */
    public boolean fromLoginHome = false;

    @Override
    public void attachBaseContext(Context newBase) {

        // ViewPump wraps the base context so it can intercept view inflation.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(LayoutIds.activity_login_email_form);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button
        getSupportActionBar().setHomeButtonEnabled(true); //show back button
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("");
        getSupportActionBar().setTitle(StringResources.login_home_button_register);

        nameEdit = (EditText) findViewById(ViewIds.act_login_email_edit_name);
        emailEdit = (EditText) findViewById(ViewIds.act_login_email_edit_email);
        passwordEdit = (EditText) findViewById(ViewIds.act_login_email_edit_password);
        registerButton = (Button) findViewById(ViewIds.act_login_email_button_register);
        termsText = (TextView) findViewById(ViewIds.act_login_email_text_contract_terms);
        mainLayout = (LinearLayout) findViewById(ViewIds.act_login_email_linear_main);

        // Reads the flag only when extras exist, and getBooleanExtra falls back to false when the
        // key is absent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            fromLoginHome = getIntent().getBooleanExtra("isFromLoginHomeExtra", false);
        }

        // Applies the app's email filter to the email field before the controller is built.
        AppUtils.setEmailInputFilter(emailEdit);


        // Joins three terms strings, with the middle part in a different colour. The spaces
        // between the font tags keep the three parts from running together.
        String text = "<font color='#2a2629'>" + getString(StringResources.login_email_text_terms1) + "</font> <font color='#014260'>" + getString(StringResources.login_email_text_terms2) + "</font> <font color='#2a2629'>" + getString(StringResources.login_email_text_terms3) + "</font>";

        // Html.fromHtml turns the font tags into colour spans, and the SPANNABLE buffer type keeps
        // the text able to hold spans.
        termsText.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);

        // Makes the view accept clicks; no click listener is attached here.
        termsText.setClickable(true);

        // Built last, after every view field and fromLoginHome are set, since it receives this
        // activity.
        presenter = new RegisterEmailController(RegisterEmailForm.this);
    }


    @Override
    public void onDestroy() {

        // Cancels the controller's task before super.onDestroy runs.
        AppUtils.cancelTaskForActivity(presenter.registerTask, RegisterEmailForm.this);

        super.onDestroy();

        if(presenter != null)
        {
            // Releases the controller's database helper and clears its DAO.
            DatabaseHelper.release(presenter.dbHelper);
            presenter.userDao = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
        {
            this.finish();
        }
        // Every item is reported as handled, not just home.
        return true;
    }
}
