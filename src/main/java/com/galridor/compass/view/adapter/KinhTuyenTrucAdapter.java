/*
 * Binds KinhTuyenTrucDTO entries to kinhtuyentruc_item rows that show the national and province
 * names. A row tap sends the entry as "kttold" to KinhTuyenTrucUpdateDetailActivity through
 * startActivityForResult. The delete button passes the entry, context, deleteHandler and shared
 * list to CommonUtils.callRemoveKtt. The list given to ArrayAdapter is also kept here, and
 * setItems swaps only this reference.
 */
package com.galridor.compass.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galridor.compass.R;
import com.galridor.compass.activity.KinhTuyenTrucUpdateDetailActivity;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;

import java.util.List;

public class KinhTuyenTrucAdapter extends ArrayAdapter<KinhTuyenTrucDTO> {

    @NonNull
    private Context context;
    @NonNull
    private Handler deleteHandler;

    @NonNull
    private List<KinhTuyenTrucDTO> items;
    public KinhTuyenTrucDTO pointSelected = null;

    public List<KinhTuyenTrucDTO> getItems() {
        return items;
    }

    public void setItems(List<KinhTuyenTrucDTO> items) {
        this.items = items;
    }

    /**
     * The handler is kept only to hand to callRemoveKtt when a delete button is pressed.
     */
    public KinhTuyenTrucAdapter(@NonNull Context _context, int _resource, @NonNull List<KinhTuyenTrucDTO> _items, @NonNull Handler _deleteHandler) {
        super(_context, _resource, _items);
        items = _items;
        context = _context;
        deleteHandler = _deleteHandler;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.kinhtuyentruc_item, null);

        }

        final KinhTuyenTrucDTO kinhTuyenTrucDTO = items.get(position);

        // A null entry leaves the row without fresh text or listeners. Everything below is set
        // again on each bind because rows are recycled.
        if (kinhTuyenTrucDTO != null) {
            LinearLayout linearLayout = v.findViewById(R.id.linear_item);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showProperties(kinhTuyenTrucDTO);
                }
            });
            TextView tv = v.findViewById(R.id.national_name);
            tv.setText(kinhTuyenTrucDTO.getNationalName());

            TextView tvProvince = v.findViewById(R.id.province_name);
            tvProvince.setText(kinhTuyenTrucDTO.getProvinceName());
            ImageButton ibt = v.findViewById(R.id.btnDelete);

            ibt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CommonUtils.callRemoveKtt(kinhTuyenTrucDTO, context, deleteHandler, items);
                }
            });
        }

        return v;

    }

    /**
     * startActivityForResult is called on the context cast to Activity, so the context must be an
     * Activity. That activity's onActivityResult gets the outcome under
     * Constants.REQUEST_CODE_KINHTUYEN_TRUC_DETAIL.
     */
    private void showProperties(@NonNull KinhTuyenTrucDTO kttselect) {
        Intent i = new Intent(context, KinhTuyenTrucUpdateDetailActivity.class);
        i.putExtra("kttold", kttselect);
        ((Activity) context).startActivityForResult(i, Constants.REQUEST_CODE_KINHTUYEN_TRUC_DETAIL);
    }
}
