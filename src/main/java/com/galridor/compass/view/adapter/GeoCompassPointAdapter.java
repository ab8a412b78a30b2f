/*
 * Binds GeoCompassPointDTO entries to geo_compass_point_item rows, filling a row only when the
 * entry and its getVitridung() are non-null. The icon and the angle text depend on which of
 * getPhuongvi and getGocnghieng are set. A row tap opens ShowGeoPointAttributes with the entry
 * under the extra "GeoPointDTO". The delete button hands the entry, context, deleteHandler and
 * shared list to CommonUtils.callRemoveGeoCompassPoint.
 */
package com.galridor.compass.view.adapter;

import android.annotation.SuppressLint;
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
import com.galridor.compass.activity.ShowGeoPointAttributes;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.xmeasure.commons.CommonUtils;

import java.util.List;

public class GeoCompassPointAdapter extends ArrayAdapter<GeoCompassPointDTO> {

    @NonNull
    private Context context;
    @NonNull
    private Handler deleteHandler;

    @NonNull
    private List<GeoCompassPointDTO> items;
    public GeoCompassPointDTO pointSelected = null;

    public List<GeoCompassPointDTO> getItems() {
        return items;
    }

    public void setItems(List<GeoCompassPointDTO> items) {
        this.items = items;
    }

    public GeoCompassPointAdapter(@NonNull Context _context, int _resource, @NonNull List<GeoCompassPointDTO> _items, @NonNull Handler _deleteHandler) {
        super(_context, _resource, _items);
        items = _items;
        context = _context;
        deleteHandler = _deleteHandler;
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.geo_compass_point_item, null);

        }

        final GeoCompassPointDTO geoCompassPointDTO = items.get(position);

        // The name text comes from getVitridung(), so an entry without it gets no text, icon or
        // listeners from this call.
        if (geoCompassPointDTO != null && geoCompassPointDTO.getVitridung() != null) {
            ImageButton item_image = v.findViewById(R.id.btnIcon);
            // The icon depends on whether getPhuongvi is set, while the text below depends on
            // whether getGocnghieng is null; the two are separate tests.
            if (geoCompassPointDTO.getPhuongvi() != null) {
                item_image.setImageResource(R.drawable.compasslist);
            } else {
                item_image.setImageResource(R.drawable.icongoccam);
            }
            LinearLayout linearLayout = v.findViewById(R.id.linearid);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showProperties(geoCompassPointDTO);
                }
            });
            TextView tv = v.findViewById(R.id.geo_name);
            tv.setText(geoCompassPointDTO.getVitridung().getName());
            tv = v.findViewById(R.id.geo_goc);
            // When getGocnghieng is null the text is getPhuongvi alone, so getPhuongvi must then
            // be set. Otherwise the text is getGocnghieng, a space, and the direction name that
            // getDirectionGeoGPS gives for getDipdirection().toDecimalValues(), so getDipdirection
            // must then be set.
            boolean isPhuongvi = (geoCompassPointDTO.getGocnghieng() == null);
            tv.setText(isPhuongvi ? geoCompassPointDTO.getPhuongvi().toString() : geoCompassPointDTO.getGocnghieng().toString() + " " + CommonUtils.getDirectionGeoGPS(context, geoCompassPointDTO.getDipdirection().toDecimalValues()));
            ImageButton ibt = v.findViewById(R.id.btnDelete);

            ibt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CommonUtils.callRemoveGeoCompassPoint(geoCompassPointDTO, context, deleteHandler, items);
                }
            });
        }

        return v;

    }

    /**
     * The context is cast to Activity to start the screen, so this adapter must be built with an
     * Activity context.
     */
    private void showProperties(@NonNull GeoCompassPointDTO pointselect) {
        Intent i = new Intent(context, ShowGeoPointAttributes.class);
        i.putExtra("GeoPointDTO", pointselect);
        ((Activity) context).startActivity(i);
    }
}
