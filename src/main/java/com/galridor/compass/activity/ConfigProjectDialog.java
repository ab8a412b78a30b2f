/*
 * Shows a dialog without a title bar that lists ConfigLine names, reports the tapped line to an
 * optional listener and then closes. Callers set the listener with setOnSelect and then call
 * show(title, items). onCreate reads the stored items and title to build the adapter, so they are
 * saved before show() runs. A search box filters the list as text changes, but only for lists of
 * more than 24 items.
 */
package com.galridor.compass.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.model.ConfigLine;

import java.util.List;

public class ConfigProjectDialog extends Dialog implements TextWatcher {

	public static interface OnSelectListener {
		public void onSelect(ConfigLine configobject);
	}

	private List<ConfigLine> items;
	private OnSelectListener listener;
	private String title;

	ListView list;
	TextView txt_title;
	EditText txt_search;

	public ConfigProjectDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
		setContentView(R.layout.dialog_configproject);
	}

	public ConfigProjectDialog setOnSelect(OnSelectListener listener) {
		this.listener = listener;
		return this;
	}

	public void show(String title, List<ConfigLine> items) {
		this.title = title;
		this.items = items;
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = (ListView) findViewById(R.id.list_config);
		txt_title = (TextView) findViewById(R.id.title);
		txt_search = (EditText) findViewById(R.id.txt_search);

		if (items != null) {
			list.setAdapter(new ConfigAdapter(getContext(), items));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The item is read from the adapter rather than the items list, so after
					// filtering the position maps to the filtered entry.
					ConfigLine item = (ConfigLine) parent.getAdapter().getItem(
							position);
					if (listener != null) {
						listener.onSelect(item);
					}
					dismiss();
				}
			});
		}
		if (title != null) {
			txt_title.setText(title);
		}
		// Removing the watcher first keeps it from being registered twice.
		txt_search.removeTextChangedListener(this);
		// For example, 25 items show the search box and 24 hide it.
		if (items != null && items.size() > 24) {
			txt_search.setVisibility(View.VISIBLE);
			txt_search.addTextChangedListener(this);
		} else {
			txt_search.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The cast holds because onCreate sets a ConfigAdapter. The watcher is added only when
		// items were given, so an adapter exists whenever text changes.
		if (list != null) {
			((ConfigAdapter) list.getAdapter()).getFilter().filter(s);
		}
	}

	private class ConfigAdapter extends ArrayAdapter<ConfigLine> {

		public ConfigAdapter(Context context, List<ConfigLine> items) {
			super(context, R.layout.item_config, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_config, parent,
						false);
			}
			TextView name = (TextView) convertView
					.findViewById(R.id.config_name);

			ConfigLine item = getItem(position);
			name.setText(item.getName());
			return convertView;
		}
	}
}
