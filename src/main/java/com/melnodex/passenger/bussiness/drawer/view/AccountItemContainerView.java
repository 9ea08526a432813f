/*
 * Stacks account item views in a LinearLayout and inflates a divider view between neighbouring
 * items. For example, adding three items gives item, divider, item, divider, item, which is five
 * children. Null items are skipped and add no divider.
 */
package com.melnodex.passenger.bussiness.drawer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melnodex.passenger.R;

public class AccountItemContainerView extends LinearLayout {
    public AccountItemContainerView(Context context) {
        super(context);
    }

    public AccountItemContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountItemContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addItem(View itemView) {
        if (itemView == null) {
            return;
        }

        if (getChildCount() > 0) {
            addDivider();
        }

        addView(itemView);
    }

    private void addDivider() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The divider is inflated without a parent, so the container's default layout parameters
        // apply when it is added.
        View dividerView = layoutInflater.inflate(R.layout.v_divider, null);
        addView(dividerView);
    }
}
