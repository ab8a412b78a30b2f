/*
 * Runs a three-step picker over the bundled asset folder tree rooted at "fastconfig": step 1 picks
 * a top-level folder, step 2 a subfolder, and step 3 a config line read from the files in that
 * subfolder. Picking the "extends" folder skips step 2. The fields fStep1, fStep2 and config hold
 * the choices, and the updateStep and clearStep methods keep them in line with the views, so the
 * OK button is enabled only once a line is set. OK stores the folder path and line in
 * "MyPrefsFile" for loadSavedConfig to restore, converts the line to a local setup, and finishes
 * the host activity either at once or through datumSelectedHandler.
 */
package com.galridor.compass.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.model.AssetFile;
import com.galridor.model.ConfigLine;
import com.galridor.model.DatumDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.LocalSetupTxtDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickSetupFragment extends Fragment {

	private final String EXTENDS_FOLDER = "extends";
	/**
	 * Root of every asset path listed here; step 1 shows its children.
	 */
	private final AssetFile root_file = new AssetFile("fastconfig", null);
	/**
	 * Folder chosen in step 1.
	 */
	private AssetFile fStep1;
	/**
	 * Folder whose files feed step 3; in the "extends" case it is the same object as fStep1.
	 */
	private AssetFile fStep2;
	private ConfigLine config;

	/**
	 * These arrays are indexed by step, 0 to 2; hand holds the pointer icon that marks the next
	 * step to fill.
	 */
	private TextView[] step_v = new TextView[3];
	private TextView step3_l;
	private LinearLayout[] step_block = new LinearLayout[3];
	private ImageView[] hand = new ImageView[3];
	private Button btn_ok;

	// TO save Datum setting home
	List<DatumDTO> listDatum = null;
	/**
	 * The message's arg1 is an index into listDatum; that datum is saved and the activity
	 * finished. If listDatum is still null, the activity finishes without saving a datum.
	 */
	private Handler datumSelectedHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			if (listDatum != null) {
				DatumDTO datum = listDatum.get(arg0.arg1);
				CommonUtils.saveDatum(getActivity(), datum);
			}

			// Finish the host activity
			getActivity().finish();
			return true;
		}
	});

	public QuickSetupFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_quicksetup, container,
				false);

		initView(v);
		// Must follow initView, since restoring writes into the views and the step methods read
		// them.
		loadSavedConfig();

		return v;
	}

	private void loadSavedConfig() {
		SharedPreferences sharedpref = getActivity().getSharedPreferences(
				"MyPrefsFile", Context.MODE_PRIVATE);
		boolean use_fastconfig = sharedpref.getBoolean("use_fastconfig", false);
		String fast_config_path = sharedpref.getString("fast_config_path", null);
		String fast_config_line = sharedpref.getString("fast_config_line", null);
		if (use_fastconfig && fast_config_path != null
				&& fast_config_line != null) {
			// The saved path is fStep2.getPath(), with the step-1 name at index 1 and the step-2
			// name at index 2; for example "r/A/B" restores both steps, while "r/extends" restores
			// only step 1, which also sets fStep2.
			String[] paths = fast_config_path.split("/");
			if (paths.length == 3) {
				updateStep1(root_file.getChild(paths[1]));
				updateStep2(fStep1.getChild(paths[2]));
			} else if (paths.length == 2 && paths[1].equals(EXTENDS_FOLDER)) {
				updateStep1(root_file.getChild(paths[1]));
			}
			// The line is restored even when the path has neither shape.
			updateConfig(new ConfigLine(fast_config_line));
		} else {
			// With nothing saved, all three steps are reset and the pointer goes to step 1.
			clearStep(0);
			clearStep(1);
			clearStep(2);
			focusStep(0);
		}
	}

	/**
	 * Init GUI controls, set listener
	 * */
	private void initView(View v) {
		step_v[0] = (TextView) v.findViewById(R.id.stop1_v);
		step_v[1] = (TextView) v.findViewById(R.id.stop2_v);
		step_v[2] = (TextView) v.findViewById(R.id.stop3_v);
		step3_l = (TextView) v.findViewById(R.id.step3_l);
		step_block[0] = (LinearLayout) v.findViewById(R.id.step1_block);
		step_block[1] = (LinearLayout) v.findViewById(R.id.step2_block);
		step_block[2] = (LinearLayout) v.findViewById(R.id.step3_block);

		hand[0] = (ImageView) v.findViewById(R.id.hand1);
		hand[1] = (ImageView) v.findViewById(R.id.hand2);
		hand[2] = (ImageView) v.findViewById(R.id.hand3);
		btn_ok = (Button) v.findViewById(R.id.btn_ok);

		// The left drawable is resized to a square half the button's layout height; a height of 80
		// gives 40 by 40 bounds.
		Drawable drawable = btn_ok.getCompoundDrawables()[0];
		if (drawable != null) {
			int pos = btn_ok.getLayoutParams().height / 2;
			drawable.setBounds(0, 0, pos, pos);
			btn_ok.setCompoundDrawables(drawable, null, null, null);
		}

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				saveConfig(datumSelectedHandler);
			}
		});
		step_v[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String[] childs = getChilds(root_file);
				List<AssetFile> list = root_file.getChilds(childs);
				new SimpleListDialog<AssetFile>(getActivity())
						.setDisplayable(new SimpleListDialog.Displayable<AssetFile>() {
							@Override
							public String getDisplay(AssetFile t) {
								return t.getDisplayName();
							}
						})
						.setOnSelectListener(
								new SimpleListDialog.OnSelectListener<AssetFile>() {
									@Override
									public void onSelect(AssetFile t) {
										updateStep1(t);
									}
								}).show("", list);
			}
		});
		step_v[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Step 2 does nothing until a step-1 folder exists.
				if (fStep1 == null)
					return;
				String[] childs = getChilds(fStep1);
				List<AssetFile> list = fStep1.getChilds(childs);
				new SimpleListDialog<AssetFile>(getActivity())
						.setDisplayable(new SimpleListDialog.Displayable<AssetFile>() {
							@Override
							public String getDisplay(AssetFile t) {
								return t.getDisplayName();
							}
						})
						.setOnSelectListener(
								new SimpleListDialog.OnSelectListener<AssetFile>() {
									@Override
									public void onSelect(AssetFile t) {
										updateStep2(t);
									}
								}).show("", list);
			}
		});
		step_v[2].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (fStep2 == null)
					return;
				// Lines from every file in the step-2 folder are joined into one list, file by
				// file, in listing order.
				List<ConfigLine> listConfig = new ArrayList<ConfigLine>();
				String[] childs = getChilds(fStep2);
				for (String child : childs)
					listConfig.addAll(FileUtil.readConfigFile(getActivity(),
							fStep2.getChild(child).getPath()));
				new ConfigProjectDialog(getActivity())
						.setOnSelect(new ConfigProjectDialog.OnSelectListener() {

							@Override
							public void onSelect(ConfigLine t) {
								updateConfig(t);
							}
						}).show("Step 3", listConfig);
			}
		});
	}

	/**
	 * Lists asset names under the file's path; any exception yields an empty array, so the dialog
	 * shows an empty list.
	 */
	private String[] getChilds(AssetFile file) {
		try {
			return getActivity().getResources().getAssets().list(file.getPath());
		} catch (Exception e) {
			return new String[0];
		}
	}

	private void loadDefault() {
	}

	/**
	 * Choosing "extends" hides the step-2 block, relabels step 3 as step 2 and points at step 3;
	 * any other folder shows step 2 again and clears steps 2 and 3.
	 */
	private void updateStep1(AssetFile f) {
		fStep1 = f;
		step_v[0].setText(fStep1.getDisplayName());
		if (fStep1.getName().equals(EXTENDS_FOLDER)) {
			fStep2 = fStep1;
			hideStep();
			clearStep(2);
			focusStep(2);
		} else {
			showStep();
			clearStep(1);
			clearStep(2);
			focusStep(1);
		}
	}

	/**
	 * A new step-2 folder voids any chosen line, so step 3 is cleared.
	 */
	private void updateStep2(AssetFile f) {
		fStep2 = f;
		step_v[1].setText(fStep2.getDisplayName());
		clearStep(2);
		focusStep(2);
	}

	/**
	 * This is the only place that enables and shows the OK button.
	 */
	private void updateConfig(ConfigLine line) {
		config = line;
		step_v[2].setText(config.getName());
		focusStep(-1);
		btn_ok.setEnabled(true);
		btn_ok.setVisibility(ImageView.VISIBLE);
	}

	private void showStep() {
		step3_l.setText(getString(R.string.step_3));
		step_block[1].setVisibility(View.VISIBLE);
	}

	private void hideStep() {
		step3_l.setText(getString(R.string.step_2));
		step_block[1].setVisibility(View.GONE);
	}

	/**
	 * Hides every pointer first; any index outside 0 to 2, such as -1, leaves them all hidden.
	 */
	private void focusStep(int index) {
		hand[0].setVisibility(View.INVISIBLE);
		hand[1].setVisibility(View.INVISIBLE);
		hand[2].setVisibility(View.INVISIBLE);
		if (index < 0 || index >= 3)
			return;
		hand[index].setVisibility(View.VISIBLE);
	}

	/**
	 * Every clear drops the chosen line and disables OK; clearing step 0 also drops both folders,
	 * and clearing step 1 drops fStep2.
	 */
	private void clearStep(int index) {
		if (index < 0 || index >= 3)
			return;

		btn_ok.setEnabled(false);
		btn_ok.setVisibility(ImageView.INVISIBLE);
		step_v[index].setText(getString(R.string.no_selected));
		config = null;

		if (index == 0) {
			fStep1 = fStep2 = null;
		} else if (index == 1) {
			fStep2 = null;
		}
	}

	/**
	 * Does nothing until a line is chosen; the stored path is what loadSavedConfig later splits.
	 */
	private void saveConfig(Handler datumSelectedHandler) {
		if (config == null)
			return;
		SharedPreferences sharedpref = getActivity().getSharedPreferences(
				"MyPrefsFile", Context.MODE_PRIVATE);
		sharedpref.edit().putBoolean("use_fastconfig", true)
				.putString("fast_config_path", fStep2.getPath())
				.putString("fast_config_line", config.getLine()).commit();
		// The datums the converter offers when several match, in the order its dialog lists them.
		listDatum = ConverterUtils.getDatumFromName(getActivity(), new LocalSetupTxtDTO(config.getLine()).getDatumName());
		// The converter gets the handler and listDatum together, so the index it sends in arg1
		// refers to this list.
		LocalSetupDTO localSetup = ConverterUtils.convertLineToLocalSetup(
				getActivity(), config.getLine(), datumSelectedHandler,
				listDatum);
		CommonUtils.saveLocalSetup(getActivity(), localSetup);
		// The activity finishes here only when the datum's m is not Float.MAX_VALUE. Otherwise it
		// stays open until datumSelectedHandler finishes it.
		if (localSetup.getHequychieuNguoidung().getDatum().getm() != Float.MAX_VALUE)
			getActivity().finish();
	}
}
