/*
 * Shows up to six address names in two rows of three text views and reports taps through a
 * listener. setAddresses fills the slots in order and hides unused slots. It hides the whole view
 * when the list is empty and shows the bottom row only when more than three addresses are given.
 * The list is kept so that saved instance state can carry it, and restoring re-runs setAddresses
 * to rebuild the texts and click handlers. The listener is read at click time, so it may be set
 * before or after the addresses.
 */
package com.melnodex.passenger.bussiness.search.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.R;

import java.util.ArrayList;

/**
 * 最多只显示6个
 */
public class SubPoiView extends LinearLayout {
    private ViewGroup bottomLayout;
    private TextView topLeftView;
    private TextView topMiddleView;
    private TextView topRightView;
    private TextView bottomLeftView;
    private TextView bottomMiddleView;
    private TextView bottomRightView;

    private OnItemClickListener listener;
    /**
     * Slots per row. The bottom row appears only when the address count exceeds this value.
     */
    private final int maxVisibleCount = 3;
    private ArrayList<Address> addresses;

    public SubPoiView(Context context) {
        this(context, null);
    }

    public SubPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the layout into this view itself, so the text views are its children found by id.
     * Each id must exist in v_sub_poi, or the matching field stays null.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.v_sub_poi, this);
        bottomLayout = (ViewGroup) root.findViewById(R.id.layout_bottom);
        topLeftView = (TextView) root.findViewById(R.id.tv_top_left);
        topMiddleView = (TextView) root.findViewById(R.id.tv_top_middle);
        topRightView = (TextView) root.findViewById(R.id.tv_top_right);

        bottomLeftView = (TextView) root.findViewById(R.id.tv_bottom_left);
        bottomMiddleView = (TextView) root.findViewById(R.id.tv_bottom_middle);
        bottomRightView = (TextView) root.findViewById(R.id.tv_bottom_right);
    }

    public void setOnItemClickLister(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
        // Null and empty lists hide the view and return before any text is set, so the old texts
        // remain in the slots.
        if (addresses == null || addresses.size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        ArrayList<TextView> hintViews = new ArrayList<TextView>();
        hintViews.add(topLeftView);
        hintViews.add(topMiddleView);
        hintViews.add(topRightView);
        hintViews.add(bottomLeftView);
        hintViews.add(bottomMiddleView);
        hintViews.add(bottomRightView);
        int viewSize = hintViews.size();
        int addressSize = addresses.size();
        // Example: 4 addresses fill the three top slots and bottom-left. Bottom-middle and
        // bottom-right become INVISIBLE, which keeps their space so the row does not shift.
        // Entries past the sixth are never shown.
        for (int i = 0; i < viewSize; i++) {
            TextView hintView = hintViews.get(i);
            if (i <= addressSize - 1) {
                final Address address = addresses.get(i);
                // A null entry shows empty text but stays clickable and passes null to the
                // listener.
                hintView.setText(address != null ? address.getName() : "");
                hintView.setVisibility(View.VISIBLE);
                // The index is copied to a final local so that the anonymous listener can capture
                // it.
                final int index = i;
                hintView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(address, index);
                        }
                    }
                });
            } else {
                hintView.setVisibility(View.INVISIBLE);
                // Clearing the listener stops a hidden slot from firing with an address from an
                // earlier list.
                hintView.setOnClickListener(null);
            }
        }
        // With three or fewer addresses the bottom row is GONE, so the view takes only one row's
        // height.
        bottomLayout.setVisibility(addressSize > maxVisibleCount ? VISIBLE : GONE);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        // Stores the list reference, which is written out only when the state is parceled.
        state.addresses = addresses;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            // Re-applying through setAddresses also restores visibility and click handlers, not
            // just the texts.
            setAddresses(ss.addresses);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public static class SavedState extends BaseSavedState {
        ArrayList<Address> addresses;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Uses Java serialization for the list, so every Address in it is serialized too.
            out.writeSerializable(addresses);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);
            // Reads after the superclass state, in the same order writeToParcel wrote it, and
            // casts back to the list type written there.
            addresses = (ArrayList<Address>) in.readSerializable();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Address address, int position);
    }
}
