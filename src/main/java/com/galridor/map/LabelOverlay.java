package com.galridor.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Point;
import android.view.Display;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.galridor.xmeasure.commons.CommonUtils;

/**
 * 
 * @note Draw label in map view
 * 
 */
public class LabelOverlay extends Overlay {
    /**
     * To convert between latitude/longitude values and pixels on the screen
     */
    private Projection projection;

    /**
     * Position of label
     */
    GeoPoint location;
    /**
     * The text to be drawn
     */
    private String label = "";

    private Display display;

    /**
     * @return the projection of MapView
     */
    public Projection getProjection() {
        return projection;
    }

    /**
     * @param projection the projection of MapView
     */
    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    /**
     * Constructor
     * 
     * @param display Display used to scale the text size
     * @param location The position to draw label
     * @param projection to convert between latitude/longitude values and pixels on the screen
     * @param label The text to be drawn
     */
    public LabelOverlay(Display display, GeoPoint location, Projection projection, String label) {
        this.location = location;
        this.projection = projection;
        this.label = label;
        this.display = display;
    }

    /**
     * Uses the stored projection rather than mapView's own.
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // this goes to the normal bottom draw of the Overlay
        super.draw(canvas, mapView, shadow);

        // new paint object setup
        Paint paint = new Paint(); // new paint
        paint.setDither(true);
        paint.setColor(Color.RED);
        // Integer math scales the text with the screen width, e.g. width 480 gives 480*40/480/2 =
        // 20 px and width 320 gives 12800/480 = 26, then 26/2 = 13 px.
        int size = CommonUtils.getWithScreen(display) * 40 / 480 / 2;
        paint.setTextSize(size);

        Point screenPoints = new Point();
        Path path = new Path();
        // gets the pixels from point and stored to screenPoints
        projection.toPixels(location, screenPoints);

        // start the path at the label position
        path.moveTo(screenPoints.x, screenPoints.y);
        // The text is centred horizontally on the point and its baseline sits size*3 px above it,
        // e.g. 60 px for size 20.
        paint.setTextAlign(Align.CENTER);

        // A null label becomes empty text so drawText gets a string, and the field keeps the
        // replacement.
        if (label == null) {
            label = "";
        }

        // draw the text above the position with the paint object specs
        canvas.drawText(label, screenPoints.x, screenPoints.y - size * 3, paint);
        // draw to the canvas
        canvas.drawPath(path, paint);
    }
}
