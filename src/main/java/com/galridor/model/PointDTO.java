/*
 * Describes one stored point and its metadata as a Realm object keyed by id, which can also travel
 * through Java serialization and, through the Parcelable wrapper, an Android Parcel. Each public
 * getter and setter goes through a matching realmGet$ or realmSet$ method, which in this class
 * just reads or writes the field, so a subclass that is a RealmObjectProxy can override them. The
 * two @Ignore fields, isSelect and localSetup, have no such methods and are used directly. Every
 * constructor first injects the object context when the instance is a RealmObjectProxy, then
 * clears isSelect and isCheck before setting its own values.
 */
package com.galridor.model;

import io.realm.PointDTORealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class PointDTO extends RealmObject implements Serializable, PointDTORealmProxyInterface {

    /**
     * Java serialization rejects a stream whose serialVersionUID differs from this value, so
     * changing it stops points serialized earlier from being read back.
     */
    public static final long serialVersionUID = 7L;
    /**
     * The fields are public, but code that reads or writes them directly skips any override of the
     * realmGet$ and realmSet$ methods, which the getters and setters below do not.
     */
    public double b;
    public double l;
    public double h_wgs84;
    public double b_wgs84;
    public double l_wgs84;
    public double x;
    public double y;
    public double z;
    public String name;
    /**
     * In this class setTime keeps the given Date object itself, so changing that Date afterwards
     * also changes this point's time.
     */
    public Date time;
    public double distance;
    public String user_name;

    public double accuracy;
    public String moc_id;
    public int user_id;

    /**
     * None of the constructors sets id, so it stays null until setId is called.
     */
    @PrimaryKey
    public String id;
    public boolean origine; //diem goc hay k
    public boolean isCheck;

    @Ignore
    public boolean isSelect;
    @Ignore
    public LocalSetupDTO localSetup; // thiet lap toa do moi

    public PointDTO() {
        // The context is injected before the setCheck call below, because setCheck goes through
        // realmSet$isCheck, which a proxy may override.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // isSelect is assigned as a field because it has no realm accessor, while isCheck goes
        // through its setter.
        this.isSelect = false;
        this.setCheck(false);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Sets only x, y, z and name; b, l, distance and the _wgs84 fields stay 0, and time, id and
     * the user fields stay null or 0.
     */
    public PointDTO(double x, double y, double z, String name) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.isSelect = false;
        this.setCheck(false);
        this.setX(x);
        this.setY(y);
        this.setZ(z);
        this.setName(name);
    }

    /**
     * Adds b and l to what the previous constructor sets; the _wgs84 fields, time and id are left
     * unset.
     */
    public PointDTO(double x, double y, double z, String name, double b, double l) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.isSelect = false;
        this.setCheck(false);
        this.setX(x);
        this.setY(y);
        this.setZ(z);
        this.setName(name);
        this.setB(b);
        this.setL(l);
    }

    /**
     * This and the three-argument constructor below both start with two doubles but fill different
     * fields: new PointDTO(21.0, 105.8, "A", "u") sets b and l, while new PointDTO(21.0, 105.8,
     * "A") sets b_wgs84 and l_wgs84 and leaves b and l at 0.0.
     */
    public PointDTO(double b, double l, String name, String user_name) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.isSelect = false;
        this.setCheck(false);
        this.setB(b);
        this.setL(l);
        this.setName(name);
        this.setUser_name(user_name);
    }

    public PointDTO(double x, double y, double z, String name, LocalSetupDTO localSetup, Date now) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.isSelect = false;
        this.setCheck(false);
        this.setX(x);
        this.setY(y);
        this.setZ(z);
        this.setName(name);
        // localSetup is assigned directly because it is an @Ignore field with no realmSet$ method,
        // while now goes through setTime.
        this.localSetup = localSetup;
        this.setTime(now);
    }

    /**
     * Fills the most fields of any constructor, yet id, distance, accuracy, moc_id, user_id and
     * user_name still keep their defaults.
     */
    public PointDTO(double x, double y, double z, String name, LocalSetupDTO localSetup, Date now, double b_wgs84, double l_wgs84, double h_wgs84, boolean origine, double b, double l) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.isSelect = false;
        this.setCheck(false);
        this.setX(x);
        this.setY(y);
        this.setZ(z);
        this.setName(name);
        this.localSetup = localSetup;
        this.setTime(now);
        this.setB_wgs84(b_wgs84);
        this.setL_wgs84(l_wgs84);
        this.setH_wgs84(h_wgs84);
        this.setOrigine(origine);
        this.setB(b);
        this.setL(l);
    }

    public PointDTO(double b_wgs84, double l_wgs84, String name) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.isSelect = false;
        this.setCheck(false);
        this.setB_wgs84(b_wgs84);
        this.setL_wgs84(l_wgs84);
        this.setName(name);
    }

    public String getUser_name() {
        return realmGet$user_name();
    }

    public void setUser_name(String user_name) {
        realmSet$user_name(user_name);
    }

    public String getMoc_id() {
        return realmGet$moc_id();
    }

    public void setMoc_id(String moc_id) {
        realmSet$moc_id(moc_id);
    }

    public int getUser_id() {
        return realmGet$user_id();
    }

    public void setUser_id(int user_id) {
        realmSet$user_id(user_id);
    }

    public double getDistance() {
        return realmGet$distance();
    }

    public void setDistance(double distance) {
        realmSet$distance(distance);
    }

    public boolean isCheck() {
        return realmGet$isCheck();
    }

    public void setCheck(boolean check) {
        realmSet$isCheck(check);
    }

    public double getAccuracy() {
        return realmGet$accuracy();
    }

    public void setAccuracy(double accuracy) {
        realmSet$accuracy(accuracy);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public double getB() {
        return realmGet$b();
    }

    public void setB(double b) {
        realmSet$b(b);
    }

    public double getL() {
        return realmGet$l();
    }

    public void setL(double l) {
        realmSet$l(l);
    }

    public double getH_wgs84() {
        return realmGet$h_wgs84();
    }

    public void setH_wgs84(double h_wgs84) {
        realmSet$h_wgs84(h_wgs84);
    }

    public double getB_wgs84() {
        return realmGet$b_wgs84();
    }

    public void setB_wgs84(double b_wgs84) {
        realmSet$b_wgs84(b_wgs84);
    }

    public double getL_wgs84() {
        return realmGet$l_wgs84();
    }

    public void setL_wgs84(double l_wgs84) {
        realmSet$l_wgs84(l_wgs84);
    }

    public boolean isOrigine() {
        return realmGet$origine();
    }

    public void setOrigine(boolean origine) {
        realmSet$origine(origine);
    }

    public double getX() {
        return realmGet$x();
    }

    public void setX(double x) {
        realmSet$x(x);
    }

    public double getY() {
        return realmGet$y();
    }

    public void setY(double y) {
        realmSet$y(y);
    }

    public double getZ() {
        return realmGet$z();
    }

    public void setZ(double z) {
        realmSet$z(z);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public LocalSetupDTO getLocalSetup() {
        return localSetup;
    }

    public void setLocalSetup(LocalSetupDTO localSetup) {
        this.localSetup = localSetup;
    }

    public Date getTime() {
        return realmGet$time();
    }

    public void setTime(Date time) {
        realmSet$time(time);
    }

    @Override
    public String toString() {
        // Shows only x and y: for example, x = 1.5 and y = 2.0 give "1.5 : 2.0".
        return Double.toString(realmGet$x()) + " : " + Double.toString(realmGet$y());
    }

    public String toStringLatLon() {
        // Shows name, b and l, for example "A: 21.0 : 105.8"; a null name prints as null.
        return realmGet$name() + ": " + Double.toString(realmGet$b()) + " : " + Double.toString(realmGet$l());
    }

    /**
     * In this class each realmGet$ method returns its field as is; overriding one in a subclass
     * changes what the matching getter returns.
     */
    @Override
    public double realmGet$accuracy() {
        return accuracy;
    }

    @Override
    public double realmGet$b() {
        return b;
    }

    @Override
    public double realmGet$b_wgs84() {
        return b_wgs84;
    }

    @Override
    public double realmGet$distance() {
        return distance;
    }

    @Override
    public double realmGet$h_wgs84() {
        return h_wgs84;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isCheck() {
        return isCheck;
    }

    @Override
    public double realmGet$l() {
        return l;
    }

    @Override
    public double realmGet$l_wgs84() {
        return l_wgs84;
    }

    @Override
    public String realmGet$moc_id() {
        return moc_id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public boolean realmGet$origine() {
        return origine;
    }

    @Override
    public Date realmGet$time() {
        return time;
    }

    @Override
    public int realmGet$user_id() {
        return user_id;
    }

    @Override
    public String realmGet$user_name() {
        return user_name;
    }

    @Override
    public double realmGet$x() {
        return x;
    }

    @Override
    public double realmGet$y() {
        return y;
    }

    @Override
    public double realmGet$z() {
        return z;
    }

    /**
     * Each realmSet$ method stores its argument into the field with no check, so null Strings and
     * Dates, and any double including NaN, are kept as given.
     */
    @Override
    public void realmSet$accuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public void realmSet$b(double b) {
        this.b = b;
    }

    @Override
    public void realmSet$b_wgs84(double b_wgs84) {
        this.b_wgs84 = b_wgs84;
    }

    @Override
    public void realmSet$distance(double distance) {
        this.distance = distance;
    }

    @Override
    public void realmSet$h_wgs84(double h_wgs84) {
        this.h_wgs84 = h_wgs84;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    @Override
    public void realmSet$l(double l) {
        this.l = l;
    }

    @Override
    public void realmSet$l_wgs84(double l_wgs84) {
        this.l_wgs84 = l_wgs84;
    }

    @Override
    public void realmSet$moc_id(String moc_id) {
        this.moc_id = moc_id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$origine(boolean origine) {
        this.origine = origine;
    }

    @Override
    public void realmSet$time(Date time) {
        this.time = time;
    }

    @Override
    public void realmSet$user_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public void realmSet$user_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public void realmSet$x(double x) {
        this.x = x;
    }

    @Override
    public void realmSet$y(double y) {
        this.y = y;
    }

    @Override
    public void realmSet$z(double z) {
        this.z = z;
    }
}
