/*
 * Shows a share screen: an editor prefilled from the launching intent, an underlined label that
 * inserts its text into the editor, a close button and a share button. The views are
 * package-visible fields because the click listeners and ShareHandler in this package read and
 * toggle them. The handler field is how the posting result comes back to this screen.
 */
package com.melnodex.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.tencent.mm.sdk.e.a_2;
import com.tencent.mm.sdk.e.c_2;

public class ShareActivity extends Activity {
    private int shareType;
    EditText contentEdit;
    TextView linkText;
    ImageView exitButton;
    Button shareButton;
    private a_2 wxApi;
    ProgressBar progressBar;
    @SuppressLint("HandlerLeak")
    public Handler handler = new ShareHandler(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_view);
        contentEdit = (EditText) findViewById(R.id.content);
        linkText = (TextView) findViewById(R.id.textdhf);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Kept hidden until a share click starts the request.
        progressBar.setVisibility(View.GONE);
        wxApi = c_2.a(this, "YOUR_WX_SHARE_APP_ID", true);

        final Bundle bundle = getIntent().getExtras();
        // Without extras the editor keeps its layout text. A missing "msg" key gives null, which
        // leaves the editor empty.
        if (bundle != null) {
            shareType = bundle.getInt("type");
            final String msg = bundle.getString("msg");
            contentEdit.setText(msg);
        }

        final SpannableString spannableString = new SpannableString("@示例账号");
        final UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline spans the whole label, from 0 to its length.
        spannableString.setSpan(underlineSpan, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkText.setText(spannableString);
        linkText.setOnClickListener(new AppendTextClickListener(this));

        exitButton = (ImageView) findViewById(R.id.exit);
        exitButton.setOnClickListener(new CloseClickListener(this));
        shareButton = (Button) findViewById(R.id.btnShare);
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

}
