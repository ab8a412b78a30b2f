/*
 * Binds PointDTO entries to point_item rows with a count-down row number, the name, and either X/Y
 * or B/L, following the coordinate mode read once in the constructor. A name tap goes through
 * CommonUtils.getEditNamePointInList, which is handed editHandler. A row tap opens
 * ShowPointAttributes with the point as "PointDTO". The delete button passes the point, context,
 * deleteHandler and list to CommonUtils.callRemove.
 */
package com.galridor.compass.view.adapter;

import android.annotation.SuppressLint;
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
import com.galridor.compass.activity.ShowPointAttributes;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;

import java.util.List;

public class PointAdapter extends ArrayAdapter<PointDTO> {

    @NonNull
    private Context context;
    @NonNull
    private LocalSetupDTO localSetup;
    /**
     * editHandler is only passed on to getEditNamePointInList, and deleteHandler only to
     * callRemove.
     */
    @NonNull
    private Handler deleteHandler, editHandler;

    @NonNull
    private List<PointDTO> items;

    public List<PointDTO> getItems() {
        return items;
    }

    public void setItems(List<PointDTO> items) {
        this.items = items;
    }

    public PointAdapter(@NonNull Context _context, int _resource, @NonNull List<PointDTO> _items, @NonNull Handler _deleteHandler, @NonNull Handler _editHandler) {
        super(_context, _resource, _items);
        items = _items;
        context = _context;
        deleteHandler = _deleteHandler;
        editHandler = _editHandler;
        localSetup = CommonUtils.loadLocalSetup(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.point_item, null);

        }

        final PointDTO pointDTO = items.get(position);

        int length = items.size();

        TextView tt;

        if (pointDTO != null) {
            tt = v.findViewById(R.id.stt);
            // With 3 items, positions 0, 1 and 2 show 3, 2 and 1.
            tt.setText(length - position + "");

            tt = v.findViewById(R.id.point_name);
            tt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Passes the position this row was bound with, and the point's name as it is
                    // at tap time.
                    updateName(position, pointDTO.getName());
                }
            });
            tt.setText(pointDTO.getName());
            tt = v.findViewById(R.id.pointx);
            TextView tt1 = v.findViewById(R.id.pointy);
            // One mode test fills both cells: XY mode formats X and Y with nf_numberXY, otherwise
            // B and L become degree strings.
            if (localSetup.isCoordiXY()) {
                tt.setText("" + CommonUtils.nf_numberXY().format(pointDTO.getX()));
                tt1.setText("" + CommonUtils.nf_numberXY().format(pointDTO.getY()));
            } else {
                tt.setText(ConverterUtils.convertDegreeDecimalToString(pointDTO.getB()));
                tt1.setText(ConverterUtils.convertDegreeDecimalToString(pointDTO.getL()));
            }

            LinearLayout linearLayout = v.findViewById(R.id.linear_item);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showProperties(pointDTO);
                }
            });
            ImageButton ibt = v.findViewById(R.id.btnDelete);

            ibt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CommonUtils.callRemove(pointDTO, context, deleteHandler, items);
                }
            });
        }

        return v;

    }

    private void showProperties(@NonNull PointDTO pointselect) {
        Intent i = new Intent(context, ShowPointAttributes.class);
        i.putExtra("PointDTO", pointselect);
        context.startActivity(i);
    }

    private void updateName(int position, @Nullable String name) {
        // Hands over position and items.size(), the two values the row number is built from, plus
        // the current name and editHandler.
        CommonUtils.getEditNamePointInList(context, context.getString(R.string.app_name), context.getString(R.string.savename), position, items.size(), editHandler, name);
    }
}
