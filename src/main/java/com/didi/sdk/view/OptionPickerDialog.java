/*
 * A DialogFragment that shows a wheel of string options under a confirm button, placed at the
 * bottom of the window. create copies the options and keeps the listener in fields. onCreateView
 * builds the view, seeds the wheel with defaultIndex and forwards every wheel change to
 * bindOptionView and then onOptionFocused. Confirm reports the wheel's index through
 * onOptionSelected and dismisses. onDismiss tells the listener of every dismissal, a cancel
 * included.
 */
package com.didi.sdk.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.didi.sdk.view.wheel.Wheel;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom picker over a list of options: a wheel and a confirm button. The listener hears of
 * the focused option while scrolling, the chosen one on confirm, and the dismissal.
 */
public class OptionPickerDialog extends DialogFragment {

    public interface OptionListener {
        /**
         * Called with the wheel once when the view is built and again before each onOptionFocused,
         * with the index the wheel now shows.
         */
        void bindOptionView(View contentView, int index);

        void onOptionFocused(int index);

        void onOptionSelected(int index);

        void onDismiss();
    }

    public interface ItemDecorator {
        void decorate(View view);
    }

    private final List<String> options = new ArrayList<String>();
    private OptionListener listener;
    private ItemDecorator decorator;
    private int defaultIndex;
    private boolean pickerCancelable = true;
    private Wheel wheel;

    public OptionPickerDialog() {
    }

    public static OptionPickerDialog create(List<String> options, OptionListener listener) {
        OptionPickerDialog d = new OptionPickerDialog();
        if (options != null) {
            // The options are copied into this dialog's own list, so later changes to the caller's
            // list do not reach the wheel.
            d.options.addAll(options);
        }
        d.listener = listener;
        return d;
    }

    public void setDefaultIndex(int index) {
        this.defaultIndex = index;
    }

    public void setPickerCancelable(boolean cancelable) {
        this.pickerCancelable = cancelable;
        // Applied now and again in onCreateDialog, so the flag holds whether it is set before or
        // after the dialog exists.
        setCancelable(cancelable);
    }

    public void setItemDecorator(ItemDecorator decorator) {
        this.decorator = decorator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Options and listener are held in memory only; a recreated picker cannot report a choice.
        if (savedInstanceState != null && listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = d.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
        }
        setCancelable(pickerCancelable);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Button confirm = new Button(inflater.getContext());
        // The confirm button is added first, so it sits above the wheel.
        confirm.setText(android.R.string.ok);
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel = new Wheel(inflater.getContext());
        wheel.setData(options);
        // defaultIndex is handed to the wheel as given; the index read back from the wheel
        // afterwards is what the listener sees.
        wheel.setSelectedIndex(defaultIndex);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (decorator != null) {
            decorator.decorate(wheel);
        }
        if (listener != null) {
            listener.bindOptionView(wheel, wheel.getSelectedIndex());
        }
        wheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex) {
                if (listener != null) {
                    listener.bindOptionView(wheel, selectedIndex);
                    listener.onOptionFocused(selectedIndex);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no options no index is reported, but the picker is still dismissed.
                if (listener != null && !options.isEmpty()) {
                    listener.onOptionSelected(wheel.getSelectedIndex());
                }
                dismissAllowingStateLoss();
            }
        });
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after a confirm as well as on cancel, so when both fire onDismiss follows
        // onOptionSelected.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
