/*
 * Builds the app-update prompt as an AlertDialog from the fragment's arguments. In forced mode it
 * drops the "later" button, blocks cancelling, and rewires the update button after the dialog is
 * shown so that a click opens the link but leaves the prompt open. A separate static helper maps
 * the default locale to a numeric language code.
 */
package com.melnodex.passenger.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.melnodex.passenger.R;

import java.util.Locale;

/**
 * The prompt to update the app. Arguments: "isForce" (no "later" button and not cancelable),
 * "url" of the new version, "log" of what changed. Also says which language the names of cities
 * and airports are shown in.
 */
public class PayDialogFragment extends DialogFragment {
    public static final String TAG = PayDialogFragment.class.getSimpleName();

    public static PayDialogFragment newInstance(Bundle bundle) {
        PayDialogFragment f = new PayDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    /** 1 simplified Chinese, 2 traditional (Taiwan), 3 traditional (Hong Kong), 4 English. */
    public static int getLanguageType() {
        // Trace: zh_TW gives 2, zh_HK or zh_MO gives 3, zh_CN or zh with no country gives 1, and
        // any language other than zh (for example en_US) gives 4.
        Locale l = Locale.getDefault();
        if ("zh".equals(l.getLanguage())) {
            String c = l.getCountry();
            if ("TW".equals(c)) {
                return 2;
            }
            if ("HK".equals(c) || "MO".equals(c)) {
                return 3;
            }
            return 1;
        }
        return 4;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments, an empty Bundle makes "isForce" false and "url" and "log" null, so
        // the prompt is optional and shows the default text.
        Bundle b = getArguments() == null ? new Bundle() : getArguments();
        final boolean force = b.getBoolean("isForce");
        final String url = b.getString("url");
        // A forced prompt cannot be closed by back or by touching outside it.
        setCancelable(!force);
        // An empty or missing "log" falls back to the dhf_update_text string.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dhf_update_title)
                .setMessage(TextUtils.isEmpty(b.getString("log")) ? getString(R.string.dhf_update_text) : b.getString("log"))
                .setPositiveButton(R.string.dhf_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an empty url the click only closes the dialog, through
                        // AlertDialog's own dismissal.
                        if (!TextUtils.isEmpty(url)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                });
        // The null listener means "later" just dismisses.
        if (!force) {
            builder.setNegativeButton(R.string.dhf_update_later, null);
        }
        final AlertDialog dialog = builder.create();
        // A listener set through the builder is followed by AlertDialog's automatic dismissal.
        // Replacing the button's View listener skips that, so the forced prompt stays up after the
        // browser opens.
        if (force) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    // getButton returns a view only once the dialog is shown, which is why this is
                    // done in onShow.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(url)) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }
                    });
                }
            });
        }
        return dialog;
    }
}
