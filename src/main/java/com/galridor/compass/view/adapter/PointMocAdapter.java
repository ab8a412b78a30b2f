/*
 * Binds a list of PointDTO records to rows showing an index, a name, and either projected X/Y or
 * WGS84 B/L, and lets the user edit, check, select, delete, locate or inspect each point. Rows
 * come from the adapter's own items list, which both getCount and getView read, so a list passed
 * to setItems decides what is shown. Edits go to CommonUtils popups with updatePointHandler,
 * deletions to CommonUtils.callRemove with deleteHandler, and "find" requests to
 * returnPointHandler as a Message carrying the point's list index in arg1. Check-state changes are
 * written to Realm immediately and then redrawn through notifyDataSetChanged.
 */
package com.galridor.compass.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galridor.compass.App;
import com.galridor.compass.R;
import com.galridor.compass.activity.ShowPointAttributes;
import com.galridor.compass.view.checkbox.SmoothCheckBox;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.db.RealmHelper;
import com.galridor.utils.DatabaseMaps;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;

import java.util.Iterator;
import java.util.List;

public class PointMocAdapter extends ArrayAdapter<PointDTO> {

    private Context context;
    private Handler deleteHandler;
    private Handler returnPointHandler;
    /**
     * Row source for getCount and getView. It starts as the list given to the super constructor,
     * but setItems can later replace it without updating the base ArrayAdapter.
     */
    private List<PointDTO> items;
    /**
     * Read once in the constructor, so a coordinate-mode change made later is seen only by a new
     * adapter.
     */
    private LocalSetupDTO localSetup;
    private Handler updatePointHandler;
    /**
     * Set through setShareGroup; together with a logged-in user it makes each row show the point
     * owner's name.
     */
    private boolean isGroup;

    public List<PointDTO> getItems() {
        return this.items;
    }

    public void setItems(List<PointDTO> items) {
        this.items = items;
    }

    public void setShareGroup(boolean isShareGroup) {
        this.isGroup = isShareGroup;
    }

    public PointMocAdapter(Context mContext, int resource, List<PointDTO> items, Handler deleteHandler, Handler returnPointHandler, Handler updatePointHandler) {
        super(mContext, resource, items);
        this.items = items;
        this.context = mContext;
        this.deleteHandler = deleteHandler;
        this.returnPointHandler = returnPointHandler;
        this.localSetup = CommonUtils.loadLocalSetup(this.context);
        this.updatePointHandler = updatePointHandler;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Recycled rows skip inflation, so every step below sets text and listeners again; a
            // reused view still holds the values and listeners of the point it showed before.
            v = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.point_item2, null);
        }
        // A null entry leaves the row as inflated or recycled, showing whatever it displayed last.
        final PointDTO p = getItems().get(position);
        if (p != null) {
            TextView stt = v.findViewById(R.id.stt);
            // Row numbers are 1-based: position 0 shows "1".
            stt.setText("" + (position+1));
            TextView txtName = v.findViewById(R.id.point_name);
            txtName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PointMocAdapter.this.updateName(p);
                }
            });
            txtName.setText(p.getName());
            TextView txtX = v.findViewById(R.id.pointx);
            txtX.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PointMocAdapter.this.updateX(p);
                }
            });
            // In XY mode the two cells show projected X and Y formatted by nf_numberXY. Otherwise
            // they show B and L from the WGS84 fields as degree strings, and the click handlers
            // prompt for B or L instead.
            if (this.localSetup.isCoordiXY()) {
                txtX.setText(CommonUtils.nf_numberXY().format(p.getX()));
            } else {
                txtX.setText(ConverterUtils.convertDegreeDecimalToString(p.getB_wgs84()));
            }
            TextView txtY = v.findViewById(R.id.pointy);
            txtY.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PointMocAdapter.this.updateY(p);
                }
            });
            if (this.localSetup.isCoordiXY()) {
                txtY.setText(CommonUtils.nf_numberXY().format(p.getY()));
            } else {
                txtY.setText(ConverterUtils.convertDegreeDecimalToString(p.getL_wgs84()));
            }
            ImageView btnDelete = v.findViewById(R.id.btnDelete);
            SmoothCheckBox checkBox = v.findViewById(R.id.checkbox);
            checkBox.setChecked(p.isCheck());
            LinearLayout llLeft = v.findViewById(R.id.llCheckBox);
            // Tapping the left strip flips the checked flag, saves the whole point to Realm
            // through a DB conversion, and rebuilds all rows. The rebuild keeps the checkbox and
            // the popup's mark entries in step.
            llLeft.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    p.setCheck(!p.isCheck());
                    RealmHelper.getInstance().updatePoint(DatabaseMaps.pointDbConvertFromPointDTO(PointMocAdapter.this.context, p));
                    PointMocAdapter.this.notifyDataSetChanged();
                }
            });
            RelativeLayout rlRight = (RelativeLayout) v.findViewById(R.id.ll_info);
            LinearLayout llRootView = (LinearLayout) v.findViewById(R.id.llRootView);
            // The selected row gets a light grey background and other rows white. The background
            // is set on every bind, because a recycled row may still carry the other color.
            if (p.isSelect()) {
                llRootView.setBackgroundColor(Color.parseColor("#efeeec"));
            } else {
                llRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // The loop toggles this point's flag from its current value and clears every other
            // item that has an id. For example, if row 3 is selected and row 5 is tapped, row 3 is
            // cleared and row 5 is set; tapping row 5 again clears it. If this point's id is null,
            // nothing changes.
            llRootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Iterator<PointDTO> it = PointMocAdapter.this.items.iterator();
                    while (it.hasNext()) {
                        PointDTO item = it.next();

                        if (item != null && item.getId() != null && p.getId() != null) {
                            if (p.getId().equals(item.getId())) {
                                p.setSelect(!item.isSelect());
                            } else {
                                item.setSelect(false);
                            }
                        }
                    }
                    PointMocAdapter.this.notifyDataSetChanged();
                }
            });
            btnDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    PopupMenu popupMenu = new PopupMenu(App.getInstance(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.item_point_menu, popupMenu.getMenu());
                    // Only one of the two mark entries is visible: the one that reverses the
                    // current checked state.
                    MenuItem markNotSeen = popupMenu.getMenu().findItem(R.id.mark_not_seen);
                    MenuItem markHasSeen = popupMenu.getMenu().findItem(R.id.mark_has_seen);
                    if (p.isCheck()) {
                        markNotSeen.setVisible(true);
                        markHasSeen.setVisible(false);
                    } else {
                        markNotSeen.setVisible(false);
                        markHasSeen.setVisible(true);
                    }
                    popupMenu.show();
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.delete:
                                    CommonUtils.callRemove(p, context, PointMocAdapter.this.deleteHandler, PointMocAdapter.this.items);
                                    break;
                                case R.id.detail:
                                    PointMocAdapter.this.showProperties(p);
                                    break;
                                case R.id.find_this_point:
                                    Message msg = new Message();
                                    // indexOf compares with equals and gives -1 if the point is no
                                    // longer in items; the receiver gets that value in arg1.
                                    msg.arg1 = PointMocAdapter.this.items.indexOf(p);
                                    PointMocAdapter.this.returnPointHandler.sendMessage(msg);
                                    break;
                                case R.id.mark_has_seen:
                                    // Uses the same persistence path as the checkbox tap.
                                    p.setCheck(true);
                                    RealmHelper.getInstance().updatePoint(DatabaseMaps.pointDbConvertFromPointDTO(PointMocAdapter.this.context, p));
                                    PointMocAdapter.this.notifyDataSetChanged();
                                    break;
                                case R.id.mark_not_seen:
                                    p.setCheck(false);
                                    RealmHelper.getInstance().updatePoint(DatabaseMaps.pointDbConvertFromPointDTO(PointMocAdapter.this.context, p));
                                    PointMocAdapter.this.notifyDataSetChanged();
                                    break;
                            }
                            // Returning true reports every menu item as handled, including ids not
                            // matched above.
                            return true;
                        }
                    });
                }
            });
            TextView txtUserName = v.findViewById(R.id.user_name);
            // The owner name is shown only when getCurrentUser is set and the adapter is in share-group
            // mode.
            if (App.getInstance().getCurrentUser() == null || !this.isGroup) {
                txtUserName.setVisibility(View.GONE);
            } else {
                txtUserName.setVisibility(View.VISIBLE);
                txtUserName.setText(p.getUser_name());
            }
        }
        return v;
    }

    private void showProperties(PointDTO p) {
        Intent showPropertiesIntent = new Intent(this.context, ShowPointAttributes.class);
        showPropertiesIntent.putExtra("PointDTO", p);
        this.context.startActivity(showPropertiesIntent);
    }

    /**
     * Names starting with "@" cannot be edited here, so tapping them does nothing. A null name is
     * still editable.
     */
    private void updateName(PointDTO p) {
        if (p.getName() == null || !p.getName().startsWith("@")) {
            // Passes 2 where updateX passes 0 and updateY passes 1, along with the current
            // coordinate mode and updatePointHandler.
            CommonUtils.getPopupInputValue(this.context, this.context.getString(R.string.app_name), this.context.getString(R.string.savename), p, 2, this.localSetup.isCoordiXY(), this.updatePointHandler);
        }
    }

    private void updateX(PointDTO p) {
        int str;
        // The prompt follows the coordinate mode: X in XY mode and B otherwise. updateY does the
        // same with Y and L.
        if (this.localSetup.isCoordiXY()) {
            str = R.string.lblNhapSoX;
        } else {
            str = R.string.lblNhapSoB;
        }
        CommonUtils.getPopupInputValue(this.context, this.context.getString(R.string.app_name), this.context.getString(str), p, 0, this.localSetup.isCoordiXY(), this.updatePointHandler);
    }

    private void updateY(PointDTO p) {
        int str;
        if (this.localSetup.isCoordiXY()) {
            str = R.string.lblNhapSoY;
        } else {
            str = R.string.lblNhapSoL;
        }
        CommonUtils.getPopupInputValue(this.context, this.context.getString(R.string.app_name), this.context.getString(str), p, 1, this.localSetup.isCoordiXY(), this.updatePointHandler);
    }
}
