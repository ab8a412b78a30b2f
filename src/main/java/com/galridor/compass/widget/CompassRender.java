/*
 * Renders the compass each frame: a CompassScreen and an Arrow rotated together by angle, then a
 * fixed Axis overlay and a Digits readout of distance. The location setters use the two lat/lon
 * pairs to recompute the arrow's bearing and the distance in metres that onDrawFrame passes to
 * Digits. Textures load in onSurfaceChanged, so their size follows the surface's current shorter
 * side.
 */
package com.galridor.compass.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.blankj.utilcode.util.LogUtils;
import com.galridor.compass.R;
import com.galridor.xmeasure.commons.ConverterUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CompassRender implements GLSurfaceView.Renderer {

    private Context context;
    private Arrow arrow;
    private Axis axis;
    private CompassScreen screen;
    private Digits digits;

    private double point_lon;
    private double point_lat;
    private double me_lon;
    private double me_lat;
    private float angle;
    private int distance;

    public CompassRender(Context context) {
        this.context = context;
        arrow = new Arrow();
        axis = new Axis();
        screen = new CompassScreen();
        digits = new Digits();

    }

    private float bg_r, bg_g, bg_b, bg_a;
    public void setBgColor(int color) {
        bg_a = 1.0f;
        // Each masked channel is divided by its own maximum to give 0..1. For example, 0xFF336699
        // yields red 0x330000 / 0xFF0000 = 0.2, green 0.4 and blue 0.6. Alpha is always 1,
        // whatever the color's alpha byte.
        bg_r = (color & 0x00ff0000) / 16711680.0f;
        bg_g = (color & 0x0000ff00) / 65280.0f;
        bg_b = (color & 0x000000ff) / 255.0f;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glClearColor(bg_r, bg_g, bg_b, bg_a);

        // Draw components with angle
        gl.glPushMatrix();
        // Screen and arrow share this rotation; Arrow.draw then adds the arrow's own bearing
        // rotation on top.
        gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
        screen.draw(gl);
        arrow.draw(gl);
        gl.glPopMatrix();

        // Draw axis
        axis.draw(gl);
        // distance is -1 after an out-of-range coordinate.
        digits.setValue(gl, distance);
        digits.draw(gl);
    }

    public void setArrowAngle(float a) {
        if(arrow != null)
            arrow.setAngle(a);
    }
    public void setAngle(float a) {
        angle = a;
    }

    public void setPointLocation(double point_lat, double point_lon) {
        this.point_lat = Double.isNaN(point_lat) ? 0 : point_lat;
        this.point_lon = Double.isNaN(point_lon) ? 0 : point_lon;
        rotateArrow();
    }

    public void setMyLocation(double me_lat, double me_lon) {
        this.me_lat = me_lat;
        this.me_lon = me_lon;
        rotateArrow();
    }

    private void rotateArrow() {
        // Any latitude beyond ±90 or longitude beyond ±180 sets distance to -1 and points the
        // arrow straight up.
        if(Math.abs(me_lat) > 90 || Math.abs(me_lon) > 180
                || Math.abs(point_lat) > 90 || Math.abs(point_lon) > 180) {
            this.distance = -1;
            arrow.setAngle(0);
            return;
        }

        double delta_long = (Math.abs(me_lon - point_lon) * Math.PI) / 180;
        double delta_lat = (Math.abs(me_lat - point_lat) * Math.PI) / 180;

        //Spherical Law of Cosines
        double relative_distance = Math.acos(Math.cos(delta_long) * Math.cos(delta_lat)
                + Math.sin(delta_long) * Math.sin(delta_lat) * Math.cos(Math.PI/2));

        // bearing between two points with longitude and latitude
        double bearing1 = (Math.acos((Math.cos(delta_lat) - Math.cos(relative_distance) * Math.cos(delta_long))
                / (Math.sin(relative_distance)* Math.sin(delta_long))) / Math.PI) * 180;
        // The acos result lies between 0 and 180. Subtracting it from 90 and the two flips below
        // place the bearing in its quadrant: a point south of me gives 180 - bearing, and a point
        // west of me negates it.
        double bearing = 90 - bearing1;


        if(point_lat < me_lat) {
            bearing = 180 - bearing;
        }
        if(point_lon < me_lon) {
            bearing = -1 * bearing;
        }
        arrow.setAngle((float)bearing);

        // The distance is rounded to the nearest whole metre.
        this.distance = (int)Math.round(ConverterUtils.getDistanceInMetre(me_lat, point_lat, me_lon, point_lon));

        LogUtils.e(CompassRender.class.getSimpleName(), "ve lai" + me_lat + "-" + point_lat + "+" + me_lon + "+" + point_lon + "----"+ distance);


    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();

        // The shorter side always spans -1..1, so unit-sized models fit. For example, 1080x1920
        // gives y from -1.78 to 1.78.
        if(width < height) {
            float r = (float)height / (float)width;
            gl.glOrthof(-1, 1, -r, r, -0.1f, 0.1f);
        }
        else {
            float r = (float)width / (float)height;
            gl.glOrthof(-r, r, -1, 1, -0.1f, 0.1f);
        }
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        // The textures are sized from the shorter side in pixels and are reloaded on every surface
        // change.
        int size = width < height ? width : height;
        screen.loadTexture(gl, size);
        axis.loadTexture(gl, context, R.drawable.circle, size);
        digits.loadTexture(gl, size);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }
}
