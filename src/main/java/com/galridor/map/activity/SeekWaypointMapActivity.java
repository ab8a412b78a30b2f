/*
 * Guides the user to one stored waypoint on a map and shows the straight-line distance to it.
 * onCreate loads the local setup into the info texts, wires the buttons and requests the map. Once
 * the map is ready it moves to the newest last-known fix, places a marker at the waypoint
 * (converted from local XY to WGS84 unless already stored that way) and fills the distance text.
 * Location updates come through a broadcast receiver that listen() registers in onStart once all
 * four permissions are granted; each update replaces lastLocation and refreshes the distance.
 * Orientation readings, registered in onResume and removed in onPause, turn the camera bearing in
 * compass mode, but only after firstFocus turns true three seconds after gotoLastLocation.
 */
package com.galridor.map.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galridor.compass.R;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointOnMapDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.services.EtaxiService;
import com.galridor.services.GPSutils;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This shows how to create a simple activity with a map and a marker on the map.
 */
@SuppressLint("NewApi")
public class SeekWaypointMapActivity extends FragmentActivity implements
        GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnInfoWindowClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        SensorEventListener {
    /**
     * Request code sent with requestPermissions in listen() and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 2121;
    /**
     * Stays null until onMapReady assigns it; each handler that touches it either checks for null
     * or is reached only through a map callback.
     */
    private GoogleMap googleMap;

    boolean mUpdatesRequested = false;
    /**
     * Waypoint name that updateKC puts in front of the distance; showWayPoint fills it from the
     * stored point.
     */
    String name = "";
    ImageButton openButton;
    LinearLayout llisOpen;
    Button routeButton;

    ImageButton iconCompass;
    /**
     * Starts false, so init_view hides the info panel; the open button animates the panel to the
     * opposite state and then flips this flag.
     */
    private boolean isOpen = false;
    LocationManager locationManager;
    TextView currentPoint;
    private FragmentManager myFragmentManager;
    private SupportMapFragment mySupportMapFragment;
    LocalSetupDTO localSetup;
    List<PointOnMapDTO> listPoint;
    /**
     * Newest user position, from gotoLastLocation or from each location broadcast; while null,
     * updateKC shows dashes and showRoute and the sensor handler do nothing.
     */
    LatLng lastLocation;
    /**
     * Waypoint latitude/longitude in WGS84, set by showWayPoint; stays null when the stored
     * waypoint is all zeros.
     */
    LatLng targetLatLng;
    /**
     * Each press of the map type button adds one and applies typeMapInt % 5, so starting from 1
     * the types go 2, 3, 4, 0, 1 and repeat through the GoogleMap map type constants.
     */
    private int typeMapInt = 1;
    ImageButton typemap;
    /**
     * Written by the camera-change listener on each camera move and by gotoLastLocation when it
     * frames both points.
     */
    private float lastZoom = 0;
    /**
     * focusCurrentMap moves the camera only while this is true and clears it on its first run, so
     * only the first my-location press moves the camera.
     */
    private boolean isTheFirst = true;
    int dem = 0;
    int Radius = 6371000;
    float zoomBackup;
    static final float SmoothFactorCompass = 0.5f; // share of the bearing difference applied per update

    static final float SmoothThresholdCompass = 30.0f; // above this difference (degrees) the bearing jumps directly
    /**
     * Obtained at the end of onCreate, before onResume first runs; onResume and onPause still
     * check it for null.
     */
    SensorManager sensorManager = null;

    SharedPreferences.Editor mEditor;

    SharedPreferences mPrefs;
    public ProgressDialog progressDialog;
    TextView camOffset, camDatum, camElipsoid, camKtt, camMuichieu;
    int w, h;
    /**
     * Set from a background thread three seconds after gotoLastLocation starts its camera
     * animation; onSensorChanged ignores readings until then, leaving that first animation
     * undisturbed.
     */
    boolean firstFocus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_waypoint_map);
        MapsInitializer.initialize(this);
        // Order matters: resetInfor loads localSetup, which showWayPoint reads later, and
        // init_view finds the map fragment that init_map needs for getMapAsync.
        resetInfor();
        init_view();
        init_map();
        progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(100);
        progressBar.setVisibility(View.INVISIBLE);
        // Only obtained here; listening starts in onResume, which runs after onCreate.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    // Shows the distance from the current location to the waypoint
    private void updateKC() {
        // Without both points there is nothing to measure, e.g. before the first fix or when no
        // waypoint is stored.
        if (targetLatLng == null || lastLocation == null) {
            currentPoint.setText("----");
            return;
        }
        // getDistanceInMetre takes both latitudes first, then both longitudes.
        double distance = ConverterUtils.getDistanceInMetre(lastLocation.latitude, targetLatLng.latitude, lastLocation.longitude, targetLatLng.longitude);
        // Rounded to whole metres, so 152.6 m shows as "<name> : 153 m ".
        currentPoint.setText(name + " : " + Math.round(distance) + " m ");
    }

    private void showWayPoint() {
        // X, Y and B all zero means no waypoint is set: an alert is shown and no marker or target
        // is made, so the distance stays at dashes.
        if (localSetup.getMoccantim().getX() == 0 && localSetup.getMoccantim().getY() == 0 && localSetup.getMoccantim().getB() == 0) {
            FileUtil.alertbox(getString(R.string.app_name), getString(R.string.waypointmiss), this);
            return;
        }
        PointDTO bantinh = localSetup.getMoccantim();
        name = bantinh.getName();
        // A point flagged isOrigine already holds WGS84 B/L, used directly as latitude/longitude;
        // otherwise its local X/Y is converted with the loaded local setup.
        if (bantinh.isOrigine()) {
            targetLatLng = new LatLng(bantinh.getB_wgs84(), bantinh.getL_wgs84());
        } else {
            PointblhDTO tt = ConverterUtils.convertLocalXYtoWgs84BL(localSetup, localSetup.getMoccantim());
            targetLatLng = new LatLng(tt.getB(), tt.getL());
        }
        googleMap.addMarker(new MarkerOptions()
                .title("Khoang cach")
                .position(targetLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon)));
    }

    private void init_view() {
        myFragmentManager = getSupportFragmentManager();
        mySupportMapFragment = (SupportMapFragment) myFragmentManager
                .findFragmentById(R.id.map);
        currentPoint = findViewById(R.id.cam_vitri);
        llisOpen = findViewById(R.id.llisopen);
        openButton = findViewById(R.id.openbutton);
        // Applies the starting state without animation; later changes go through animate().
        if (isOpen) {
            llisOpen.setVisibility(View.VISIBLE);
        } else {
            llisOpen.setVisibility(View.GONE);
        }
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is animated toward the opposite of its current state before the flag
                // is flipped, so isOpen always describes what was just shown.
                if (isOpen) {
                    animate(llisOpen, View.GONE);
                } else {
                    animate(llisOpen, View.VISIBLE);
                }
                isOpen = !isOpen;
            }
        });
        routeButton = findViewById(R.id.routeToWaypoint);
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showRoute();
            }
        });
        typemap = findViewById(R.id.typemap);
        typemap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Presses before onMapReady are ignored and do not advance the counter.
                if (googleMap == null) {
                    return;
                }
                typeMapInt += 1;
                googleMap.setMapType(typeMapInt % 5);
            }
        });
        iconCompass = findViewById(R.id.iconcompass);
        iconCompass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCompass();
            }
        });

        progressDialog = new ProgressDialog(SeekWaypointMapActivity.this);

    }

    boolean isCompass = true;

    private void switchCompass() {
        // With compass mode off, onSensorChanged turns the map back toward north instead of
        // following the sensor.
        isCompass = !isCompass;
    }

    private void showRoute() {
        // A route needs both ends, so the button does nothing before the first fix or when no
        // waypoint is set.
        if(targetLatLng == null || lastLocation == null){
            return;
        }
        // The coordinates go in as plain Double strings, e.g. 1.5 becomes "1.5".
        Uri gmmIntentUri = Uri.parse(convertUrlMapDirection(lastLocation.latitude + "",lastLocation.longitude + "", targetLatLng.latitude+"",targetLatLng.longitude+""));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // ACTION_VIEW on an https directions link lets the system pick an app that can open it,
        // such as a maps app or a browser.
        startActivity(mapIntent);
    }

    private String  convertUrlMapDirection(String olat,String olon, String dlat, String dlon) {
        // Builds a Google Maps directions link with api=1; origin 1.0,2.0 and destination 3.0,4.0
        // give ...?api=1&origin=1.0,2.0&destination=3.0,4.0&travelmode=walking.
        String url = "https://www.google.com/maps/dir/?api=1&origin="+ olat+ ","+olon + "&destination=" + dlat+ ","+dlon;
        String mode="&travelmode=walking";
        url +=mode;
        return url;
    }

    @SuppressLint("SetTextI18n")
    private void resetInfor() {
        // Sets the localSetup field that showWayPoint later reads for the waypoint and its
        // conversion.
        localSetup = CommonUtils.loadLocalSetup(this);
        camDatum = findViewById(R.id.cam_datum);
        camElipsoid =  findViewById(R.id.cam_elipsoid);
        camKtt = findViewById(R.id.cam_ktt);
        camOffset =  findViewById(R.id.cam_offset);
        camMuichieu = findViewById(R.id.cam_dolech);

        camDatum.setText("Datum: " + localSetup.getHequychieuNguoidung().getDatum().getname());
        camElipsoid.setText("Elipsoid: " + localSetup.getHequychieuNguoidung().getElipsoid().getname());
        camKtt.setText(getString(R.string.kinhtuyentruc) + ": " + localSetup.getKinhtuyentruc().toString());
        camOffset.setText(getString(R.string.dolech) + ": " + CommonUtils.nf_numberXY().format(localSetup.getDolechX()) + ":" + CommonUtils.nf_numberXY().format(localSetup.getDolechY()));
        String muichieu;
        // Only the values "3" and "6" get the first label plus the degree symbol; any other value,
        // null included, gets the other label and is shown as it is.
        if ("3".equals(localSetup.getMuichieu()) || "6".equals(localSetup.getMuichieu())) {
            muichieu = getString(R.string.muichieu) + ": " + localSetup.getMuichieu() + getString(R.string.symbolDo);
        } else {
            muichieu = getString(R.string.muichieukhac) + ": " + localSetup.getMuichieu();
        }
        camMuichieu.setText(muichieu);
    }

    @SuppressLint("NewApi")
    private void animate(LinearLayout llisOpen, int visibility) {
        llisOpen.setVisibility(visibility);
        // The close animation is the default and is replaced by the open one only when the panel
        // becomes visible.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.amin_close);
        if (visibility == View.VISIBLE) {
            animation = AnimationUtils.loadAnimation(this, R.anim.amin_open);

        }
        // The duration is fixed at 500 ms, overriding whatever the animation resource sets.
        animation.setDuration(500);
        llisOpen.setAnimation(animation);
        llisOpen.animate();
        animation.start();
    }

    private boolean checkPlayServices() {
        // Returns true only on SUCCESS; a recoverable error shows the Play services dialog
        // (request code 9000) and an unrecoverable one closes the activity, and both return false.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                int requestCode = 9000;
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
                        this, requestCode);
                dialog.show();
            } else {
                Log.i("GCM", "This device is not supported.");
                finish();
            }

            return false;
        }
        return true;
    }

    private void gotoLastLocation() {
        if (googleMap == null) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Needs fine or coarse permission; without either, lastLocation and the camera are left as
        // they are.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location_gps = locationManager
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location location_net = locationManager
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location_net == null && location_gps == null) {
            return;
        }
        // When both providers have a fix, the newer one by getTime wins and a tie goes to GPS;
        // otherwise the single available fix is used.
        if (location_net != null && location_gps != null) {
            if (location_gps.getTime() >= location_net.getTime()) {
                lastLocation = new LatLng(location_gps.getLatitude(),
                        location_gps.getLongitude());
            } else {
                lastLocation = new LatLng(location_net.getLatitude(),
                        location_net.getLongitude());
            }
        } else {
            if (location_net == null) {
                lastLocation = new LatLng(location_gps.getLatitude(),
                        location_gps.getLongitude());
            } else {
                lastLocation = new LatLng(location_net.getLatitude(),
                        location_net.getLongitude());
            }
        }
        // onMapReady calls this before showWayPoint, so on that first pass the target is still
        // null and the camera centres on the user at zoom 16.
        if(targetLatLng == null){
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastLocation, 16));
        }else{
            List<PointblhDTO>  lts = new ArrayList<PointblhDTO>();
            lts.add(new PointblhDTO(lastLocation.latitude, lastLocation.longitude,""));
            lts.add(new PointblhDTO(targetLatLng.latitude, targetLatLng.longitude,""));
            // The zoom comes from CommonUtils for the extent of the user and waypoint positions,
            // one level further out, and the camera centres on the user.
            lastZoom = CommonUtils.getZoomLevel(CommonUtils.getSizeMapFromListBL(lts))-1;
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastLocation, lastZoom));
        }
        // Whatever the camera does, compass rotation starts three seconds later; an interruption
        // is only printed and the flag is still set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                firstFocus = true;
            }
        }).start();
    }

    private void init_map() {
        // Without Play services the map is never requested, so googleMap stays null and all map
        // handlers stay idle.
        if (!checkPlayServices()) {
            return;
        }

        // The click, info-window and my-location listeners are attached before the permission
        // check, so they are in place even without location access.
        mySupportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap g) {
                googleMap = g;
                googleMap.setOnMapClickListener(SeekWaypointMapActivity.this);
                googleMap.setOnMapLongClickListener(SeekWaypointMapActivity.this);
                googleMap.setOnInfoWindowClickListener(SeekWaypointMapActivity.this);
                googleMap.setOnMyLocationButtonClickListener(SeekWaypointMapActivity.this);
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Without a location permission, the method returns before enabling the
                // my-location layer. gotoLastLocation, showWayPoint and updateKC then run once the
                // permission is granted (onRequestPermissionsResult).
                if (ActivityCompat.checkSelfPermission(SeekWaypointMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SeekWaypointMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // isMyLocationEnabled is what onRequestPermissionsResult checks to decide whether
                // this setup must run again after a grant.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(true);
                googleMap.getUiSettings().setRotateGesturesEnabled(true);
                googleMap.getUiSettings().setZoomGesturesEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.setIndoorEnabled(true);
                // Records the zoom after each camera move, skipping positions whose latitude is
                // exactly 0.
                googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition pos) {
                        if(pos.target.latitude != 0){
                            lastZoom = pos.zoom;
                        }
                    }
                });
                // Camera first, then marker and target, then the distance text, which needs both
                // lastLocation and targetLatLng.
                gotoLastLocation();
                showWayPoint();
                updateKC();
            }
        });

    }


    ProgressBar progressBar;


    @Override
    public void onStop() {
        // listen() in onStart registers the receiver again when the screen comes back.
        GPSutils.stopservice(SeekWaypointMapActivity.this, receiver);


        super.onStop();
    }

    @Override
    public void onPause() {
        // Unregisters the orientation sensor that onResume registers, so readings arrive only
        // while the activity is in the foreground.
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null) {
                sensorManager.unregisterListener(this, sensor);
            }
        }
        super.onPause();


    }

    @Override
    public void onStart() {
        super.onStart();
        listen();
    }

    @Override
    public void onResume() {
        if (sensorManager != null) {
            // TYPE_ORIENTATION delivers the azimuth in degrees in values[0], which onSensorChanged
            // passes to rotateCamera.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        super.onResume();

    }


    private void focusCurrentMap(LatLng point) {

        if (isTheFirst) {
            // Jumps to zoom 11 at once and then animates to 17, so the first focus is a zoom-in
            // onto the point.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 11));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(point)
                    .zoom(17)
                    .build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            isTheFirst = false;

        }

    }


    @Override
    public void onInfoWindowClick(Marker arg0) {


    }

    /**
     * Implementation of {@link GoogleApiClient.ConnectionCallbacks}. Called by
     * Google Play services when the location client is connected.
     */
    @Override
    public void onConnected(Bundle dataBundle) {
        Toast.makeText(this, "location service connected", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning true means the event was handled, so the map skips its default centring; with
        // no known location, false leaves that default in place.
        if (lastLocation != null) {
            focusCurrentMap(lastLocation);
            return true;
        }
        return false;
    }

    /**
     * Implementation of {@link GoogleApiClient.OnConnectionFailedListener}.
     * Called by Google Play services if the connection to the location client
     * drops because of an error.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    public void onDisconnected() {
    }

    // Turns the map toward the given bearing, smoothing small changes
    void rotateCamera(float value) {
        // Takes the shorter way around the circle. For diff under 180°: old 10, value 30 gives
        // diff 20, within 30, so the bearing becomes 10 + 20 × 0.5 = 20; a diff over 30 jumps
        // straight to the value.
        CameraPosition oldPos = googleMap.getCameraPosition();

        float bearing;
        float diff = value - oldPos.bearing;
        if (Math.abs(diff) < 180) {
            if (Math.abs(diff) > SmoothThresholdCompass) {
                bearing = value;
            } else {
                bearing = oldPos.bearing + diff * SmoothFactorCompass;
            }
        } else {
            // Across north the arc is 360 − |diff|: old 350, value 10 gives diff −340, arc 20, so
            // (350 + 20 × 0.5 + 360) % 360 = 0; old 10, value 350 likewise gives (10 − 10 + 360) %
            // 360 = 0.
            if (360 - Math.abs(diff) > SmoothThresholdCompass) {
                bearing = value;
            } else {
                if (oldPos.bearing > value) {
                    bearing = (oldPos.bearing + ((value + 360 - oldPos.bearing) % 360) * SmoothFactorCompass + 360) % 360;
                } else {
                    bearing = ((oldPos.bearing - ((360 - value + oldPos.bearing) % 360) * SmoothFactorCompass) + 360) % 360;
                }
            }

        }

        // Target, zoom and tilt are kept, and moveCamera applies the new bearing at once, without
        // animation.
        CameraPosition pos = new CameraPosition(oldPos.target,
                oldPos.zoom, oldPos.tilt, bearing);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(pos));

    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }

        float val[] = event.values;
        if (googleMap == null || val == null || val.length <= 0) {
            return;
        }
        // No rotation before a position is known or before the three-second delay after
        // gotoLastLocation has passed.
        if (lastLocation == null || !firstFocus) {
            return;
        }
        if (isCompass == true) {
            rotateCamera(val[0]);
        } else {
            // Outside compass mode the map is turned toward north only while its bearing is not
            // already 0, so a north-facing map gets no more camera moves.
            if (googleMap.getCameraPosition().bearing != 0) {
                rotateCamera(0);
            }

        }
    }

    private void listen() {
        // Needs all four permissions; if any is missing, all four are requested together and the
        // rest waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                ) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_FINE_LOCATION);

            // The result arrives in onRequestPermissionsResult.
        } else {
            truyCapGPS();


            // The receiver is registered on each onStart and is passed to GPSutils.stopservice in
            // onStop; EtaxiService is started here as well.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.galverix.gpsnote.action_location_update");
            registerReceiver(receiver, intentFilter);
            startService(new Intent(this, EtaxiService.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A map that came up before the grant skipped its location setup: run it now.
                    if (googleMap != null && !googleMap.isMyLocationEnabled()) {
                        init_map();
                    }
                    // listen() asks again while any is missing, so it runs only when all are given.
                    boolean all = true;
                    // For example, if fine location is granted and phone state is refused, all
                    // ends false and listen() is not called, so the permission prompt does not
                    // reopen.
                    for (int result : grantResults) {
                        all &= result == PackageManager.PERMISSION_GRANTED;
                    }
                    if (all) {
                        listen();
                    }
                }
                return;
            }
        }
    }

    private void truyCapGPS() {
        // getting GPS status
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without fine location nothing is checked; with it, a disabled GPS provider brings up the
        // settings alert from GPSutils.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isGPSEnabled) {
            // GPS provider is disabled
            GPSutils.showSettingsAlert(this);
        }

    }

    boolean isGPSEnabled = false;


    /**
     * Receives the location broadcasts that listen() subscribes to; any non-null fix is logged,
     * but only intents with the update action change lastLocation.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra("location");
            if (location != null) {
                Log.e("a:", location.getLatitude() + "|" + location.getLongitude());
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("com.galverix.gpsnote.action_location_update")) {
                if (location != null) {
                    // Registered without a handler, so this runs on the main thread, and updateKC
                    // can set the text view directly.
                    lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    updateKC();
                }

            }

        }
    };


}
