package com.melnodex.passenger.bussiness.drawer;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog fragment shown over the whole screen as a page (TradeListFragment): no title, full
 * width and height.
 */
public class PopDialogFragment extends DialogFragment {

    /**
     * Sets up the dialog's window for a full-screen page. Returns false when the fragment has no
     * dialog (shown as a plain fragment), in which case there is nothing to show.
     */
    protected boolean setupDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return false;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return false;
        }
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0xFFF3F4F5));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
