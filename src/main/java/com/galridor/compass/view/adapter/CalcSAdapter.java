/*
 * Binds each PointDTO in a shared list to a point_item row and sends taps to edit popups, a
 * details screen, a delete helper and an optional long-press handler. getView shows a count-down
 * row number, the name, and either X/Y or B/L, as the coordinate mode loaded once in the
 * constructor decides. The three cell taps go to updateName, updateX and updateY, which call
 * CommonUtils.getPopupInputValue with field codes 2, 0 and 1. The list is also given to
 * ArrayAdapter, and setItems replaces only this class's reference, so ArrayAdapter's row count
 * still comes from the first list.
 */
package com.galridor.compass.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.galridor.compass.activity.ShowPointAttributes;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.ConverterUtils;

import java.util.List;

/**
 * Adapter for PointDTO rows in point_item; the name, X and Y cells each open their own edit popup,
 * and a long press can report the row index through changeInListHandler.
 */
public class CalcSAdapter extends ArrayAdapter<PointDTO> {

    @NonNull
    private Context context;
    /**
     * Read once in the constructor, so a later change of coordinate mode is not seen by this
     * adapter and rows keep the mode they were built with.
     */
    @NonNull
    private LocalSetupDTO localSetup;
    @NonNull
    private Handler deleteHandler;
    /**
     * When null, getView sets no long-press listener at all, so long presses on rows do nothing
     * here.
     */
    @Nullable
    private Handler changeInListHandler;

    @NonNull
    private List<PointDTO> items;

    public List<PointDTO> getItems() {
        return items;
    }

    public void setItems(List<PointDTO> items) {
        this.items = items;
    }

    public CalcSAdapter(@NonNull Context _context, int _resource, @NonNull List<PointDTO> _items, @NonNull Handler _deleteHandler, @Nullable Handler _changeInListHandler) {
        super(_context, _resource, _items);
        items = _items;
        context = _context;
        deleteHandler = _deleteHandler;
        changeInListHandler = _changeInListHandler;
        localSetup = CommonUtils.loadLocalSetup(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View v = convertView;

        // Recycled rows keep their old listeners and background, so every listener and the badge
        // background below are set again on each bind.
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
            // Rows count down: with 5 items, position 0 shows 5 and position 4 shows 1. The empty
            // string turns the int into text.
            tt.setText(length - position +"");
            tt = v.findViewById(R.id.point_name);
            tt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    updateName(pointDTO);
                }
            });

            String name = pointDTO.getName();
            tt.setText(name);

            // A name ending in Constants.EXTEND_POINT_NAME_CALCS gets the grey badge, and a null
            // name takes the default one. Both branches set a background so a recycled row never
            // keeps the previous row's badge.
            if (name != null && name.endsWith(Constants.EXTEND_POINT_NAME_CALCS)) {
                tt = v.findViewById(R.id.stt);
                tt.setBackgroundResource(R.drawable.icondefaultko_grey);
            } else {
                tt = v.findViewById(R.id.stt);
                tt.setBackgroundResource(R.drawable.icondefault);
            }
            tt = v.findViewById(R.id.pointx);
            tt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    updateX(pointDTO);
                }
            });

            // In XY mode the cell shows X formatted by nf_numberXY; otherwise it shows B as a
            // degree string, and the Y cell below shows L the same way.
            if (localSetup.isCoordiXY()) {
                tt.setText(CommonUtils.nf_numberXY().format(pointDTO.getX()));
            } else {
                tt.setText(ConverterUtils.convertDegreeDecimalToString(pointDTO.getB()));
            }
            tt = v.findViewById(R.id.pointy);
            tt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    updateY(pointDTO);
                }
            });

            if (localSetup.isCoordiXY()) {
                tt.setText(CommonUtils.nf_numberXY().format(pointDTO.getY()));
            } else {
                tt.setText(ConverterUtils.convertDegreeDecimalToString(pointDTO.getL()));
            }
            LinearLayout linearLayout = v.findViewById(R.id.linear_item);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showProperties(pointDTO);
                }
            });
            if (changeInListHandler != null) {
                linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Message message = new Message();
                        // The index is looked up when the long press happens, not taken from
                        // position, so it matches the list at that moment. indexOf uses equals,
                        // returns the first match and gives -1 if the point has left the list.
                        message.arg1 = items.indexOf(pointDTO);

                        changeInListHandler.sendMessage(message);

                        // Returning true consumes the long press, so the row's click listener does
                        // not also open the details screen.
                        return true;
                    }
                });
            }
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

    private void updateName(@NonNull PointDTO pointselect) {
        // Names starting with "@" open no popup, so they cannot be edited from this row; a null
        // name can.
        if (pointselect.getName() == null || !pointselect.getName().startsWith("@")) {
            CommonUtils.getPopupInputValue(context, context.getString(R.string.app_name), context.getString(R.string.savename), pointselect, 2, localSetup.isCoordiXY(), null);
        }
    }

    private void updateX(@NonNull PointDTO pointselect) {
        // The prompt label follows the coordinate mode (lblNhapSoX in XY mode, lblNhapSoB
        // otherwise) and field code 0 marks the first coordinate. updateY uses code 1 with
        // lblNhapSoY or lblNhapSoL.
        CommonUtils.getPopupInputValue(context, context.getString(R.string.app_name), localSetup.isCoordiXY() ? context.getString(R.string.lblNhapSoX) : context.getString(R.string.lblNhapSoB), pointselect, 0, localSetup.isCoordiXY(), null);
    }

    private void updateY(@NonNull PointDTO pointselect) {
        CommonUtils.getPopupInputValue(context, context.getString(R.string.app_name), localSetup.isCoordiXY() ? context.getString(R.string.lblNhapSoY) : context.getString(R.string.lblNhapSoL), pointselect, 1, localSetup.isCoordiXY(), null);
    }
}
