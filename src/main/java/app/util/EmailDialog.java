/*
 * Collects an e-mail address in an untitled, cancelable dialog. The constructor lays out the view,
 * applies the AppUtils input filter, focuses the field and wires both buttons. OK trims the text
 * and checks it first for emptiness, then with AppUtils.isValidEmail; a failure shows a toast and
 * leaves the dialog open. On success the dialog hides the keyboard, dismisses itself and only then
 * passes the address to the context.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;

/**
 * Asks for an e-mail address; a valid one is handed to the host context, which must implement
 * Callback2<String>, and the dialog closes. Cancel closes it without a result.
 */
public class EmailDialog extends Dialog {

    public EditText emailEdit;
    public Button okButton;
    public Button cancelButton;

    public EmailDialog(final Context context) {
        super(context);
        // Android rejects a window feature requested after content is set, so this must precede
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.widget_edit_email);
        setCancelable(true);

        emailEdit = (EditText) findViewById(ViewIds.widget_edit_email_edit_email);
        okButton = (Button) findViewById(ViewIds.widget_edit_email_buton_ok);
        cancelButton = (Button) findViewById(ViewIds.widget_edit_email_buton_cancel);

        AppUtils.setEmailInputFilter(emailEdit);
        emailEdit.requestFocus();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEdit.getText().toString().trim();
                // Because of the trim, whitespace-only input counts as empty and gets the
                // required-field message, not the invalid-address one.
                if (email.equals("")) {
                    Toast.makeText(context, StringResources.login_email_obligatory_field_email, Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isValidEmail(email)) {
                    Toast.makeText(context, StringResources.login_email_invalid_email, Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
                    dismiss();
                    @SuppressWarnings("unchecked")
                    Callback2<String> host = (Callback2<String>) context;
                    host.onResult(email);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
