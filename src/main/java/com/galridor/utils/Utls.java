/*
 * Holds static helpers: two great-circle distance formulas that differ in earth radius and output
 * units, and a routine that logs a Base64 SHA digest of each signing certificate of the running
 * package.
 */
package com.galridor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utls {
    /**
     * Haversine distance in metres on a 6367 km sphere, using asin; two points one degree of
     * latitude apart at equal longitude give about 111,125 m.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        int R = 6367; // km
        double dLat = deg2rad(lat2 - lat1);
        double dLon = deg2rad(lon2 - lon1);
        lat1 = deg2rad(lat1);
        lat2 = deg2rad(lat2);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(lat1) * Math.cos(lat2) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double d = R * c;
        return d * 1000;
    }

    private static double deg2rad(double deg) {
        return deg * (Math.PI / 180);
    }

    /**
     * Same haversine with a 6371 km radius, the atan2 form and the result in kilometres; one
     * degree of latitude gives about 111.195 km.
     */
    public static double getDistanceFromLatLonInKm(double lat1, double lon1, double lat2, double lon2) {
        int R = 6371; // Radius of the earth in km
        double dLat = deg2rad(lat2 - lat1);
        double dLon = deg2rad(lon2 - lon1);
        double a =
                Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                        Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) *
                                Math.sin(dLon / 2) * Math.sin(dLon / 2)
                ;
        // atan2 of sqrt(a) and sqrt(1-a) equals asin(sqrt(a)) for a between 0 and 1.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = R * c; // Distance in km
        return d;
    }

    /**
     * Each signature's certificate bytes are hashed with SHA and logged at error level under the
     * tag "KeyHash:". A missing package or algorithm ends the method with no output.
     */
    public static void getHashKeyFacebook(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest per signature keeps one certificate's bytes from mixing into the
                // next hash.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
}
