/*
 * A tab screen that hosts three child activities: the manual central-meridian entry, the
 * country/province picker and the list editor. The selected tab is shown by its background color.
 * That color is set by hand for the start state and by CommonUtils.setTabColor on every switch. A
 * satellite menu with one help item and the options menu item video_tutor both open the same
 * tutorial video. finishFromChild decides what happens when a child activity calls finish.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

import com.galridor.compass.R;
import com.galridor.xmeasure.commons.CommonUtils;

import ext.SatelliteMenu;
import ext.SatelliteMenuItem;

import java.util.ArrayList;
import java.util.List;

public class KinhTuyenTrucTabsActivity extends TabActivity {
	private Context mContext;
	private SatelliteMenu mSatelliteMenu;
	/**
	 * Starts empty, and no code in this class adds to it, so finishFromChild always takes its
	 * early return.
	 */
	private ArrayList<String> mIdList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convert_tools_tabs);
		mContext = this;
		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Reusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab

		// tab 1
		intent = new Intent().setClass(this, KinhTuyenTrucCach1Activity.class);
		spec = tabHost
				.newTabSpec("artists")
				.setIndicator("config 1",
						res.getDrawable(R.drawable.ic_tab_kinhtuyentruc_cach1))
				.setContent(intent);
		tabHost.addTab(spec);

		// tab 2
		intent = new Intent().setClass(this, KinhTuyenTrucCach2Activity.class);
		spec = tabHost
				.newTabSpec("config2")
				.setIndicator("config 2",
						res.getDrawable(R.drawable.ic_tab_kinhtuyentruc_cach2))
				.setContent(intent);
		tabHost.addTab(spec);

		// tab 3
		intent = new Intent().setClass(this,
				KinhTuyenTrucUpdateActivity.class);
		spec = tabHost
				.newTabSpec("update")
				.setIndicator("update",
						res.getDrawable(R.drawable.ic_tab_kinhtuyentruc_update))
				.setContent(intent);
		tabHost.addTab(spec);

		// Tab 0 is selected before the listener is installed, so the initial colors below are
		// applied directly: the first tab highlighted, the other two grey.
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				CommonUtils.setTabColor(getTabHost());
			}
		});

		// Child indexes follow the addTab order above: 0 is manual entry, 1 is the picker, 2 is
		// the update list.
		tabHost.getTabWidget().getChildAt(0)
				.setBackgroundColor(Color.parseColor("#B43104"));
		tabHost.getTabWidget().getChildAt(1)
				.setBackgroundColor(Color.parseColor("#808080"));
		tabHost.getTabWidget().getChildAt(2)
		.setBackgroundColor(Color.parseColor("#808080"));

		if (mIdList == null)
			mIdList = new ArrayList<String>();

		mSatelliteMenu = (SatelliteMenu) findViewById(R.id.stale_menu_convert_kinhtuyentruc);
        mSatelliteMenu.setVisibility(View.VISIBLE);
        createSateMenu();
	}
	
	private void createSateMenu() {
        mSatelliteMenu.setExpandDuration(500);
        mSatelliteMenu.setCloseItemsOnClick(true);
        mSatelliteMenu.setTotalSpacingDegree(0);
        
        mSatelliteMenu.setMainImage(R.drawable.plus);

        List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();
        // The id 1 given here is the id checked in eventOccured below.
        items.add(new SatelliteMenuItem(1, android.R.drawable.ic_menu_help));
        
        
        mSatelliteMenu.addItems(items);

        mSatelliteMenu.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {
            @Override
            public void eventOccured(int id) {
            	
            	if (id == 1) {
            		CommonUtils.gotoYoutube(mContext ,getString(R.string.video_4));
            	}
            }
        });
    }
	

	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		// With an empty list, index is -1, which is below 1. So a child finishing, for example
		// after its apply button, closes the whole tab screen with RESULT_OK and an empty intent.
		int index = mIdList.size() - 1;

		if (index < 1) {
			setResult(Activity.RESULT_OK, new Intent());
			finish();
			return;
		}

		// Otherwise the newest child id is destroyed and removed, and the previous one is
		// restarted with its own intent and made the content view.
		manager.destroyActivity(mIdList.get(index), true);
		mIdList.remove(index);
		index--;
		String lastId = mIdList.get(index);
		setContentView(manager
				.startActivity(lastId, manager.getActivity(lastId).getIntent())
				.getDecorView());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_moc_management_file_layout_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Only video_tutor is handled; any other item falls through to the false return.
		case R.id.video_tutor: {
			CommonUtils.gotoYoutube(this,getString(R.string.video_4));
		}
		break;
		}
		return  false;
	}
}
