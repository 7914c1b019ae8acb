/*
 * Shows a dialog that asks for an email address and reports the choice to the hosting Context,
 * which must implement Callback2<String>. Register checks the trimmed text and sends it when it is
 * a valid address, while Next sends the fixed value NO_REGISTER. Both paths end in sendEmail,
 * which reports and then dismisses. Dismissing does not fire an OnCancelListener, so only a back
 * press or an outside touch cancels the dialog.
 */
package app.trip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordeno.Applic;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.Callback2;

public class EmailLeadDialog extends Dialog {


    public EmailLeadDialog(final Context context, final String email) {

        super(context);

        // requestFeature has to come before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.widget_trip_rd_lead);

        setCancelable(true);

        final EditText emailEdit = findViewById(ViewIds.widget_trip_rd_lead_edit_email);

        final Button btnRegister = findViewById(ViewIds.widget_trip_rd_lead_button_register);

        final Button buttonNext = findViewById(ViewIds.widget_trip_rd_lead_button_next);



        emailEdit.requestFocus();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // A given address is prefilled unless it contains @facebook, in which case the field is
        // left empty.
        if (email != null && !"".equals(email.trim())) {

            emailEdit.setText(email);

            if (email.contains("@facebook"))
                emailEdit.setText("");
        }

        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // Empty input and invalid input show different toasts and keep the dialog
                    // open.
                    if (emailEdit.getText().toString().trim().equals("")) {
                        showToast(StringResources.login_email_obligatory_field_email, context);
                    } else {

                        if (AppUtils.isValidEmail(emailEdit.getText().toString().trim())) {

                            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
                            sendEmail(emailEdit.getText().toString().trim(), context);
                        } else {
                            showToast(StringResources.login_email_invalid_email, context);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail("NO_REGISTER", context);
            }
        });

    }


    public final void showToast(final int string, final Context context) {
        Toast.makeText(context, Applic.getInstance().getString(string), Toast.LENGTH_SHORT).show();
    }

    public final void sendEmail(final String email, final Context context) {

        try {
            // A Context that is not a Callback2 makes the cast throw. The exception is printed,
            // and the dialog is still dismissed.
            final Callback2<String> callback = (Callback2<String>) context;

            callback.onResult(email);


        } catch (Exception e) {
            e.printStackTrace();
        }

        this.dismiss();

    }
}
