// Stand-in for the Tencent map SDK internal view of the same name (com.tencent.tencentmap.mapsdk.maps.ama.view.TabGroup):
// a row of tabs (its child views); one is checked (shown selected) at a time, and a tap checks it.
package com.tencent.tencentmap.mapsdk.maps.ama.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabGroup extends LinearLayout {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(TabGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener listener;

    public TabGroup(Context context) {
        super(context);
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(v.getId());
                }
            });
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedTabId() {
        return checkedId;
    }

    public void check(int id) {
        if (id == checkedId) {
            return;
        }
        checkedId = id;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(child.getId() == id);
        }
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }
}
