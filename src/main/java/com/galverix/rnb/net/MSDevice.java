/*
 * Parses one device's reported position and timestamp from a delimited string and exposes them
 * together with a status flag. A device counts as fixed only when the whole string parsed, because
 * last_time is set last and stays empty after any failure.
 */
package com.galverix.rnb.net;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Data of each device in a session
 *
 */
public class MSDevice {

    private int status;
    private double lat;
    private double lng;
    private float accuracy;
    private String last_time = "";
    private long time;


    /**
     * Constructor
     *
     * @param data = lat:lng:accuracy_TIMESTAMP
     */
    public MSDevice(int status, String data) {

        this.status = status;

        if(data == null || data.equals(""))
            return;

        // Limit -1 keeps trailing empty fields, so a string ending in "_" still yields two parts
        // and fails later, while parsing, instead of here.
        String[] arrData = data.split("_", -1);
        if(arrData.length != 2)
            return;

        // The position needs exactly three fields: for example "1.5:2.25:10" gives lat 1.5, lng
        // 2.25 and accuracy 10.
        String[] arrPos = arrData[0].split(":", -1);
        if(arrPos.length != 3)
            return;

        try {
            // Fields are assigned in order, so an error part-way through leaves the earlier fields
            // set while last_time stays empty.
            this.lat = Double.parseDouble(arrPos[0]);
            this.lng = Double.parseDouble(arrPos[1]);
            this.accuracy = Float.parseFloat(arrPos[2]);
            this.time = Long.parseLong(arrData[1]);

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            // The timestamp is read as GMT, but dateF uses the default time zone, so last_time
            // shows the local clock time.
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            cal.setTime(df.parse(arrData[1]));

            SimpleDateFormat dateF = new SimpleDateFormat("HH:mm:ss");
            this.last_time = dateF.format(cal.getTime());

        } catch(Exception ex) {

        }
    }

    /**
     * Check if the device position is fixed
     */
    public boolean isFixed() {
        return (this.last_time != null && !this.last_time.equals(""));
    }

    /**
     * Get latitude
     */
    public double getLat() {
        return this.lat;
    }

    /**
     * Get longitude
     */
    public double getLng() {
        return this.lng;
    }

    /**
     * Get accuracy range in meters
     */
    public float getAccuracy() {
        return this.accuracy;
    }

    /**
     * Get last track time
     */
    public String getTime() {
        return this.last_time;
    }

    /**
     * Get raw timestamp value (yyyyMMddHHmmss)
     */
    public long getTimeVal() {
        return this.time;
    }

    /**
     * Get device status
     */
    public boolean isActive() {
        // Only a status of exactly 1 counts as active.
        return (this.status == 1);
    }
}
