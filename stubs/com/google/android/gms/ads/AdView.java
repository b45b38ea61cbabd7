package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for AdMob's banner (Google Play services are not on these machines): a plain grey
 * banner that shows the keywords of the request it last loaded and sends nothing anywhere.
 */
public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
    }

    public void loadAd(AdRequest request) {
        setText(TextUtils.join(" ", request.getKeywords()));
    }
}
