// Stand-in for the Tencent map SDK internal dialog of the same name
// (com.tencent.tencentmap.mapsdk.maps.ama.view.LoadingDialog): a spinner with an optional title and a
// cancel button.
package com.tencent.tencentmap.mapsdk.maps.ama.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private final TextView titleView;
    private final Button cancelButton;

    public LoadingDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        root.addView(new ProgressBar(context));
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        root.addView(cancelButton);
        setContentView(root);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
