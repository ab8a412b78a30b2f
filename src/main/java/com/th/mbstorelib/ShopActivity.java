/*
 * Shows a shopping screen with two tabs, each hosting a ListProductFragment, one labelled for new
 * products and one for all products. onCreate binds the tab host to the support fragment manager
 * and a content frame. It then adds each tab with an indicator that getTabButton builds from a
 * label and an icon resource.
 */
package com.th.mbstorelib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ShopActivity extends FragmentActivity {

    private FragmentTabHost tabs;

    @Override
    protected void onCreate(Bundle state) {

        super.onCreate(state);

        setContentView(R.layout.activity_shopping);

        this.tabs = (FragmentTabHost)this.findViewById(R.id.tabhost);

        // setup must run before addTab, because the tab host needs the fragment manager and the
        // container id to swap fragments. Both tabs pass null arguments to the same fragment
        // class, so only their tags "highlight" and "all" tell them apart.
        this.tabs.setup(this, getSupportFragmentManager(), R.id.tabs_frame);

        // New products
        this.tabs.addTab(
                this.tabs.newTabSpec("highlight").setIndicator(
                        this.getTabButton(
                                this.getString(R.string.products_new),
                                android.R.drawable.star_on
                        )
                ),
                ListProductFragment.class,
                null
        );

        // All products
        this.tabs.addTab(
                this.tabs.newTabSpec("all").setIndicator(
                        this.getTabButton(
                                this.getString(R.string.products),
                                R.drawable.products
                        )
                ),
                ListProductFragment.class,
                null
        );
    }

    /**
     * Get tab button
     */
    private View getTabButton(String label, int icon) {
        // Inflated without a parent because the tab host attaches the returned view itself as the
        // indicator.
        View tabView = this.getLayoutInflater().inflate(R.layout.tab_button, null);

        ImageView ivIcon = (ImageView)tabView.findViewById(R.id.tab_icon);
        TextView txtLabel = (TextView)tabView.findViewById(R.id.tab_label);

        // icon is a drawable resource id: the platform star for new products or the app's products
        // drawable.
        ivIcon.setImageResource(icon);
        txtLabel.setText(label);

        return tabView;
    }
}
