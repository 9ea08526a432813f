/*
 * Bottom popup with a title and a single wheel of list items, which the user confirms, cancels or
 * dismisses by tapping the background. initView inflates the layout and puts one shared click
 * listener on the confirm, cancel and root views. It then loads the items into the wheel and hands
 * the view to PickerPopup.createPopupWindow. Confirm reports the wheel's current index and object,
 * cancel reports onDismiss, and all three paths dismiss the window.
 */
package com.melnodex.passenger.component.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.component.picker.listener.PickerChangeListener;
import com.melnodex.passenger.component.picker.view.ListStringPickerView;

import java.util.Arrays;
import java.util.List;

public class ListPickerPopup extends PickerPopup {
    private View rootView;
    private TextView titleView;
    private ListStringPickerView listPicker;
    private PickerChangeListener callback;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView attaches it to the views.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.car_picker_btn_confirm) {
                if (callback != null) {
                    callback.onChanged(
                            listPicker.getCurrentSelectIndex(), listPicker.getCurrentSelectObject()
                    );
                }

                dismiss();
            } else if (id == R.id.car_picker_btn_cancel) {
                if (callback != null) {
                    callback.onDismiss();
                }

                dismiss();
            } else if (id == R.id.car_picker_root) {
                dismiss();
            }
        }
    };

    public ListPickerPopup(Context context, List items, PickerChangeListener callback) {
        initView(context, items, callback);
    }

    /**
     * Arrays.asList gives a fixed-size list view backed by the array, not a copy.
     */
    public ListPickerPopup(Context context, Object[] items, PickerChangeListener callback) {
        initView(context, Arrays.asList(items), callback);
    }

    private void initView(Context context, List items, PickerChangeListener callback) {
        this.callback = callback;

        View parent = LayoutInflater.from(context).inflate(R.layout.car_popwindow_list_picker, null, false);
        titleView = (TextView) parent.findViewById(R.id.car_listpicker_center_title);
        listPicker = (ListStringPickerView) parent.findViewById(R.id.car_list_picker);
        parent.findViewById(R.id.car_picker_btn_confirm).setOnClickListener(buttonClickListener);
        parent.findViewById(R.id.car_picker_btn_cancel).setOnClickListener(buttonClickListener);
        rootView = parent.findViewById(R.id.car_picker_root);
        rootView.setOnClickListener(buttonClickListener);
        listPicker.setItems(items);

        this.createPopupWindow(parent);
    }

    public void setItems(List items) {
        listPicker.setItems(items);
    }

    public void setItems(Object[] items) {
        listPicker.setItems(Arrays.asList(items));
    }

    public void setSelectedIndex(int index) {
        // Negative indexes are ignored, and any other index is passed to the wheel unchanged.
        if (listPicker != null && index >= 0) {
            listPicker.setCurrentSelectIndex(index);
        }
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    @Override
    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }
}
