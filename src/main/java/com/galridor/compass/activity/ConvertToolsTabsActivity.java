package com.galridor.compass.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.google.analytics.tracking.android.EasyTracker;
import com.galridor.compass.R;
import com.galridor.xmeasure.commons.CommonUtils;

import ext.SatelliteMenu;

/**
 * Tab host for the conversion tools.
 */
public class ConvertToolsTabsActivity extends TabActivity {
    private SatelliteMenu mSatelliteMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convert_tools_tabs);
        mSatelliteMenu = (SatelliteMenu) findViewById(R.id.stale_menu_convert_kinhtuyentruc);
        // This screen hides its own menu; each tab's activity builds its own.
        mSatelliteMenu.setVisibility(View.GONE);
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, ConvertTools1Activity.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("artists").setIndicator(getString(R.string.convertmuichieu),
                res.getDrawable(R.drawable.ic_tab_convert_tools1))
                .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, ConvertTools2Activity.class);
        spec = tabHost.newTabSpec("tools2").setIndicator("tools 2",
                res.getDrawable(R.drawable.ic_tab_convert_tools2))
                .setContent(intent);
        tabHost.addTab(spec);


        // The first tab holds ConvertTools1Activity.
        tabHost.setCurrentTab(0);

        // The listener recolors the tabs only on later changes. The colors for the initial
        // selection are set by hand below.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                CommonUtils.setTabColor(getTabHost());
            }
        });
        // Indices 0 and 1 are the two tabs added above. A new tab needs its own initial color
        // here.
        tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#B43104")); // selected
        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#808080")); // unselected

    }

    @Override
    public void onStart() {
        super.onStart();
        // activityStart and activityStop are paired in onStart/onStop for the analytics tracker.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }


}
