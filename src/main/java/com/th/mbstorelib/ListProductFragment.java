package com.th.mbstorelib;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galridor.thegioiphunu.utils.AdsControl;

/**
 * The products of a ShopActivity tab: the maker's apps (R.array.store_products, with their
 * packages in R.array.store_product_packages). Tapping one opens its store page.
 */
public class ListProductFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.store_products)));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		AdsControl.voteApp(getActivity(), getResources().getStringArray(R.array.store_product_packages)[position]);
	}
}
