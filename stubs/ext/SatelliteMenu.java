// Stand-in for the satellite-menu widget library's SatelliteMenu (not served): a main button that shows and
// hides a row of item buttons; a tapped item is told to the listener by its id. The fan-out animation and its
// geometry (duration, spacing, distance) are not drawn.
package ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Item buttons sit in a plain horizontal row above the main button and are shown and hidden by its
 * taps, rather than spreading out on an arc around it as in the library.
 */
public class SatelliteMenu extends LinearLayout {
    public interface SateliteClickedListener {
        void eventOccured(int id);
    }

    private final ImageView mainImage;
    private final LinearLayout itemsView;
    private SateliteClickedListener listener;
    private boolean closeItemsOnClick = true;

    public SatelliteMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemsView = new LinearLayout(context);
        itemsView.setVisibility(GONE);
        addView(itemsView);
        mainImage = new ImageView(context);
        mainImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsView.setVisibility(itemsView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addView(mainImage);
    }

    public void setMainImage(int resId) {
        mainImage.setImageResource(resId);
    }

    public void addItems(List<SatelliteMenuItem> items) {
        for (final SatelliteMenuItem item : items) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(item.imgResId);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeItemsOnClick) {
                        itemsView.setVisibility(GONE);
                    }
                    if (listener != null) {
                        listener.eventOccured(item.id);
                    }
                }
            });
            itemsView.addView(view);
        }
    }

    public void setOnItemClickedListener(SateliteClickedListener listener) {
        this.listener = listener;
    }

    public void setCloseItemsOnClick(boolean closeItemsOnClick) {
        this.closeItemsOnClick = closeItemsOnClick;
    }

    public void setExpandDuration(int duration) {
    }

    public void setTotalSpacingDegree(float degree) {
    }

    public void setSatelliteDistance(int distance) {
    }
}
