/*
 * Fills list_calcs_item rows with each ListCalcSDTO's file name, title, and its calcs and calcc
 * values as whole numbers. Delete taps pass the entry, context, deleteHandler and shared list to
 * CommonUtils.callRemoveItem. Whatever handles gotoHandler decides what a row tap leads to.
 */
package com.galridor.compass.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.galridor.model.ListCalcSDTO;
import com.galridor.xmeasure.commons.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter for ListCalcSDTO rows; a tap only reports the row index through gotoHandler and opens nothing
 * here.
 */
public class ListCalcSAdapter extends ArrayAdapter<ListCalcSDTO> {

    @NonNull
    private Context context;
    @NonNull
    private Handler deleteHandler;
    /**
     * Not marked nullable, but the row tap calls it without a check, so it must be non-null before
     * any row is tapped.
     */
    Handler gotoHandler;
    @NonNull
    private List<ListCalcSDTO> items;
    public ListCalcSDTO pointSelected = null;

    public List<ListCalcSDTO> getItems() {
        return items;
    }

    public void setItems(List<ListCalcSDTO> items) {
        this.items = items;
    }

    public ListCalcSAdapter(@NonNull Context _context, int _resource, @NonNull List<ListCalcSDTO> _items, @NonNull Handler _deleteHandler, Handler gotoHandler) {
        super(_context, _resource, _items);
        items = _items;
        context = _context;
        deleteHandler = _deleteHandler;
        this.gotoHandler = gotoHandler;
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_calcs_item, null);

        }

        final ListCalcSDTO point = items.get(position);

        // Rows are recycled, so the tap and delete listeners are replaced on every bind to point
        // at this row's entry.
        if (point != null) {

            LinearLayout ln_item = v.findViewById(R.id.linearid);
            ln_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    // The index is found at tap time with indexOf, so it matches the list as it is
                    // then; it is -1 if the entry is no longer there.
                    message.arg1 = items.indexOf(point);

                    gotoHandler.sendMessage(message);
                }
            });

            TextView tv = v.findViewById(R.id.filename);
            tv.setText(point.getFileName());

            tv = v.findViewById(R.id.title);
            tv.setText(point.getTitle());

            // The pattern "0" prints no decimals and no grouping and rounds half-even: 12.6 shows
            // as 13 and 1234 as 1234.
            DecimalFormat df = new DecimalFormat("0");
            tv = v.findViewById(R.id.calcs);
            tv.setText(df.format(point.getCalcs()));

            tv = v.findViewById(R.id.calcc);
            tv.setText(df.format(point.getCalcc()));

            ImageButton ibt = v.findViewById(R.id.btnDelete);

            ibt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CommonUtils.callRemoveItem(point, context, deleteHandler, items);
                }
            });
        }

        return v;

    }
}
