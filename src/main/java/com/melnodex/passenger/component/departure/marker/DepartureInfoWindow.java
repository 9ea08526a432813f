/*
 * Builds the single view used as the departure marker's info window, with three layouts. A loading
 * row shows a spinner image and optional right text; a one-line text is shown in yellow; a left
 * column shows two items with optional right text. updateInfo resets every section, then turns on
 * only the ones the given InfoData calls for. The adapter returns the same view for the normal and
 * pressed states, and clickInfoWindow replays map clicks onto it.
 */
package com.melnodex.passenger.component.departure.marker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.util.ResourceHelper;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.view.richtextview.RichTextView;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.component.map.MapController;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class DepartureInfoWindow implements MapController.InfoWindowAdapter {

    private View view;
    private ImageView loadingImage;
    private TextView leftDataItem1;
    private View leftData;
    private TextView leftDataItem2;
    private RichTextView rightText;
    private View leftRightLayout;
    private RichTextView simpleText;
    private View simpleLayout;

    /**
     * Inflated once with no parent, and all child views are looked up here, so later updates only
     * toggle visibility and text.
     */
    public DepartureInfoWindow(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.v_hp_departure_infowindow, null);
        loadingImage = (ImageView) view.findViewById(R.id.left_loading);
        leftData = view.findViewById(R.id.left_data);
        leftDataItem1 = (TextView) view.findViewById(R.id.left_data_item1);
        leftDataItem2 = (TextView) view.findViewById(R.id.left_data_item2);
        rightText = (RichTextView) view.findViewById(R.id.right_txt);
        leftRightLayout = view.findViewById(R.id.left_right_layout);
        simpleText = (RichTextView) view.findViewById(R.id.simple_txt);
        simpleLayout = view.findViewById(R.id.simple_layout);
    }

    /**
     * After this call the view shows nothing and has no click listener until updateInfo turns
     * parts back on.
     */
    public void resetView() {
        loadingImage.setVisibility(View.GONE);
        leftData.setVisibility(View.GONE);
        leftDataItem1.setVisibility(View.GONE);
        leftDataItem2.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
        view.setOnClickListener(null);
        rightText.setVisibility(View.GONE);
        simpleLayout.setVisibility(View.GONE);
        leftRightLayout.setVisibility(View.GONE);
    }


    public void updateInfo(final InfoData newData) {
        resetView();
        if (newData != null) {
            // Loading takes priority. While it is true, simple text and both items are ignored,
            // and only the spinner and right text can show.
            if (newData.isLoading()) {

                leftRightLayout.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(newData.getRightText())) {
                    rightText.setText(newData.getRightText());
                    rightText.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(newData.getSimpleText())) {
                simpleLayout.setVisibility(View.VISIBLE);
                simpleText.setText(newData.getSimpleText());
                simpleText.setTextColor(ResourceHelper.getColor(App.getInstance(), R.color.ycar_yellow_text));
            } else {
                // With neither loading nor simple text, the left column becomes visible even if
                // both items are empty.
                leftRightLayout.setVisibility(View.VISIBLE);
                leftData.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(newData.getItem1())) {
                    leftDataItem1.setVisibility(View.VISIBLE);
                    leftDataItem1.setText(newData.getItem1());
                }
                if (!TextUtils.isEmpty(newData.getItem2())) {
                    leftDataItem2.setVisibility(View.VISIBLE);
                    leftDataItem2.setText(newData.getItem2());
                }
                if (!StringUtil.isEmpty(newData.getRightText())) {
                    rightText.setText(newData.getRightText());
                    rightText.setVisibility(View.VISIBLE);
                }
            }
            // With a null listener the one cleared in resetView stays cleared, and clicks do
            // nothing.
            if (newData.getClickListener() != null) {
                view.setOnClickListener(newData.getClickListener());
            }
        }
    }


    /**
     * Runs the listener from the last InfoData given to updateInfo, through the view's own click
     * handling.
     */
    public void clickInfoWindow() {
        view.performClick();
    }

    /**
     * Only swaps the image. Whether it is visible still depends on what updateInfo last set.
     */
    public void setLoadingImage(int resId) {
        loadingImage.setImageResource(resId);
    }

    /**
     * Only getInfoWindow and the pressed-state method supply a view; contents are always null.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return view;
    }

    /**
     * Returns the same view for the pressed state, so pressing does not change what is drawn.
     */
    @Override
    public View getInfoWindowPressState(Marker marker) {
        return view;
    }
}
