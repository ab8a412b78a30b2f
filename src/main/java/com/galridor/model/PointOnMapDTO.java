package com.galridor.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Pairs a map zoom level with a LatLng position. The constructor keeps the LatLng reference as
 * given.
 */
public class PointOnMapDTO implements Serializable {

    /**
     * Changing this value stops reading of instances serialized with the old one.
     */
    private static final long serialVersionUID = 8893776842254106407L;
    private float zoom;
    // LatLng is not Serializable, so its two coordinates are written in its place.
    private transient LatLng latlng;

    /**
     * @return the zoom
     */
    public float getZoom() {
        return zoom;
    }

    /**
     * @param zoom the zoom to set
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * @return the latlng
     */
    public LatLng getLatlng() {
        return latlng;
    }

    /**
     * @param latlng the latlng to set
     */
    public void setLatlng(LatLng latlng) {
        this.latlng = latlng;
    }

    public PointOnMapDTO(float zoom, LatLng latlng) {
        super();
        this.zoom = zoom;
        this.latlng = latlng;
    }

    @Override
    public String toString() {
        // latlng must be set, or this call throws.
        return "zoom: " + zoom + " lat-lon " + latlng.toString();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(latlng == null ? null : new double[] {latlng.latitude, latlng.longitude});
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        double[] position = (double[]) in.readObject();
        latlng = position == null ? null : new LatLng(position[0], position[1]);
    }


}
