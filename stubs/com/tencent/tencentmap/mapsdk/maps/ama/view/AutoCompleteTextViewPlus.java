// Stand-in for the Tencent map SDK internal view of the same name
// (com.tencent.tencentmap.mapsdk.maps.ama.view.AutoCompleteTextViewPlus): the SDK's search box.
package com.tencent.tencentmap.mapsdk.maps.ama.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTextViewPlus extends AutoCompleteTextView {
    public AutoCompleteTextViewPlus(Context context) {
        super(context);
    }

    public AutoCompleteTextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteTextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
