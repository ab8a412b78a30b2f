/*
 * Shows the local coordinate setup and keeps its values in the "MyPrefsFile" shared preferences.
 * initView wires the views, then loadSavedConfig fills them from stored values. Radio changes
 * write the coordinate type or zone at once. Taps on the datum and ellipsoid labels open
 * single-choice dialogs fed by lists read from files. The remaining choices start screens for a
 * result, using request codes 1006, 1008, 1009 and 1011, which onActivityResult handles. The
 * offset and height fields are written back only in onStop. The field zone is shared between
 * loadSavedConfig, gotoInputSimple and onActivityResult.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.FileUtil;

import java.util.List;

public class LocalSetupFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView txt_meridian, txt_datum, txt_elipsoid;
    private RadioGroup opt_zone, opt_coord;
    /**
     * Custom zone width. It is parsed from a saved "muichieu" that is neither "3" nor "6", sent to
     * InputSimpleActivity, and replaced by that screen's result; it stays 0 if never set.
     */
    private float zone;
    private EditText txt_offsetx,txt_offsety,txt_height;
    /**
     * Current datum and ellipsoid names, used to preselect the matching entry in each choice
     * dialog.
     */
    private String cdatum, celip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_localsetup, container, false);
       initView(rootView);
        return rootView;
    }

    /**
     * Listeners are attached before loadSavedConfig runs, so restoring a saved radio choice passes
     * through onCheckedChanged and rewrites the same preference value.
     */
    private void initView(View rootView) {
        txt_meridian = (TextView) rootView.findViewById(R.id.central_meridian_val);
        txt_meridian.setOnClickListener(this);
        txt_datum = (TextView) rootView.findViewById(R.id.datum_val);
        txt_datum.setOnClickListener(this);
        txt_elipsoid = (TextView) rootView.findViewById(R.id.elipsoid_val);
        txt_elipsoid.setOnClickListener(this);
        opt_zone = (RadioGroup) rootView.findViewById(R.id.optgroup_zone);
        opt_zone.setOnCheckedChangeListener(this);
        opt_coord = (RadioGroup) rootView.findViewById(R.id.optgroup_coord);
        opt_coord.setOnCheckedChangeListener(this);
        // The other-degree button uses a click listener because onCheckedChanged has no case for
        // it; a click fires on every tap, even when the button is already checked.
        RadioButton opt_other = (RadioButton) rootView.findViewById(R.id.optotherdegree);
        opt_other.setOnClickListener(this);

        txt_offsetx = (EditText) rootView.findViewById(R.id.offset_1);
        txt_offsety = (EditText) rootView.findViewById(R.id.offset_2);
        txt_height = (EditText) rootView.findViewById(R.id.height_water);
        loadSavedConfig();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.central_meridian_val:
                // Launched through the host activity with request code 1009; on an OK result,
                // onActivityResult rebuilds the meridian label from preferences.
                getActivity().startActivityForResult(new Intent(getActivity(), KinhTuyenTrucTabsActivity.class), 1009);
                break;
            case R.id.datum_val:
                selectDatum();
                break;
            case R.id.elipsoid_val:
                selectElipsoid();
                break;
            case R.id.optotherdegree:
                gotoInputSimple();
                break;
        }
    }

    /**
     * Reads the datum list from a file under the export path and preselects the entry whose name
     * equals cdatum; index -1 means no entry is preselected. Nothing is shown when the list is
     * null.
     */
    private void selectDatum() {
        final List<DatumDTO> datums = FileUtil.getListDatumFromFile(getString(R.string.pathToExportFile) + "listdatum.txt", getActivity());
        if (datums != null) {
            CharSequence[] listTitle = new CharSequence[datums.size()];
            int selecteditem = -1;
            for (int i = 0; i < datums.size(); i++) {
                listTitle[i] = datums.get(i).getname();
                // Null names are skipped here so that equals is never called on null.
                if (listTitle[i] != null && listTitle[i].equals(cdatum)) {
                    selecteditem = i;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.chondatum));
            builder.setSingleChoiceItems(listTitle, selecteditem, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (item >= 0) {
                        DatumDTO datumDTO = datums.get(item);
                        String stitle = datumDTO.getname();
                        // The "-Other-" entry opens the custom datum screen with request 1008
                        // instead of saving anything. On an OK result only the label changes to
                        // "-Other-"; cdatum keeps its old name.
                        if ("-Other-".equals(stitle)) {
                            Intent sup = new Intent(getActivity(), HequychieuNguoidungDatumActivity.class);
                            getActivity().startActivityForResult(sup, 1008);
                        } else {
                            // Storing the name in cdatum makes the next dialog preselect it; the
                            // whole DTO is persisted through CommonUtils.
                            cdatum = stitle;
                            txt_datum.setText(cdatum);
                            CommonUtils.saveDatum(getActivity(), datumDTO);
                        }
                    }
                    // Dismissing on every tap makes a single pick close the dialog.
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Mirrors selectDatum for ellipsoids: it compares names against celip, and its "-Other-" entry
     * uses request 1011.
     */
    private void selectElipsoid() {
        final List<ElipsoidDTO> elips = FileUtil.getListElipsoidFromFile(getString(R.string.pathToExportFile) + "listelipsoid.txt", getActivity());
        if (elips != null) {
            CharSequence[] listTitle = new CharSequence[elips.size()];
            int selecteditem = -1;
            for (int i = 0; i < elips.size(); i++) {
                listTitle[i] = elips.get(i).getname();
                if (listTitle[i] != null && listTitle[i].equals(celip)) {
                    selecteditem = i;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.chonelipsoid));
            builder.setSingleChoiceItems(listTitle, selecteditem, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (item >= 0) {
                        ElipsoidDTO elipsoidDTO = elips.get(item);
                        String stitle = elipsoidDTO.getname();
                        if ("-Other-".equals(stitle)) {
                            Intent sup = new Intent(getActivity(), HequychieuNguoidungElipsoidActivity.class);
                            getActivity().startActivityForResult(sup, 1011);
                        } else {
                            celip = stitle;
                            txt_elipsoid.setText(celip);
                            CommonUtils.saveElipsoid(getActivity(), elipsoidDTO);
                        }
                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.opt_ne:
                // save for chosen XY
                CommonUtils.setCoordType(getActivity(), true);
                break;
            case R.id.opt_bl:
                // save for chosen BL
                CommonUtils.setCoordType(getActivity(), false);
                break;
            case R.id.opt6degree:
                saveZone("6");
                break;
            case R.id.opt3degree:
                saveZone("3");
                break;
        }
    }

    /**
     * Every read supplies a default for a missing key: meridian 105° 0' 0'', zone "3", datum and
     * ellipsoid "WGS84", offset x 0, offset y 500000, height 0 and XY display true.
     */
    private void loadSavedConfig() {
        SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // For example, stored parts "105", "30" and "0" display as "105° 30' 0''".
        String centralMeridian = prefs.getString("kinhtuyentrucDo", "105") + "° " + prefs.getString("kinhtuyentrucPhut", "0") + "' " + prefs.getString("kinhtuyentrucGiay", "0") + "''";
        txt_meridian.setText(centralMeridian);
        String smuichieu = prefs.getString("muichieu", "3");
        if ("3".equals(smuichieu)) {
            RadioButton opt = (RadioButton) opt_zone.findViewById(R.id.opt3degree);
            opt.setChecked(true);
        } else if ("6".equals(smuichieu)) {
            RadioButton opt = (RadioButton) opt_zone.findViewById(R.id.opt6degree);
            opt.setChecked(true);
        } else {
            RadioButton opt = (RadioButton) opt_zone.findViewById(R.id.optotherdegree);
            opt.setChecked(true);
            try {
                zone = Float.parseFloat(smuichieu);
            } catch (Exception e) {

            }
        }
        cdatum = prefs.getString("hequychieudatum", "WGS84");
        txt_datum.setText(cdatum);
        celip = prefs.getString("hequychieuelipsoid", "WGS84");
        txt_elipsoid.setText(celip);
        float dolechx = prefs.getFloat("dolechx", 0);
        float dolechy = prefs.getFloat("dolechy", 500000);
        // Float.toString adds a decimal part, so the default 500000 for offset y displays as
        // "500000.0".
        txt_offsetx.setText(Float.toString(dolechx));
        float docaohh = prefs.getFloat("docaomuocnuocbien", 0);
        txt_height.setText(Float.toString(docaohh));
        txt_offsety.setText(Float.toString(dolechy));

        boolean kieuhienthiXY = prefs.getBoolean("kieuhhienthiXY", true);
        if (kieuhienthiXY) {
            RadioButton opt = (RadioButton) opt_coord.findViewById(R.id.opt_ne);
            opt.setChecked(true);
        } else {
            RadioButton opt = (RadioButton) opt_coord.findViewById(R.id.opt_bl);
            opt.setChecked(true);
        }
    }

    private void saveZone(String value) {
        // commit writes synchronously, so the new zone is stored before the callback returns.
        getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putString("muichieu", value).commit();
    }

    private void gotoInputSimple() {
        final Intent sup = new Intent(getActivity(), InputSimpleActivity.class);
        Bundle bundle = new Bundle();
        // Passes the current zone so the input screen can start from it; the answer returns under
        // the same extra key with request 1006.
        bundle.putFloat("com.galridor.compass.activity.elipsoit.sokhac", zone);
        sup.putExtras(bundle);
        getActivity().startActivityForResult(sup, 1006);
    }

    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Only RESULT_OK is handled; a cancelled or failed result changes nothing.
        switch (result) {
            case Activity.RESULT_OK:
                if (request == 1006) {
                    // A missing extra gives 0. The value is stored as text, so for example 4.5
                    // becomes "4.5", which loadSavedConfig later treats as an other-degree zone.
                    zone = data.getFloatExtra("com.galridor.compass.activity.elipsoit.sokhac", 0);
                    SharedPreferences.Editor prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                    prefs.putString("muichieu", Float.toString(zone)).commit();
                } else if (request == 1008) {
                    txt_datum.setText("-Other-");
                } else if (request == 1011) {
                    txt_elipsoid.setText("-Other-");
                } else if (request == 1009) {
                    // Uses the same keys, defaults and format as loadSavedConfig, so the label
                    // matches what a fresh load would show.
                    SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                    String doGoc = prefs.getString("kinhtuyentrucDo", "105");
                    String phut = prefs.getString("kinhtuyentrucPhut", "0");
                    String giay = prefs.getString("kinhtuyentrucGiay", "0");
                    String centralMeridian = doGoc + "° " + phut + "' " + giay + "''";
                    txt_meridian.setText(centralMeridian);
                }
                break;
        }
    }

    /**
     * The two offsets and the height are saved only here. Each field is parsed on its own, so an
     * empty or non-numeric field is skipped and keeps its stored value, while the other fields
     * still save.
     */
    public void onStop() {
        super.onStop();
        SharedPreferences.Editor prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        try {
            prefs = prefs.putFloat("dolechx", Float.parseFloat(txt_offsetx.getText().toString()));
        } catch (Exception e) {

        }
        try {
            prefs = prefs.putFloat("dolechy", Float.parseFloat(txt_offsety.getText().toString()));
        } catch (Exception e) {

        }
        try {
            prefs = prefs.putFloat("docaomuocnuocbien", Float.parseFloat(txt_height.getText().toString()));
        } catch (Exception e) {

        }
        // One commit writes every put that succeeded.
        prefs.commit();
    }
}
