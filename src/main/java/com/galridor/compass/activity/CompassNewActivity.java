/*
 * Runs the compass screen. It connects a pop-up menu, three image buttons and a view switcher to
 * the compass and info fragments, and sends menu choices to other activities that are started for
 * a result. Their results come back through onActivityResult by request code: 1001 sets a new
 * target point, 1002 reloads the setup, 1005 imports a file and 1015 reloads waypoints. The
 * compass fragment, the info fragment or the default point list is then updated. Dialog and
 * file-picker callbacks reach the activity through Handler fields, which call back into the same
 * navigation methods.
 */
package com.galridor.compass.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lamerman.FileDialog;
import com.galridor.compass.R;
import com.galridor.compass.widget.PopupMenu;
import com.galridor.map.activity.MainActivity;
import com.galridor.model.ListMocDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.db.RealmHelper;
import com.galridor.utils.DatabaseMaps;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.FileUtil;
import com.galridor.xmeasure.commons.InputPoint;
import com.galridor.xmeasure.commons.Verification;

import java.util.List;

public class CompassNewActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * The banner lives inside layoutAds, and that frame stays GONE until an ad has actually
	 * loaded.
	 */
	private AdView adView;
	FrameLayout layoutAds;
	ListMocDTO newItem;
	/**
	 * Number of points read by the last file import. It is cleared before each import and shown in
	 * the count alert.
	 */
	int total = 0;

	/**
	 * Builds a smart-banner AdView in the ads frame and hides the frame. The listener shows the
	 * frame on load and hides it again on close or failure. A request is sent only when
	 * FileUtil.checkIsLimitedForAds returns true; otherwise the view is added but nothing is
	 * loaded.
	 */
	private void settupandshowads() {
		adView = new AdView(CompassNewActivity.this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getString(R.string.admob_banner_id));
		adView.setAdListener(new AdListener() {
			public void onAdClosed() {
				Log.d(LOG_TAG, "onAdClosed");
				layoutAds.setVisibility(View.GONE);
			}

			public void onAdFailedToLoad(int errorCode) {
				Log.d(LOG_TAG,
						"onAdFailedToLoad: " + getErrorReason(errorCode));
				layoutAds.setVisibility(View.GONE);
			}

			public void onAdLeftApplication() {
				Log.d(LOG_TAG, "onAdLeftApplication");
			}

			public void onAdOpened() {
				Log.d(LOG_TAG, "onAdOpened");
			}

			public void onAdLoaded() {
				Log.d(LOG_TAG, "onAdLoaded");
				layoutAds.setVisibility(View.VISIBLE);
			}
		});
		// The listener above uses layoutAds, which is assigned only here. Loading starts after
		// this point, so the field is set before any callback can fire.
		layoutAds = (FrameLayout) findViewById(R.id.framelayoutads);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(params);
		layoutAds.addView(adView);
		layoutAds.setVisibility(View.GONE);

		if (FileUtil.checkIsLimitedForAds(this)) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compass);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		initMenu();

		// Ads are set up only when neither the verification flag nor HanoiActivity.readyToPurchase
		// is set.
		if (!Verification.isVERIFICATION()
				&& HanoiActivity.readyToPurchase == false) {
			settupandshowads();
		}
		checkLocalsetup(this);
	}

	/**
	 * Shows a long toast asking for first configuration when loadLocalSetup returns null, which
	 * means no local setup is stored yet.
	 */
	private void checkLocalsetup(Context context) {
		LocalSetupDTO localdto = CommonUtils.loadLocalSetup(context);
		if (localdto == null) {
			Toast.makeText(context, getString(R.string.firstConfig),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Registers this activity as click listener for the menu, map and new-point buttons; the map
	 * button is the view with id btn_camera. The compass fragment is then pointed at a point
	 * passed in the launching intent, if there is one.
	 */
	private void initView() {
		btn_menu = (ImageButton) findViewById(R.id.btn_menu);
		btn_map = (ImageButton) findViewById(R.id.btn_camera);
		btn_menu.setOnClickListener(this);
		btn_map.setOnClickListener(this);

		btn_newpoint = (ImageButton) findViewById(R.id.btn_newpoint);
		btn_newpoint.setOnClickListener(this);

		switcher = (ViewSwitcher) findViewById(R.id.switcher);

		CompassFragment compass = (CompassFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frag_compass);
		Intent in = getIntent();
		if (in != null) {
			double x = in.getDoubleExtra("com.galridor.compass.activity.datmoc.x", 0);
			double y = in.getDoubleExtra("com.galridor.compass.activity.datmoc.y", 0);
			double b = in.getDoubleExtra("com.galridor.compass.activity.datmoc.b", 0);
			double l = in.getDoubleExtra("com.galridor.compass.activity.datmoc.l", 0);
			String name = in.getStringExtra("com.galridor.compass.activity.datmoc.name");
			// Missing extras read as 0, so the reset runs only for a non-zero b. A point whose b
			// is exactly 0 is ignored as well.
			if (compass != null && b != 0) {
				compass.resetMoccantim(name, x, y, b, l);
			}
		}
	}

	private PopupMenu main_menu;
	private ImageButton btn_menu, btn_map;
	private ViewSwitcher switcher;
	private ImageButton btn_newpoint;
	/**
	 * Tag shared by every Log call in the ad listener.
	 */
	private final static String LOG_TAG = "BannerAdListener";

	/**
	 * The IDs passed to addItem below are the values switched on in the click listener, so the two
	 * must change together.
	 */
	private void initMenu() {
		main_menu = (PopupMenu) findViewById(R.id.main_menu);
		main_menu.setItemBackground(R.drawable.menu_item);
		main_menu.setOnMenuClickListener(new PopupMenu.OnMenuClickListener() {

			@Override
			public void onClick(PopupMenu.PopupItem popupItem) {
				switch (popupItem.getID()) {
				case 0:
					gotoDatMoc();
					break;

				// Flips the switcher between children 0 and 1 and sets the new-point button icon
				// to match: child 0 gets the info-details icon, child 1 the compass icon.
				case 1:
					if (main_menu.isOpen())
						main_menu.close();
					switcher.setDisplayedChild(switcher.getDisplayedChild() == 0 ? 1
							: 0);
					btn_newpoint
							.setImageResource(switcher.getDisplayedChild() == 0 ? android.R.drawable.ic_menu_info_details
									: android.R.drawable.ic_menu_compass);
					break;

				case 2:
					gotoSetting();
					break;

				case 3:
					gotoDeciceSetting();
					break;

				case 4:
					Intent intent = new Intent(getApplicationContext(),
							ListMocManagerActivity.class);
					startActivity(intent);
					break;

				case 5:
					changeRemider();
					break;
				// The intent variable declared in case 4 is reused here, because all cases of a
				// switch share one scope.
				case 6: {
					if (main_menu.isOpen())
						main_menu.close(false);
					intent = new Intent(getApplicationContext(),
							Camera3DActivity.class);
					startActivity(intent);
					break;
				}
				case 7:
					CommonUtils.gotoYoutube(CompassNewActivity.this, getString(R.string.video_6));
					break;
				case 8:
					switchDisplayMode();
					break;
				default:
					break;
				}
			}
		});

		main_menu.addItem(0, getString(R.string.waypointmanager),
				R.drawable.iconmoc);
		main_menu.addItem(1, getString(R.string.thongtinchitiet),
				android.R.drawable.ic_menu_info_details);
		main_menu.addItem(2, getString(R.string.localsetup),
				android.R.drawable.ic_menu_manage);
		main_menu.addItem(3, getString(R.string.devicesetup),
				R.drawable.device_setup);
		main_menu.addItem(4, getString(R.string.qldsfile),
				R.drawable.iconqldsfile);
		// Item 5 carries the stored reminder state as an ON or OFF suffix. changeRemider later
		// relabels it by the same ID.
		if (CommonUtils.getRemiderStatus(this)) {
			main_menu.addItem(5,
					getString(R.string.alertmindistance) + " (ON)",
					android.R.drawable.ic_popup_reminder);
		} else {
			main_menu.addItem(5,
					getString(R.string.alertmindistance) + " (OFF)",
					android.R.drawable.ic_popup_reminder);
		}
		main_menu.addItem(6, getString(R.string.cameraPreview),
				android.R.drawable.ic_menu_camera);
		main_menu.addItem(7, getString(R.string.video_tutor),
				android.R.drawable.ic_menu_help);
		main_menu.addItem(8, getString(R.string.kieuhienthi), R.drawable.iconkieuhienthi);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		CompassFragment compass = (CompassFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frag_compass);
		switch (requestCode) {
		case 1001:
			if (resultCode == RESULT_OK) {
				double x = data.getDoubleExtra("com.galridor.compass.activity.datmoc.x", 0);
				double y = data.getDoubleExtra("com.galridor.compass.activity.datmoc.y", 0);
				double b = data.getDoubleExtra("com.galridor.compass.activity.datmoc.b", 0);
				double l = data.getDoubleExtra("com.galridor.compass.activity.datmoc.l", 0);
				double b_wgs84 = data.getDoubleExtra("com.galridor.compass.activity.datmoc.bwgs84", 0);
				double l_wgs84 = data.getDoubleExtra("com.galridor.compass.activity.datmoc.lwgs84", 0);
				boolean origin = data.getBooleanExtra(
						"com.galridor.compass.activity.datmoc.origine", false);
				String name = data.getStringExtra("com.galridor.compass.activity.datmoc.name");

				// With the origine flag set, the WGS84 coordinates are passed to the compass as
				// well. Otherwise only name, x, y, b and l are passed. Any missing double reads as
				// 0.
				if (origin) {
					if (compass != null) {
						compass.resetMoccantim(name, x, y, b, l, b_wgs84,
								l_wgs84, origin);
					}
				} else {
					if (compass != null) {
						compass.resetMoccantim(name, x, y, b, l);
					}
				}
			}
			break;
		case 1002: {
			// An activity returns RESULT_CANCELED when it finishes without
			// setResult. So the reload runs after a plain back from either setup screen.
			if (resultCode == RESULT_CANCELED) {
				CompassInfoFragment info = (CompassInfoFragment) getSupportFragmentManager()
						.findFragmentById(R.id.frag_info);
				if (info != null) {
					info.loadInfo();
				}

				if (compass != null) {
					compass.resetLocalSetup();
				}
			}
			break;
		}
		case 1005:
			// The file dialog may be closed without returning a result
			if (data == null) {
				break;
			}
			// The chosen path is parsed with the current local setup, and the points are stored
			// into the default list in the database.
			selectedPath = data.getStringExtra("RESULT_PATH");
			final LocalSetupDTO localsetup = CommonUtils
					.loadLocalSetup(CompassNewActivity.this);
			List<PointDTO> points = FileUtil.importListFromFile(selectedPath,
					CompassNewActivity.this, localsetup);
			// total is cleared first so that a null or empty import reports 0. For example, a file
			// that yields 12 points shows the count 12.
			total = 0;
			if (points != null && points.size() > 0) {
				total = points.size();
			}
			RealmHelper.getInstance().insertPoints(DatabaseMaps.pointDbsConvertFromPointDTOs(CompassNewActivity.this, points), RealmHelper.getInstance().getListMocDTODefault());
			// The handler passed here runs gotoDatMoc when it gets a message, which leads back
			// into the 1001 branch above.
			FileUtil.alertboxWithHandler(
					getString(R.string.app_name),
					getString(R.string.numberLine) + " " + total,
					CompassNewActivity.this, showNumberHandler);
			break;
		case 1015:
			// An OK result from the map screen makes the compass reload its waypoints.
			if (resultCode == RESULT_OK) {

				if (compass != null) {
					compass.updateWayPoint(true);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_menu:
			if (main_menu.isOpen()) {
				main_menu.close();
			} else {
				main_menu.open();
			}
			break;
		case R.id.btn_camera:
			gotoGoogleMap();
			break;
		case R.id.btn_newpoint:
			selectItemNewWaypoint();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bl = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (main_menu.isOpen()) {
				main_menu.close();
			} else {
				main_menu.open();
			}
			break;
		default:
			bl = super.onKeyUp(keyCode, event);
			break;
		}
		return bl;
	}

	@Override
	public void onBackPressed() {
		if (main_menu.isOpen()) {
			main_menu.close();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Pre-selects XY (index 0) when the saved local setup uses XY coordinates, else BL (index 1).
	 * A pick stores kieuhhienthiXY in MyPrefsFile, true only for index 0, then has the compass
	 * fragment reload its local setup.
	 */
	public void switchDisplayMode() {
		LocalSetupDTO local = CommonUtils.loadLocalSetup(this);
		CharSequence items[] = { getString(R.string.toadoXY),
				getString(R.string.toadoBL) };
		AlertDialog.Builder builder = new AlertDialog.Builder(CompassNewActivity.this);
		int checkValue = local.isCoordiXY() ? 0 : 1;
		builder.setTitle(getString(R.string.kieuhienthi));
		builder.setSingleChoiceItems(items, checkValue,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						dialog.dismiss();
						SharedPreferences settings = getSharedPreferences(
								"MyPrefsFile", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("kieuhhienthiXY",
								item == 0 ? true : false);
						// commit writes before returning, so the new value is stored by the time
						// the compass fragment reloads its setup below.
						editor.commit();

						CompassFragment compass = (CompassFragment) getSupportFragmentManager()
								.findFragmentById(R.id.frag_compass);
						if (compass != null) {
							compass.resetLocalSetup();
						}
					}
				});
		builder.create().show();
	}

	/**
	 * Both point-screen launches use request 1001, so their results take the same branch in
	 * onActivityResult. This one passes the caller's simple class name as the class extra.
	 */
	private void gotoDatMoc() {
		Intent intent = new Intent(this, DatMocActivity1.class);
		intent.putExtra("class", CompassNewActivity.class.getSimpleName());
		startActivityForResult(intent, 1001);
	}

	/**
	 * Same screen and request code as gotoDatMoc, but it passes fromlistmoc=true instead of the
	 * class extra.
	 */
	private void gotoDatMocFromImportFile() {
		Intent intent = new Intent(this, DatMocActivity1.class);
		intent.putExtra("fromlistmoc", true);
		startActivityForResult(intent, 1001);
	}

	/**
	 * Expects a PointDTO in msg.obj from the coordinate input dialog and moves the compass target
	 * to it, with the WGS84 values for origine points. The point's lat/lon text is then shown in a
	 * toast.
	 */
	private Handler gotoHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			PointDTO point = (PointDTO) msg.obj;
			CompassFragment compass = (CompassFragment) getSupportFragmentManager()
					.findFragmentById(R.id.frag_compass);
			if (compass != null) {
				if (point.isOrigine()) {
					compass.resetMoccantim(point.getName(), point.getX(),
							point.getY(), point.getB(), point.getL(),
							point.getB_wgs84(), point.getL_wgs84(),
							point.isOrigine());
				} else {
					compass.resetMoccantim(point.getName(), point.getX(),
							point.getY(), point.getB(), point.getL());
				}
			}

			Toast.makeText(CompassNewActivity.this.getApplicationContext(),
					point.toStringLatLon(), Toast.LENGTH_LONG).show();
			return true;
		}
	});

	/**
	 * Passed to the import-count alert; any message it receives opens the point screen.
	 */
	private Handler showNumberHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			gotoDatMoc();
			return true;
		}
	});

	/**
	 * Any message it receives opens the point screen with the fromlistmoc extra.
	 */
	private Handler createHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			gotoDatMocFromImportFile();
			return true;
		}
	});

	/**
	 * Passed to FileUtil.gotoBrowerOpenFile for the file-import choice; any message opens the file
	 * dialog.
	 */
	private Handler toBrowerOpenFileHandler = new Handler(
			new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					browerOpenFile();
					return true;
				}
			});

	/**
	 * Both setup screens share request 1002, so closing either one reloads the info and compass
	 * setup.
	 */
	private void gotoDeciceSetting() {
		Intent intent = new Intent(this,
				LocalSetupActivity.class);
		startActivityForResult(intent, 1002);
	}

	private void gotoSetting() {
		Intent intent = new Intent(this,
				SettingsActivity.class);
		startActivityForResult(intent, 1002);
	}

	private void gotoGoogleMap() {
		CompassFragment compass = (CompassFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frag_compass);
		if (compass != null) {
			compass.gotoGoogleMap();
		}
	}

	/**
	 * Flips the stored reminder flag and keeps the suffix on menu item 5 and the toast in step
	 * with the new state.
	 */
	private void changeRemider() {
		if (CommonUtils.getRemiderStatus(this)) {
			CommonUtils.setRemiderStatus(this, false);
			main_menu.updateLabelItem(5, getString(R.string.alertmindistance)
					+ " (OFF)");
			Toast.makeText(this,
					getString(R.string.alertmindistance) + " (OFF)",
					Toast.LENGTH_LONG).show();
		} else {
			CommonUtils.setRemiderStatus(this, true);
			main_menu.updateLabelItem(5, getString(R.string.alertmindistance)
					+ " (ON)");
			Toast.makeText(this, getString(R.string.alertmindistance) + " (ON)",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The dialog opens on the last stored choice. A tap runs that choice and then stores its index
	 * for next time.
	 */
	private void selectItemNewWaypoint() {
		CharSequence items[] = {
				getString(R.string.newwaypoint_menu1),
				getString(R.string.newwaypoint_menu2),
				getString(R.string.newwaypoint_menu3) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		int checkedItem = CommonUtils.getTypeInputNewWaypoint(getApplicationContext());
		builder.setTitle(R.string.newwaypoint);
		builder.setSingleChoiceItems(items, checkedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						selectMenuNewWaypoint(item);
						CommonUtils.setTypeInputNewWaypoint(getApplicationContext(), item);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Index 0 is keyboard entry, and index 2 goes through the file browser. Index 1 opens the map
	 * activity with all points of the default list as a serializable extra under request 1015.
	 */
	private void selectMenuNewWaypoint(int intIndexMenu) {
		switch (intIndexMenu) {
		case 0:
			selectItemNewWaypointUseKeyboad();
			break;
		case 1: {
			Intent myIntent = new Intent(this, MainActivity.class);
			Bundle mBundle = new Bundle();
			List<PointDTO> pointDTOs = DatabaseMaps.pointDTOsConvertFromPointDbs(CompassNewActivity.this,
					RealmHelper.getInstance().getAllPointsOfMoc(RealmHelper.getInstance().getListMocDTODefault()));
			mBundle.putSerializable("listItems",CommonUtils.getPointDTOHs(this, pointDTOs));
			myIntent.putExtras(mBundle);
			startActivityForResult(myIntent, 1015);
			break;
		}
		case 2:
			FileUtil.gotoBrowerOpenFile(CompassNewActivity.this,
					toBrowerOpenFileHandler);
			break;
		default:
			break;
		}
	}

	/**
	 * When getCoordType is true, the input dialog opens directly with type 3. Otherwise the user
	 * first picks degrees, degrees-minutes or degrees-minutes-seconds. That index, 0 to 2, is
	 * stored and passed on as the type.
	 */
	private void selectItemNewWaypointUseKeyboad() {
		if (CommonUtils.getCoordType(this)) {
			showCustomDialog(3);
		} else {
			CharSequence items[] = {
					getString(R.string.newwaypoint_menu1_degrees),
					getString(R.string.newwaypoint_menu1_degmin),
					getString(R.string.newwaypoint_menu1_degminsec) };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.newwaypoint_menu1_header);
			builder.setSingleChoiceItems(items,
					CommonUtils.getCoordinateType(getApplicationContext()),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							CommonUtils.setCoordinateType(getApplicationContext(), item);
							showCustomDialog(item);
							dialog.dismiss();
						}
					});
			builder.show();
		}
	}

	/**
	 * Entered points come back through gotoHandler. The shared Constants.saveHandlerDatmoc is set
	 * to null once the dialog has been shown.
	 */
	private void showCustomDialog(int type) {
		InputPoint.showInputLatLon(CompassNewActivity.this,
				getWindowManager().getDefaultDisplay(), type, gotoHandler, null);
		
		Constants.saveHandlerDatmoc = null;
	}

	private String selectedPath;

	/**
	 * Method to open the file explorer
	 */
	private void browerOpenFile() {

		// The dialog opens at the folder named by the pathToExportFile string, and its result
		// arrives under request 1005.
		String dir_path = getString(R.string.pathToExportFile);

		try {
			Intent intent = new Intent(getBaseContext(), FileDialog.class);
			intent.putExtra("START_PATH", dir_path);
			startActivityForResult(intent, 1005);
		} catch (Exception e) {
			FileUtil.alertbox(getString(R.string.app_name),
					getString(R.string.errorCode001), this);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Report the activity start to Analytics
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Maps the four listed AdRequest error codes to log text; any other code gives an empty
	 * string.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	
}
