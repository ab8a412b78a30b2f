/*
 * Shows the same local-setup summary as CompassDetailsActivity inside a fragment, inflating the
 * same compass_details_activity layout. onCreateView binds the views in initView, fills them
 * through loadInfo, and makes the llDetails panel open CompassDetailsActivity. loadInfo reloads
 * the setup from storage on every call, so calling it again after the setup is saved refreshes the
 * text in place.
 */
package com.galridor.compass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.model.LocalSetupDTO;
import com.galridor.xmeasure.commons.CommonUtils;

public class CompassInfoFragment extends Fragment {
    private TextView tvDatum;
    private TextView tvDatum2;
    private TextView tvElipsoid;
    private TextView tvElipsoid2;
    private TextView mDo;
    private TextView mPhut;
    private TextView mGiay;
    private TextView tvDolech;
    private TextView tvMuichieu;
    private TextView tvDocaomucnuocbien;

    private LocalSetupDTO localSetup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the activity's layout is reused, ids such as llDetails and edtPhuongVi1 must
        // exist in it. attachToRoot is false because the fragment manager adds the view itself.
        View view = inflater.inflate(R.layout.compass_details_activity, container, false);
        initView(view);
        // initView has to run first, because loadInfo writes straight into the fields it sets.
        loadInfo();
        // A tap on the panel opens the same details as a screen of their own.
        view.findViewById(R.id.llDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CompassDetailsActivity.class));
            }
        });
        return view;
    }

    private void initView(View parent) {
        tvDatum = parent.findViewById(R.id.tvDatum);
        tvDatum2 = parent.findViewById(R.id.tvDatum2);
        tvElipsoid = parent.findViewById(R.id.tvElipsoid);
        tvElipsoid2 = parent.findViewById(R.id.tvElipsoid2);
        mDo = parent.findViewById(R.id.edtPhuongVi1);
        mPhut = parent.findViewById(R.id.edtPhuongVi2);
        mGiay = parent.findViewById(R.id.edtPhuongVi3);
        tvDolech = parent.findViewById(R.id.tvDolech);
        tvMuichieu = parent.findViewById(R.id.tvMuichieu);
        tvDocaomucnuocbien = parent.findViewById(R.id.tvDocaomucnuocbien);
    }

    public void loadInfo() {
        // Unlike CompassFragment.updateWayPoint, there is no null check here, so loadInfo expects
        // a stored setup whose datum, ellipsoid and getKinhtuyentruc objects are present.
        localSetup = CommonUtils.loadLocalSetup(getActivity());

        tvDatum.setText(localSetup.getHequychieuNguoidung().getDatum().getname());
        // Uses the same formatting as the details screen, joining values by ':' through
        // Double.toString. For example, dx=2.0 with the rest 0 gives
        // "(dx:dy:dz:wx:wy:wz:m)=(2.0:0.0:0.0:0.0:0.0:0.0:0.0)".
        String str = "(dx:dy:dz:wx:wy:wz:m)=(" + Double.toString(localSetup.getHequychieuNguoidung().getDatum().getdx()) + ":";
        str += (Double.toString(localSetup.getHequychieuNguoidung().getDatum().getdy()) + ":");
        str += (Double.toString(localSetup.getHequychieuNguoidung().getDatum().getdz()) + ":");
        str += (Double.toString(localSetup.getHequychieuNguoidung().getDatum().getwx()) + ":");
        str += (Double.toString(localSetup.getHequychieuNguoidung().getDatum().getwy()) + ":");
        str += (Double.toString(localSetup.getHequychieuNguoidung().getDatum().getwz()) + ":");
        str += (Double.toString(localSetup.getHequychieuNguoidung().getDatum().getm()) + ")");
        tvDatum2.setText(str);

        tvElipsoid.setText(localSetup.getHequychieuNguoidung().getElipsoid().getname());
        str = "(a:f)=(" + Double.toString(localSetup.getHequychieuNguoidung().getElipsoid().geta()) + ":";
        str += (Double.toString(localSetup.getHequychieuNguoidung().getElipsoid().getf()) + ")");
        tvElipsoid2.setText(str);

        // Degrees and minutes print as ints, while seconds print as a double, such as 0.0.
        mDo.setText(Integer.toString(localSetup.getKinhtuyentruc().getDoGoc()));
        mPhut.setText(Integer.toString(localSetup.getKinhtuyentruc().getPhut()));
        mGiay.setText(Double.toString(localSetup.getKinhtuyentruc().getGiay()));

        str = "(X:Y)=(" + Double.toString(localSetup.getDolechX()) + ":";
        str += (Double.toString(localSetup.getDolechY()) + ")");
        tvDolech.setText(str);

        String muichieu = localSetup.getMuichieu();
        // Only "3" and "6" take the symbolDo suffix; any other value is shown unchanged.
        if ("3".equals(muichieu) || "6".equals(muichieu)) {
            muichieu += getString(R.string.symbolDo);
        }
        tvMuichieu.setText(muichieu);
        tvDocaomucnuocbien.setText(Double.toString(localSetup.getDocaomucnuocbien()));


    }
}
