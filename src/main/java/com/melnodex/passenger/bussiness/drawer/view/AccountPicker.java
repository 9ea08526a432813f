package com.melnodex.passenger.bussiness.drawer.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog listing the options given in the arguments (KEY_LIST_ITEM_ARRAY); the chosen one goes to
 * the hosting activity, which implements PickerOptionListener, as its index and text.
 */
public class AccountPicker extends DialogFragment {
    public static final String KEY_LIST_ITEM_ARRAY = "com.didi.sdk.action.KEY_LIST_ITEM_ARRAY";

    public interface PickerOptionListener {
        /** type is the index of the chosen option, name its text. */
        void onPickerOption(int type, String name);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final String[] items = args == null || args.getStringArray(KEY_LIST_ITEM_ARRAY) == null
                ? new String[0] : args.getStringArray(KEY_LIST_ITEM_ARRAY);
        return new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof PickerOptionListener) {
                            ((PickerOptionListener) getActivity()).onPickerOption(which, items[which]);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
