/*
 * Stores one point as a Realm row keyed by id and maps its fields to JSON keys through the Gson
 * names. Each row holds WGS84 latitude, longitude and height, local coordinates and offsets,
 * datum, ellipsoid and central meridian names, the isOrigine and isCheck flags, the group link
 * moc_id, and owner fields. RealmHelper queries id, moc_id, isCheck, user_id, Point_name and
 * lastUpdateTimestamp by their Java names as strings. Renaming any of those fields breaks its
 * queries, while the JSON keys stay fixed by the annotations.
 */
package com.galridor.model.bean;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PointDb extends RealmObject {
    /**
     * Primary key. insertPoint throws when a row with this id already exists, while insertPoints
     * and updatePoint replace that row.
     */
    @PrimaryKey
    private String id;
    @SerializedName("lat_wgs84")
    private double Lat_WGS84;
    @SerializedName("lon_wgs84")
    private double Lon_WGS84;
    @SerializedName("height_wgs84")
    private double Height_WGS84;
    @SerializedName("point_name")
    private String Point_name;
    @SerializedName("date")
    private String Date;
    @SerializedName("datum_name")
    private String Datum_name;
    @SerializedName("elipsoid_name")
    private String Elipsoid_name;
    @SerializedName("central_meridian")
    private String Central_meridian;
    @SerializedName("ofset_x")
    private double Ofset_X;
    @SerializedName("ofset_y")
    private double Ofset_Y;
    @SerializedName("local_x")
    private double Local_X;
    @SerializedName("local_y")
    private double Local_Y;
    @SerializedName("local_z")
    private double Local_Z;
    @SerializedName("is_origine")
    private boolean isOrigine;
    @SerializedName("local_lat")
    private double Local_Lat;
    @SerializedName("local_lon")
    private double Local_Lon;
    /**
     * Queried as "isCheck" by getAllPointsOfMocByStatus: status 1 selects true, status 2 selects
     * false.
     */
    @SerializedName("is_check")
    private boolean isCheck;
    /**
     * Holds the id of the ListMocDTO group the point belongs to. The JSON key is point_group_id,
     * but queries use the field name moc_id.
     */
    @SerializedName("point_group_id")
    private String moc_id;
    /**
     * Has no SerializedName, so Gson uses the field name zone as its key. The same holds for
     * user_id and user_name.
     */
    private String zone;
    /**
     * 0 means no owner is set. Only then do the insert methods fill user_id and user_name from
     * App.getInstance().getCurrentUser().
     */
    private int user_id;
    private String user_name;
    /**
     * Both insertPoints overloads stamp every point of one batch with the same value. deletePoints
     * then removes the rows of a group that carry any other stamp.
     */
    @SerializedName("last_update_timestamp")
    private long lastUpdateTimestamp;

    /**
     * Realm needs a public no-argument constructor to create managed rows.
     */
    public PointDb() {
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * changeCheck calls this on the stored row inside a transaction.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getMoc_id() {
        return moc_id;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * A nonzero id set here before an insert stops the insert methods from replacing the owner
     * with the current user.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Both insertPoints overloads overwrite this with the target group's id, so a value set
     * beforehand does not survive them.
     */
    public void setMoc_id(String moc_id) {
        this.moc_id = moc_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLat_WGS84() {
        return Lat_WGS84;
    }

    public void setLat_WGS84(double lat_WGS84) {
        Lat_WGS84 = lat_WGS84;
    }

    public double getLon_WGS84() {
        return Lon_WGS84;
    }

    public void setLon_WGS84(double lon_WGS84) {
        Lon_WGS84 = lon_WGS84;
    }

    public double getHeight_WGS84() {
        return Height_WGS84;
    }

    public void setHeight_WGS84(double height_WGS84) {
        Height_WGS84 = height_WGS84;
    }

    public String getPoint_name() {
        return Point_name;
    }

    public void setPoint_name(String point_name) {
        Point_name = point_name;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDatum_name() {
        return Datum_name;
    }

    public void setDatum_name(String datum_name) {
        Datum_name = datum_name;
    }

    public String getElipsoid_name() {
        return Elipsoid_name;
    }

    public void setElipsoid_name(String elipsoid_name) {
        Elipsoid_name = elipsoid_name;
    }

    public String getCentral_meridian() {
        return Central_meridian;
    }

    public void setCentral_meridian(String central_meridian) {
        Central_meridian = central_meridian;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public double getOfset_X() {
        return Ofset_X;
    }

    public void setOfset_X(double ofset_X) {
        Ofset_X = ofset_X;
    }

    public double getOfset_Y() {
        return Ofset_Y;
    }

    public void setOfset_Y(double ofset_Y) {
        Ofset_Y = ofset_Y;
    }

    public double getLocal_X() {
        return Local_X;
    }

    public void setLocal_X(double local_X) {
        Local_X = local_X;
    }

    public double getLocal_Y() {
        return Local_Y;
    }

    public void setLocal_Y(double local_Y) {
        Local_Y = local_Y;
    }

    public double getLocal_Z() {
        return Local_Z;
    }

    public void setLocal_Z(double local_Z) {
        Local_Z = local_Z;
    }

    public boolean isOrigine() {
        return isOrigine;
    }

    public void setOrigine(boolean origine) {
        isOrigine = origine;
    }

    public double getLocal_Lat() {
        return Local_Lat;
    }

    public void setLocal_Lat(double local_Lat) {
        Local_Lat = local_Lat;
    }

    public double getLocal_Lon() {
        return Local_Lon;
    }

    public void setLocal_Lon(double local_Lon) {
        Local_Lon = local_Lon;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    /**
     * A value set here is lost when the point goes through insertPoints, which writes its own
     * stamp.
     */
    public void setLastUpdateTimestamp(long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }
}
