package com.galridor.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.Display;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;

/**
 * 
 * @note Draw line that connects two points: startPoint and endPoint
 * 
 */
public class LineDistanceOverlay extends Overlay {

    private Projection projection;

    Display display;

    GeoPoint startPoint;

    GeoPoint endPoint;

    /**
     * Distance in meter
     */
    private String distanceText = "";

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    /**
     * Constructor
     * 
     * @param startPoint
     * @param endPoint
     * @param projection
     * @param display
     */
    public LineDistanceOverlay(GeoPoint startPoint, GeoPoint endPoint, Projection projection,
            Display display) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.projection = projection;
        this.display = display;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // this goes to the normal bottom draw of the Overlay
        super.draw(canvas, mapView, shadow);

        Paint paint = new Paint();
        // new paint object setup
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // This style also applies to the text drawn below, so the text is filled and stroked 2 px
        // wide.
        paint.setStrokeWidth(2);

        Point startScreenPoints = new Point();
        Point endScreenPoints = new Point();
        Path path = new Path();

        // gets the pixels from point and stored to screenPoints
        projection.toPixels(startPoint, startScreenPoints);
        // Pixel positions are recomputed on every draw so the line follows panning and zooming,
        // using the stored projection.
        projection.toPixels(endPoint, endScreenPoints);

        // line from the end point to the start point
        path.moveTo(endScreenPoints.x, endScreenPoints.y);
        path.lineTo(startScreenPoints.x, startScreenPoints.y);
       
        // The distance is computed on the first draw only and then reused. Changing startPoint or
        // endPoint later keeps the old text unless distanceText is set back to "". E6 values
        // become degrees by /1E6, e.g. 10500000 gives 10.5. The argument order is lat1, lat2,
        // lon1, lon2.
        if ("".equals(distanceText)) {
            distanceText = ConverterUtils.convertToString(ConverterUtils.getDistanceInMetre(startPoint
                    .getLatitudeE6()
                    / 1E6, endPoint.getLatitudeE6() / 1E6, startPoint.getLongitudeE6() / 1E6,
                    endPoint.getLongitudeE6() / 1E6));
        }
        // set the property of text
        int size = CommonUtils.getWithScreen(display) * 40 / 480 / 2;
        // Same width-based size as the label, e.g. width 480 gives 20 px. The text starts at the
        // segment midpoint with the default left alignment.
        paint.setTextSize(size);
        // draw the text to the map with the paint object specs
        canvas.drawText(distanceText, (endScreenPoints.x + startScreenPoints.x) * 0.5f,
                (endScreenPoints.y + startScreenPoints.y) * 0.5f, paint);
        // draw to the canvas
        canvas.drawPath(path, paint);
    }

}
