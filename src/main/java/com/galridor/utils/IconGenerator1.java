package com.galridor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.galridor.map.utils.ImageUtils;

/**
 * Makes a map marker image that shows one line of text (e.g. "A_12.50 m") on a dark
 * label: setTitle, setTextAppearance, then makeIcon. The context must be an Activity.
 */
public class IconGenerator1 {

    private final Context context;
    private final TextView textView;

    public IconGenerator1(Context context) {
        this.context = context;
        textView = new TextView(context);
        textView.setBackgroundColor(Color.argb(200, 33, 33, 33));
        textView.setTextColor(Color.WHITE);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
    }

    public void setTitle(String title) {
        textView.setText(title);
    }

    public void setTextAppearance(int styleResId) {
        textView.setTextAppearance(context, styleResId);
    }

    public Bitmap makeIcon() {
        return ImageUtils.createDrawableFromView(context, textView);
    }
}
