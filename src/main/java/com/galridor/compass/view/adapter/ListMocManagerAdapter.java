/*
 * Binds ListMocDTO entries to list_moc_item rows with a default marker, a display name and a
 * delete button. Tapping the marker only reports the row index to setDefaultHandler. Tapping the
 * row makes that entry the default through RealmHelper when it is not already, then starts
 * DatMocActivity1. The display name depends on the invite code and on who is signed in, which can
 * trigger a Realm query per bind.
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

import com.blankj.utilcode.util.StringUtils;
import com.galridor.compass.App;
import com.galridor.compass.R;
import com.galridor.compass.activity.DatMocActivity1;
import com.galridor.model.ListMocDTO;
import com.galridor.model.bean.PointDb;
import com.galridor.model.db.RealmHelper;
import com.galridor.xmeasure.commons.CommonUtils;

import java.util.List;
import java.util.Locale;

public class ListMocManagerAdapter extends ArrayAdapter<ListMocDTO> {

    @NonNull
    private Context context;
    /**
     * deleteHandler goes to CommonUtils.callRemoveListMoc; setDefaultHandler receives the index
     * message from onDefault.
     */
    @NonNull
    private Handler deleteHandler, setDefaultHandler;
    @NonNull
    private List<ListMocDTO> items;
    public ListMocDTO pointSelected = null;

    public List<ListMocDTO> getItems() {
        return items;
    }

    public void setItems(List<ListMocDTO> items) {
        this.items = items;
    }

    public ListMocManagerAdapter(@NonNull Context _context, int _resource, @NonNull List<ListMocDTO> _items, @NonNull Handler _deleteHandler, @NonNull Handler _setDefault) {
        super(_context, _resource, _items);
        items = _items;
        context = _context;
        deleteHandler = _deleteHandler;
        setDefaultHandler = _setDefault;
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_moc_item, null);

        }

        final ListMocDTO listMoc = items.get(position);

        if (listMoc != null) {
            ImageButton item_image = v.findViewById(R.id.btndefault);
            // The icon mirrors isDefault as stored in the entry; the tap handler below does not
            // change it here.
            if (listMoc.isDefault()) {
                item_image.setImageResource(R.drawable.icondefault);
            } else {
                item_image.setImageResource(R.drawable.icondefaultko);
            }
            item_image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onDefault(items, listMoc);
                }
            });
            LinearLayout linearLayout = v.findViewById(R.id.linearid);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gotoDatMoc(items.indexOf(listMoc));
                }
            });
            TextView tv = v.findViewById(R.id.filename);
            String s = listMoc.getFileName();
            // Without an invite code the plain file name is shown. With one, the owner (current
            // user id equals getUser_id) sees the code appended, so "Site" and "X1" give
            // "Site(X1)". Anyone else sees the user name of the first stored point, or the plain
            // name when the entry has no points.
            if (!StringUtils.isEmpty(listMoc.getInvite_code())) {
                if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().getId() == listMoc.getUser_id()) {
                    s = String.format(Locale.US, "%s(%s)", listMoc.getFileName(), listMoc.getInvite_code());
                } else {
                    // This Realm query runs on every bind of such a row, not once per list.
                    List<PointDb> pointDbList = RealmHelper.getInstance().getAllPointsOfMoc(listMoc);
                    if (pointDbList.size() > 0) {
                        s = String.format(Locale.US, "%s(%s)", listMoc.getFileName(), pointDbList.get(0).getUser_name());
                    }
                }
            }
            tv.setText(s);

            ImageButton ibt = v.findViewById(R.id.btnDelete);

            ibt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CommonUtils.callRemoveListMoc(listMoc, context, deleteHandler, items);
                }
            });
        }

        return v;

    }

    private void onDefault(@NonNull List<ListMocDTO> listMocs, @NonNull ListMocDTO selected) {
        Message message = new Message();
        // indexOf is taken at tap time and gives -1 when the entry is no longer in the list. The
        // receiving handler decides what setting the default means.
        message.arg1 = listMocs.indexOf(selected);

        setDefaultHandler.sendMessage(message);
    }

    private void gotoDatMoc(int index) {
        ListMocDTO defaultList = RealmHelper.getInstance().getListMocDTODefault();
        // getListMocDTODefault must return a stored default, since its id is read. Tapping the
        // current default again skips the Realm write and only opens the screen.
        if ((items != null) && (items.get(index) != null) && !items.get(index).getId().equals(defaultList.getId())) {
            setDefaultFile(index);
        }
        Intent intent = new Intent(context, DatMocActivity1.class);
        // NEW_TASK lets the launch work from a non-Activity context, and CLEAR_TOP brings an
        // existing DatMocActivity1 forward by closing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromlistmoc", true);
        context.startActivity(intent);
    }

    private void setDefaultFile(int index) {
        ListMocDTO listMocDTO = items.get(index);
        if (listMocDTO != null) {
            RealmHelper.getInstance().changeListMocDTODefault(listMocDTO);
        }
    }
}
