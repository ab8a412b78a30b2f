package com.galridor.map;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.galridor.xmeasure.commons.Constants;

import java.util.ArrayList;

/**
 * @note This class override class ItemizedOverlay
 */
public class GalverixItemizedOverlay extends ItemizedOverlay<OverlayItem> {

    /** Fires when a touch was held for one second **/
    MyCount counter;

    private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

    private Context mContext;

    private Handler addOnMapHandler;

    public int onTapLat;

    public int onTapLong;

    private long touchDownTime = -1;

    public GalverixItemizedOverlay(Drawable defaultMarker, Context context, Handler handler) {
        // The marker's bottom centre is anchored on the item's point.
        super(boundCenterBottom(defaultMarker));
        mContext = context;
        this.addOnMapHandler = handler;
        if (handler != null) {
            // The long-press timer exists only when a handler is given. It runs 1000 ms with one
            // tick.
            counter = new MyCount(1000, 1000);
        }
    }

    public Handler getAddOnMapHandler() {
        return addOnMapHandler;
    }

    public void setAddOnMapHandler(Handler addOnMapHandler) {
        this.addOnMapHandler = addOnMapHandler;
        // The timer sends to whichever handler is set; it is made with the first one given.
        if (counter == null && addOnMapHandler != null) {
            counter = new MyCount(1000, 1000);
        }
    }

    public void addOverlay(OverlayItem overlay) {
        mOverlays.add(overlay);
        // populate must run after each add so the base class re-reads size and createItem.
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return mOverlays.get(i);
    }

    @Override
    public int size() {
        return mOverlays.size();
    }

    @Override
    protected boolean onTap(int index) {
        OverlayItem item = mOverlays.get(index);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(item.getTitle());
        dialog.setMessage(item.getSnippet());
        dialog.show();
        return true;
    }
    /**
     * Return true if the event should not be handled further. This will prevent
     * default map panning and double-click behavior.
     */
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        // first, the location is converted
        int x = (int)event.getX();
        int y = (int)event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Marks touch-down. Long.MAX_VALUE marks a gesture that ended or moved.
                touchDownTime = System.currentTimeMillis();
                if (counter != null) {
                    counter.start();
                    // The point is captured at touch-down and sent only when the timer finishes.
                    GeoPoint geoPoint = mapView.getProjection().fromPixels(x, y);
                    onTapLat = geoPoint.getLatitudeE6();
                    onTapLong = geoPoint.getLongitudeE6();
                }
                break;
            case MotionEvent.ACTION_UP:
                long lifeTime = System.currentTimeMillis() - touchDownTime;
                // With touchDownTime at Long.MAX_VALUE the difference is negative and so below 100,
                // hence the second check. A tap under 100 ms zooms in on the touch point.
                if (lifeTime < 100 && touchDownTime != Long.MAX_VALUE) {
                    mapView.getController().zoomInFixing((int)event.getX(), (int)event.getY());
                }
                if (counter != null) {
                    counter.cancel();
                }
                touchDownTime = Long.MAX_VALUE;
                break;
            case MotionEvent.ACTION_MOVE:
                // a moving touch is no long press
                if (counter != null) {
                    // Any move event cancels, even slight jitter.
                    counter.cancel();
                }
                touchDownTime = Long.MAX_VALUE;
                break;
            default:
                break;
        }
        // Always false, so the map still pans and handles the touch.
        return false;
    }

    private void sendMessage() {
        if (addOnMapHandler != null) {
            Constants.vibrator.vibrate(50);
            Message message = new Message();
            // arg1 holds longitude and arg2 latitude, both in E6 units.
            message.arg1 = onTapLong;
            message.arg2 = onTapLat;
            addOnMapHandler.sendMessage(message);
        }
    }

    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        // The Maps v1 base class hit-tests the items and calls onTap(int) for the one tapped.
        return super.onTap(p, mapView);
    }

    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendMessage();
            counter.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
