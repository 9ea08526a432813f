/*
 * Stand-in for the Tuna views library (com.tunasashimi.tuna, obfuscated build): an image view that
 * shows a picture from a URL. The stand-in keeps the URL and shows a plain placeholder.
 */
package com.tunasashimi.tuna;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TunaDownload extends ImageView {
    private String url;

    public TunaDownload(Context context) {
        super(context);
    }

    public TunaDownload(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(Context context, String url) {
        this.url = url;
        setBackgroundColor(Color.LTGRAY);
    }

    public String getUrl() {
        return url;
    }
}
