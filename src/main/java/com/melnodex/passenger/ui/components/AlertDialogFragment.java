/*
 * Builds a titled AlertDialog from the fragment's arguments, with one or two buttons whose labels
 * come from arguments or fall back to stock strings. Listeners are held in fields set before
 * showing. Each button calls its listeners through fire, which skips unset ones, and AlertDialog
 * itself dismisses after any button.
 */
package com.melnodex.passenger.ui.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melnodex.passenger.R;

/**
 * A message with a title. Arguments: "style" 1 (one button, "btn" or OK) or 2 (two buttons,
 * "leftbtn" and "rightbtn"), "title", "content". In style 1 the button calls the confirm and the
 * left listener.
 */
public class AlertDialogFragment extends DialogFragment {
    public static final String TAG = AlertDialogFragment.class.getSimpleName();

    public interface OnButtonListener {
        void onButtonClick(AlertDialogFragment dialog);
    }

    private OnButtonListener confirmListener;
    private OnButtonListener leftListener;
    private OnButtonListener rightListener;

    public static AlertDialogFragment newInstance(Bundle bundle) {
        AlertDialogFragment f = new AlertDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    public void setOnConfirmListener(OnButtonListener l) {
        confirmListener = l;
    }

    public void setOnLeftButtonListener(OnButtonListener l) {
        leftListener = l;
    }

    public void setOnRightButtonListener(OnButtonListener l) {
        rightListener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the style defaults to 1 and the title and content are null.
        Bundle b = getArguments() == null ? new Bundle() : getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(b.getString("title"))
                .setMessage(b.getString("content"));
        // Any style other than 2, including a missing one, gives the single-button layout.
        if (b.getInt("style", 1) == 2) {
            // "leftbtn" becomes the negative button and "rightbtn" the positive one; when either
            // key is missing, the system cancel or OK text is used.
            builder.setNegativeButton(text(b, "leftbtn", android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    fire(leftListener);
                }
            });
            builder.setPositiveButton(text(b, "rightbtn", android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    fire(rightListener);
                }
            });
        } else {
            // The single button's label is "btn", falling back to dhf_ok.
            builder.setPositiveButton(text(b, "btn", R.string.dhf_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The confirm listener runs first and the left listener second; with both set,
                    // each is called once.
                    fire(confirmListener);
                    fire(leftListener);
                }
            });
        }
        return builder.create();
    }

    /**
     * Example: "leftbtn" absent means getString returns null, so the fallback resource text is
     * used.
     */
    private String text(Bundle b, String key, int fallback) {
        String s = b.getString(key);
        return s != null ? s : getString(fallback);
    }

    /**
     * Unset listeners are skipped, so a button with no listener only closes the dialog.
     */
    private void fire(OnButtonListener l) {
        if (l != null) {
            l.onButtonClick(this);
        }
    }
}
