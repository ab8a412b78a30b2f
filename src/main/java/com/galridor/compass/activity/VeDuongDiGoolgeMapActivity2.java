/*
 * Shows a list of points on a Google map as a red line with pin markers and distance labels, and
 * lets the user tap the map to add named points. onCreate loads the layout and asks for the map
 * asynchronously. Once the map is ready, the callback sets the map type and listeners, then calls
 * setData to read points from the intent and draw them, and checkGetLocation to record a first
 * position. A map tap stores the position in mLatLng and opens a name popup whose result reaches
 * the addPointOnMap handler, which appends the point to listItems and redraws everything through
 * drawMap.
 */
package com.galridor.compass.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galridor.compass.App;
import com.galridor.compass.R;
import com.galridor.model.CheckLocationDTO;
import com.galridor.model.ListMocDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.model.db.RealmHelper;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.FileUtil;
import com.galridor.xmeasure.commons.GalveRixCountDownTimer;

import ext.SatelliteMenu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.parceler.Parcels;

public class VeDuongDiGoolgeMapActivity2 extends FragmentActivity {

	private boolean showLine;
	/**
	 * Current map type; read from preferences when the map loads, flipped by changeAnhVeTinh, and
	 * used by resetMenu to pick the button icon.
	 */
	private boolean isStatellite;
	/**
	 * Points in drawing order; setData leaves it non-null and the addPointOnMap handler appends to
	 * it.
	 */
	List<PointDTO> listItems;

	MapView mapView;
	private GoogleMap mGoogleMap;
	/**
	 * Tap position kept between addPointToList and the handler that reads it once the name popup
	 * returns.
	 */
	private LatLng mLatLng;
	private boolean fromVeduongdi = false;
	private boolean isLacduong = false;
	private boolean isAdded = false;
	private boolean isCalcS = false;
	private SatelliteMenu mSatelliteMenu;
	/**
	 * Collects marker positions for the first camera fit while no point is selected;
	 * mCountLatLngBounds counts them so setBounds never builds empty bounds, which
	 * LatLngBounds.Builder rejects.
	 */
	private LatLngBounds.Builder mLatLngBounds = new LatLngBounds.Builder();
	private int mCountLatLngBounds = 0;
	/**
	 * Becomes true once a point flagged isSelect is drawn; after that, markers stop opening info
	 * windows and are no longer added to the bounds.
	 */
	private boolean isSelected = false;

	private ListMocDTO mListMocDTODefault;

	Button button;
	private GalveRixCountDownTimer counter;
	float values[] = new float[10];
	private Projection projection;
	private PointblhDTO vitrihientaiWGS84_BL;
	private LocationManager locationManager;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ve_duong_di_googlemap_activity);
		button = (Button) findViewById(R.id.BT2);

		initMap();
	}

	/**
	 * mGoogleMap is only assigned inside the async callback, so every drawing step runs from there
	 * rather than from onCreate.
	 */
	private void initMap() {
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map_view);

		mapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				mGoogleMap = googleMap;

				SharedPreferences settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
				showLine = settings.getBoolean("showLine", true);
				isStatellite = settings.getBoolean("configstatellite", true);
				if (isStatellite) {
					mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				} else {
					mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				}
				mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

					@Override
					public void onMapClick(LatLng latLng) {
						addPointToList(latLng);

					}
				});
				mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						marker.showInfoWindow();
						// Returning true consumes the click, so the map's default marker handling
						// is skipped and only the info window is shown.
						return true;
					}
				});
				mGoogleMap.getUiSettings().setCompassEnabled(true);
				mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
				mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);

				mGoogleMap.setMyLocationEnabled(true);

				// Now that map has loaded, let's get our location!
				setData();

				checkGetLocation();
			}
		});

	}

	private void setData() {
		if (!CommonUtils.haveInternet(this)) {
			FileUtil.alertbox(getString(R.string.errTitle), getString(R.string.smsErrorInternet), this);
		}

		mListMocDTODefault = RealmHelper.getInstance().getListMocDTODefault();

		listItems = Parcels.unwrap(getIntent().getParcelableExtra("listItems"));
		// CalcSListPointActivity, VeDuongDiActivity and LacDuongActivity send their WGS84 points as
		// a Hashtable<Integer, PointblhDTO> keyed by list position instead.
		Map<Integer, PointblhDTO> hs = (Map<Integer, PointblhDTO>) getIntent().getSerializableExtra("listItems");
		// The TreeMap orders entries by their integer key, so keys {2, 0, 1} yield points 0, 1, 2
		// whatever the incoming map's own order.
		if (hs != null) {
			listItems = new ArrayList<>();
			for (PointblhDTO p : new TreeMap<>(hs).values()) {
				listItems.add(new PointDTO(p.getB(), p.getL(), p.getName()));
			}
		}
		if (listItems == null) {
			listItems = new ArrayList<>();
		}
		// With no points nothing is drawn, and the camera fit and button icon update below are
		// skipped.
		if (listItems.isEmpty()) {
			return;
		}
		final PolylineOptions lineOptions = new PolylineOptions();
		int i = 0;
		isCalcS = getIntent().getBooleanExtra("keyIsCalcS", false);
		// In area mode, points whose name ends with the extension suffix are left out, and no
		// distance labels are drawn.
		if (isCalcS) {
			// neu diem la tinh dien tich thi khong cho lap
			List<PointDTO> listUpdate = new ArrayList<>();
			for (PointDTO itemPointDTO : listItems) {
				String name = itemPointDTO.getName();
				if (name != null && name.endsWith(Constants.EXTEND_POINT_NAME_CALCS)) {

				} else {
					listUpdate.add(itemPointDTO);
				}

			}
			// close the polygon by starting from the last point
			listUpdate.add(0, listUpdate.get(listUpdate.size() - 1));
			for (int j = 0, len = listUpdate.size(); j < len; j++) {
				addMarker(listUpdate.get(j));
				lineOptions.add(new LatLng(listUpdate.get(j).getB_wgs84(), listUpdate.get(j).getL_wgs84()));
			}
		} else {
			for (PointDTO item : listItems) {
				addMarker(item);
				lineOptions.add(new LatLng(item.getB_wgs84(), item.getL_wgs84()));
				if (i > 0) {
					addTextDistance(listItems.get(i - 1), item);
				}
				i++;

			}
		}

		final Polyline line = mGoogleMap.addPolyline(lineOptions);
		line.setColor(Color.RED);
		line.setWidth(5.0f);

		// A selected point has already zoomed the camera onto itself, so the fit to all points
		// runs only when none was selected.
		if (!isSelected) {
			setBounds();
		}

		resetMenu(button);
	}

	/**
	 * Clears the map and redraws every point as an open path with distance labels. It does not
	 * close a polygon or change the camera, even in area mode.
	 */
	private void drawMap() {
		mGoogleMap.clear();
		final PolylineOptions lineOptions = new PolylineOptions();
		int i = 0;
		for (PointDTO item : listItems) {
			addMarker(item);
			lineOptions.add(new LatLng(item.getB_wgs84(), item.getL_wgs84()));

			if (i > 0) {
				addTextDistance(listItems.get(i - 1), item);
			}
			i++;
		}

		final Polyline line = mGoogleMap.addPolyline(lineOptions);
		line.setColor(Color.RED);
		line.setWidth(5.0f);
	}

	/**
	 * The anchor (0.5, 1.0) puts the icon's bottom centre on the point. The snippet carries the
	 * user name only when one is set.
	 */
	private void addMarker(PointDTO item) {

		LatLng dn;
		dn = new LatLng(item.getB_wgs84(), item.getL_wgs84());
		MarkerOptions markerOption;

		if (item.getUser_name() != null) {
			markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon))
					.position(dn).anchor(0.5f, 1.0f).title(item.getName()).snippet(item.getUser_name());
		} else {
			markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon))
					.position(dn).anchor(0.5f, 1.0f).title(item.getName());
		}

		if (!isSelected) {
			mGoogleMap.addMarker(markerOption).showInfoWindow();
		} else {
			mGoogleMap.addMarker(markerOption);
		}
		// Zooms straight to the selected point and resets the count to zero, so setBounds skips
		// the fit even though earlier points were already included.
		if (item.isSelect()) {
			isSelected = true;
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dn, 25));
			mCountLatLngBounds = 0;
		}

		if (!isSelected) {
			mLatLngBounds.include(dn);
			mCountLatLngBounds++;
		}
	}

	/**
	 * Without the full version, a list that already holds more than 12 points blocks the tap with
	 * a popup. With 12 points a 13th may be added, and with 13 the next tap is refused.
	 */
	private void addPointToList(LatLng mLatLng) {

		if (!FileUtil.getDKfullVersion(this, "MyPrefsFile")) {
			if (listItems != null && listItems.size() > 12) {
				CommonUtils.getPopupAdv(this, getString(R.string.app_name), getString(R.string.alert2phut));
				return;
			}
		}

		this.mLatLng = mLatLng;
		CommonUtils.getValuesFromPopup(VeDuongDiGoolgeMapActivity2.this, getString(R.string.app_name),
				getString(R.string.savename), addPointOnMap, CommonUtils.filterName);
	}

	/**
	 * Receives the name entered in the popup as msg.obj. Without a message or text it does
	 * nothing, and the handler always reports the message as handled.
	 */
	private Handler addPointOnMap = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			if (msg != null && msg.obj != null) {
				// Longitude is passed before latitude here, matching this helper's argument order.
				CommonUtils.addCurrentPointToList(getApplicationContext(), msg.obj.toString(),
						mLatLng.longitude, mLatLng.latitude, isLacduong);
				PointDTO item = new PointDTO();
				// A map tap is already in WGS84, so the plain and WGS84 coordinates both get the
				// same tapped values.
				item.setB(mLatLng.latitude);
				item.setL(mLatLng.longitude);
				item.setB_wgs84(mLatLng.latitude);
				item.setL_wgs84(mLatLng.longitude);
				item.setName(msg.obj.toString());

				// The current user's name is attached only when someone is logged in and the
				// default list has no invite code.
				if (App.getInstance().getCurrentUser() != null && mListMocDTODefault.getInvite_code() != null) {
					// khong add

				} else {
					if (App.getInstance() != null && App.getInstance().getCurrentUser() != null) {
						item.setUser_name(App.getInstance().getCurrentUser().getName());
					}
				}

				listItems.add(item);

				drawMap();
			}
			return true;
		}
	});

	/**
	 * Keeps vitrihientaiWGS84_BL up to date with each new fix. The provider callbacks are left
	 * empty.
	 */
	private final LocationListener locationListener = new LocationListener() {

		public void onLocationChanged(final Location location) {
			if (location != null) {
				vitrihientaiWGS84_BL = CommonUtils.updateWithNewLocation(location);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	};

	private void checkGetLocation() {
		// kiem tra truoc khi tim vi tri
		CheckLocationDTO checkLocationDTO = CommonUtils.checkLocation(this, locationListener, null, locationManager,
				true, false);
		// The current position is replaced only when the check returns a position.
		if (checkLocationDTO.getVitrihientaiBL() != null) {
			vitrihientaiWGS84_BL = checkLocationDTO.getVitrihientaiBL();
		}
	}

	/**
	 * Orders points by time.
	 */
	public class MyCompare implements Comparator<PointblhDTO> {

		/**
		 * Sorts ascending by time, so the earlier point comes first.
		 */
		@Override
		public int compare(PointblhDTO lhs, PointblhDTO rhs) {
			return lhs.getTime().compareTo(rhs.getTime());
		}

	}

	/**
	 * Fits the camera to every collected marker. Padding is 12% of screen width, so a 1080 px wide
	 * screen gives (int)(1080 × 0.12) = 129 px, and the full display size stands in for the map
	 * size.
	 */
	private void setBounds() {

		DisplayMetrics display = getResources().getDisplayMetrics();
		int width = display.widthPixels;
		int height = display.heightPixels;

		int padding = (int) (width * 0.12);

		if (mCountLatLngBounds > 0) {

			final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(mLatLngBounds.build(), width, height, padding);
			mGoogleMap.moveCamera(cu);
		}
	}

	/**
	 * chi doi ban do
	 *
	 * @param v
	 */
	public void changeAnhVeTinh(View v) {
		// Flips the map type, saves the choice so the next map load starts with it, applies it,
		// then updates the clicked button's icon.
		isStatellite = !isStatellite;
		CommonUtils.saveMapType(this, isStatellite);

		if (isStatellite) {
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		} else {
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}

		resetMenu(v);
	}

	/**
	 * . thay đổi mới load trang
	 *
	 * @param button
	 */
	private void resetMenu(View button) {
		// The satellite view shows the map-mode icon, and the normal view shows the globe icon.
		if (isStatellite) {
			button.setBackgroundResource(android.R.drawable.ic_menu_mapmode);
		} else {
			button.setBackgroundResource(R.drawable.google_earth);
		}
	}

	/**
	 * Labels a segment with its length in whole metres at the midpoint, the plain average of the
	 * two latitudes and the two longitudes. A length of 123.6 m becomes "124M".
	 */
	private void addTextDistance(PointDTO itemPointDTO, PointDTO item) {

		LatLng dn;
		String distanceText = (int) Math.round(ConverterUtils.getDistanceInMetre(itemPointDTO.getB_wgs84(),
				item.getB_wgs84(), itemPointDTO.getL_wgs84(), item.getL_wgs84())) + "M";

		Bitmap conv_bm = writeTextOnDrawable(R.drawable.bg_rectangle, distanceText);

		dn = new LatLng((itemPointDTO.getB_wgs84() + item.getB_wgs84()) / 2,
				(itemPointDTO.getL_wgs84() + item.getL_wgs84()) / 2);

		MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(conv_bm))
				.position(dn);
		mGoogleMap.addMarker(markerOption);

	}

	private Bitmap writeTextOnDrawable(int drawableId, String text) {

		// The label always fits in a fixed 100 × 50 px bitmap, whatever the screen density.
		Bitmap bm = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);

		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLUE);
		paint.setTypeface(tf);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(convertToPixels(this, 14));

		Rect textRect = new Rect();
		paint.getTextBounds(text, 0, text.length(), textRect);

		Canvas canvas = new Canvas(bm);

		// If the text is bigger than the canvas , reduce the font size
		if (textRect.width() >= (canvas.getWidth() - 4)) // the padding on
															// either sides is
															// considered as 4,
															// so as to appear
															// on the canvas
			paint.setTextSize(convertToPixels(this, 7)); // Scaling needs to be
															// used for
															// different dpi's

		// Calculate the positions
		int xPos = (canvas.getWidth() / 2) - 2; // -2 is for regulating the x
												// position offset

		// "- ((paint.descent() + paint.ascent()) / 2)" is the distance from the
		// baseline to the center.
		int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

		canvas.drawText(text, xPos, yPos, paint);

		return bm;
	}

	/**
	 * Converts dp to pixels rounded to the nearest whole pixel. At density 2.625, 14 dp gives
	 * 36.75 + 0.5 = 37.25, which truncates to 37 px.
	 */
	public static int convertToPixels(Context context, int nDP) {
		final float conversionScale = context.getResources().getDisplayMetrics().density;

		return (int) ((nDP * conversionScale) + 0.5f);

	}

}
