package com.galridor.compass.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.galridor.compass.v3d.IConverter;
import com.galridor.compass.v3d.Point2F;
import com.galridor.compass.v3d.VCamera;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;

/**
 * The camera with the v3d grid over it (VCamera), opened from the compass menu. The marker on the
 * grid is the current target (moccantim); each GPS fix moves it to where the target lies from
 * here, and the grid turns with the heading.
 */
public class Camera3DActivity extends Activity implements LocationListener {
	/** Metres per grid square. */
	private static final float UNIT_METRES = 10f;
	private static final double METRES_PER_DEGREE = 111320d;

	private VCamera vcamera;
	private LocationManager locationManager;

	/**
	 * North and east metres from (lat, lon) to the target, in grid squares. The renderer turns the
	 * grid by heading + 90 and looks along +z, so north lies along -x and east along -z.
	 */
	private final IConverter converter = new IConverter() {
		@Override
		public Point2F convert(double targetLat, double targetLon, double lat, double lon) {
			double north = (targetLat - lat) * METRES_PER_DEGREE;
			double east = (targetLon - lon) * METRES_PER_DEGREE * Math.cos(Math.toRadians(lat));
			return new Point2F((float) (-north / unitSize()), (float) (-east / unitSize()));
		}

		@Override
		public float unitSize() {
			return UNIT_METRES;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vcamera = new VCamera(this);
		setContentView(vcamera);
		vcamera.setConverter(converter);

		// The target in WGS 84, as the compass takes it.
		LocalSetupDTO localSetup = CommonUtils.loadLocalSetup(this);
		if (localSetup.getMoccantim().isOrigine()) {
			vcamera.setPointLatlng(localSetup.getMoccantim().getB_wgs84(), localSetup.getMoccantim().getL_wgs84());
		} else {
			PointblhDTO target = ConverterUtils.convertLocalXYtoWgs84BL(localSetup, localSetup.getMoccantim());
			vcamera.setPointLatlng(target.getB(), target.getL());
		}
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
	}

	@Override
	protected void onPause() {
		locationManager.removeUpdates(this);
		super.onPause();
	}

	@Override
	public void onLocationChanged(Location location) {
		vcamera.lookAt(location.getLatitude(), location.getLongitude());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
