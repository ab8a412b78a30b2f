/*
 * Static helpers for settings persistence, location capture, point-list geometry, dialogs and
 * input filters. Almost all settings live in the private SharedPreferences file "MyPrefsFile":
 * loadLocalSetup gathers its keys into a LocalSetupDTO, and saveLocalSetup, saveMoc, saveDatum and
 * saveElipsoid write them back, so key names and defaults must stay matched on both sides.
 * checkLocation reads the last known fix through LocationManager. The addCurrentPoint* methods
 * convert that fix with ConverterUtils to local coordinates and store or insert the resulting
 * PointDTO. Dialog helpers return at once and deliver the answer later, as a Message to a
 * caller-supplied Handler or by editing the object they were given.
 */
package com.galridor.xmeasure.commons;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Display;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.galridor.compass.R;
import com.galridor.model.CheckLocationDTO;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.model.ListCalcSDTO;
import com.galridor.model.ListItems;
import com.galridor.model.ListMocDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.model.db.RealmHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static methods and static final InputFilter fields, so nothing here needs an
 * instance; the one static value it writes elsewhere is Constants.vibrator in remider.
 */
public class CommonUtils {

    /**
     * Copies latitude, longitude and altitude from a Location into a new PointblhDTO and attaches
     * the fix accuracy. A null location yields null, so callers must test the result before use.
     */
    public static PointblhDTO updateWithNewLocation(Location location) {

        PointblhDTO vitrihientaiBL = null;

        if (location != null) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            double alt = location.getAltitude();

            vitrihientaiBL = new PointblhDTO(lat, lon, alt);
            vitrihientaiBL.setAccuracy(location.getAccuracy());
        }

        return vitrihientaiBL;
    }

    /**
     * Rebuilds the local setup from MyPrefsFile: the moccantim point, the kinhtuyentruc angle,
     * muichieu, the offsets, the XY display flag, the height value, the ellipsoid and datum, and
     * the projcs name. Each missing key falls back to the default in its get call, so a fresh
     * install yields kinhtuyentruc 105°0'0", muichieu "3", dolechx 0 and dolechy 500000. Returns
     * null only for a null context.
     */
    public static LocalSetupDTO loadLocalSetup(Context context) {
        if (context == null) {
            return null;
        }
        // Restore preferences
         SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        // saveMoc writes these values with putFloat, so they come back with float precision (about
        // seven significant digits) even though they are widened to double here.
        double moccantimX =  settings.getFloat("moccantimX", 0);
        double moccantimY =  settings.getFloat("moccantimY", 0);
        double moccantimB =  settings.getFloat("moccantimB", 0);
        double moccantimL =  settings.getFloat("moccantimL",0);

        String moccantimName_datum = settings.getString("CONFIG_MOCCANTIM_DATUM_NAME","");
        String moccantimName = settings.getString("CONFIG_MOCCANTIM_NAME","");

        double moccantimB_wgs84 = settings.getFloat("moccantimB_wgs84", 0);
        double moccantimL_wgs84 =  settings.getFloat("moccantimL_wgs84",0);
        boolean isOrigin =  settings.getBoolean("moccantim_origine",false);
        boolean moccantimIsXY = settings.getBoolean("CONFIG_MOCCANTIM_IS_XY", false);

        // The point starts with the stored X, Y, B and L and a height of 0; the branches below
        // decide whether it also carries WGS84 B/L and the origine flag.
        PointDTO moccantim = new PointDTO(moccantimX, moccantimY, 0, moccantimName, moccantimB, moccantimL);

        // There are three cases. An explicit origine flag set by the long saveMoc uses the
        // separately stored WGS84 values. A point saved in BL mode under a datum named exactly
        // "WGS 84", with the space, reuses its B/L as WGS84. Anything else is marked not origine
        // and gets no WGS84 values.
        if(isOrigin){
            moccantim.setB_wgs84(moccantimB_wgs84);
            moccantim.setL_wgs84(moccantimL_wgs84);
            moccantim.setOrigine(true);
        }else if(!moccantimIsXY  && "WGS 84".equals(moccantimName_datum)){  // BL va Origin
            moccantim.setB_wgs84(moccantimB);
            moccantim.setL_wgs84(moccantimL);
            moccantim.setOrigine(true);
        }else{
            moccantim.setOrigine(false);
        }



        // The angle parts are stored as strings, so Integer.parseInt and Double.parseDouble throw
        // NumberFormatException if a stored value is not in that form; nothing in this method
        // catches it.
        int kinhtuyentructdo =  Integer.parseInt(settings.getString("kinhtuyentrucDo", "105"));
        int kinhtuyentructphut =  Integer.parseInt(settings.getString("kinhtuyentrucPhut", "0"));
        double kinhtuyentrucgiay =  Double.parseDouble(settings.getString("kinhtuyentrucGiay", "0"));

        GocDTO kinhtuyentruc = new GocDTO(kinhtuyentructdo, kinhtuyentructphut, kinhtuyentrucgiay);

        String muichieu = settings.getString("muichieu",
                "3");
        float dolechx = settings.getFloat("dolechx", 0);
        float dolechy = settings.getFloat("dolechy", 500000);
        // When unset, the default is true (XY display), as in getCoordType.
        boolean kieuhhienthiXY = settings.getBoolean("kieuhhienthiXY", true);

        // The key is spelled docaomuocnuocbien, and saveLocalSetup writes the same spelling, so
        // the two stay paired.
        float docaomucnuocbien = settings.getFloat("docaomuocnuocbien", 0);

        HequychieuNguoidungDTO hequychieuNguoidung = loadHequychieuNguoidung(context);

        // A missing projcsname falls back to the localized manualsetting string; getNameProjcs
        // uses an empty string for the same key.
        String namePROJCS = settings.getString("projcsname", context.getString(R.string.manualsetting));
        LocalSetupDTO localSetupDTO = new LocalSetupDTO(moccantim, kinhtuyentruc, muichieu, docaomucnuocbien, dolechx, dolechy, kieuhhienthiXY, hequychieuNguoidung);
        localSetupDTO.setNamePROJCS(namePROJCS);
        return localSetupDTO;
    }

    /**
     * Reads the ellipsoid and the datum separately from preferences and pairs them. Each has its
     * own defaults, so the result is never null, but a null context throws.
     */
    public static HequychieuNguoidungDTO loadHequychieuNguoidung(Context context) {

        ElipsoidDTO elipsoidDTO = loadElipsoid(context);
        DatumDTO datumDTO = loadDatum(context);
        return new HequychieuNguoidungDTO(elipsoidDTO, datumDTO);
    }

    /**
     * Writes the datum name and its seven parameters under the configdatum* keys in one commit,
     * with the parameters narrowed to float. A null datum is ignored without notice. Any exception
     * during the write shows the alertNhapSoLieu alert instead of propagating.
     */
    public static void saveDatum(Context context, DatumDTO datumDTO){
        if(datumDTO == null){
            return;
        }
        try{
            SharedPreferences settings = context.getSharedPreferences(
                    "MyPrefsFile", Context.MODE_PRIVATE);
            // We need an Editor object to make preference changes.
            // All objects are from android.context.Context
            SharedPreferences.Editor editor = settings.edit();

            editor.putString("hequychieudatum",  datumDTO.getname());

            editor.putFloat("configdatumdx",  (float)datumDTO.getdx());
            editor.putFloat("configdatumdy",  (float)datumDTO.getdy());
            editor.putFloat("configdatumdz",  (float)datumDTO.getdz());
            editor.putFloat("configdatumwx",  (float)datumDTO.getwx());
            editor.putFloat("configdatumwy",  (float)datumDTO.getwy());
            editor.putFloat("configdatumwz",  (float)datumDTO.getwz());
            editor.putFloat("configdatumm",  (float)datumDTO.getm());
            // commit writes synchronously and its boolean result is not checked; loadDatum reads
            // these keys back.
            editor.commit();
        }catch(Exception e){
            alertNhapSoLieu(context);
        }
    }


    /**
     * Stores the configcalibrated integer; as in the other save helpers, an exception shows the
     * alertNhapSoLieu alert.
     */
    public static void saveCali(Context context, int calibrated){
        try{
            SharedPreferences settings = context.getSharedPreferences(
                    "MyPrefsFile", Context.MODE_PRIVATE);
            // We need an Editor object to make preference changes.
            // All objects are from android.context.Context
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("configcalibrated",calibrated);
            editor.commit();
        }catch(Exception e){
           alertNhapSoLieu(context);
        }
    }

    /**
     * Stores the configstatellite flag; any exception shows the alertNhapSoLieu alert.
     */
    public static void saveMapType(Context context, boolean satelliteView){
        try{
            SharedPreferences settings = context.getSharedPreferences(
                    "MyPrefsFile", Context.MODE_PRIVATE);
            // We need an Editor object to make preference changes.
            // All objects are from android.context.Context
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("configstatellite",satelliteView);
            editor.commit();
        }catch(Exception e){
            alertNhapSoLieu(context);
        }
    }

    /**
     * Loads the datum written by saveDatum. Unset parameters read as 0 and an unset name reads as
     * "WGS84", so a fresh install gives all-zero parameters under that name.
     */
    public static DatumDTO loadDatum(Context context){
        SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        float dx =  settings.getFloat("configdatumdx", 0);
        float dy =  settings.getFloat("configdatumdy", 0);
        float dz =  settings.getFloat("configdatumdz", 0);
        float wx =  settings.getFloat("configdatumwx", 0);
        float wy =  settings.getFloat("configdatumwy", 0);
        float wz =  settings.getFloat("configdatumwz", 0);
        float m =  settings.getFloat("configdatumm", 0);
        String hequychieudatum =  settings.getString("hequychieudatum", "WGS84");
        return new DatumDTO(hequychieudatum, dx, dy, dz, wx, wy, wz, m);
    }

     /**
      * Loads ellipsoid a and f, defaulting to 6378137 and 298.25723 until saveElipsoid has run.
      * Both are kept as float, so f holds only about seven significant digits.
      */
     public static ElipsoidDTO loadElipsoid(Context context){
        SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        float a =  settings.getFloat("configelipsoida",6378137f);
        float f =  settings.getFloat("configelipsoidf",298.25723f);
        String hequychieuelipsoid =  settings.getString("hequychieuelipsoid", "WGS84");
        return new ElipsoidDTO(hequychieuelipsoid, a, f);
    }



     /**
      * Writes the ellipsoid name, a and f in one commit. Null input is ignored. An exception shows
      * the same errTitle/smsLoiNhapDuLieu box as alertNhapSoLieu, called here through
      * FileUtil.alertbox directly.
      */
     public static void saveElipsoid(Context context, ElipsoidDTO elipsoidDTO){
         if(elipsoidDTO == null){
             return;
         }
         try{
             SharedPreferences settings = context.getSharedPreferences(
                     "MyPrefsFile", Context.MODE_PRIVATE);
             // We need an Editor object to make preference changes.
             // All objects are from android.context.Context
             SharedPreferences.Editor editor = settings.edit();

             editor.putString("hequychieuelipsoid",  elipsoidDTO.getname());

             editor.putFloat("configelipsoida",  (float)elipsoidDTO.geta());
             editor.putFloat("configelipsoidf",  (float)elipsoidDTO.getf());
             editor.commit();
         }catch(Exception e){
             FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.smsLoiNhapDuLieu), context);
         }
    }

    /**
     * Both helpers show an alert titled errTitle through FileUtil.alertbox. The first uses the
     * smsLoiNhapDuLieu message; the second uses smsLoiNhapDuLieuPhamVi, which the range checks
     * below show on failure.
     */
    public static void alertNhapSoLieu(Context context){
        FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.smsLoiNhapDuLieu), context);
    }

    public static void alertNhapSoLieuPhamVi(Context context){
        FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.smsLoiNhapDuLieuPhamVi), context);
    }

    /*
        -180 <= degree <= 180
        0 <= minute < 60
        0 <= second < 60
     */
    public static boolean alertNhapSoLieuPhamViKTT(int degree, int minute, double second, Context context){
        // Checks run in order (degree, minute, second) and stop at the first failure, which shows
        // the alertNhapSoLieuPhamVi box and returns false. Minutes and seconds are half-open
        // ranges, so 59.999 passes and 60 fails. Example: (180, 59, 59.9) passes; (181, 0, 0) and
        // (10, 60, 0) fail.
        if((degree < -180) || (degree > 180)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }else if ((minute < 0) || (minute >= 60)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }else if((second < 0) || (second >= 60)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }
        return true;
    }

    /*
        -90 <= degree <= 90
        0 <= minute < 60
        0 <= second < 60
     */
    public static boolean alertNhapSoLieuPhamVi_vido(int degree, int minute, double second, Context context){
        // Same checks with the degree limited to -90..90, so (90, 0, 0) passes and (91, 0, 0)
        // fails. Minutes and seconds are checked apart from the degree, so (90, 30, 0) also
        // passes.
        if((degree < -90) || (degree > 90)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }else if ((minute < 0) || (minute >= 60)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }else if((second < 0) || (second >= 60)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }
        return true;
    }

    /**
     * The three alertNhapSoLieuPhamViMocBL overloads apply the same -180..180 degree limit and the
     * 0..<60 minute and second limits as alertNhapSoLieuPhamViKTT. They differ only in which parts
     * are int and which are double, so the compiler picks one by the argument types.
     */
    public static boolean alertNhapSoLieuPhamViMocBL(int degree, int minute, double second, Context context){
        if((degree < -180) || (degree > 180)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }else if ((minute < 0) || (minute >= 60)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }else if((second < 0) || (second >= 60)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }
        return true;
    }

    /**
     * With a double minute, fractional minutes such as 59.5 pass and 60.0 fails.
     */
    public static boolean alertNhapSoLieuPhamViMocBL(int degree, double minute, double second, Context context){
        if((degree < -180) || (degree > 180)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }else if ((minute < 0) || (minute >= 60)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }else if((second < 0) || (second >= 60)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }
        return true;
    }

    /**
     * With a double degree, 180.0 passes while 180.0001 fails the degree check.
     */
    public static boolean alertNhapSoLieuPhamViMocBL(double degree, int minute, double second, Context context){
        if((degree < -180) || (degree > 180)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }else if ((minute < 0) || (minute >= 60)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }else if((second < 0) || (second >= 60)){
            alertNhapSoLieuPhamVi(context);
            return false;
        }
        return true;
    }

    /*
        Tinh size can thiet cho phan hien thi ban ve
     */

    public static PointDTO getSizeMap(List<PointDTO> points){
        // Returns the bounding-box width and height of the points as a PointDTO (X extent, Y
        // extent, height 0, empty name), or null for a null or empty list. Example: (2,5), (8,1)
        // and (4,9) give (6, 8). A single point gives (0, 0), which scaleList treats as no
        // scaling.
        if(points == null || points.size() <= 0 ){
            return null;
        }
        double Xmin = points.get(0).getX();
        double Xmax = points.get(0).getX();
        double Ymin = points.get(0).getY();
        double Ymax = points.get(0).getY();
        for(int i = 0; i < points.size() ; i++){
            if(points.get(i).getX() < Xmin){
                Xmin = points.get(i).getX();
            }
            if(points.get(i).getY() < Ymin){
                Ymin = points.get(i).getY();
            }
            if(points.get(i).getX()  > Xmax){
                Xmax = points.get(i).getX();
            }
            if(points.get(i).getY()  > Ymax){
                Ymax = points.get(i).getY();
            }
        }
        return new PointDTO(Xmax - Xmin,Ymax - Ymin,0,"");
    }

    /*
       Tinh size can thiet cho phan hien thi ban ve
    */

    public static double getSizeMapFromListBL(List<PointblhDTO> points){
        // Finds the B and L ranges of the points and passes the extremes to
        // ConverterUtils.getDistanceInMetre in the order Bmin, Bmax, Lmin, Lmax. A null or empty
        // list returns 0 without calling it.
        if(points == null || points.size() <= 0 ){
            return 0;
        }
        double Bmin = points.get(0).getB();
        double Bmax = points.get(0).getB();
        double Lmin = points.get(0).getL();
        double Lmax = points.get(0).getL();
        for(int i = 0; i < points.size() ; i++){
            if(points.get(i).getB() < Bmin){
                Bmin = points.get(i).getB();
            }
            if(points.get(i).getL() < Lmin){
                Lmin = points.get(i).getL();
            }
            if(points.get(i).getB()  > Bmax){
                Bmax = points.get(i).getB();
            }
            if(points.get(i).getL()  > Lmax){
                Lmax = points.get(i).getL();
            }
        }
        return ConverterUtils.getDistanceInMetre(Bmin, Bmax, Lmin, Lmax);
    }


    /*
       Tim diem nho nhat
    */
    public static PointDTO getMinMap(List<PointDTO> points){
        // Returns the lowest X and the lowest Y, which may come from different points, as a new
        // PointDTO, or null for a null or empty list. Example: (2,5) and (8,1) give (2,1).
        if(points == null || points.size() <= 0 ){
            return null;
        }
        double Xmin = points.get(0).getX();
        double Ymin = points.get(0).getY();
        for(int i = 0; i < points.size() ; i++){
            if(points.get(i).getX() < Xmin){
                Xmin = points.get(i).getX();
            }
            if(points.get(i).getY() < Ymin){
                Ymin = points.get(i).getY();
            }
        }
        return new PointDTO(Xmin,Ymin,0,"");
    }

    /*
        Tinh toan lai list sao cho diem nho nhat trung vao diem goc toa do
     */
    public static List<PointDTO> tinhtienList(List<PointDTO> points, PointDTO pointMin){
        // Subtracts pointMin from each point into new PointDTOs; with the result of getMinMap,
        // this moves the lower-left corner of the set to (0,0). Only X and Y carry over; names,
        // B/L and other fields of the input points do not. A null points or pointMin throws
        // NullPointerException.
        List<PointDTO> newList = new ArrayList<PointDTO>();
        for(PointDTO point:points){
            newList.add(new PointDTO(point.getX() - pointMin.getX(),point.getY() - pointMin.getY(),0,""));
        }
        return newList;
    }

    /*
        get type lat long
     */
    public static int loadTypeDegree(Context context){
        // Reads the kieuhhienthiDegree integer, which is 0 when unset.
        SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return settings.getInt("kieuhhienthiDegree", 0);
    }

    /*
        Scale list theo size can thiet cho phan hien thi ban ve
     */

    public static List<PointDTO> scaleList(List<PointDTO> points, PointDTO size, int withNew, int heightNew){

        // Scale toa do theo size hien thi ra man hinh
        double scale = 0;
        // A 15-unit margin is kept on every side, so 30 is taken from each dimension, and the
        // smaller ratio is used so the set fits both ways. Example: size (100, 50) in a 330 by 230
        // view gives scaleX 3 and scaleY 4, so scale 3, and point (10, 20) maps to (45, 75). A
        // null size or a zero extent leaves scale 0, which puts every point at (15, 15).
        if (size != null && size.getX() > 0 && size.getY() > 0) {
            double scaleX = (withNew - 15 - 15) / size.getX();
            double scaleY = (heightNew - 15 - 15) / size.getY();
            if (scaleX < scaleY) {
                scale = scaleX;
            } else {
                scale = scaleY;
            }
        }
        List<PointDTO> newList = new ArrayList<PointDTO>();
        for(PointDTO point:points){
            // Builds new objects from X and Y only and leaves the input list untouched. The points
            // are expected to be shifted already, for example by tinhtienList, since a negative
            // coordinate lands inside or before the margin.
            newList.add(new PointDTO(point.getX() * scale + 15,point.getY() * scale + 15,0,""));
        }
        return newList;
    }

    /**
     * Asks for confirmation and, only on OK, sends deleteHandler a Message whose arg1 is the index
     * of point in items, found with equals. The list is not changed here; the handler does the
     * deletion. If point is no longer in items when OK is pressed, arg1 is -1. Cancel does
     * nothing.
     */
    public static void callRemove(final PointDTO point, final Context context, final Handler deleteHandler, final List<PointDTO> items) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(context.getString(R.string.app_name));
        b.setMessage(context.getString(R.string.deletePointConfirm));
        b.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                Message msg = new Message();
                msg.arg1 = items.indexOf(point);
                deleteHandler.sendMessage(msg);
            }
        });
        b.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {

            }
        });

        b.show();
    }

    /**
     * Same confirm-then-message flow as callRemove, for a KinhTuyenTrucDTO list. These buttons use
     * fixed "Ok" and "Cancel" labels, while the later callRemove* variants use the platform's
     * localized ok and cancel strings.
     */
    public static void callRemoveKtt(final KinhTuyenTrucDTO ktt, final Context context, final Handler deleteHandler, final List<KinhTuyenTrucDTO> items) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(context.getString(R.string.app_name));
        b.setMessage(context.getString(R.string.deletePointConfirm));
        b.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                Message msg = new Message();
                msg.arg1 = items.indexOf(ktt);
                deleteHandler.sendMessage(msg);
            }
        });
        b.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {

            }
        });

        b.show();
    }

    /**
     * Gets the satellite count and the last known position and wraps them, with a status code, in
     * a CheckLocationDTO, optionally registering the given GPS status and location listeners
     * first. It returns null only when a listener is to be registered and its permission is
     * missing: fine location for the status listener, fine or coarse for the location listener. A
     * caller passing null listeners therefore always gets a result.
     */
    public static CheckLocationDTO checkLocation(Context context, LocationListener locationListener, GpsStatus.Listener gpsListener, LocationManager locationManager, boolean isAddLocationListener, boolean isAddGpsStatusListener) {

        // Only the local parameter is reassigned, so a caller that passed null still holds null
        // afterwards.
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        // The count is taken before any listener is added, from whatever GPS status the manager
        // already holds.
        int numberSatellite = getNumberSatellite(locationManager, context);

        if (gpsListener != null && isAddGpsStatusListener) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // TODO: Consider calling
                //    ActivityCompat#requestPermissions
                // here to request the missing permissions, and then overriding
                //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                //                                          int[] grantResults)
                // to handle the case where the user grants the permission. See the documentation
                // for ActivityCompat#requestPermissions for more details.
                return null;
            }
            locationManager.addGpsStatusListener(gpsListener);
        }

        PointblhDTO vitrihientaiBL = null;

        // The code starts as GPS_BAD_STATUS and becomes GPS_OFF_STATUS only when the try block
        // throws; this method never reports GPS_GOOD_STATUS.
        int gpsCode = Constants.GPS_BAD_STATUS;

        // The criteria ask for low accuracy and altitude and allow cost; getBestProvider with true
        // considers only enabled providers.
        Criteria locationCritera = new Criteria();
        locationCritera.setAccuracy(Criteria.ACCURACY_LOW);
        locationCritera.setAltitudeRequired(true);
        locationCritera.setBearingRequired(false);
        locationCritera.setCostAllowed(true);

        String locationProvider = locationManager.getBestProvider(locationCritera, true);

        try {
            // Lay cau hinh cau trucong
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            int configgpsprovidertype = sharedPreferences.getInt("configgpsprovidertype", -1);
            // A stored configgpsprovidertype of 0 replaces the chosen provider with the GPS
            // provider; -1 (unset) or any other value keeps the best provider.
            if(configgpsprovidertype == 0){
                locationProvider = LocationManager.GPS_PROVIDER;
            }
            // Register the listener with the Location Manager to receive location updates
            if (locationListener != null && isAddLocationListener) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                // Updates come at most every 5000 ms and only after 10 m of movement. Nothing in
                // this class removes the listener, so unregistering it is the caller's job.
                locationManager.requestLocationUpdates(locationProvider, 5000, 10, locationListener);
            }
            // This is the cached last fix, which can be old or null; null leaves vitrihientaiBL
            // null while gpsCode stays BAD. A SecurityException from a missing permission when no
            // listener was requested lands in the catch below.
            Location location = locationManager.getLastKnownLocation(locationProvider);
            // initialize the location fields
            if (location != null) {
                vitrihientaiBL = CommonUtils.updateWithNewLocation(location);
            }
        } catch (Exception ex) {
            gpsCode = Constants.GPS_OFF_STATUS;

        }

        CheckLocationDTO checkLocationDTO = new CheckLocationDTO(
                vitrihientaiBL,
                gpsCode,
                numberSatellite
        );

        return checkLocationDTO;
    }

    /**
     * Counts the satellites flagged usedInFix in the manager's current GPS status, or returns 0
     * without fine-location permission. A null locationManager throws NullPointerException.
     */
    public static int getNumberSatellite(LocationManager locationManager, Context context){

        int numberSatellite = 0;

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return numberSatellite;
        }
        for (GpsSatellite satellite : locationManager.getGpsStatus(null).getSatellites()) {
            if (satellite.usedInFix()) {
                numberSatellite++;
            }
        }

        return numberSatellite;
    }

    /**
     * True only for an active, connected, non-roaming network; no network info, a disconnected
     * network or roaming all give false.
     */
    public static  boolean haveInternet(Context context)
    {
        boolean result = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected() || netInfo.isRoaming())
        {
            result = false;
        }
        else
        {
            result = true;
        }
        return result;
    }

    /**
     * Paints every tab grey first and then paints the current tab, so calling this after each tab
     * change moves the highlight; swapping the two steps would leave every tab grey.
     */
    public static void setTabColor(TabHost tabhost) {
        for(int i=0;i<tabhost.getTabWidget().getChildCount();i++)
        {
            tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#808080")); //unselected
        }
        tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#B43104")); // selected
    }

    /**
     * Restarts the activity with its own intent. The zero transitions and
     * FLAG_ACTIVITY_NO_ANIMATION suppress both the closing and the opening animation. finish is
     * called before startActivity, so the current instance is closing while the new one starts.
     */
    public static void reload(Activity activity)
    {
        Intent intent = activity.getIntent();
        activity.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
    }

    /**
     * Tolerance 0.01: 1.005 and 1.0 count as equal, 1.02 and 1.0 do not.
     */
    public static boolean isEqualApporoximate(double a, double b){
        return (Math.abs(a - b)) < 0.01 ? true : false;
    }

    /**
     * Two points count as equal when ConverterUtils.khoangcac2diem between them is below 0.5;
     * setSelectedIndex uses this to find a point in a list.
     */
    public static boolean isEqualApporoximate(PointDTO pointDTO1, PointDTO pointDTO2){
        return ConverterUtils.khoangcac2diem(pointDTO1, pointDTO2) < 0.5 ? true : false;
    }

    // id = 0 la X; 1=Y; 2=name
    public static void getPopupInputValue(final Context context, String title, String message, final PointDTO output, final int id, final boolean isTypeXY, final Handler handler){
        // Shows a one-field dialog that edits one part of output in place. Id 0 edits X (XY mode)
        // or B, id 1 edits Y or L, and any other id edits the name. The field is filled from
        // output with the cursor at the end. On OK the parsed value is written into output and, if
        // handler is non-null, output is sent as msg.obj; Cancel leaves output unchanged and sends
        // nothing.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(title);
        alert.setMessage(message);

        // Set an EditText view to get user input
        final EditText input = new EditText(context);
        // Numeric fields use the phone input type plus a character filter: XY mode allows digits,
        // '-' and '.', and BL mode adds the space character.
        if(id == 0 || id == 1){
            input.setInputType(InputType.TYPE_CLASS_PHONE);
            if(isTypeXY){
                input.setFilters(new InputFilter[]{filterDoubleSigne});
                if(id == 0){
                    input.setText(convertDoubleToString(output.getX()));
                }else{
                    input.setText(convertDoubleToString(output.getY()));
                }
            }else{
                input.setHint(R.string.degreeformat);
                input.setFilters(new InputFilter[]{filterDoubleSigneBL});
                if(id == 0){
                    // A B or L of exactly 0 is shown as an empty field rather than converted text,
                    // so an unset value starts blank.
                    input.setText(output.getB() == 0 ? "" : ConverterUtils.convertDegreeDecimalToString(output.getB()));
                }else{
                    input.setText(output.getL() == 0 ? "" : ConverterUtils.convertDegreeDecimalToString(output.getL()));
                }
            }
        }else {
            // Any id other than 0 or 1 edits the name, limited by filterName to ASCII letters,
            // digits, underscore and space.
            input.setFilters(new InputFilter[]{filterName});
            input.setText(output.getName());
        }
        input.setSelection(input.getText().length());
        alert.setView(input);

        alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Text that does not parse, such as an empty field or "1.2.3" (which passes the
                // filter), sets the value to 0 instead of keeping the old one.
                if(id == 0){
                    if(isTypeXY){
                        try{
                            output.setX(Double.parseDouble(input.getText().toString()));
                        }catch (Exception e){
                            output.setX(0);
                        }
                    }else{
                        try{
                            output.setB(ConverterUtils.convertStringToDegreeDecimal(input.getText().toString(), context));
                        }catch (Exception e){
                            output.setB(0);
                        }
                    }
                }else if(id == 1){
                    if(isTypeXY){
                        try{
                            output.setY(Double.parseDouble(input.getText().toString()));
                        }catch (Exception e){
                            output.setY(0);
                        }
                    }else{
                        try{
                            output.setL(ConverterUtils.convertStringToDegreeDecimal(input.getText().toString(), context));
                        }catch (Exception e){
                            output.setL(0);
                        }
                    }
                }else{
                    // The name is stored untrimmed, unlike in getPopupTitleAndFileName.
                    output.setName(input.getText().toString());
                }
                if(handler != null){
                    Message msg = new Message();
                    msg.obj = output;
                    handler.sendMessage(msg);
                }
            }
        });

        alert.setNegativeButton(context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton2) {

                    }
                });

        alert.show();
    }

    /**
     * Shows a dialog whose positive button opens a fixed market: details URI. Any exception from
     * show is ignored, so the dialog may not appear and the caller is not told.
     */
    public static void getPopupAdv(final Context context, String title, String message){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(title);
        alert.setMessage(message);

        alert.setPositiveButton(context.getString(R.string.getofficielversion), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.xmeasure"));
                context.startActivity(intent);
            }
        });
        alert.setNegativeButton(context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton2) {

                    }
                });
        try {
            alert.show();
        }catch (Exception e){

        }
    }

    /**
     * Shows a dialog about another package. With a null intent, the positive button is labeled
     * lable and opens the market: URI built from packageName; otherwise it is labeled lableIntent
     * and starts the given intent.
     */
    public static void getPopupAdv(final Context context, String title, String message, String packageName, String lable, final Intent intent, String lableIntent){
        final String url = "market://details?id="+packageName;
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(title);
        alert.setMessage(message);
        if(intent == null){
            alert.setPositiveButton(lable, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    context.startActivity(intent);
                }
            });
        }else{
            alert.setPositiveButton(lableIntent, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton) {
                    context.startActivity(intent);
                }
            });
        }

        alert.setNegativeButton(context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton2) {

                    }
                });

        alert.show();
    }

    /**
     * Builds the same dialog as getPopupAdv, except that a non-null intent is started as soon as
     * this method runs, not from a button; the dialog is still shown afterwards with only the
     * cancel button.
     */
    public static void getPopupAdvForGPSStatus(final Context context, String title, String message, String packageName, String lable, final Intent intent, String lableIntent){
        final String url = "market://details?id="+packageName;
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(title);
        alert.setMessage(message);
        if(intent == null){
            alert.setPositiveButton(lable, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    context.startActivity(intent);
                }
            });
        }else{
            context.startActivity(intent);
        }

        alert.setNegativeButton(context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton2) {

                    }
                });

        alert.show();
    }

    /**
     * Opens url with ACTION_VIEW; startActivity throws ActivityNotFoundException if nothing on the
     * device handles it.
     */
    public static void gotoYoutube(Context context, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Finds the first i from 1 to 21 with 61·2^i ≥ range and returns 20 - i. Example: range 1000
     * fails at 976 (i=4) and passes at 1952 (i=5), giving 15. Ranges up to 122 give 19, and a
     * range between 61·2^20 and 61·2^21 gives -1. Above 61·2^21 (127,926,272) the loop never
     * breaks and the result stays 1.
     */
    public static int getZoomLevel(double range) {
        int zoom = 1;
        for (int i = 1; i <= 21; i++) {
            double zoommax = 61d * Math.pow(2d, i);
            if (zoommax >= range) {
                zoom = 20 - i;
                break;
            }
        }
        return zoom;
    }

    /**
     * Shows the position of pointDTO counted from the end of the list: a match at index i shows
     * size - i. In a list of 5, a match at index 0 shows 5 and one at index 4 shows 1. The first
     * match by isEqualApporoximate wins; no match shows the undefined string in parentheses.
     */
    public static void setSelectedIndex(List<PointDTO> points, PointDTO pointDTO, TextView tv, Context context){
        int index = -1;
        for(int i = 0; i < points.size(); i++){
            if(isEqualApporoximate(pointDTO, points.get(i))){
                index = points.size() - i;
                break;
            }
        }
        if(index != -1){
            tv.setText(String.valueOf(index));
        }else{
            tv.setText("("+ context.getString(R.string.undefined) + ")");
        }
    }

    /**
     * Saves X, Y, B and L under the moccantim* keys with moccantim_origine false. It also saves
     * the coordinate type and the datum name as stored in preferences at the time of the call.
     * Values go through float. Any exception, including one from reading the datum, shows the
     * khongthaypoint alert, and nothing is committed.
     */
    public static void saveMoc(String name, double x, double y, double b, double l, Context context){
         try{
             String moccantimName_datum =  CommonUtils.loadHequychieuNguoidung(context).getDatum().getname();
             SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
             SharedPreferences.Editor editor = settings.edit();
             editor.putFloat("moccantimX", (float)x);
             editor.putFloat("moccantimY", (float)y);
             editor.putFloat("moccantimB", (float)b);
             editor.putFloat("moccantimL", (float)l);

             // The moc records the coordinate type stored at the time of saving, with a default of
             // XY when unset.
             editor.putBoolean("CONFIG_MOCCANTIM_IS_XY", getCoordType(context));
             editor.putString("CONFIG_MOCCANTIM_DATUM_NAME", moccantimName_datum);
             editor.putString("CONFIG_MOCCANTIM_NAME", name);

             editor.putBoolean("moccantim_origine", false);
             editor.commit();
         }catch (Exception e){
             FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.khongthaypoint), context);
         }
    }

    /**
     * Same as the shorter saveMoc, but also stores the WGS84 B and L and the given origine flag,
     * which loadLocalSetup uses to decide whether the loaded point carries WGS84 values.
     */
    public static void saveMoc(String name, double x, double y, double b, double l, Context context, double b_wgs84, double l_wgs84, boolean isOrigin){
        try{
            String moccantimName_datum =  CommonUtils.loadHequychieuNguoidung(context).getDatum().getname();
            SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = settings.edit();

            editor.putFloat("moccantimX", (float)x);
            editor.putFloat("moccantimY", (float)y);
            editor.putFloat("moccantimB", (float)b);
            editor.putFloat("moccantimL", (float)l);

            editor.putBoolean("CONFIG_MOCCANTIM_IS_XY", getCoordType(context));
            editor.putString("CONFIG_MOCCANTIM_DATUM_NAME", moccantimName_datum);
            editor.putString("CONFIG_MOCCANTIM_NAME", name);

            editor.putFloat("moccantimB_wgs84", (float)b_wgs84);
            editor.putFloat("moccantimL_wgs84", (float)l_wgs84);

            editor.putBoolean("moccantim_origine", isOrigin);
            editor.commit();


        }catch (Exception e){
            FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.khongthaypoint), context);

        }
    }

    /**
     * The XY display flag defaults to true when unset, the same default loadLocalSetup uses for
     * this key.
     */
    public static boolean getCoordType(Context context){
        SharedPreferences settings1 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return settings1.getBoolean("kieuhhienthiXY", true);
    }

    public static void setCoordType(Context context, boolean isXY){
        SharedPreferences settings3 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = settings3.edit();
        editor3.putBoolean("kieuhhienthiXY", isXY);
        editor3.commit();
    }

    /**
     * Writes degree, minute and second as strings, which loadLocalSetup parses back with
     * Integer.parseInt and Double.parseDouble; a null angle writes nothing.
     */
    public static void saveKinhTuyenTruc(Context context, GocDTO kinhtuyentruc){
        SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if(kinhtuyentruc != null){
            editor.putString("kinhtuyentrucDo", String.valueOf(kinhtuyentruc.getDoGoc()));
            editor.putString("kinhtuyentrucPhut", String.valueOf(kinhtuyentruc.getPhut()));
            editor.putString("kinhtuyentrucGiay", String.valueOf(kinhtuyentruc.getGiay()));
            editor.commit();
        }
    }

    /**
     * Stores the two offsets that loadLocalSetup reads with defaults 0 and 500000.
     */
    public static void saveDoLechXY(Context context, float dolechx, float dolechy){
        SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat("dolechx", dolechx);
        editor.putFloat("dolechy", dolechy);
        editor.commit();
    }

    /**
     * Writes the setup back. saveMoc, saveDatum and saveElipsoid each open and commit their own
     * editor before this editor commits. saveMoc therefore records CONFIG_MOCCANTIM_IS_XY and the
     * datum name as stored before this call, not as localSetupDTO holds them. loadLocalSetup does
     * not read back the unit and scalefactor keys written here. A null kinhtuyentruc or
     * hequychieuNguoidung throws NullPointerException; a null moccantim only skips saveMoc.
     */
    public static void saveLocalSetup(Context context, LocalSetupDTO localSetupDTO){
        SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if(localSetupDTO.getMoccantim() != null){
            // The short saveMoc stores moccantim_origine false, so any WGS84 values on the point
            // are not saved on this path.
            saveMoc(localSetupDTO.getMoccantim().getName(), (float)localSetupDTO.getMoccantim().getX(), (float)localSetupDTO.getMoccantim().getY(),
                    (float)localSetupDTO.getMoccantim().getB(), (float)localSetupDTO.getMoccantim().getL(), context);
        }
        editor.putString("kinhtuyentrucDo", String.valueOf(localSetupDTO.getKinhtuyentruc().getDoGoc()));
        editor.putString("kinhtuyentrucPhut", String.valueOf(localSetupDTO.getKinhtuyentruc().getPhut()));
        editor.putString("kinhtuyentrucGiay", String.valueOf(localSetupDTO.getKinhtuyentruc().getGiay()));
        editor.putString("muichieu", localSetupDTO.getMuichieu());
        editor.putFloat("dolechx", localSetupDTO.getDolechX());
        editor.putFloat("dolechy", localSetupDTO.getDolechY());
        editor.putBoolean("kieuhhienthiXY", localSetupDTO.isCoordiXY());
        editor.putFloat("docaomuocnuocbien", localSetupDTO.getDocaomucnuocbien());
        saveDatum(context, localSetupDTO.getHequychieuNguoidung().getDatum());
        saveElipsoid(context, localSetupDTO.getHequychieuNguoidung().getElipsoid());
        editor.putString("unitgocname", localSetupDTO.getUnitGName());
        editor.putString("unitdainame", localSetupDTO.getUnitDaiName());
        editor.putFloat("unitgocvalue", (float)localSetupDTO.getUnitGVal());
        editor.putFloat("unitdaivalue", (float)localSetupDTO.getUnitDaiVal());
        editor.putFloat("scalefactor", (float)localSetupDTO.getScaleFactor());
        editor.putString("projcsname", localSetupDTO.getNamePROJCS());
        editor.commit();
    }

    /**
     * Drops a trailing ".0" so that whole numbers show as "12" instead of "12.0"; values such as
     * 2.5 or 1.0E10 keep Double.toString's form.
     */
    public static String convertDoubleToString(double x){
        String xDoubleString = Double.toString(x);
        if(xDoubleString.endsWith(".0")){
            xDoubleString = xDoubleString.replace(".0", "");
        }
        return xDoubleString;
    }

    /**
     * Each nf_* call returns a new DecimalFormat with US symbols, so the decimal separator is '.'
     * whatever the device locale. This one pads to seven integer digits and rounds away the
     * fraction: 12345.6 becomes "0012346" under the default half-even rounding.
     */
    public static final DecimalFormat nf_numberXY() {
        DecimalFormat numberFormat = new DecimalFormat("0000000");
        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols(Locale.US);
        numberFormat.setDecimalFormatSymbols(unusualSymbols);
        return numberFormat;
    }

    /**
     * One fractional digit: 12.34 gives "12.3".
     */
    public static final DecimalFormat nf_numberGiay() {
        DecimalFormat numberFormat = new DecimalFormat("0.0");
        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols(Locale.US);
        numberFormat.setDecimalFormatSymbols(unusualSymbols);
        return numberFormat;
    }

    /**
     * Two fractional digits: 21.0285 gives "21.03".
     */
    public static final DecimalFormat nf_numberDoubleBL() {
        DecimalFormat numberFormat = new DecimalFormat("0.00");
        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols(Locale.US);
        numberFormat.setDecimalFormatSymbols(unusualSymbols);
        return numberFormat;
    }

    /**
     * Seven fractional digits, always written out: 21.5 gives "21.5000000".
     */
    public static final DecimalFormat nf_numberDoubleBL_Decimal() {
        DecimalFormat numberFormat = new DecimalFormat("0.0000000");
        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols(Locale.US);
        numberFormat.setDecimalFormatSymbols(unusualSymbols);
        return numberFormat;
    }

    /**
     * Seven padded integer digits and three decimals: 12345.6789 gives "0012345.679".
     */
    public static final DecimalFormat nf_numberDoubleXY() {
        DecimalFormat numberFormat = new DecimalFormat("0000000.000");
        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols(Locale.US);
        numberFormat.setDecimalFormatSymbols(unusualSymbols);
        return numberFormat;
    }

    /**
     * Takes the last known position, converts it to local XY and local B/L, and inserts a new
     * point at index 0 of points. Without the full-version flag the list is capped: at 4 or more
     * points the getPopupAdv dialog shows and nothing is added. cod chooses the name: 0 uses "@"
     * plus the current date text, 1 leaves it empty and opens a name dialog, 2 leaves it empty. A
     * null fix shows the gpserror1 alert and returns false.
     */
    public static boolean addCurrentPointToListbyUser(final LocalSetupDTO localSetupDTO, final List<PointDTO> points, Context context, int cod, Handler runGetName){
        // Check version
        boolean isFullVersionActivated = FileUtil.getDKfullVersion(context, "MyPrefsFile");
        if(!isFullVersionActivated){
            if(points != null && points.size() >= 4){
                getPopupAdv(context, context.getString(R.string.app_name), context.getString(R.string.alert2phut));
                return false;
            }
        }
        PointDTO pointdto = null;
        // With null listeners, the branches of checkLocation that return null are skipped, so the
        // result is never null; the two true flags have no effect without listeners.
        CheckLocationDTO checkLocationDTO =  CommonUtils.checkLocation(context, null, null, null, true, true);
        PointblhDTO vitrihientaiBL = checkLocationDTO.getVitrihientaiBL();
        if(vitrihientaiBL != null){
            PointDTO vitrihientai =  ConverterUtils.convertWGS84BL_to_LocalXY(localSetupDTO, vitrihientaiBL);
            if(cod == 0){
                pointdto = new PointDTO(vitrihientai.getX(), vitrihientai.getY(), 0, "@" + FileUtil.convertDateToString(new Date()), localSetupDTO, new Date());
            }else if(cod == 1){
                pointdto = new PointDTO(vitrihientai.getX(), vitrihientai.getY(), 0, "", localSetupDTO, new Date());
                // The name dialog does not block: the point is added below with an empty name, and
                // on OK getPopupInputValue writes the name into this same object and sends it to
                // runGetName. With id 2, the isCoordiXY argument has no effect.
                CommonUtils.getPopupInputValue(context, context.getString(R.string.app_name), context.getString(R.string.savename), pointdto, 2, localSetupDTO.isCoordiXY(),runGetName);
            }else if(cod == 2){
                pointdto = new PointDTO(vitrihientai.getX(), vitrihientai.getY(), 0, "", localSetupDTO, new Date());
            }
            // Any cod other than 0, 1 or 2 leaves pointdto null, so the method returns false
            // without an alert.
            if(pointdto != null){
                pointdto.setB_wgs84(vitrihientaiBL.getB());
                pointdto.setL_wgs84(vitrihientaiBL.getL());
                pointdto.setH_wgs84(vitrihientaiBL.getH());
                // WGS84 B and L are in degrees and are turned into radians for
                // convertWGS84BLtoLocalBL, with height 0; the local result is then turned back
                // into decimal degrees.
                PointblhDTO vitrihientaiLocal = ConverterUtils.convertWGS84BLtoLocalBL(localSetupDTO, new PointblhDTO(ConverterUtils.convertdegree_to_radian(vitrihientaiBL.getB()), ConverterUtils.convertdegree_to_radian(vitrihientaiBL.getL()), 0));
                pointdto.setB(ConverterUtils.convertRadianToDegreeDecimal(vitrihientaiLocal.getB()));
                pointdto.setL(ConverterUtils.convertRadianToDegreeDecimal(vitrihientaiLocal.getL()));
                pointdto.setOrigine(true);
                // Inserting at 0 keeps the list newest-first.
                points.add(0, pointdto);
                return true;
            }
        }else{
            FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.gpserror1), context);
        }
        return false;
    }

    /**
     * Same capture and conversion as addCurrentPointToListbyUser, with the name supplied by the
     * caller and no name dialog; the same four-point cap applies without the full-version flag.
     */
    public static boolean addCurrentPointToListVeDuongDi(LocalSetupDTO localSetupDTO, List<PointDTO> points, Context context, int cod, String name){
        // Check version
        boolean isFullVersionActivated = FileUtil.getDKfullVersion(context, "MyPrefsFile");
        if(!isFullVersionActivated){
            if(points != null && points.size() >= 4){
                getPopupAdv(context, context.getString(R.string.app_name), context.getString(R.string.alert2phut));
                return false;
            }
        }
        CheckLocationDTO checkLocationDTO =  CommonUtils.checkLocation(context, null, null, null, true, true);
        PointblhDTO vitrihientaiBL = checkLocationDTO.getVitrihientaiBL();
        if(vitrihientaiBL != null){
            PointDTO vitrihientai =  ConverterUtils.convertWGS84BL_to_LocalXY(localSetupDTO, vitrihientaiBL);
            PointDTO pointdto = new PointDTO(vitrihientai.getX(), vitrihientai.getY(), 0, name, localSetupDTO, new Date());
            pointdto.setB_wgs84(vitrihientaiBL.getB());
            pointdto.setL_wgs84(vitrihientaiBL.getL());
            pointdto.setH_wgs84(vitrihientaiBL.getH());
            PointblhDTO vitrihientaiLocal = ConverterUtils.convertWGS84BLtoLocalBL(localSetupDTO, new PointblhDTO(ConverterUtils.convertdegree_to_radian(vitrihientaiBL.getB()), ConverterUtils.convertdegree_to_radian(vitrihientaiBL.getL()), 0));
            pointdto.setB(ConverterUtils.convertRadianToDegreeDecimal(vitrihientaiLocal.getB()));
            pointdto.setL(ConverterUtils.convertRadianToDegreeDecimal(vitrihientaiLocal.getL()));
            pointdto.setOrigine(true);
            points.add(0, pointdto);
            return true;
        }
        // Reached only when there is no fix: the alert shows and nothing is added.
        FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.gpserror1), context);
        return false;
    }

    // True when both coordinates of (x1, y1) and (x2, y2) differ by at most range
    public static boolean isEqualApporoximate(float x1, float y1, float x2, float y2, float range){
        // The bounds are inclusive: (1, 1) and (1.5, 0.5) with range 0.5 count as equal.
        return Math.abs(x1 - x2) <= range && Math.abs(y1 - y2) <= range;
    }

    /*
        Thong nhat save 1 vi tri diem cua geo compass
     */
    public static void saveGeoPointToFile(Context context, GeoCompassPointDTO geoCompassPointDTO){
        // A null, empty or whitespace-only name on the vitridung point is replaced by the
        // chuadatten string before saving. The time is reset to now on every save, and the point
        // is appended to listgeocompass.txt through FileUtil.addGeoCompassToFile. A null
        // geoCompassPointDTO or vitridung throws NullPointerException.
        if(geoCompassPointDTO.getVitridung().getName() == null || "".equals(geoCompassPointDTO.getVitridung().getName().trim())){
            geoCompassPointDTO.getVitridung().setName(context.getString(R.string.chuadatten));
        }
        geoCompassPointDTO.getVitridung().setTime(new Date());
        FileUtil.addGeoCompassToFile("listgeocompass.txt", context, geoCompassPointDTO);
    }

    /**
     * Asks for one filtered text value and ignores blank input. Mode 0 sets the trimmed text as
     * the title and sends nothing. Any other mode sets it as the file name and then sends an empty
     * Message, so handler must be non-null in those modes. There is no cancel button; dismissing
     * the dialog does nothing.
     */
    public static void getPopupTitleAndFileName(Context context, String title, String message, final ListMocDTO listMocDTO, final int mode, final Handler handler){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(title);
        alert.setMessage(message);

        // Set an EditText view to get user input
        final EditText input = new EditText(context);

        input.setFilters(new InputFilter[]{filterName});
        input.setSelection(input.getText().length());
        alert.setView(input);

        alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if(input.getText() != null && !"".equals(input.getText().toString().trim())){
                    if(mode == 0){
                        listMocDTO.setTitle(input.getText().toString().trim());
                    }else{
                        listMocDTO.setFileName(input.getText().toString().trim());
                        Message msg = new Message();
                        handler.sendMessage(msg);
                    }
                }
            }
        });
        alert.show();
    }

    /**
     * Same flow as the ListMocDTO overload, applied to a ListItems object.
     */
    public static void getPopupTitleAndFileName(Context context, String title, String message, final ListItems listItem, final int mode, final Handler handler){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(title);
        alert.setMessage(message);

        // Set an EditText view to get user input
        final EditText input = new EditText(context);

        input.setFilters(new InputFilter[]{filterName});
        input.setSelection(input.getText().length());
        alert.setView(input);

        alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if(input.getText() != null && !"".equals(input.getText().toString().trim())){
                    if(mode == 0){
                        listItem.setTitle(input.getText().toString().trim());
                    }else{
                        listItem.setFileName(input.getText().toString().trim());
                        Message msg = new Message();
                        handler.sendMessage(msg);
                    }
                }
            }
        });
        alert.show();
    }

    /**
     * Unlike the naming dialogs, OK always sends a message. msg.obj holds the trimmed text, or
     * stays null when the field is blank, so the handler tells the two apart by obj. The caller
     * supplies the filter, and handler must not be null.
     */
    public static void getValuesFromPopup(Context context, String title, String message, final Handler handler, InputFilter filter){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(title);
        alert.setMessage(message);

        final EditText input = new EditText(context);
        input.setFilters(new InputFilter[]{filter});
        input.setSelection(input.getText().length());
        alert.setView(input);

        alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
               if (input.getText() != null && !"".equals(input.getText().toString().trim())){
                    Message msg = new Message();
                    msg.obj = input.getText().toString().trim();
                    handler.sendMessage(msg);
               }else{
                   Message msg = new Message();
                   handler.sendMessage(msg);
               }
            }
        });
        alert.show();
    }

    /**
     * Starts with filename filled in. On OK with non-blank text, sends the trimmed name with index
     * in arg1 and total in arg2, so the handler knows which entry to rename; blank input sends
     * nothing.
     */
    public static void getEditNamePointInList(Context context, String title, String message, final int index, final int total, final Handler handler, String filename){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(title);
        alert.setMessage(message);

        // Set an EditText view to get user input
        final EditText input = new EditText(context);

        input.setFilters(new InputFilter[]{filterName});
        input.setText(filename);
        input.setSelection(input.getText().length());
        alert.setView(input);

        alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if(input.getText() != null && !"".equals(input.getText().toString().trim())){
                    Message msg = new Message();
                    msg.obj = input.getText().toString().trim();
                    msg.arg1 = index;
                    msg.arg2 = total;
                    handler.sendMessage(msg);
                }
            }
        });
        alert.show();
    }

    /**
     * Same confirm-then-message flow as callRemove for a GeoCompassPointDTO list, with localized
     * button labels; arg1 is -1 if the point is no longer in items.
     */
    public static void callRemoveGeoCompassPoint(final GeoCompassPointDTO point, final Context context, final Handler deleteHandler, final List<GeoCompassPointDTO> items) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(context.getString(R.string.app_name));
        b.setMessage(context.getString(R.string.deletePointConfirm));
        b.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                Message msg = new Message();
                msg.arg1 = items.indexOf(point);
                deleteHandler.sendMessage(msg);
            }
        });
        b.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {

            }
        });

        b.show();
    }

    /**
     * Same confirm-then-message flow for a ListMocDTO list; the handler removes the entry at arg1.
     */
    public static void callRemoveListMoc(final ListMocDTO listMoc, final Context context, final Handler deleteHandler, final List<ListMocDTO> items) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(context.getString(R.string.app_name));
        b.setMessage(context.getString(R.string.deletePointConfirm));
        b.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                Message msg = new Message();
                msg.arg1 = items.indexOf(listMoc);
                deleteHandler.sendMessage(msg);
            }
        });
        b.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {

            }
        });

        b.show();
    }

    /**
     * Same confirm-then-message flow for a ListCalcSDTO list.
     */
    public static void callRemoveItem(final ListCalcSDTO item, final Context context, final Handler deleteHandler, final List<ListCalcSDTO> items) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(context.getString(R.string.app_name));
        b.setMessage(context.getString(R.string.deletePointConfirm));
        b.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                Message msg = new Message();
                msg.arg1 = items.indexOf(item);
                deleteHandler.sendMessage(msg);
            }
        });
        b.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {

            }
        });

        b.show();
    }

    /**
     * Splits the circle into eight 45-degree sectors centred on the eight directions by adding
     * 22.5 before dividing. The cast applies to azimuth + 22.5, so the division is integer.
     * Example: 100 gives 122 / 45 = 2, East; 350 gives 372 / 45 = 8, which falls to default,
     * North. Negative azimuths give sector 0 or a negative sector, and both come out as North.
     */
    public static String getDirectionGeoGPS(Context context, float azimuth){
        String direction = "";
        switch((int) (azimuth + 22.5)/45){
            case 1:
                direction = context.getString(R.string.directionEastNorth);
                break;
            case 2:
                direction = context.getString(R.string.directionEast);
                break;
            case 3:
                direction = context.getString(R.string.directionEastSouth);
                break;
            case 4:
                direction = context.getString(R.string.directionSouth);
                break;
            case 5:
                direction = context.getString(R.string.directionWestSouth);
                break;
            case 6:
                direction = context.getString(R.string.directionWest);
                break;
            case 7:
                direction = context.getString(R.string.directionWestNorth);
                break;
            default:
                direction = context.getString(R.string.directionNorth);
                break;
        }
        return direction;
    }

    /**
     * Builds one point by dividing each long by 1,000,000 (21028511 becomes 21.028511), marks it
     * origine, sets its time and converts its WGS84 B/L to local XY with the stored setup. It then
     * writes the point through FileUtil.exportListPointToFile. The file is listLD.wpl when
     * fromCameraOrActivityMain is true, otherwise the default list's file name from RealmHelper. A
     * toast names the file.
     */
    public static void addCurrentPointToList(Context context, String name, long gps_x, long gps_y, boolean fromCameraOrActivityMain){
        LocalSetupDTO localSetupDTO = loadLocalSetup(context);
        List<PointDTO> points = new ArrayList<PointDTO>();
        PointDTO point = new PointDTO((double)gps_y/1000000, (double)gps_x/1000000, name);
        point.setOrigine(true);
        point.setTime(new Date());
        double b_wgs84 = point.getB_wgs84();
        double l_wgs84 = point.getL_wgs84();
        PointDTO vitrihientaiXY = ConverterUtils.convertWGS84BL_to_LocalXY(localSetupDTO, new PointblhDTO(b_wgs84, l_wgs84, 0));
        point.setX(vitrihientaiXY.getX());
        point.setY(vitrihientaiXY.getY());
        points.add(point);

        String defaultFile = "listLD.wpl";
        if(!fromCameraOrActivityMain){
            defaultFile = getCurrentFileName(context);
        }
        FileUtil.exportListPointToFile(defaultFile, context, points, localSetupDTO);
        Toast.makeText(context, context.getString(R.string.successfullysaved) + ": " + defaultFile, Toast.LENGTH_LONG).show();
    }

    /**
     * Same as the long overload, but it takes the values directly and saves through
     * FileUtil.addPointToFile; here defaultFile only feeds the toast text.
     */
    public static void addCurrentPointToList(Context context, String name, double b_wgs84, double l_wgs84, boolean fromCameraOrActivityMain){
        LocalSetupDTO localSetupDTO = loadLocalSetup(context);
        List<PointDTO> points = new ArrayList<PointDTO>();
        PointDTO point = new PointDTO(l_wgs84, b_wgs84, name);
        point.setOrigine(true);
        point.setTime(new Date());
        PointDTO vitrihientaiXY = ConverterUtils.convertWGS84BL_to_LocalXY(localSetupDTO, new PointblhDTO(point.getB_wgs84(), point.getL_wgs84(), 0));
        point.setX(vitrihientaiXY.getX());
        point.setY(vitrihientaiXY.getY());
        points.add(point);

        String defaultFile = "listLD.wpl";
        if(!fromCameraOrActivityMain){
            defaultFile = getCurrentFileName(context);
        }
        FileUtil.addPointToFile(point, context);
        Toast.makeText(context, context.getString(R.string.successfullysaved) + ": " + defaultFile, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the file name of the default list from the RealmHelper singleton; context is not used.
     */
    private static String getCurrentFileName(Context context){
        return RealmHelper.getInstance().getListMocDTODefault().getFileName();
    }

    /**
     * Maps each list index to a PointblhDTO holding the point's WGS84 B/L, user name, name and
     * time. For points whose WGS84 B and L are both 0, these values are first computed from local
     * XY and written back into the input points, so the call changes the list it is given. The
     * setup is reloaded from preferences for each such point. A null list gives an empty table.
     */
    public static Hashtable<Integer, PointblhDTO> getHs(Context context, List<PointDTO> points){
        Hashtable<Integer, PointblhDTO> hs = new Hashtable<Integer, PointblhDTO>();
        if(points != null){
            for (int i = 0; i < points.size(); i++){
                PointDTO pointDTO = points.get(i);
                if(pointDTO.getB_wgs84() == 0 && pointDTO.getL_wgs84() == 0){
                    PointblhDTO pointblhDTO = ConverterUtils.convertLocalXYtoWgs84BL(loadLocalSetup(context), pointDTO);
                    pointDTO.setB_wgs84(pointblhDTO.getB());
                    pointDTO.setL_wgs84(pointblhDTO.getL());
                }
                hs.put(new Integer(i), new PointblhDTO(pointDTO.getB_wgs84(), pointDTO.getL_wgs84(), pointDTO.getUser_name(), pointDTO.getName(), pointDTO.getTime()));
            }
        }
        return hs;
    }

    /**
     * Maps each index to the same PointDTO object, not a copy; a null list gives an empty table.
     */
    public static Hashtable<Integer, PointDTO> getPointDTOHs(Context context, List<PointDTO> points){
        Hashtable<Integer, PointDTO> hs = new Hashtable<Integer, PointDTO>();
        if(points != null){
            for (int i = 0; i < points.size(); i++){
                PointDTO pointDTO = points.get(i);
                hs.put(i, pointDTO);
            }
        }
        return hs;
    }

    /**
     * CoordinateType, TypeUTMInput and TypeInputNewWaypoint are plain int settings whose getters
     * return -1 when unset.
     */
    public static void setCoordinateType(Context context, int type_coord){
        SharedPreferences settings1 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings1.edit();
        editor.putInt("CoordinateType", type_coord);
        editor.commit();
    }

    public static int getCoordinateType(Context context){
        SharedPreferences settings1 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return settings1.getInt("CoordinateType", -1);
    }

    /**
     * When the Config_Remider setting is on, measures the distance between (b_new, l_new) and
     * (b_way, l_way); under 50 m it vibrates for 50 ms and shows a toast. The distance is
     * truncated by intValue, so 49.9 m triggers and 50.2 m does not. Each call inside the radius
     * alerts again, because nothing records an earlier alert. A null context returns at once.
     */
    public static void remider(Context context, double b_new, double l_new, double b_way, double l_way){
        if(context == null){
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "MyPrefsFile", Context.MODE_PRIVATE);
        boolean remiderstatus = sharedPreferences.getBoolean("Config_Remider", false);
        if(!remiderstatus){
            return;
        }

        // The B values come first and the L values second, the same argument order as in
        // getSizeMapFromListBL.
        int kc = ConverterUtils.getDistanceInMetre(b_new, b_way, l_new, l_way).intValue();

        if(kc < 50){
            // The vibrator is kept in the shared Constants.vibrator field, replacing any value
            // already there.
            Constants.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            Constants.vibrator.vibrate(50);
            Toast.makeText(context, context.getString(R.string.showalertmindistance),Toast.LENGTH_LONG).show();
        }
    }

    public static void setRemiderStatus(Context context, boolean remiderstatus){
        SharedPreferences settings1 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings1.edit();
        editor.putBoolean("Config_Remider", remiderstatus);
        editor.commit();
    }

    public static boolean getRemiderStatus(Context context){
        SharedPreferences settings1 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return settings1.getBoolean("Config_Remider", false);
    }

    /**
     * Returns 0 for a null field, blank text or text Double.parseDouble rejects, so a typed 0 and
     * invalid input cannot be told apart.
     */
    public static double getDoubleFromEditText(EditText ed){
        if(ed != null){
            String values = ed.getText().toString().trim();
            if(values != null && values.length() > 0){
                try{
                    return Double.parseDouble(values);
                }catch (Exception e){
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Same rules with Integer.parseInt, so "3.5" or a value outside the int range also gives 0.
     */
    public static int getIntegerFromEditText(EditText ed){
        if(ed != null){
            String values = ed.getText().toString().trim();
            if(values != null && values.length() > 0){
                try{
                    return Integer.parseInt(values);
                }catch (Exception e){
                    return 0;
                }
            }
        }
        return 0;
    }

    public static void setNameProjcs(Context context, String nameProjcs){
        SharedPreferences settings1 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings1.edit();
        editor.putString("projcsname", nameProjcs);
        editor.commit();
    }

    /**
     * Defaults to an empty string, while loadLocalSetup falls back to the manualsetting string for
     * the same key.
     */
    public static String getNameProjcs(Context context){
        SharedPreferences settings1 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return settings1.getString("projcsname","");
    }

    public static void setTypeUTMInput(Context context, int typeUTMInput){
        SharedPreferences settings1 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings1.edit();
        editor.putInt("TypeUTMInput", typeUTMInput);
        editor.commit();
    }

    public static int getTypeUTMInput(Context context){
        SharedPreferences settings1 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return settings1.getInt("TypeUTMInput",-1);
    }

    /*
     * Mode Input new waypoint
     */
    public static void setTypeInputNewWaypoint(Context context, int typeInput){
        // Stores the TypeInputNewWaypoint integer, which getTypeInputNewWaypoint returns as -1
        // when unset.
        SharedPreferences settings1 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings1.edit();
        editor.putInt("TypeInputNewWaypoint", typeInput);
        editor.commit();
    }

    public static int getTypeInputNewWaypoint(Context context){
        SharedPreferences settings1 = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return settings1.getInt("TypeInputNewWaypoint",-1);
    }

    // Unsigned integers only
    public static final InputFilter filterIntNoSigne = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Each filter checks only the inserted characters source[start, end). One character
            // outside the allowed set rejects the whole insertion by returning "", and returning
            // null keeps it unchanged. Pasting "12a" therefore inserts nothing, and the existing
            // text in dest is never examined.
            String blockCharacterSet = "0123456789";

            for (int i = start; i < end; i++) {
                if (blockCharacterSet.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        }
    };

    // Signed integers
    public static final InputFilter filterIntSigne = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String blockCharacterSet = "0123456789-";

            // Neither the position nor the count of '-' is checked, so "5-3" or "--" pass; parsing
            // is left to the caller.
            for (int i = start; i < end; i++) {
                if (blockCharacterSet.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        }
    };

    // Signed decimals
    public static final InputFilter filterDoubleSigne = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String blockCharacterSet = "0123456789-.";

            // '.' and '-' may appear anywhere and more than once; "1.2.3" passes here and fails
            // later at parsing.
            for (int i = start; i < end; i++) {
                if (blockCharacterSet.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Used for B/L entry in getPopupInputValue, where the text goes to
     * ConverterUtils.convertStringToDegreeDecimal; it is filterDoubleSigne plus the space
     * character.
     */
    public static final InputFilter filterDoubleSigneBL = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String blockCharacterSet = "0123456789-. ";

            for (int i = start; i < end; i++) {
                if (blockCharacterSet.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        }
    };

    // Unsigned decimals
    public static final InputFilter filterDoubleNoSigne = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // No '-' is allowed, so negative values cannot be typed.
            String blockCharacterSet = "0123456789.";

            for (int i = start; i < end; i++) {
                if (blockCharacterSet.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        }
    };


    /**
     * Limits names to ASCII letters, digits, underscore and space, rejecting accented letters and
     * punctuation, including in pasted text.
     */
    public static final InputFilter filterName = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String blockCharacterSet = "0123456789_qwertyuiopasdfghjklzxcvbnm QWERTYUIOPASDFGHJKLZXCVBNM";

            for (int i = start; i < end; i++) {
                if (blockCharacterSet.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Returns false when the GPS provider is off or when isProviderEnabled throws.
     */
    public static boolean checkGPSProviderEnabled(Context context){
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enableGPS=false;
        try {
            enableGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {

        }
        return enableGPS;
    }

    /**
     * Maps GPS_GOOD_STATUS to "OK", GPS_BAD_STATUS to "...", and every other value, including
     * GPS_OFF_STATUS, to "OFF".
     */
    public static String getStatusGPS(int statusGPS){
        String status = "";
        if(statusGPS == Constants.GPS_GOOD_STATUS){
            status = "OK";
        }else if (statusGPS == Constants.GPS_BAD_STATUS){
            status = "...";
        }else{
            status = "OFF";
        }
        return status;
    }

    /**
     * Adds add and folds the result by 360 at most once: 350 + 20 gives 10 and -350 - 20 gives
     * -10. Results between -360 and 360 are kept, so 10 - 30 stays -20, and a sum of 720 or more
     * still ends at 360 or above.
     */
    public static float shiftAzimuth(float azimuth, int add){
        azimuth = azimuth + add;
        if(azimuth  >= 360){
            azimuth =  azimuth - 360;
        }else if(azimuth <= -360){
            azimuth =  azimuth + 360;
        }
        return azimuth;
    }

    /**
     * Each goiYapp* method looks up a launch intent for one package. getLaunchIntentForPackage
     * returns null when that package is not installed, so the dialog offers the market link;
     * otherwise its button opens the installed package.
     */
    public static void goiYappUTMAreaMeasure(Context context){

        Intent intent = context.getApplicationContext()
                .getPackageManager().getLaunchIntentForPackage("com.example.geopro");
        CommonUtils.getPopupAdv(context,
                context.getString(R.string.moreapp),
                context.getString(R.string.gioithieuutmareameasure),
                "com.example.geopro",
                context.getString(R.string.freedownload),
                intent,
                "UTM Area Measure");

    }

    /**
     * Uses getPopupAdvForGPSStatus, so when the package is installed it is launched at once and
     * the dialog shows without an open button.
     */
    public static void goiYappGPSStatus(Context context){

        Intent intent = context.getApplicationContext()
                .getPackageManager().getLaunchIntentForPackage("com.example.gps.viewer");
        CommonUtils.getPopupAdvForGPSStatus(context,
                context.getString(R.string.moreappgpsstatus),
                context.getString(R.string.gioithieugpsstatus),
                "com.example.gps.viewer",
                context.getString(R.string.freedownload),
                intent,
                "GPS Status");

    }

    /**
     * Same suggestion flow as goiYappUTMAreaMeasure; the title joins two strings with a space.
     */
    public static void goiYappAltitude(Context context){

        Intent intent = context.getApplicationContext()
                .getPackageManager().getLaunchIntentForPackage("com.example.altitude");
        CommonUtils.getPopupAdv(context,
                context.getString(R.string.moreappthsoft) + " " + context.getString(R.string.thsoftappaltitude),
                context.getString(R.string.gioithieualtitude),
                "com.example.altitude",
                context.getString(R.string.freedownload),
                intent,
                "Altimeter Pro");

    }

    public static void goiYappGpsNote(Context context){

        Intent intent = context.getApplicationContext()
                .getPackageManager().getLaunchIntentForPackage("com.example.gps.note");
        CommonUtils.getPopupAdv(context,
                context.getString(R.string.moreappthsoft) + " " + context.getString(R.string.thsoftappgpsnote),
                context.getString(R.string.gioithieugpsnote),
                "com.example.gps.note",
                context.getString(R.string.freedownload),
                intent,
                "GPS note");

    }

    public static void goiYappMapViewer(Context context){

        Intent intent = context.getApplicationContext()
                .getPackageManager().getLaunchIntentForPackage("com.example.mapreader");
        CommonUtils.getPopupAdv(context,
                context.getString(R.string.moreappthsoft) + " " + context.getString(R.string.thsoftappmapviewer),
                context.getString(R.string.gioithieumapviewer),
                "com.example.mapreader",
                context.getString(R.string.freedownload),
                intent,
                "Map Viewer");

    }

    public static void goiYappGeoBook(Context context){

        Intent intent = context.getApplicationContext()
                .getPackageManager().getLaunchIntentForPackage("com.example.tracdiabook");
        CommonUtils.getPopupAdv(context,
                context.getString(R.string.moreappthsoft) + " " + context.getString(R.string.thsoftappgeobook),
                context.getString(R.string.gioithieugeobook),
                "com.example.tracdiabook",
                context.getString(R.string.freedownload),
                intent,
                "Geo book");

    }

    public static void goiYappUTMCamera(Context context){

        Intent intent = context.getApplicationContext()
                .getPackageManager().getLaunchIntentForPackage("com.example.cameracompass");
        CommonUtils.getPopupAdv(context,
                context.getString(R.string.moreappcamera),
                context.getString(R.string.gioithieuutmcamera),
                "com.example.cameracompass",
                context.getString(R.string.freedownload),
                intent,
                "UTM Camera");

    }

    /**
     * On API 13 and later the width comes from Display.getSize; older versions use getWidth. The
     * NewApi suppression relies on this version check.
     */
    @SuppressLint("NewApi")
    public static int getWithScreen(Display display){
        int screenWidth = 0;
        android.graphics.Point size = new android.graphics.Point();
        if (android.os.Build.VERSION.SDK_INT >= 13) {
            display.getSize(size);
            screenWidth = size.x;
        } else {
            screenWidth = display.getWidth();
        }
        return screenWidth;
    }

    /**
     * Height counterpart of getWithScreen, with the same version split.
     */
    @SuppressLint("NewApi")
    public static int getHeightScreen(Display display){
        int screenHeight = 0;
        android.graphics.Point size = new android.graphics.Point();
        if (android.os.Build.VERSION.SDK_INT >= 13) {
            display.getSize(size);
            screenHeight = size.y;
        } else {
            screenHeight = display.getHeight();
        }
        return screenHeight;
    }
}
