/*
 * Drives the compass screen: it shows the saved target point and the device's current position in
 * the coordinate form the local setup selects, and feeds both to CompassView as WGS84 B/L. The
 * fused location client delivers fixes every second into mLocationCallback, which converts each
 * one and calls updateMyCurrentLocation; that method in turn reloads the target through
 * updateWayPoint. A separate GpsStatus listener only counts the satellites used in the fix.
 * Location updates start in onResume, either directly or after the GoogleApiClient connects, and
 * stop in onPause; the fused client is created only once fine location permission is held.
 */
package com.galridor.compass.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.galridor.compass.R;
import com.galridor.compass.widget.CompassView;
import com.galridor.map.activity.SeekWaypointMapActivity;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;

public class CompassFragment extends Fragment   implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        GpsStatus.Listener {

    private CompassView compass_view;
    private TextView txt_mypoint_x;
    private TextView txttvtoadomoc;
    private TextView txt_mypoint_y;
    private TextView txt_waypoint_x;
    private TextView txt_waypoint_y;
    private TextView txt_sat_count;
    private TextView txt_accuracy;
    private TextView txt_height;
    private TextView txt_alert;

    /**
     * Prefix for the height text, for example "H: 12m".
     */
    private final String UP_ARROW = "H: ";
    /**
     * The plus-minus sign and a space, used as the prefix for accuracy such as "± 5m".
     */
    private final String PLUS_MINUS = "\u00B1 ";

    private PointDTO vitrihientai_XY;
    /**
     * Current position in local B/L in decimal degrees, derived from vitrihientaiWGS84_BL on each
     * update.
     */
    private PointblhDTO vitrihientai_BL;
    /**
     * Latest fix in WGS84 degrees. It stays null until the first location arrives, and while it is
     * null updateMyCurrentLocation shows dashes.
     */
    private PointblhDTO vitrihientaiWGS84_BL;

    private LocationManager lm;
    private boolean gps_ok = false;
    private LocalSetupDTO localSetup;
    /**
     * Read from preferences on each position update and passed to CompassView.setMyLocation.
     */
    private int calibrated;


    public CompassFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //---------UIInitialize---------
        View view = inflater.inflate(R.layout.fragment_compass, container, false);
        // The views must be bound before the two calls below, which write into them and into
        // compass_view.
        initView(view);

        updateWayPoint(true);
        // With no fix yet, this only shows placeholder dashes.
        updateMyCurrentLocation();
        //---------GPSInitialize---------

        lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {

            // Without fine location permission it is asked for, and the view returns before the
            // status listener is added and before mFusedLocationClient is set: both come in
            // onRequestPermissionsResult once it is granted.
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Uses request code 1. onRequestPermissionsResult does not check the code and
                // looks only at the first result.
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return view;
            }
            lm.addGpsStatusListener(this);

        }

        // Reached when permission is already granted, or when no LocationManager was returned.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        return view;

    }

    public void updateWayPoint(boolean reloadLocal) {
        // Passing false reuses the cached setup, unless none has been loaded yet.
        if (reloadLocal || localSetup == null)
            localSetup = CommonUtils.loadLocalSetup(getActivity());
        if (localSetup == null) return;

        String x = "";
        String y = "";
        if (localSetup.isCoordiXY()) { //Set toa do moc XY
            x += CommonUtils.nf_numberXY().format(localSetup.getMoccantim().getX());
            y += CommonUtils.nf_numberXY().format(localSetup.getMoccantim().getY());
        } else {//Set toa do moc BL
            // The B/L text is split on ':'. Unless that yields exactly two parts, both fields stay
            // empty.
            String[] arr = localSetup.getMoccantimBL().toString().split(":");
            if (arr.length == 2) {
                x = arr[0];
                y = arr[1];
            }
        }

        // The compass always receives WGS84 B/L. A target flagged by isOrigine uses its
        // stored WGS84 values; any other target has its local XY converted first.
        if (localSetup.getMoccantim().isOrigine()) {
            compass_view.setPointLocation(localSetup.getMoccantim().getB_wgs84(), localSetup.getMoccantim().getL_wgs84());
        } else {
            PointblhDTO pointblhDTO = ConverterUtils.convertLocalXYtoWgs84BL(localSetup, localSetup.getMoccantim());
            compass_view.setPointLocation(pointblhDTO.getB(), pointblhDTO.getL());
        }


        txt_waypoint_x.setText(x);
        txt_waypoint_y.setText(y);


        if (localSetup != null && localSetup.getMoccantim() != null) {
            String title = getString(R.string.toadomoc) + ": " + localSetup.getMoccantim().getName();
            txttvtoadomoc.setText(title);
        }
    }

    private void initView(View parent) {
        compass_view = parent.findViewById(R.id.compass_view);
        compass_view.setBgColor(getResources().getColor(R.color.orange5));
        txt_waypoint_x = parent.findViewById(R.id.waypoint_x);
        txttvtoadomoc = parent.findViewById(R.id.tvtoadomoc);
        txt_waypoint_y = parent.findViewById(R.id.waypoint_y);
        txt_mypoint_x = parent.findViewById(R.id.mypoint_x);
        txt_mypoint_y = parent.findViewById(R.id.mypoint_y);
        txt_sat_count = parent.findViewById(R.id.satellite_count);
        // Placeholder values shown until the first satellite status and fix arrive.
        txt_sat_count.setText("0");
        txt_height = parent.findViewById(R.id.txt_height);
        txt_accuracy = parent.findViewById(R.id.txt_accuracy);
        txt_height.setText(UP_ARROW + "0m");
        txt_accuracy.setText(PLUS_MINUS + "0m");

        txt_alert = parent.findViewById(R.id.txt_alert);
        txt_alert.setVisibility(View.GONE);
    }

    private void alert(String msg) {
        // Clearing first lets a repeated call restart the blinking with the new text instead of
        // stacking animations.
        txt_alert.clearAnimation();
        txt_alert.setText(msg);
        // Fades from invisible to opaque over 500 ms and keeps repeating until stopAlert clears
        // it.
        android.view.animation.Animation a = new AlphaAnimation(0.0f, 1.0f);
        a.setDuration(500);
        a.setRepeatCount(android.view.animation.Animation.INFINITE); // Infinite
        txt_alert.startAnimation(a);
        txt_alert.setVisibility(View.VISIBLE);
    }

    private void stopAlert() {
        txt_alert.clearAnimation();
        txt_alert.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        compass_view.start();
        // If both objects are set, an earlier start succeeded and updates are requested right
        // away. Otherwise a client is built, and onConnected requests the updates once it
        // connects.
        if (mGoogleApiClient != null && mFusedLocationClient != null) {
            requestLocationUpdates();
        } else {
            buildGoogleApiClient();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        compass_view.stop();

        if (mFusedLocationClient != null) {
            // Removal needs the same callback instance that was passed to requestLocationUpdates,
            // which is why the callback lives in a field.
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);

        }
    }

    public void gotoGoogleMap() {
        Intent map = new Intent(getActivity(), SeekWaypointMapActivity.class);
        // Opens the map screen with request code 1003.
        startActivityForResult(map, 1003);
    }

    public void resetLocalSetup() {
        // Reloads the setup and recomputes the displayed position in the new setup's coordinates.
        updateWayPoint(true);
        updateMyCurrentLocation();
    }

    public void resetMoccantim(String name, double x, double y, double b, double l) {
        // Saves the new target, then reloads so the fields and the compass show it.
        CommonUtils.saveMoc(name, x, y, b, l, getActivity());
        updateWayPoint(true);
    }

    public void resetMoccantim(String name, double x, double y, double b, double l, double b_wgs84, double l_wgs84, boolean isOrigin) {
        // Also stores the WGS84 B/L and the origin flag. updateWayPoint reads that flag through
        // isOrigine to skip the XY conversion.
        CommonUtils.saveMoc(name, x, y, b, l, getActivity(), b_wgs84, l_wgs84, isOrigin);
        updateWayPoint(true);
    }

    FusedLocationProviderClient mFusedLocationClient;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;

    /**
     * Handles batches of fixes. Each location overwrites vitrihientaiWGS84_BL, so after a batch
     * the display shows the last one.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            for (Location location : locationResult.getLocations()) {
                if (location == null) {
                    // A null entry ends the whole batch, so any later locations in it are skipped.
                    return;
                }
                // Only fixes from the GPS or network provider hide the alert banner; fixes from
                // other providers still update the position.
                if (location.getProvider().equals(LocationManager.GPS_PROVIDER) || location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                    gps_ok = true;
                    err_alert = true;
                    stopAlert();
                }
                vitrihientaiWGS84_BL = CommonUtils.updateWithNewLocation(location);
                updateMyCurrentLocation();
            }
        }
    };

    @SuppressLint("SetTextI18n")
    private void updateMyCurrentLocation() {
        if (localSetup == null) return;
        // Defaults to 0 when the preference is absent. It is re-read here, so a calibration set
        // in its screen applies on return, with or without a fix.
        calibrated = getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt("configcalibrated", 0);

        if (vitrihientaiWGS84_BL == null) {
            txt_mypoint_x.setText("- - - -");
            txt_mypoint_y.setText("- - - -");
            txt_accuracy.setText("- - -");
            txt_height.setText("- - -");
            // Without a fix, the compass still receives the calibration, along with 1000.0 for
            // both coordinates.
            compass_view.setMyLocation(1000.0, 1000.0, calibrated);
            return;
        }
        if (localSetup.isCoordiXY()) {
            // Local XY is computed only in XY mode. Otherwise vitrihientai_XY keeps its previous
            // value and is not read below.
            vitrihientai_XY = ConverterUtils.convertWGS84BL_to_LocalXY(localSetup, vitrihientaiWGS84_BL);
        }

        if (vitrihientaiWGS84_BL != null) {
            // The local B/L conversion works in radians. Degrees are converted to radians on the
            // way in, height is set to 0.0, and the result is converted back to decimal degrees
            // for display.
            PointblhDTO pointblhDTO = new PointblhDTO(ConverterUtils.convertdegree_to_radian(vitrihientaiWGS84_BL.getB()),
                    ConverterUtils.convertdegree_to_radian(vitrihientaiWGS84_BL.getL()), 0.0);
             vitrihientai_BL = ConverterUtils.convertWGS84BLtoLocalBL(localSetup,pointblhDTO);
            vitrihientai_BL = new PointblhDTO(ConverterUtils.convertRadianToDegreeDecimal(vitrihientai_BL.getB())
                    ,   ConverterUtils.convertRadianToDegreeDecimal(vitrihientai_BL.getL()),0.0);
        }

        // The compass receives WGS84 values, the same frame that updateWayPoint uses for the
        // target.
        compass_view.setMyLocation(vitrihientaiWGS84_BL.getB(), vitrihientaiWGS84_BL.getL(), calibrated);

                // Receives the current local B/L together with the target's stored values.
                CommonUtils.remider(getActivity(),vitrihientai_BL.getB(),vitrihientai_BL.getL(),
                        localSetup.getMoccantim().getB(),localSetup.getMoccantimBL().getL());


        String x = "";
        String y = "";
        if (localSetup.isCoordiXY()) {//Hien thi toa do XY
            x += CommonUtils.nf_numberXY().format(vitrihientai_XY.getX());
            y += CommonUtils.nf_numberXY().format(vitrihientai_XY.getY());

        } else {//Hien thi toa do BL
            String[] arr = vitrihientai_BL.toString().split(":");
            if (arr.length == 2) {
                x = arr[0];
                y = arr[1];
            }
        }

        txt_mypoint_x.setText(x);
        txt_mypoint_y.setText(y);
        // Math.round gives whole metres, so an accuracy of 4.6 shows as "± 5m" and a height of
        // 12.4 as "H: 12m".
        txt_accuracy.setText(PLUS_MINUS + Math.round(vitrihientaiWGS84_BL.getAccuracy()) + "m");
        txt_height.setText(UP_ARROW + Math.round(vitrihientaiWGS84_BL.getH()) + "m");

        // Reloads the setup and redraws the target on every fix, so a target saved elsewhere
        // appears at the next update.
        updateWayPoint(true);
    }

    @SuppressLint("SetTextI18n")
    private void handleGpsStatus(int event) {
        try {
            // The status is read only while fine location permission is held; otherwise the shown
            // count is left unchanged.
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            GpsStatus status = lm.getGpsStatus(null);
            int count = 0;
            if (status != null) {
                for (GpsSatellite satellite : status.getSatellites()) {
                    // Counts only satellites used in the fix, not every visible one. A null status
                    // shows 0.
                    if (satellite.usedInFix()) count++;
                }
            }
            txt_sat_count.setText(count + "");
        } catch (Exception ex) {
            Log.e("CompassFragment", ex.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the compass and unregisters the status listener that was added in onCreateView or
        // onRequestPermissionsResult.
        compass_view.stop();
        err_alert = true;
        if (lm != null) {
            lm.removeGpsStatusListener(this);
        }
    }


    @Override
    public void onGpsStatusChanged(int event) {
        handleGpsStatus(event);
    }

    boolean err_alert = true;


    public void requestLocationUpdates() {
        // Builds a new request on each call, with a one-second interval, the same fastest interval
        // and high accuracy.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Before permission is granted, the fused client is null and no updates are requested.
        if (mFusedLocationClient != null)
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                    Looper.myLooper());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial, or an empty result from a cancelled request, leaves location off, and a later
        // onResume still finds mFusedLocationClient null.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            lm.addGpsStatusListener(this);
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
            requestLocationUpdates();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    protected synchronized void buildGoogleApiClient() {
        // connect is asynchronous, so updates start later in onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }
}
