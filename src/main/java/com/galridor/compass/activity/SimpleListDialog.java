/*
 * A generic dialog that lists items and hands back the one tapped. Callers chain setDisplayable
 * and setOnSelectListener, then call show(title, items). The title and items are stored first so
 * that onCreate, which runs when the dialog is first shown, can bind them to the views. Each row's
 * text comes from the Displayable if one is set, otherwise from the item's toString. Tapping a row
 * calls the listener and then dismisses the dialog.
 */
package com.galridor.compass.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galridor.compass.R;

import java.util.List;

public class SimpleListDialog<T> extends Dialog {
	ListView list;
	TextView txt_title;
	private String title;
	private List<T> items;
	private OnSelectListener<T> listener;
	private Displayable<T> display;

	public SimpleListDialog(Context context) {
		super(context);
		// Window features must be requested before setContentView, so the title bar is removed
		// before the layout is loaded.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
		setContentView(R.layout.dialog_simplelist);
	}

	/**
	 * Returns this so it can be chained with setOnSelectListener before show.
	 */
	public SimpleListDialog<T> setDisplayable(Displayable<T> display) {
		this.display = display;
		return this;
	}

	public SimpleListDialog<T> setOnSelectListener(OnSelectListener<T> listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Stores the title and items before calling show(), because the adapter and title are applied
	 * in onCreate, which show() triggers.
	 */
	public void show(String title, List<T> items) {
		this.title = title;
		this.items = items;
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = (ListView) findViewById(R.id.list_config);
		txt_title = (TextView) findViewById(R.id.title);
		// With null items no adapter or click handler is set, so the list stays empty.
		if (items != null) {
			list.setAdapter(new PairAdapter(this.getContext(), items));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A missing listener is tolerated, and the tap still closes the dialog.
					if (listener != null) {
						listener.onSelect(items.get(position));
					}
					SimpleListDialog.this.dismiss();
				}
			});
		}
		if (title != null) {
			txt_title.setText(title);
		}
	}

	/**
	 * Inflates item_simple rows, reusing convertView when the list passes one back, and fills the
	 * config_name text of each row.
	 */
	private class PairAdapter extends ArrayAdapter<T> {
		public PairAdapter(Context context, List<T> list) {
			super(context, R.layout.item_simple, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View result = convertView;
			if (result == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				result = inflater.inflate(R.layout.item_simple, parent, false);
			}
			TextView txtName = (TextView) result
					.findViewById(R.id.config_name);
			// Without a Displayable, the row shows the item's own toString().
			if (display == null) {
				txtName.setText(getItem(position).toString());
			} else {
				txtName.setText(display.getDisplay(getItem(position)));
			}
			return result;
		}
	}

	public interface OnSelectListener<T> {
		public void onSelect(T item);
	}
	
	public interface Displayable<T> {
		public String getDisplay(T item);
	}
}
