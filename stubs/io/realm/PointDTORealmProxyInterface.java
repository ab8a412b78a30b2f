// Stand-in for io.realm.PointDTORealmProxyInterface (Realm's native engine does not run on the JVM): the accessors PointDTO implements.
package io.realm;

import java.util.Date;

public interface PointDTORealmProxyInterface {
    double realmGet$accuracy();

    void realmSet$accuracy(double accuracy);

    double realmGet$b();

    void realmSet$b(double b);

    double realmGet$b_wgs84();

    void realmSet$b_wgs84(double b_wgs84);

    double realmGet$distance();

    void realmSet$distance(double distance);

    double realmGet$h_wgs84();

    void realmSet$h_wgs84(double h_wgs84);

    String realmGet$id();

    void realmSet$id(String id);

    boolean realmGet$isCheck();

    void realmSet$isCheck(boolean isCheck);

    double realmGet$l();

    void realmSet$l(double l);

    double realmGet$l_wgs84();

    void realmSet$l_wgs84(double l_wgs84);

    String realmGet$moc_id();

    void realmSet$moc_id(String moc_id);

    String realmGet$name();

    void realmSet$name(String name);

    boolean realmGet$origine();

    void realmSet$origine(boolean origine);

    Date realmGet$time();

    void realmSet$time(Date time);

    int realmGet$user_id();

    void realmSet$user_id(int user_id);

    String realmGet$user_name();

    void realmSet$user_name(String user_name);

    double realmGet$x();

    void realmSet$x(double x);

    double realmGet$y();

    void realmSet$y(double y);

    double realmGet$z();

    void realmSet$z(double z);
}
