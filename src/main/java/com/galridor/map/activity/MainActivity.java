/*
 * Shows a Google map whose centre works as a cursor: each camera move converts the centre to local
 * XY and local BL through ConverterUtils and the stored local setup, and shows the result in a
 * text view. Saved points come in as a serialized HashMap intent extra and are drawn as markers
 * once the map is ready. A ruler button switches the markers to labels that show each point's
 * distance to the centre. The add button opens the InputPoint dialog with the centre's
 * coordinates; its two handlers either add a marker or pass the point to the compass fragment (or
 * save it) and close the screen.
 */
package com.galridor.map.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galridor.compass.R;
import com.galridor.compass.activity.CompassFragment;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointOnMapDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.utils.IconGenerator1;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.InputPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener, LocationListener, GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnInfoWindowClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    final private static String TAG = MainActivity.class.getSimpleName();

    private List<PointDTO> listItems; // danh sach cac diem co san
    boolean mUpdatesRequested = false;

    private Location currentLocation;

    private FragmentManager myFragmentManager;
    private SupportMapFragment mySupportMapFragment;
    private PointblhDTO vitrihientaiWGS84_BL; // Toa do vi tri hien tai
    private PointDTO vitrihientai_XY; // Toa do vi tri hien tai
    private PointblhDTO vitrihientai_BL; // Toa do vi tri hien tai
    TextView currentPoint;
    ImageView target; // iconShow vi tri

    TextView camDatum, camElipsoid, camKtt, camOffset, camMuichieu;

    private GoogleMap mGoogleMap;

    LocalSetupDTO localSetup;
    int h, w;
    ProgressBar progressBar;
    SharedPreferences mPrefs;
    SharedPreferences.Editor mEditor;
    float zoomBackup;
    LatLng latlngBackup;
    ImageButton typemap, iconBack;
    Button addpoint;
    ImageButton openButton;
    LinearLayout llisOpen;
    /**
     * Starts false, so init_view hides the info panel at first; each tap on openButton flips it
     * after starting the matching animation.
     */
    private boolean isOpen = false;
    // Them diem moi vao danh sach va ban do
    private Handler mDatMocHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            PointDTO point = (PointDTO) msg.obj;
            if (point != null) {
                listItems.add(point);
                addMarker(point);
            }
            return true;
        }
    });
    List<PointOnMapDTO> listPoint;

    /**
     * Xu ly di den diem moc
     **/
    private Handler gotoHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            PointDTO point = (PointDTO) msg.obj;
            if (point != null) {
                CompassFragment fragment = (CompassFragment) getSupportFragmentManager().findFragmentById(R.id.frag_compass);

                // With origine false only the local name, X, Y, B and L are passed; with origine
                // true the WGS84 B and L and the flag are passed as well.
                if (!point.realmGet$origine()) {// Toa do dia phuong
                    // If the compass fragment is in the current layout it is updated directly;
                    // otherwise the point is stored through CommonUtils.saveMoc instead.
                    if (fragment != null) {
                        fragment.resetMoccantim(point.getName(), point.getX(), point.getY(),
                                point.getB(), point.getL());
                    } else {
                        CommonUtils.saveMoc(point.getName(), point.getX(), point.getY(), point.getB(),
                                point.getL(), getApplicationContext());
                    }
                } else {// Toa do WGS84
                    if (fragment != null) {
                        fragment.resetMoccantim(point.getName(), point.getX(), point.getY(),
                                point.getB(), point.getL(), point.getB_wgs84(), point.realmGet$l_wgs84(),
                                point.realmGet$origine());
                    } else {
                        CommonUtils.saveMoc(point.getName(), point.getX(), point.getY(), point.getB(),
                                point.getL(), getApplicationContext(), point.getB_wgs84(),
                                point.realmGet$l_wgs84(), point.realmGet$origine());
                    }
                }
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
    });
    /**
     * The current map type is typeMapInt modulo 5, so taps cycle through the five GoogleMap type
     * constants. Starting at 1 (normal), taps give 2, 3, 4, then 5 % 5 = 0, which is
     * MAP_TYPE_NONE.
     */
    private int typeMapInt = 1;
    /**
     * When true, markers show the name and the distance in metres to the map centre instead of the
     * plain icon.
     */
    private boolean isDistance = false;
    final int MAXSIZETILED = 11000;
    int dem = 0;
    int Radius = 6371000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapv2);

        // resetInfor must run first: changeCurrentPoint, which fires on the first camera move,
        // reads localSetup. init_view must come before init_map because init_map uses the map
        // fragment that init_view looks up.
        resetInfor();
        init_view();
        init_map();

        progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(100);
        progressBar.setVisibility(ProgressBar.INVISIBLE);

    }

    private void init_view() {
        myFragmentManager = getSupportFragmentManager();

        mySupportMapFragment = (SupportMapFragment) myFragmentManager.findFragmentById(R.id.map);
        currentPoint = findViewById(R.id.cam_vitri);

        // Xu ly mo/dong bang thong tin
        llisOpen = findViewById(R.id.llisopen);
        openButton = findViewById(R.id.openbutton);

        // isOpen is always false here, so the panel starts hidden.
        if (isOpen == true) {
            llisOpen.setVisibility(View.VISIBLE);
        } else {
            llisOpen.setVisibility(View.GONE);
        }

        openButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isOpen == true) {
                    animate(llisOpen, View.GONE);
                } else {
                    animate(llisOpen, View.VISIBLE);
                }
                isOpen = !isOpen;
            }
        });

        // add point
        addpoint = findViewById(R.id.addpoint);
        addpoint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDialog();
            }
        });

        // Type map change
        typemap = findViewById(R.id.typemap);
        typemap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mGoogleMap == null) {
                    return;
                }
                // The counter only grows, so the modulo keeps the value in the 0..4 range of map
                // types.
                typeMapInt++;
                mGoogleMap.setMapType(typeMapInt % 5);
            }
        });

        // ICON BACK
        iconBack = findViewById(R.id.iconback);
        iconBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        target = findViewById(R.id.target_icon);
        findViewById(R.id.btnDistance).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs mGoogleMap and listItems, which are set only in onMapReady (listItems only
                // with a location permission); until then the tap does nothing.
                if (mGoogleMap == null || listItems == null) {
                    return;
                }
                isDistance = !isDistance;
                refreshMarkers();
            }
        });
    }

    /**
     * GoogleMap.clear removes every marker, so all points in listItems are drawn again in the
     * current mode. The ruler icon then shows which mode is active. Callers must make sure
     * mGoogleMap and listItems are set.
     */
    private void refreshMarkers() {
        mGoogleMap.clear();
        for (PointDTO pointDTO : listItems) {
            addMarker(pointDTO);
        }
        ImageButton btnDistance = findViewById(R.id.btnDistance);
        if (isDistance) {
            btnDistance.setImageResource(R.drawable.iconruler1);
        } else {
            btnDistance.setImageResource(R.drawable.iconruler2);
        }
    }

    /**
     * Does nothing until the first camera move has set the three current-position fields.
     * changeCurrentPoint sets all three together, so checking the WGS84 one is enough for the XY
     * and BL reads below.
     */
    private void showDialog() {
        if (vitrihientaiWGS84_BL != null) {
            // The point starts with the centre's WGS84 latitude and longitude and an empty name,
            // and then gets the local XY and local BL of the same centre.
            PointDTO pointDTO = new PointDTO(vitrihientaiWGS84_BL.getB(), vitrihientaiWGS84_BL.getL(), "");
            pointDTO.setX(vitrihientai_XY.getX());
            pointDTO.setY(vitrihientai_XY.getY());
            pointDTO.setB(vitrihientai_BL.getB());
            pointDTO.setL(vitrihientai_BL.getL());
            InputPoint.showInputNameFromMap(this, this.getWindowManager().getDefaultDisplay(), gotoHandler,
                    mDatMocHandler, pointDTO);
        }
    }

    /**
     * Adds a marker with the default icon and opens its info window at once.
     */
    private void addMarker(LatLng latlng, String title) {
        mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon))
                .position(latlng).anchor(0.5f, 1)
                .title(title)).showInfoWindow();
    }

    /**
     * Markers are placed at the point's WGS84 latitude and longitude, anchored at the bottom
     * centre of the icon so the tip marks the spot.
     */
    private void addMarker(PointDTO point) {
        LatLng latlng = new LatLng(point.getB_wgs84(), point.getL_wgs84());
        if (isDistance) {
            IconGenerator1 iconFactory = new IconGenerator1(this);
            // In distance mode a point is drawn only once a centre position exists; before the
            // first camera move it gets no marker at all.
            if (vitrihientai_BL != null && vitrihientaiWGS84_BL != null) {
                // Arguments go in the order lat1, lat2, lon1, lon2, not as two latitude/longitude
                // pairs.
                double distance = ConverterUtils.getDistanceInMetre(point.getB_wgs84(),
                        vitrihientaiWGS84_BL.getB(), point.getL_wgs84(),
                        vitrihientaiWGS84_BL.getL());
                // Locale.US forces a dot as the decimal separator. For example, a point named M1
                // that is 12.3 m from the centre is labelled "M1_12.30 m".
                iconFactory.setTitle(String.format(Locale.US, "%s_%.2f m", point.getName(),
                        distance));
                iconFactory.setTextAppearance(R.style.styleTextDistenceOnMap);
                Bitmap iconBitmap = iconFactory.makeIcon();
                // The user name, when present, becomes the info-window snippet; otherwise only the
                // name is shown.
                if(point.getUser_name() != null) {
                    mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(iconBitmap)).position(latlng).anchor(0.5f, 1)
                            .title(point.getName()).snippet(point.getUser_name()));
                }else{
                    mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(iconBitmap)).position(latlng).anchor(0.5f, 1)
                            .title(point.getName()));
                }
            }

        } else {
                if(point.getUser_name() != null) {
                    mGoogleMap.addMarker(new MarkerOptions().
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon))
                        .position(latlng).anchor(0.5f, 1)
                        .title(point.getName()).snippet(point.getUser_name()));
                } else {
                    mGoogleMap.addMarker(new MarkerOptions().
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon))
                        .position(latlng).anchor(0.5f, 1)
                        .title(point.getName()));
                }
        }

    }

    /**
     * Loads the saved local setup and fills the info panel with its datum, ellipsoid, central
     * meridian, offsets and projection zone. The loaded setup is also used later by
     * changeCurrentPoint for every coordinate conversion.
     */
    private void resetInfor() {
        localSetup = CommonUtils.loadLocalSetup(this);

        camDatum = findViewById(R.id.cam_datum);
        camElipsoid = findViewById(R.id.cam_elipsoid);
        camKtt = findViewById(R.id.cam_ktt);
        camOffset = findViewById(R.id.cam_offset);
        camMuichieu = findViewById(R.id.cam_dolech);

        camDatum.setText("Datum: " + localSetup.getHequychieuNguoidung().getDatum().getname());
        camElipsoid.setText("Elipsoid: " + localSetup.getHequychieuNguoidung().getElipsoid().getname());
        camKtt.setText(getString(R.string.kinhtuyentruc) + ": " + localSetup.getKinhtuyentruc().toString());
        // The X and Y offsets are formatted with the same number format used for displayed XY
        // coordinates and are joined with a colon.
        camOffset.setText(getString(R.string.dolech) + ": "
                + CommonUtils.nf_numberXY().format(localSetup.getDolechX()) + ":"
                + CommonUtils.nf_numberXY().format(localSetup.getDolechY()));

        String mc = "";
        String muichieu1 = getString(R.string.muichieu);
        String muichieu2 = getString(R.string.muichieukhac);
        String symboldo = getString(R.string.symbolDo);
        // Only the values "3" and "6" get the muichieu label with the symbolDo string appended.
        // Any other value, including null, uses the muichieukhac label and shows the value as it
        // is.
        if ("3".equals(localSetup.getMuichieu()) || "6".equals(localSetup.getMuichieu())) {
            mc = muichieu1 + ": " + localSetup.getMuichieu() + symboldo;
        } else {
            mc = muichieu2 + ": " + localSetup.getMuichieu();
        }
        camMuichieu.setText(mc);
    }

    @SuppressLint("NewApi")
    private void animate(LinearLayout view, int visibility) {
        view.setVisibility(visibility);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.amin_close);
        if (visibility == View.VISIBLE) {
            animation = AnimationUtils.loadAnimation(this, R.anim.amin_open);
        }
        animation.setDuration(500);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Khoi tao map
     **/
    private void init_map() {
        mySupportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                mGoogleMap.setOnMapClickListener(MainActivity.this);
                mGoogleMap.setOnMapLongClickListener(MainActivity.this);
                mGoogleMap.setOnInfoWindowClickListener(MainActivity.this);
                mGoogleMap.setOnMyLocationButtonClickListener(MainActivity.this);
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Without fine or coarse location permission, setup stops here. No camera listener
                // is added and listItems stays null, so no points are drawn, coordinates are never
                // computed and the add button does nothing.
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ActivityCompat
                        .checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mGoogleMap.setMyLocationEnabled(true);
                mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
                mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
                mGoogleMap.getUiSettings().setCompassEnabled(true);
                mGoogleMap.getUiSettings().setRotateGesturesEnabled(true);
                mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
                mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                mGoogleMap.setIndoorEnabled(true);
                // Every camera move recomputes the centre's coordinates in changeCurrentPoint,
                // which turns the centre of the screen into the measuring cursor.
                mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                    @Override
                    public void onCameraChange(CameraPosition position) {
                        changeCurrentPoint(position.target);
                    }
                });
                listItems = new ArrayList<>();


                // If the extra is missing, hash is null and the loop throws; a wrong type fails
                // the cast. Both are swallowed, which leaves an empty list. Points are added in
                // the HashMap's iteration order, not in key order.
                try {
                    @SuppressWarnings("unchecked")
                    HashMap<Integer, PointDTO> hash = (HashMap<Integer, PointDTO>) getIntent()
                            .getSerializableExtra("listItems");
                    for (Integer key : hash.keySet()) {
                        listItems.add(hash.get(key));
                    }
                } catch (Exception e) {

                }
                for (int i = 0; i < listItems.size(); i++) {
                    addMarker(listItems.get(i));
                }

                // The start position comes from the local_lat/local_lng preferences; if they are
                // missing, the camera goes to 0,0.
                focusCurrentMap(new LatLng(SPUtils.getInstance().getFloat("local_lat", 0.0f), SPUtils.getInstance().getFloat("local_lng", 0.0f)));
            }
        });


    }

    /**
     * Thay doi vi tri hien tai
     **/
    @SuppressLint("SetTextI18n")
    private void changeCurrentPoint(LatLng position) {
        LogUtils.e(TAG, position.latitude, position.longitude);
        // The camera target is taken as a WGS84 position in degrees, with height 0.
        vitrihientaiWGS84_BL = new PointblhDTO(position.latitude, position.longitude, 0);
        vitrihientai_XY = ConverterUtils.convertWGS84BL_to_LocalXY(localSetup, vitrihientaiWGS84_BL);
        // convertWGS84BLtoLocalBL is given radians, so the result is converted back to decimal
        // degrees on the next line before it is displayed or used for distances.
        vitrihientai_BL = ConverterUtils.convertWGS84BLtoLocalBL(localSetup, new PointblhDTO(ConverterUtils.convertdegree_to_radian(position.latitude), ConverterUtils.convertdegree_to_radian(position.longitude), 0));
        vitrihientai_BL = new PointblhDTO(ConverterUtils.convertRadianToDegreeDecimal(vitrihientai_BL.getB()), ConverterUtils.convertRadianToDegreeDecimal(vitrihientai_BL.getL()), 0);

        // The setup decides whether the readout shows local X : Y or the local B/L point.
        if (localSetup.isCoordiXY()) {
            currentPoint.setText(CommonUtils.nf_numberXY().format(vitrihientai_XY.getX()) + " : "
                    + CommonUtils.nf_numberXY().format(vitrihientai_XY.getY()));
        } else {
            currentPoint.setText(vitrihientai_BL.toString());
        }
        // In distance mode every label depends on the centre, so all markers are rebuilt on every
        // camera move.
        if (isDistance) {
            refreshMarkers();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Lets focusCurrentMap move the camera only once, so later location updates or button taps
     * don't pull the view away from where the user has panned.
     */
    private boolean isTheFirst = true;

    private void focusCurrentMap(LatLng latlng) {
        if (isTheFirst) {
            // The second move replaces this one, so the camera ends on latlng at zoom 17.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 11));

            CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(17).build();

            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            isTheFirst = false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix moves the camera, through focusCurrentMap's one-time check.
        if (location != null) {
            focusCurrentMap(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onConnected(Bundle arg0) {
        // Shows a long toast once the location client reports that it is connected.
        Toast.makeText(this, "location service connected", Toast.LENGTH_LONG).show();
    }

    public void onDisconnected() {

    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map do its default my-location behaviour; true means the tap
        // was handled here.
        if (currentLocation != null) {
            focusCurrentMap(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
            return true;
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapLongClick(LatLng arg0) {
    }

    @Override
    public void onInfoWindowClick(Marker arg0) {

    }

    @Override
    public void onBackPressed() {
        // The result is set first: super finishes the screen, which sends the result.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}
