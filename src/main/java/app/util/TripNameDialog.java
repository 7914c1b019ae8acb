package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;

/**
 * Asks for the title a trip is saved under, filled with the current name. A non-empty title is
 * handed to the host context, which must implement Callback2<String>, and the dialog closes;
 * cancel closes it without a result.
 */
public class TripNameDialog extends Dialog {

    /** Set before show(): the dialog also says that the trip is shared once it is saved. */
    public static boolean shareEnabled = false;

    public EditText nameEdit;
    public TextView shareText;
    public Button okButton;
    public Button cancelButton;

    public TripNameDialog(final Context context, String name) {
        super(context);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.widget_edit_trip_name);
        setCancelable(true);

        // These ids belong to the e-mail widget. The trip-name layout must use the same ids, or
        // findViewById returns null and the setup below fails.
        nameEdit = (EditText) findViewById(ViewIds.widget_edit_email_edit_email);
        shareText = (TextView) findViewById(ViewIds.widget_edit_email_text_share);
        okButton = (Button) findViewById(ViewIds.widget_edit_email_buton_ok);
        cancelButton = (Button) findViewById(ViewIds.widget_edit_email_buton_cancel);

        // A null name leaves the field empty.
        if (name != null) {
            nameEdit.setText(name);
            // Puts the cursor after the current name so that typing extends it.
            nameEdit.setSelection(name.length());
        }
        nameEdit.requestFocus();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a title of only spaces is rejected and no surrounding blanks are
                // saved.
                String title = nameEdit.getText().toString().trim();
                if (title.equals("")) {
                    Toast.makeText(context, StringResources.widget_edit_trip_name_text_name_field_required, Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hidden before dismiss, while the edit's window token is still valid.
                    imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                    dismiss();
                    @SuppressWarnings("unchecked")
                    Callback2<String> host = (Callback2<String>) context;
                    host.onResult(title);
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

    /**
     * Runs on every show, so a dialog shown again reflects the flag's value at that time. The flag
     * is static and shared by every instance.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Read here, on show(), since the caller sets the flag after building the dialog.
        shareText.setVisibility(shareEnabled ? View.VISIBLE : View.GONE);
    }
}
