package com.galridor.xmeasure.commons;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.gms.maps.model.LatLng;
import com.galridor.model.ConfigLine;
import com.galridor.model.DatumDTO;
import com.galridor.model.DatumTxtDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.LocalSetupTxtDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConverterUtils {

    private static ElipsoidDTO WGS84 = new ElipsoidDTO("WGS84", 6378137.0, 298.257223563);

    /**
     * lấy bán kính trái đất là 6371 km
     * Radius of the Earth
     */
    private static Double EARTH_RADIUS = 6371000.0;
    /**
     * Returns the bearing from p1 to p2 in radians, within [0, 2π). With X as northing and Y as
     * easting, it runs clockwise from north: due south gives π, due west gives 3π/2, and equal
     * points give 0.
     */
    public static double tinhphuongvi(PointDTO p1, PointDTO p2) {
        // init phuong vi
        double pv = 0;

        // tinh phuong vi
        pv = Math.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());

        // neu < 0
        if (pv < 0) {
            // atan2 returns values in (-π, π]; adding 2π maps the negative half onto (π, 2π).
            pv += 2 * Math.PI;
        }

        // neu > 2Pi
        if (pv > 2*Math.PI) {
            pv -= 2 * Math.PI;
        }

        return pv;
    }

    /**
     * convert from radian to {@link GocDTO}
     * @param radian {@link double}
     * @return {@link GocDTO}
     */
    public static GocDTO convertRadianToGoc(double radian) {

        // Degrees are truncated toward zero, and seconds are what remains of the total; π/4 gives
        // 45°0'0".
        double doGoc = radian * 180/Math.PI;
        int doGoc1 = (int) (doGoc);
        int phut1 = (int) (( doGoc - doGoc1) * 60);
        double giay = doGoc * 60 * 60 - (phut1 * 60 + doGoc1 * 60 * 60);
        // Rounding to two places and then to one can differ from one direct rounding, because a
        // value that reaches .x5 after the first step is pushed up in the second.
        giay = Round(giay, 2);
        giay = Round(giay, 1);
        return new GocDTO(doGoc1, phut1, giay);
    }

    /**
     * convert từ chuỗi thập phân của độ sang {@link GocDTO}
     * @param doGocNumber {@link double}
     * @return {@link GocDTO}
     */
    public static GocDTO convertDecimalToGoc(double doGocNumber) {

        int doGoc, phut;
        double giay;

        if (doGocNumber >= 0) {
            doGoc = (int) (doGocNumber);
            double tempPhut = (doGocNumber - (double) doGoc) * 60;

            phut = (int) (tempPhut);
            double tempGiay = tempPhut * 60 - (double) phut * 60;
            // Seconds within 0.01 of 60 become 0 and carry into minutes, and a minute count of 60
            // then rolls into degrees. For 88.9999999: 59.999994 minutes, 59 whole, 59.99964
            // seconds, which carries to 60 minutes and then to 89°0'0".
            if((tempGiay + 0.01) >= 60){
                giay = 0;
                phut++;
            }else{
                giay = tempGiay;
            }

            // trong TH vi du nhap 88.9999999 thi chi lay 89 do
            if (phut == 60) {
                phut = 0;
                doGoc++;
            }
            giay = Round(giay, 1);
            return new GocDTO(doGoc, phut, giay);

        } else {
            // The sign is removed and only the degrees get it back, so -10.5 gives -10°30'0".
            doGocNumber *= -1;

            doGoc = (int) (doGocNumber);
            double tempPhut = (doGocNumber - (double) doGoc) * 60;

            phut = (int) (tempPhut);
            double tempGiay = tempPhut * 60 - (double) phut * 60;
            if((tempGiay + 0.01) >= 60){
                giay = 0;
                phut++;
            }else{
                giay = tempGiay;
            }

            // trong TH vi du nhap 88.9999999 thi chi lay 89 do
            if (phut == 60) {
                phut = 0;
                doGoc++;
            }
            giay = Round(giay, 1);

            return new GocDTO(-doGoc, phut, giay);
        }
    }

    /**
     * Hàm round giá trị double
     * @param value giá trị cần làm tròn {@link double}
     * @param places số chữ số thập phân {@link int}
     * @return {@link double}
     */
    public static double Round(double value, int places) {

        double p = java.lang.Math.pow(10, places);
        // Math.round returns a long and rounds halves toward positive infinity. Round(1.2345, 2)
        // goes 123.45 → 123 → 1.23.
        value = java.lang.Math.round(value * p);
        return value / p;
    }

    /**
     * Hàm tính khoảng cách giữa hai điểm XY
     * @param p1 điểm 1
     * @param p2 điểm 2
     * @return khoảng cách A đến B {@link double}
     */
    public static double khoangcac2diem(PointDTO p1, PointDTO p2) {
        double l = 0;
        // A null point gives 0, the same result as two equal points.
        if (p1 != null && p2 != null) {
            l = Math.pow(Math.pow((p1.getX() - p2.getX()), 2) + Math.pow((p1.getY() - p2.getY()), 2), 0.5);
        }

        return l;
    }

    /**
     * Tính chiều dài hai điểm BL đơn vị mét
     * sử dụng hàm {@link #getDistanceInMetre(Double, Double, Double, Double)}
     * @param p1 {@link LatLng}
     * @param p2 {@link LatLng}
     * @return khoảng cách hai điểm
     */
    public static double getDistanceInMetre(LatLng p1, LatLng p2) {
        // Either point being null gives 0.
        if (p1 != null && p2 != null) {
            return getDistanceInMetre(p1.latitude, p2.latitude, p1.longitude, p2.longitude);
        }

        return 0;
    }

    /**
     * Tính chiều dài hai điểm BL đơn vị mét
     * @param lat1 {@link Double}
     * @param lat2 {@link Double}
     * @param lon1 {@link Double}
     * @param lon2 {@link Double}
     * @return {@link Double}
     */
    public static Double getDistanceInMetre(Double lat1, Double lat2, Double lon1, Double lon2) {
        // Haversine on a sphere of mean radius 6371 km. Arguments are ordered lat1, lat2, lon1,
        // lon2, in decimal degrees, and a null argument throws NullPointerException when unboxed.
        // Points one degree of latitude apart on one meridian give about 111195 m.
        Double dLat = convertdegree_to_radian(lat2 - lat1);
        Double dLon = convertdegree_to_radian(lon2 - lon1);

        Double a = Math.asin(Math.sqrt(Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(convertdegree_to_radian(lat1)) * Math.cos(convertdegree_to_radian(lat2)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2)
        ));
        Double result = EARTH_RADIUS * 2 * a;
        return result;
    }

    /**
     * chuyển từ tọa độ độ thập phân sang XY
     *
     * @param context {@link Context}
     * @param B vĩ độ (độ thập phân)
     * @param L kinh độ (độ thập phân)
     * @return {@link PointDTO}
     */
    public static PointDTO convertDecimalBLtoXY(Context context, double B, double L) {
        // The stored setup is loaded on every call; B and L are decimal degrees converted to
        // radians here.
        PointblhDTO p = new PointblhDTO(ConverterUtils.convertdegree_to_radian(B), ConverterUtils.convertdegree_to_radian(L), 0.0);
        return convertBLtoXY(CommonUtils.loadLocalSetup(context), p);
    }

    /**
     * convert từ tọa độ BLH sang XY thuần thôi, không convert Datum
     * @param lc {@link LocalSetupDTO}
     * @param tdbl {@link PointblhDTO}
     * @return {@link PointDTO}
     */
    public static PointDTO convertBLtoXY(LocalSetupDTO lc, PointblhDTO tdbl) {

        //////////////////////////////////////////////////////////////////////////////////////
        // BLH to XY
        // lưới chiếu UTM có thành phần K scale factor
        double k = lc.getK();
        //Độ, phút giây của kinh tuyến trục
        GocDTO kt = lc.getKinhtuyentruc();
        // trục, dẹp de của hệ quy chiếu người dùng
        ElipsoidDTO Elipsoid = lc.getHequychieuNguoidung().getElipsoid();

        // các độ lệch X, Y
        double xFE = lc.getDolechX();
        double yFN = lc.getDolechY();

        // The central meridian is taken in radians, and tdbl's B and L must be radians too.
        double L = ConverterUtils.convertDegreeToDecimal(kt.getDoGoc(), kt.getPhut(), kt.getGiay()) * Math.PI / 180;
        // getf() holds the inverse flattening, so e here is the flattening itself; for WGS84 it is
        // 1/298.257223563.
        double e = 1 / Elipsoid.getf();

        // k scales a and b directly, so the meridian arc and the radii below already include the
        // scale factor.
        double a = Elipsoid.geta() * k;
        // b = a * (1 - e)
        double b = (1 - e) * Elipsoid.geta() * k;

        // e2 = (a^2 - b^2) / a^2
        double e2 = (a * a - b * b) / (a * a);

        // n = (a-b) / (a+b)
        double n = (a - b) / (a + b);
        double n2 = n * n;
        double n3 = n * n2;

        double sinB = Math.sin(tdbl.getB());
        double cosB = Math.cos(tdbl.getB());
        double tanB = Math.tan(tdbl.getB());
        double cos3B = cosB * cosB * cosB;
        double cos5B = cosB * cosB * cos3B;
        double tan2B = tanB * tanB;
        double tan4B = tan2B * tan2B;

        // v = a / sqrt(1 - e2 * sin(B)^2)
        double v = a / Math.sqrt(1 - e2 * sinB * sinB);

        // p = a (1 - e2) / sqrt(1 - e2 * sin(B)^2)^3
        double p = (1 - e2) * v / (1 - e2 * sinB * sinB);

        // n2 = (v/p) - 1
        double n2B = (v / p) - 1;

        double B0 = 0;

        // calculator Xi: chiều dài cung kinh tuyến từ xích đạo đến B
        double Xi = b
                * ((1 + n + n2 * 5 / 4 + n3 * 5 / 4) * (tdbl.getB() - B0)
                - (3 * n + 3 * n2 + 21 * n3 / 8) * Math.sin(tdbl.getB() - B0) * Math.cos(tdbl.getB() + B0)
                + (n2 * 15 / 8 + 15 * n3 / 8) * Math.sin(2 * (tdbl.getB() - B0)) * Math.cos(2 * (tdbl.getB() + B0))
                - n3 * 35 / 24 * Math.sin(3 * (tdbl.getB() - B0)) * Math.cos(3 * (tdbl.getB() + B0)));

        double H;

        // On the central meridian X reduces to xFE + Xi and Y to yFN. At the equator Xi is 0.
        double X = xFE + Xi + (v / 2) * sinB * cosB * (tdbl.getL() - L) * (tdbl.getL() - L)
              + (v / 24) * sinB * cos3B * (5 - tan2B + 9 * n2B) * (tdbl.getL() - L) * (tdbl.getL() - L) * (tdbl.getL() - L) * (tdbl.getL() - L)
              + (v / 720) * sinB * cos5B * (61 - 58 * tan2B + tan4B) * (tdbl.getL() - L) * (tdbl.getL() - L) * (tdbl.getL() - L) * (tdbl.getL() - L) * (tdbl.getL() - L)* (tdbl.getL() - L);
        double Y = yFN
        + cosB * v * (tdbl.getL() - L)
        + (v / 6) * cos3B * (v / p - tan2B) * (tdbl.getL() - L) * (tdbl.getL() - L) * (tdbl.getL() - L)
        + (v / 120) * cos5B * (5 - 18 * tan2B + tan4B + 14 * n2B - 58 * tan2B * n2B) * (tdbl.getL() - L) * (tdbl.getL() - L) * (tdbl.getL() - L) * (tdbl.getL() - L) * (tdbl.getL() - L);

        H = 0;
        String time = "";

        // Height is not carried: H is always 0 and time is empty.
        PointDTO tdxy = new PointDTO(X, Y, H, time);

        return tdxy;
    }

    /**
     * Inverse of convertBLtoXY for the same setup, but B and L come back in decimal degrees, not
     * radians. Convert them before passing the result back into convertBLtoXY, as Doimuichieu
     * does. H is always 0.
     */
    public static PointblhDTO convertXYtoBL(LocalSetupDTO lc, PointDTO xy) {
        // lưới chiếu UTM có thành phần K scale factor
        double k = lc.getK();

        //Độ, phút giây của kinh tuyến trục
        GocDTO kt = lc.getKinhtuyentruc();

        // trục, dẹp de của hệ quy chiếu người dùng
        ElipsoidDTO Elipsoid = lc.getHequychieuNguoidung().getElipsoid();

        // các độ lệch X, Y
        double xFE = lc.getDolechX();
        double yFN = lc.getDolechY();


        // kinh tuyến trục (độ thập phân)
        double L0 = ConverterUtils.convertDegreeToDecimal(kt.getDoGoc(), kt.getPhut(), kt.getGiay());

        // tinh a, b va e2
        double a = Elipsoid.geta();
        double b = Elipsoid.geta() * (1 - 1 / Elipsoid.getf());

        a = a * k;
        b = b * k;

        double e2 = (a * a - b * b) / (a * a);

        double n = (a - b) / (a + b);
        double n2 = n * n;
        double n3 = n * n2;

        double xi = xy.getX() - xFE;
        double yi = xy.getY() - yFN;

        double B0 = 0;
        // The first latitude guess is the arc length divided by a.
        double BS = xi / a + B0;
        double BN;
        double BT1;

        // lặp tìm vĩ độ chân BS cho đến khi cung kinh tuyến gần bằng xi
        while (true) {
            BT1 = (1 + n + n2 * 5 / 4 + n3 * 5 / 4) * (BS - B0)
                    - (3 * n + 3 * n2 + 21 * n3 / 8) * Math.sin(BS - B0) * Math.cos(BS + B0)
                    + (n2 * 15 / 8 + 15 * n3 / 8) * Math.sin(2 * (BS - B0)) * Math.cos(2 * (BS + B0))
                    - n3 * 35 / 24 * Math.sin(3 * (BS - B0)) * Math.cos(3 * (BS + B0));

            BN = b * BT1;

            // The loop stops once the arc computed from BS is within 1 mm of xi, on either side.
            // Each pass moves BS by the remaining difference divided by a.
            if (!(Math.abs(xi - BN) > 0.001)) {
                break;
            }
            BS = BS + (xi - BN) / a;
        }

        // v0 = a / sqrt(1 - e2 * sin(BF)^2)
        double v0 = a / Math.sqrt(1 - e2 * Math.pow(Math.sin(BS), 2));

        // p = (1 - e2) * v0 / (1 - e2 sin(BF)^2)
        double p = (1 - e2) * v0 / (1 - e2 * Math.pow(Math.sin(BS), 2));

        // n = v0 / p - 1
        double n2B = v0 / p - 1;

        double t1 = Math.tan(BS) / (2 * p * v0);
        double t2 = Math.tan(BS) / (24 * p * Math.pow(v0, 3)) * (5 + 3 * Math.pow(Math.tan(BS), 2) + n2B - 9 * n2B * Math.pow(Math.tan(BS), 2));
        double t3 = Math.tan(BS) / (720 * p * Math.pow(v0, 5)) * (61 + 90 * Math.pow(Math.tan(BS), 2) + 45 * Math.pow(Math.tan(BS), 4));

        // cal B
        double B = BS - Math.pow(yi, 2) * t1 + Math.pow(yi, 4) * t2 - Math.pow(yi, 6) * t3;

        // d1..4
        double d1 = 1 / Math.cos(BS) / v0;
        double d2 = 1 / Math.cos(BS) / (6 * Math.pow(v0, 3)) * (v0 / p + 2 * Math.pow(Math.tan(BS), 2));
        double d3 = 1 / Math.cos(BS) / (120 * Math.pow(v0, 5)) * (5 + 28 * Math.pow(Math.tan(BS), 2) + 24 * Math.pow(Math.tan(BS), 4));
        double d4 = 1 / Math.cos(BS) / (5040 * Math.pow(v0, 7)) * (61 + 662 * Math.pow(Math.tan(BS), 2) + 1320 * Math.pow(Math.tan(BS), 4) + 720 * Math.pow(Math.tan(BS), 6));

        // cal L (độ)
        double L = L0 + (d1 * yi - Math.pow(yi, 3) * d2 + Math.pow(yi, 5) * d3 - Math.pow(yi, 7) * d4) * 180 / Math.PI;

        // L0 was kept in degrees and only the series term is converted, so both B and L leave in
        // degrees.
        PointblhDTO p1 = new PointblhDTO(B * 180 / Math.PI, L, 0);
        return p1;
    }

    /**
     * convert từ độ phút giây sang độ thập phân
     * @param dd độ
     * @param mm phút
     * @param ss giây
     * @return độ thập phân
     */
    public static double convertDegreeToDecimal(int dd, int mm, double ss) {
        double _dd;
        // Parts are summed with their own signs, so (-10, 30, 0) gives -9.5. An angle of -10.5
        // needs -30 minutes as well.
        _dd = dd + (double) mm / 60 + ss / 3600;
        return _dd;
    }
    public static PointblhDTO updateWithNewLocation(Location location) {

        PointblhDTO pointblhDTO = null;
        // Location reports degrees and metres, so this PointblhDTO holds degrees, not radians. A
        // null location gives null.
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            double alt = location.getAltitude();
            pointblhDTO = new PointblhDTO(lat, lng, alt);
        }

        return pointblhDTO;
    }

    /**
     * Hàm convert tọa độ BL WGS84 sang BL của hệ quy chiếu local đã biết trước
     * @param lc dữ liệu LocalSetupDTO
     * @param tdbl dữ liệu blh
     * @return Tọa độ BLH mới
     */
    public static PointblhDTO convertWGS84BLtoLocalBL(LocalSetupDTO lc, PointblhDTO tdbl) {

        ElipsoidDTO elipsoid = lc.getHequychieuNguoidung().getElipsoid();
        DatumDTO datum = lc.getHequychieuNguoidung().getDatum();

        // The transformation is skipped only for a datum named exactly "WGS 84" on a setup that is
        // not XY-based. The same object comes back, still in radians.
        if (datum != null && "WGS 84".equals(datum.getname()) && !lc.isCoordiXY()) {
            return tdbl;
        }

        /**
         * convert từ BLH sang XYZ không cộng tăng trưởng
         */
        Coordinates coor = new Coordinates();
        // Past this point datum must be non-null. The datum shifts and rotations are applied with
        // flipped signs and a scale of 1 - m/1000000, the reverse of convertLocalBLtoWgs84BL. With
        // m = 2 the scale is 0.999998.
        coor = coor.BLHtoXYZ(WGS84.geta(), WGS84.getf(), tdbl.getB(), tdbl.getL(),
                tdbl.getH());

        /**
         * từ XYZ84 sang XYZ với việc cộng với các tsố đã nhân -1 để lấy ngược lại
         */
        coor = coor.XYZ84toXYZnew(coor.x, coor.y, coor.z, -datum.getdx(), -datum.getdy(),
                -datum.getdz(), -datum.getwx(), -datum.getwy(), -datum.getwz(),
                1 - (datum.getm() / 1000000));


        // Cal to BL with new aex and e2x
        coor = coor.XYZtoBLH(elipsoid.geta(), elipsoid.getf(), coor.x, coor.y,
                coor.z);

        PointblhDTO tdbl2 = new PointblhDTO(coor.b, coor.l, coor.h);

        return tdbl2;
    }

    /**
     * hàm convert tọa độ BL WGS84 sang tọa độ XY Local
     * @param lc
     * @param tdbl đang là dạng tọa độ độ thập phân, cần convert sang radian
     * @return
     */
    public static PointDTO convertWGS84BL_to_LocalXY(LocalSetupDTO lc, PointblhDTO tdbl){
        // Input is in decimal degrees, and the height is set to 0 before the datum step.
        tdbl = new PointblhDTO(ConverterUtils.convertdegree_to_radian(tdbl.getB()),ConverterUtils.convertdegree_to_radian(tdbl.getL()),0.0);
        PointblhDTO localBl = convertWGS84BLtoLocalBL(lc, tdbl);

        PointDTO tdxy = convertBLtoXY(lc, localBl);

        // The result is stamped with the current time and linked to lc.
        tdxy.setTime(new Date());
        tdxy.setLocalSetup(lc);
        return tdxy;
    }

    /**
     * Hàm thực hiện chuyển m múi, hay tính 2 kinh tuyến trục
     */
    public static PointDTO Doimuichieu(LocalSetupDTO lc, PointDTO xy1, GocDTO kt1, String curkt1, GocDTO kt2, String curkt2) {

        // clone lc cho kinh tuyến trục 1
        LocalSetupDTO lc1 = cloneLocalSetup(lc);
        lc1.setKinhtuyentruc(kt1);
        lc1.setMuichieu(curkt1);

        // The point is read as XY in the kt1 zone and re-expressed in the kt2 zone. lc itself
        // never receives either meridian.
        PointblhDTO blh = convertXYtoBL(lc1, xy1);
        ///////////////////////////////////////////////////////////////////////////////

        // clone lc cho kinh tuyến trục 2
        lc1 = cloneLocalSetup(lc);

        lc1.setKinhtuyentruc(kt2);
        lc1.setMuichieu(curkt2);

        // convertXYtoBL returned degrees, but convertBLtoXY reads B and L as radians.
        blh.setB(convertdegree_to_radian(blh.getB()));
        blh.setL(convertdegree_to_radian(blh.getL()));

        PointDTO xy2 = convertBLtoXY(lc1, blh);

        return xy2;
    }

    /**
     * Hàm clone lại đối tượng LocalSetupDTO
     */
    private static LocalSetupDTO cloneLocalSetup(LocalSetupDTO lc) {

        ElipsoidDTO e = lc.getHequychieuNguoidung().getElipsoid();
        DatumDTO d = lc.getHequychieuNguoidung().getDatum();

        // lc must carry a non-null ellipsoid and datum, since both are read here. They are rebuilt
        // as new objects so that edits on the copy do not reach lc.
        LocalSetupDTO lc1 = new LocalSetupDTO(null, lc.getKinhtuyentruc(), lc.getMuichieu(),
                lc.getDocaomucnuocbien(), lc.getDolechX(), lc.getDolechY(), lc.isCoordiXY(),
                new HequychieuNguoidungDTO(
                        new ElipsoidDTO(e.getname(), e.geta(), e.getf()),
                        new DatumDTO(d.getname(), d.getdx(), d.getdy(), d.getdz(), d.getwx(),
                                d.getwy(), d.getwz(), d.getm())));

        return lc1;
    }

    /**
     * Hàm convert xy hệ quy chiếu khác sang xy hệ quy chiếu 84
     * @param lc
     * @param p
     * @return
     */
    public static PointDTO convertKhactoWGS84(LocalSetupDTO lc, PointDTO p) {

        ElipsoidDTO elipsoid = lc.getHequychieuNguoidung().getElipsoid();
        DatumDTO datum = lc.getHequychieuNguoidung().getDatum();

        PointblhDTO p2 = convertXYtoBL(lc, p);
        // BLHtoXYZ below takes radians, so the degrees from convertXYtoBL are converted first.
        p2 = new PointblhDTO(convertdegree_to_radian(p2.getB()), convertdegree_to_radian(p2.getL()), 0);

        Coordinates coor = new Coordinates();

        // BL to XYZ
        coor = coor.BLHtoXYZ(elipsoid.geta(), elipsoid.getf(), p2.getB(), p2.getL(),p2.getH());

        // XYZ người dùng sang XYZ WGS84 theo tham số datum
        coor = coor.XYZ84toXYZnew(coor.x, coor.y, coor.z, datum.getdx(), datum.getdy(), datum.getdz(),
                datum.getwx(), datum.getwy(), datum.getwz(), 1 + datum.getm() / 1000000);
        // XYZ to BL with WGS84 elipsoid
        coor = coor.XYZtoBLH(WGS84.geta(), WGS84.getf(), coor.x, coor.y,coor.z);

        PointblhDTO p1 = new PointblhDTO(coor.b, coor.l,"");


        // The clone has its own ellipsoid and datum objects, so swapping in WGS84 leaves lc
        // untouched. The attached WGS84 object is the shared static one and must not be modified
        // through lc1.
        LocalSetupDTO lc1 = cloneLocalSetup(lc);
        lc1.getHequychieuNguoidung().setElipsoid(WGS84);

        PointDTO p3 = convertBLtoXY(lc1, p1);
        return p3;
    }


    /**
     * convert từ local XY sang WGS84 tâm trái đất
     * @param lc
     * @param p
     * @return
     */
    public static PointblhDTO convertLocalXYtoWgs84BL(LocalSetupDTO lc, PointDTO p) {
        PointDTO p1 = convertKhactoWGS84(lc, p);
        LogUtils.e(ConverterUtils.class.getSimpleName(), p1.getX(), p1.getY());
        // p1 lies on the WGS84 ellipsoid, so it is read back on that ellipsoid too.
        LocalSetupDTO lc1 = cloneLocalSetup(lc);
        lc1.getHequychieuNguoidung().setElipsoid(WGS84);
        return convertXYtoBL(lc1, p1);

    }
    /**
     * convert BL người dùng sang BL WGS84
     */
    public static PointblhDTO convertLocalBLtoWgs84BL(LocalSetupDTO lc, PointblhDTO p) {

        // p is changed in place: its B and L are overwritten with radians, so the caller's object
        // no longer holds degrees. The returned point is a new object in decimal degrees.
        p.setB(convertdegree_to_radian(p.getB()));
        p.setL(convertdegree_to_radian(p.getL()));

        ElipsoidDTO elipsoid = lc.getHequychieuNguoidung().getElipsoid();
        DatumDTO datum = lc.getHequychieuNguoidung().getDatum();

        // m is in parts per million, so the scale below is 1 + m/1000000. For example, m = 2 gives
        // 1.000002.
        Coordinates coor = new Coordinates();

        // convert BL to XYZ with user elipsoid
        coor = coor.BLHtoXYZ(elipsoid.geta(), elipsoid.getf(), p.getB(), p.getL(),p.getH());

        // cộng tham số datum, tỉ lệ 1 + m / 10^6
        coor = coor.XYZ84toXYZnew(coor.x, coor.y, coor.z, datum.getdx(), datum.getdy(), datum.getdz(),
                datum.getwx(), datum.getwy(), datum.getwz(), 1 + datum.getm() / 1000000);

        // convert XYZ to BL with WGS84 elipsoid
        coor = coor.XYZtoBLH(WGS84.geta(), WGS84.getf(), coor.x, coor.y,coor.z);

        PointblhDTO p1 = new PointblhDTO(ConverterUtils.convertRadianToDegreeDecimal(coor.b),
                ConverterUtils.convertRadianToDegreeDecimal(coor.l),"");

        return p1;
    }


    /**
     * hàm convert tu TDBL sang TDXY
     * @param ct {@link Context}
     * @param B vĩ độ (độ thập phân)
     * @param L kinh độ (độ thập phân)
     * @param lc {@link LocalSetupDTO}
     * @return {@link PointDTO}
     */
    public static PointDTO convertDecimalBLtoXY(Context ct, double B, double L, LocalSetupDTO lc) {
        PointblhDTO p = new PointblhDTO(ConverterUtils.convertdegree_to_radian(B), ConverterUtils.convertdegree_to_radian(L), 0.0);
        return ConverterUtils.convertBLtoXY(lc, p);
    }

    /**
     * convert một dòng config đồ án sang đối tượng local setup lưu trong db
     * @param context
     * @param line
     * @param lineReadHandler
     * @param datumSams
     * @return
     */
    public static LocalSetupDTO convertLineToLocalSetup(Context context, String line, Handler lineReadHandler, List<DatumDTO> datumSams) {
        LocalSetupTxtDTO lTxtDTO = new LocalSetupTxtDTO(line);

        //Khởi tạo giá trị ban đầu spheroid
        ElipsoidDTO elipsoidDTO = new ElipsoidDTO(lTxtDTO.getSpheroidName(), (float) lTxtDTO.getSpheroid_val1(), (float) lTxtDTO.getSpheroid_val2());

        //Khởi tạo giá trị ban đầu datum
        DatumDTO datumDTO = new DatumDTO("", 0, 0, 0, 0, 0, 0, Float.MAX_VALUE);

        String datumName = lTxtDTO.getDatumName();

        //Convert lai datum do gian luoc cho nhung phien ban truoc
        if ("D_WGS_1972".equals(datumName)) {
            // Names with a D_ prefix are renamed before the lookup by name.
            datumName = "WGS 72";
            datumDTO = FileUtil.findOldDatumByName(context, datumName);
        } else if ("D_WGS_1984".equals(datumName)) {
            datumName = "WGS 84";
            datumDTO = FileUtil.findOldDatumByName(context, datumName);
        } else if ("D_North_American_1927".equals(datumName)) {
            datumName = "NAD 27";
            datumDTO = FileUtil.findOldDatumByName(context, datumName);
        } else if ("D_North_American_1983".equals(datumName)) {
            datumName = "NAD 83";
            datumDTO = FileUtil.findOldDatumByName(context, datumName);
        } else if ("D_Australian_1984".equals(datumName)) {
            datumName = "Austria NS";
            datumDTO = FileUtil.findOldDatumByName(context, datumName);
        } else if ("D_Vietnam_2000".equals(datumName)) {
            datumName = "VN 2000";
            datumDTO = FileUtil.findOldDatumByName(context, datumName);
        } else if ("D_Belge_1950".equals(datumName)) {
            datumName = "Belgium 50";
            datumDTO = FileUtil.findOldDatumByName(context, datumName);
        } else if ("D_NTF".equals(datumName)) {
            datumName = "Nouv Trig de France 1";
            datumDTO = FileUtil.findOldDatumByName(context, datumName);
        } else if ("D_Luxembourg_1930".equals(datumName)) {
            datumName = "Nouv Trig de Lux";
            datumDTO = FileUtil.findOldDatumByName(context, datumName);
        } else {
            List<DatumDTO> datumsChoosing = getDatumFromName(context, datumName);
            // With several hits the dialog is only shown. datumDTO then stays the placeholder
            // built above, with an empty name, zero shifts and m of Float.MAX_VALUE, and the
            // returned setup carries it. The same holds when nothing matches.
            if (datumsChoosing.size() > 1) {
                FileUtil.showSelectDialog(context, datumsChoosing, lineReadHandler);
            } else if (datumsChoosing.size() == 1) {
                datumDTO = datumsChoosing.get(0);
            }
        }

        GocDTO gocTrucTruc = convertDecimalToGoc(lTxtDTO.getpCentral_Meridian());
        HequychieuNguoidungDTO hequychieuNguoidungDTO = new HequychieuNguoidungDTO(elipsoidDTO, datumDTO);


        //Check chuoi rong
        String projectionName = lTxtDTO.getProjectionName();
        System.out.println(projectionName);
        // A null or empty projection name makes the setup not XY-based.
        boolean isMucChieuChuoiRong = ((lTxtDTO.getProjectionName() == null) || "".equals(lTxtDTO.getProjectionName()) || (lTxtDTO.getProjectionName().length() == 0));

        // Throughout this class X is the northing and Y the easting: convertBLtoXY adds the
        // meridian arc to X. So the false northing goes into the dolechX slot and the false
        // easting into dolechY.
        LocalSetupDTO lc = new LocalSetupDTO(null, gocTrucTruc, "", 0, (float) lTxtDTO.getpFalse_Northing(), (float) lTxtDTO.getpFalse_Easting(), !isMucChieuChuoiRong, hequychieuNguoidungDTO);
        lc.setScaleFactor(lTxtDTO.getpScale_factor());
        try {
            lc.setMuichieu(String.valueOf(lTxtDTO.getpScale_factor()));
        } catch (Exception ex) {
            lc.setMuichieu("0.9999");
        }

        lc.setUnitGName(lTxtDTO.getUnitGName());
        lc.setUnitGVal(lTxtDTO.getUnitG_val1());
        lc.setUnitDaiName(lTxtDTO.getUnitDaiName());
        lc.setUnitDaiVal(lTxtDTO.getUnitDai_val1());
        lc.setNamePROJCS(lTxtDTO.getProjcsName());
        return lc;
    }

    /**
     * find list datum txt by name
     * @param ct
     * @param name
     * @return
     */
    public static List<DatumDTO> getDatumFromName(Context ct, String name) {
        ArrayList<DatumDTO> datumTxtDTOs = new ArrayList<>();
        List<ConfigLine> datum_full = FileUtil.readConfigFile(ct, "datum/datum_full.txt");
        // The first two characters are dropped before matching. A name shorter than two characters
        // throws StringIndexOutOfBoundsException, and null throws NullPointerException. Matching
        // is by substring anywhere in the line, so one name can hit several lines. The file is
        // read on every call.
        String nameWithoutPrefix = name.substring(2, name.length());
        for (ConfigLine configLine : datum_full) {
            if (configLine.getLine().contains(nameWithoutPrefix)) {
                datumTxtDTOs.add(new DatumTxtDTO( configLine.getLine()));
            }
        }
        return datumTxtDTOs;
    }
    /**
     * get kinh tuyến trục của múi UTM chứa điểm
     *
     * @param latitude:vĩ độ
     * @param longitude: kinh độ
     * @return kinh tuyến trục của múi UTM
     */
    public static double getCentral_meridian(double latitude, double longitude) {
        // For latitude 21 and longitude 105.8, the zone is 48 and its central meridian is 105.
        double central_meridian = zone_number_to_central_longitude(latlon_to_zone_number(latitude, longitude));
        return central_meridian;
    }

    /**
     * Kiểm tra điểm tìm kiếm có nằm ngoài múi chiếu hay không nếu có trả về múi chiếu mới
     *
     * @param search_longitude: kinh độ điểm tìm kiếm
     * @param search_latitude:  vĩ độ điểm tìm kiếm
     * @param central_longitude:kinh độ hiện tại đang ở múi chiếu nào
     * @return nếu điểm không nằm trong múi chiếu hiện tại thì sẽ trả ra kinh độ múi chiếu mới
     */
    public static double standardize_central_meridian(double search_longitude, double search_latitude, double central_longitude) {
        // The zone is picked from central_longitude, not search_longitude. If the search longitude
        // is more than 6° from that zone's meridian, the meridian is returned; otherwise the
        // search longitude itself comes back.
        double central_meridian = getCentral_meridian(search_latitude, central_longitude);
        if (Math.abs(search_longitude - central_meridian) > 6) {
            return central_meridian;
        }
        return search_longitude;
    }

    public static String convertDegreeDecimalToString(double degreeDecimalNumber) {
        GocDTO gocDTO = convertDecimalToGoc(degreeDecimalNumber);
        return gocDTO.toFormatInputString();
    }

    private static String replaceNEWS(String s) {
        String result = s.replace("N", "");
        result = result.replace("E", "");
        result = result.replace("S", "");
        result = result.replace("W", "");

        result = result.replace("n", "");
        result = result.replace("e", "");
        result = result.replace("s", "");
        result = result.replace("w", "");

        return result;
    }

    /**
     * convert string sang decimal theo độ
     * @param degreeString chuỗi độ xxx.xxx
     * @param context {@link Context}
     * @return {@link double}
     */
    public static double convertStringToDegreeDecimal(String degreeString, Context context) {
        String degreeString1 = degreeString;
        int sign = 1;
        // An S or W anywhere in the text, in either case, makes the result negative. The
        // direction letters are stripped before parsing.
        if (degreeString1.toUpperCase().contains("S") || degreeString1.toUpperCase().contains("W")) {
            sign = -1;
        }
        degreeString1 = replaceNEWS(degreeString1);

        if (degreeString1 != null && !"".equals(degreeString1.trim())) {
            String separator = FileUtil.getKeySeparatorInDegree(degreeString1);
            if (separator != null) {
                String[] splids = degreeString1.split(separator);
                // Three parts are degrees, whole minutes and seconds: 21, 30, 36 gives 21 + 0.5 +
                // 0.01 = 21.51. A fractional minute here fails parseInt and returns the failure
                // value.
                if (splids.length == 3) {
                    try {
                        if (!CommonUtils.alertNhapSoLieuPhamViMocBL(Integer.parseInt(splids[0]), Integer.parseInt(splids[1]), Double.parseDouble(splids[2]), context)) {
                            // Double.MIN_VALUE is the failure value on every path. It is the
                            // smallest positive double, not a negative number, so callers must
                            // compare against it exactly.
                            return Double.MIN_VALUE;
                        }
                        // A negative degree part makes minutes and seconds subtract, so -21, 30,
                        // 36 gives -21.51 before the S/W sign is applied.
                        double i = sign * ((Integer.parseInt(splids[0])) >= 0 ? (Integer.parseInt(splids[0]) + ((double) Integer.parseInt(splids[1])) / 60 + Double.parseDouble(splids[2]) / 3600) : (Integer.parseInt(splids[0]) - ((double) Integer.parseInt(splids[1])) / 60 - Double.parseDouble(splids[2]) / 3600));
                        return i;
                    } catch (Exception ex) {
                        return Double.MIN_VALUE;
                    }
                } else if (splids.length == 2) {
                    // Two parts are whole degrees and decimal minutes: 21 and 30.6 give 21.51.
                    try {
                        if (!CommonUtils.alertNhapSoLieuPhamViMocBL(Integer.parseInt(splids[0]), Double.parseDouble(splids[1]), 0.0, context)) {
                            return Double.MIN_VALUE;
                        }
                        double i = sign * ((Integer.parseInt(splids[0])) >= 0 ? (Integer.parseInt(splids[0]) + Double.parseDouble(splids[1]) / 60) : (Integer.parseInt(splids[0]) - Double.parseDouble(splids[1]) / 60));
                        return i;
                    } catch (Exception ex) {
                        return Double.MIN_VALUE;
                    }
                }
            } else {
                //Neu la so thap phan
                try {
                    if (!CommonUtils.alertNhapSoLieuPhamViMocBL(Double.parseDouble(degreeString1), 0, 0.0, context)) {
                        return Double.MIN_VALUE;
                    }
                    double i = sign * Double.parseDouble(degreeString1);
                    return i;
                } catch (Exception ex) {
                    return Double.MIN_VALUE;
                }
            }
        } else {
            return Double.MIN_VALUE;
        }
        // Reached when the split gives neither two nor three parts.
        return Double.MIN_VALUE;
    }



    public static double convertDegreeMinSecToDecimal(int degree, int minute, double second) {
        double value = degree + (double) minute / 60 + second / 3600;
        return value;
    }

    public static double convertDegreeMinToDecimal(int degree, double minute) {
        double value = degree + minute / 60;
        return value;
    }

    public static String convertToString(double d) {

        DecimalFormat df = CommonUtils.nf_numberDoubleBL();
        String result = df.format(d);

        // Exactly 1000 still prints in metres; above that the value is divided by 1000 and
        // suffixed km.
        if (d > 1000) {
            result = df.format(d / 1000) + "km";
        } else {
            result = result + "m";
        }

        return result;
    }

    public static double convertRadianToDegreeDecimal(double radian) {
        return radian * 180 / Math.PI;
    }

    public static double convertdegree_to_radian(double degree) {
        return degree * Math.PI / 180;
    }

    /**
     * Get UTM zone number
     *
     * @param lat Latitude
     * @param lon Longitude
     * @return UTM zone number
     */
    public static int latlon_to_zone_number(double lat, double lon) {
        // Two zone exceptions apply: 56–64°N between 3°E and 12°E use zone 32, and 72–84°N east of
        // 0° use zones 31, 33, 35 or 37 by longitude band. Beyond 42° that band falls to the
        // general rule.
        if (56 <= (lat) && (lat) < 64 && 3 <= (lon) && (lon) < 12) {
            return 32;
        }
        if (72 <= lat && lat <= 84 && lon >= 0) {
            if (lon <= 9) {
                return 31;
            } else if (lon <= 21) {
                return 33;
            } else if (lon <= 33) {
                return 35;
            } else if (lon <= 42) {
                return 37;
            }
        }

        // Zones are six degrees wide, counted from 180°W: 105.8 gives 285.8/6 = 47.6, truncated to
        // 47, plus 1 = 48.
        return (int) ((lon + 180) / 6) + 1;
    }

    public static double zone_number_to_central_longitude(int z) {
        // z = 48 gives 47*6 - 180 + 3 = 105; z = 1 gives -177.
        return (z - 1) * 6 - 180 + 3;
    }

}
