/*
 * An editable list of the central-meridian entries stored in listktt_v2.txt. Deletions arrive from
 * the adapter as messages on deleteHandler. Additions and edits come back from the detail screen
 * as the result of request 1010. Each change enables the save button, and handleSave rewrites the
 * file from listItems and disables the button again.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galridor.compass.R;
import com.galridor.compass.view.adapter.KinhTuyenTrucAdapter;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.xmeasure.commons.FileUtil;

import java.util.List;

public class KinhTuyenTrucUpdateActivity extends ListActivity {
	Button saveButton;

	KinhTuyenTrucAdapter listAdapter = null;
	List<KinhTuyenTrucDTO> listItems = null;

	/**
	 * msg.arg1 carries the list position of the row to delete. The handler is created with the
	 * activity, so it runs on that activity's thread.
	 */
	private Handler deleteHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			removeFileFromList(msg.arg1);
			return true;
		}
	});

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kinh_tuyen_truc_update);
		saveButton = (Button) findViewById(R.id.saveKtt);
		saveButton.setEnabled(false);
		listItems = FileUtil.getListKTTFromFile(
				getString(R.string.pathToExportFile) + "listktt_v2.txt", this);
		createListViewKtt();
	}

	public void removeFileFromList(int index) {
		// Removes the object fetched at the index from both listItems and the adapter, then
		// reattaches the adapter.
		KinhTuyenTrucDTO item = listItems.get(index);
		listItems.remove(item);
		listAdapter.remove(item);
		setListAdapter(listAdapter);
		saveButton.setEnabled(true);
	}

	public void createListViewKtt() {
		listAdapter = new KinhTuyenTrucAdapter(this, R.layout.point_item,
				listItems, deleteHandler);
		setListAdapter(listAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1010) {
				// A missing or wrongly typed extra throws here and is ignored, leaving the list
				// unchanged.
				try {
					replaceOldItem(
							(KinhTuyenTrucDTO) data
									.getSerializableExtra("kttold"),
							(KinhTuyenTrucDTO) data
									.getSerializableExtra("kttnew"));
				} catch (Exception e) {
				}
				System.out.println(1);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {

			if (requestCode == 1002) {
				System.out.println(2);
			}

		}
	}

	private void replaceOldItem(KinhTuyenTrucDTO kinhtuyentructemold,
			KinhTuyenTrucDTO kinhtuyentructemnew) {

		for (int i = 0; i < listItems.size(); i++) {
			KinhTuyenTrucDTO item = listItems.get(i);

			// Entries are matched on both country and province name. The first match is replaced
			// in place at index i, keeping the list order.
			if (item.getNationalName().equals(kinhtuyentructemold.getNationalName())
					&& item.getProvinceName()
							.equals(kinhtuyentructemold.getProvinceName())) {
				listItems.remove(item);
				listItems.add(i, kinhtuyentructemnew);
				createListViewKtt();
				saveButton.setEnabled(true);
				break;
			}
		}

		// Blank old names, as sent by addPointToListbyUser, mark a new entry, which is appended at
		// the end.
		if ("".equals(kinhtuyentructemold.getNationalName())
				&& "".equals(kinhtuyentructemold.getProvinceName())) {
			listItems.add(kinhtuyentructemnew);
			createListViewKtt();
		}
	}

	public void addPointToListbyUser(View view) {
		Intent intent = new Intent(this, KinhTuyenTrucUpdateDetailActivity.class);
		intent.putExtra("kttold",
						new KinhTuyenTrucDTO("", "", 0, 0, 0.0));
		startActivityForResult(intent, 1010);
		// The button is enabled as soon as the detail screen opens, whether or not it returns an
		// entry.
		saveButton.setEnabled(true);

	}

	public void handleSave(View view) {
		try {
			// The old file is deleted first. With an empty list, nothing is written back and no
			// toast appears, so the file is left absent.
			FileUtil.deleteFile("listktt_v2.txt", this);
			if (listItems != null && listItems.size() > 0) {
				FileUtil.exportListKttToFile("listktt_v2.txt", this, listItems);
				Toast.makeText(getApplicationContext(),
						getString(R.string.smsOkSaving), Toast.LENGTH_SHORT)
						.show();
				saveButton.setEnabled(false);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.smsErrorSaving), Toast.LENGTH_SHORT)
					.show();
		}

	}	
}
