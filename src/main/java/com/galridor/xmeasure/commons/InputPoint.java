/*
 * Drives the dialogs that add a waypoint. selectItemNewWaypoint offers three sources: keyboard
 * entry, picking on a map activity, or opening a file. It remembers the choice. Keyboard entry may
 * first ask for a degree format, then opens showInputLatLon, which builds a form, parses it
 * through getPointFromForm, saves the point with FileUtil and reports to the gotoHandler and
 * saveHandler given in the constructor. showInputNameFromMap is a separate entry for a point that
 * is already located, asking only for its name. The Context must be an Activity, since it is cast
 * to one to start activities, read the display and inflate views.
 */
package com.galridor.xmeasure.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lamerman.FileDialog;
import com.galridor.compass.R;
import com.galridor.map.activity.MainActivity;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class InputPoint {
	
	/**
	 * The values 0 to 2 match the positions in the degree-format picker, so the picked index is
	 * passed straight to showCustomDialog as a Type_ code; Type_UTM is used when
	 * CommonUtils.getCoordType returns true.
	 */
	public static final int Type_DEG = 0;

	public static final int Type_DEGMIN = 1;

	public static final int Type_DEGMINSEC = 2;

	public static final int Type_UTM = 3;

	/**
	 * Receives the parsed point as Message.obj after a successful "go to point"; saveHandler only
	 * gets an empty Message after each successful keyboard save.
	 */
	Handler gotoHandler;

	Context con;

	final Handler saveHandler;

	/**
	 * Passed to FileUtil.gotoBrowerOpenFile; any message arriving here opens the file browser, and
	 * returning true marks the message handled.
	 */
	private Handler toBrowerOpenFileHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			InputPoint.this.browerOpenFile();
			return true;
		}
	});

	public InputPoint(Context c, Handler gotoHandler, Handler saveHandler) {
		this.gotoHandler = gotoHandler;
		this.con = c;
		this.saveHandler = saveHandler;

	}


	/**
	 * Preselects the index stored by CommonUtils and stores the new pick before dismissing, so the
	 * next call opens on the last choice; listItems is only used by the map option.
	 */
	public void selectItemNewWaypoint(final List<PointDTO> listItems) {

		final CharSequence[] types = new CharSequence[] {
				con.getString(R.string.newwaypoint_menu1),
				con.getString(R.string.newwaypoint_menu2),
				con.getString(R.string.newwaypoint_menu3) };

		AlertDialog.Builder builder = new AlertDialog.Builder(con);

		int item = CommonUtils.getTypeInputNewWaypoint(con
				.getApplicationContext());
		builder.setTitle(R.string.newwaypoint);
		builder.setSingleChoiceItems(types, item,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					selectMenuNewWaypoint(item, listItems);
					CommonUtils.setTypeInputNewWaypoint(con
							.getApplicationContext(), item);
					dialog.dismiss();

				}
			});

		builder.show();

	}

	/**
	 * Index 0 is keyboard entry; 1 serializes the current points under "listItems" and starts
	 * MainActivity, whose result comes back to this Activity under REQUEST_CODE_DATMOC_ONMAP; 2
	 * goes through the file browser handler; other values do nothing.
	 */
	private void selectMenuNewWaypoint(int item, List<PointDTO> listItems) {

		switch (item) {
			case 0:
				selectItemNewWaypointUseKeyboad();
				break;
			case 1:
				Intent intent = new Intent(con, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("listItems", CommonUtils.getPointDTOHs(con, listItems));
				intent.putExtras(bundle);
				((Activity) con).startActivityForResult(intent, Constants.REQUEST_CODE_DATMOC_ONMAP);
				break;
			case 2:
				FileUtil.gotoBrowerOpenFile(con, toBrowerOpenFileHandler);
				break;

			default:
				break;
		}
	}

	/**
	 * When getCoordType is true the UTM form opens directly; otherwise the user picks one of three
	 * degree formats, and the stored index doubles as Type_DEG, Type_DEGMIN or Type_DEGMINSEC.
	 */
	private void selectItemNewWaypointUseKeyboad() {
		if (CommonUtils.getCoordType(con)) {
			showCustomDialog(Type_UTM);
		} else {
			final CharSequence[] types = new CharSequence[] {
					con.getString(R.string.newwaypoint_menu1_degrees),
					con.getString(R.string.newwaypoint_menu1_degmin),
					con.getString(R.string.newwaypoint_menu1_degminsec) };

			AlertDialog.Builder builder = new AlertDialog.Builder(con);

			int item = CommonUtils.getCoordinateType(con
					.getApplicationContext());
			builder.setTitle(R.string.newwaypoint_menu1_header);
			builder.setSingleChoiceItems(types, item,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							CommonUtils.setCoordinateType(con
									.getApplicationContext(), item);
							showCustomDialog(item);
							dialog.dismiss();

						}
					});

			builder.show();

		}

	}

	/**
	 * The default display is needed because showInputLatLon adapts the layout to the screen
	 * height.
	 */
	private void showCustomDialog(int item) {

		Display display = ((Activity) con).getWindowManager()
				.getDefaultDisplay();

		showInputLatLon(con, display, item, this.gotoHandler, this.saveHandler);
	}

	/**
	 * Starts FileDialog at the start path from resources, with its result delivered under
	 * REQUEST_OPEN_FILE; any exception while starting shows the errorCode001 alert instead of
	 * propagating.
	 */
	private void browerOpenFile() {
		String startPath = con.getString(R.string.pathToExportFile);
		try {
			Intent intent = new Intent(con, FileDialog.class);
			intent.putExtra("START_PATH", startPath);
			((Activity) con).startActivityForResult(intent, Constants.REQUEST_OPEN_FILE);
		} catch (Exception e) {
			FileUtil.alertbox(con.getString(R.string.app_name), con
					.getString(R.string.errorCode001), con);
		}
	}


	/**
	 * Save and Go to point both parse through getPointFromForm but end differently: Save keeps the
	 * dialog open and clears the fields for the next entry, while Go sends the point and closes
	 * the dialog only when writing it to file succeeds.
	 */
	public static void showInputLatLon(final Context con, Display display,
			final int item, final Handler gotoHandler, final Handler saveHandler) {

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout

		final AlertDialog alertDialog = (new AlertDialog.Builder(con)).create();

		LayoutInflater inflater = ((Activity) con).getLayoutInflater();
		final View view = inflater.inflate(R.layout.custom_dialog_customers, null);
		InputMethodManager manager = (InputMethodManager) con
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);

		alertDialog.setView(view);

		// Tapping outside the dialog dismisses it without saving.
		alertDialog.setCanceledOnTouchOutside(true);

		final EditText degLat = (EditText) view.findViewById(R.id.deglat);
		final EditText degLon = (EditText) view.findViewById(R.id.deglon);
		final EditText minLat = (EditText) view.findViewById(R.id.minlat);
		final EditText minLon = (EditText) view.findViewById(R.id.minlon);
		final EditText secLat = (EditText) view.findViewById(R.id.seclat);
		final EditText secLon = (EditText) view.findViewById(R.id.seclon);
		final EditText name = (EditText) view.findViewById(R.id.name);

		LinearLayout utmLayout = (LinearLayout) view.findViewById(R.id.llutm);
		utmLayout.setVisibility(LinearLayout.GONE);

		final EditText utmX = (EditText) view.findViewById(R.id.utmx);
		final EditText utmY = (EditText) view.findViewById(R.id.utmy);

		
		// On screens whose height from getHeightScreen is 320 or less, the header is hidden and
		// the bottom row gets only 4 px of vertical padding so the form fits.
		if (CommonUtils.getHeightScreen(display) <= 320) {
			
			TextView header = (TextView) view.findViewById(R.id.tvheadertext);
			header.setText(R.string.enterwaypointname);
			header.setVisibility(TextView.GONE);

			LinearLayout linearLayoutBottom = (LinearLayout) view
					.findViewById(R.id.linearlayoutbottom);
			linearLayoutBottom.setPadding(0, 4, 0, 4);
		}


		

        // The tag holds the latitude hemisphere. true is north; a tap while true shows the s image
        // and stores false, and the next tap restores n and true. getPointFromForm negates the
        // latitude whenever the tag is not true, so 10.5 with the switch on south becomes -10.5.
        final ImageView latSwitch = (ImageView) view.findViewById(R.id.deglat_switch);
        latSwitch.setTag(Boolean.valueOf(true));
        latSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (latSwitch.getTag().equals(Boolean.valueOf(true))) {
					latSwitch.setImageResource(R.drawable.s);
				} else {
					latSwitch.setImageResource(R.drawable.n);
				}
				latSwitch.setTag(Boolean.valueOf(!latSwitch.getTag().equals(Boolean.valueOf(true))));
			}
		});

		// Same scheme for longitude: true is east, and a tap while true shows w and stores false,
		// which later makes the longitude negative.
		final ImageView lonSwitch = (ImageView) view.findViewById(R.id.deglon_switch);
		lonSwitch.setTag(Boolean.valueOf(true));
		lonSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (lonSwitch.getTag().equals(Boolean.valueOf(true))) {
					lonSwitch.setImageResource(R.drawable.w);
				} else {
					lonSwitch.setImageResource(R.drawable.e);
				}
				lonSwitch.setTag(Boolean.valueOf(!lonSwitch.getTag().equals(Boolean.valueOf(true))));
			}
		});

        // Only a Toast warns when the chosen format disagrees with the local setup's isCoordiXY;
        // the form still opens in the chosen format.
        if (item == Type_UTM) {
			if (!(CommonUtils.loadLocalSetup(con).isCoordiXY())) {
				Toast.makeText(con, con.getString(R.string.alertTypeFailueUTM),
						Toast.LENGTH_LONG).show();
			}
		} else {
			if (CommonUtils.loadLocalSetup(con).isCoordiXY()) {
				Toast.makeText(con,
						con.getString(R.string.alertTypeFailueLatLon),
						Toast.LENGTH_LONG).show();
			}
		}

		// Decimal degrees use the double filter and hide minutes and seconds; degrees-minutes and
		// degrees-minutes-seconds restrict degrees to integers; UTM hides all degree fields and
		// shows the x/y row. INVISIBLE keeps each field's space in the layout, unlike GONE.
		if (item == Type_DEG) {
			degLat.setFilters(new InputFilter[] { CommonUtils.filterDoubleSigne });
			degLon.setFilters(new InputFilter[] { CommonUtils.filterDoubleSigne });
			minLat.setVisibility(EditText.INVISIBLE);
			minLon.setVisibility(EditText.INVISIBLE);
			secLat.setVisibility(EditText.INVISIBLE);
			secLon.setVisibility(EditText.INVISIBLE);
		} else if (item == Type_DEGMIN) {
			degLat.setFilters(new InputFilter[] { CommonUtils.filterIntSigne });
			degLon.setFilters(new InputFilter[] { CommonUtils.filterIntSigne });
			
			secLat.setVisibility(EditText.INVISIBLE);
			secLon.setVisibility(EditText.INVISIBLE);
		} else if (item == Type_DEGMINSEC) {
			
			degLat.setFilters(new InputFilter[] { CommonUtils.filterIntSigne });
			degLon.setFilters(new InputFilter[] { CommonUtils.filterIntSigne });
		} else if (item == Type_UTM) {
			degLat.setVisibility(EditText.INVISIBLE);
			degLon.setVisibility(EditText.INVISIBLE);
			minLat.setVisibility(EditText.INVISIBLE);
			minLon.setVisibility(EditText.INVISIBLE);
			secLat.setVisibility(EditText.INVISIBLE);
			secLon.setVisibility(EditText.INVISIBLE);
			utmLayout.setVisibility(LinearLayout.VISIBLE);
		}


		Button btnCancel = (Button) view.findViewById(R.id.btncancel);
		Button btnSave = (Button) view.findViewById(R.id.btnsave);
		Button btnGoToPoint = (Button) view.findViewById(R.id.btngotopoint);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		// Gives the saved point a fresh random UUID. origine is true only for latitude/longitude
		// entry (getCoordType false) with a datum named "WGS 84" in any case; every other
		// combination stores false.
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PointDTO point = getPointFromForm(item, minLat, secLat, degLat, minLon,
						secLon, degLon, utmX, utmY, con, name, latSwitch, lonSwitch);

				if (point != null) {
					point.setId(UUID.randomUUID().toString());
					boolean coordiType = CommonUtils
							.getCoordType(con);

					String coordiName = CommonUtils
							.loadDatum(con).getname();

					if (coordiType == false
							&& "WGS 84"
									.equalsIgnoreCase(coordiName)) {
						point.setOrigine(true);
					} else {
						point.setOrigine(false);
					}
					point.setTime(new Date());
					
					// After a successful write every field is cleared so another point can be
					// typed, and a non-null saveHandler gets an empty Message; on failure an error
					// Toast shows and the fields keep their text.
					if (point != null
							&& FileUtil.addPointToFile(point, con)) {
						Toast.makeText(con,
								con.getString(R.string.successfullysaveadd),
								Toast.LENGTH_LONG).show();
						
						degLat.setText("");
						degLon.setText("");						
						minLat.setText("");
						minLon.setText("");					
						secLat.setText("");
						secLon.setText("");
						
						name.setText("");
						utmX.setText("");
						utmY.setText("");	
						
						if (saveHandler != null) {
							Message m = new Message();
							saveHandler.sendMessage(m);
						}

					} else {
						Toast.makeText(con,
								con.getString(R.string.smsErrorSaving),
								Toast.LENGTH_LONG).show();
					}
					
					
				}


			}
		});

		// Parses and marks origine and time the same way as Save, but no id is assigned here; the
		// point reaches gotoHandler and the dialog closes only when FileUtil.addPointToFile
		// returns true.
		btnGoToPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message m = new Message();
				PointDTO point = getPointFromForm(item, minLat, secLat, degLat,
						minLon, secLon, degLon, utmX, utmY, con, name, latSwitch, lonSwitch);

				if (point == null) {
					return;
				}
				boolean coordiType = CommonUtils
						.getCoordType(con);

				String coordiName = CommonUtils.loadDatum(con)
						.getname();

				if (coordiType == false
						&& "WGS 84"
						.equalsIgnoreCase(coordiName)) {
					point.setOrigine(true);
				} else {
					point.setOrigine(false);
				}
				point.setTime(new Date());
				


				if (point != null
						&& FileUtil.addPointToFile(point, con)) {
					m.obj = point;
					gotoHandler.sendMessage(m);

					alertDialog.dismiss();
				}


				// saveMoc runs whether or not the file write succeeded; for origine points it also
				// receives the WGS 84 B/L values and the flag.
				if(point.realmGet$origine()) {
					CommonUtils.saveMoc(point.getName(), point.getX(), point.getY(), point.getB(), point.getL(), con,
							point.getB_wgs84(), point.getL_wgs84(), point.realmGet$origine());
				} else {
					CommonUtils.saveMoc(point.getName(), point.getX(), point.getY(), point.getB(), point.getL(), con);
				}



			}
		});

		alertDialog.show();
	}

	/**
	 * Returns null after showing an alert whenever input is rejected; otherwise returns a point in
	 * signed decimal degrees, with x and y filled only in UTM mode.
	 */
	private static PointDTO getPointFromForm(int item, EditText minLat,
			EditText secLat, EditText degLat, EditText minLon, EditText secLon,
			EditText degLon, EditText utmX, EditText utmY, Context con,
			EditText name, ImageView latSwitch, ImageView lonSwitch) {

		// The range checks read every degree, minute and second field whatever the format,
		// truncating minutes to int; latitude is checked first, so a bad latitude stops before
		// longitude is looked at.
		if (!CommonUtils.alertNhapSoLieuPhamVi_vido(CommonUtils
				.getIntegerFromEditText(degLat), (int) CommonUtils
				.getDoubleFromEditText(minLat), CommonUtils
				.getDoubleFromEditText(secLat), con)) {
			return null;
		}
		if (!CommonUtils.alertNhapSoLieuPhamViKTT(CommonUtils
				.getIntegerFromEditText(degLon), (int) CommonUtils
				.getDoubleFromEditText(minLon), CommonUtils
				.getDoubleFromEditText(secLon), con)) {
			return null;
		}

		// x and y stay 0 for the degree formats, so those points carry zero grid coordinates.
		double doubleDegLat = 0;
		double doubleDegLon = 0;
		double x = 0;
		double y = 0;

		if (item == Type_DEG) {
			doubleDegLat = CommonUtils.getDoubleFromEditText(degLat);
			doubleDegLon = CommonUtils.getDoubleFromEditText(degLon);
		} else if (item == Type_DEGMIN) {
			doubleDegLat = ConverterUtils.convertDegreeMinToDecimal(CommonUtils
					.getIntegerFromEditText(degLat), CommonUtils
					.getDoubleFromEditText(minLat));
			doubleDegLon = ConverterUtils.convertDegreeMinToDecimal(CommonUtils
					.getIntegerFromEditText(degLon), CommonUtils
					.getDoubleFromEditText(minLon));
		} else if (item == Type_DEGMINSEC) {
			doubleDegLat = ConverterUtils.convertDegreeMinSecToDecimal(
					CommonUtils.getIntegerFromEditText(degLat), CommonUtils
							.getIntegerFromEditText(minLat), CommonUtils
							.getDoubleFromEditText(secLat));
			doubleDegLon = ConverterUtils.convertDegreeMinSecToDecimal(
					CommonUtils.getIntegerFromEditText(degLon), CommonUtils
							.getIntegerFromEditText(minLon), CommonUtils
							.getDoubleFromEditText(secLon));
		} else if (item == Type_UTM) {
			x = CommonUtils.getDoubleFromEditText(utmX);
			y = CommonUtils.getDoubleFromEditText(utmY);

			// The typed x/y pass through the local setup to get B/L, which become the latitude and
			// longitude while x and y are also kept in the result.
			PointblhDTO p = ConverterUtils.convertXYtoBL(CommonUtils
					.loadLocalSetup(con), new PointDTO(x, y, 0, "", 0, 0));
			doubleDegLat = p.getB();
			doubleDegLon = p.getL();
		}
		
		

		// Rejects latitude and longitude both exactly 0 in degree formats, x and y both 0 in UTM,
		// |lat| above 90, or |lon| above 180; for example, latitude 95 fails. It calls the
		// latitude range alert with -1000 degrees, ignores the result, and returns null.
		if ((doubleDegLat == 0 && doubleDegLon == 0 && item != Type_UTM)
				|| (x == 0 && y == 0 && item == Type_UTM) || Math.abs(doubleDegLat) > 90 || Math.abs(doubleDegLon) > 180) {
			CommonUtils.alertNhapSoLieuPhamVi_vido(-1000, 0, 0.0, con);
			return null;
		}

		// Signs are applied after the range check, so the check only ever sees the magnitude the
		// user typed.
		if (!latSwitch.getTag().equals(Boolean.valueOf(true))) {
			doubleDegLat = doubleDegLat * -1;
        }

        if (!lonSwitch.getTag().equals(Boolean.valueOf(true))) {
            doubleDegLon = doubleDegLon * -1;
        }

		// Argument order matches the one used for the UTM conversion above: x, y, 0, name, then
		// latitude and longitude.
		return new PointDTO(x, y, 0, name.getText().toString(),
				doubleDegLat, doubleDegLon);
	}

	/**
	 * Used for a point that already has coordinates: every coordinate row, the label row and both
	 * hemisphere switches are hidden, leaving only the name. Both buttons mutate the given point
	 * in place (origine true, name, time) before writing it, so the caller's object changes even
	 * when the write fails.
	 */
	public static void showInputNameFromMap(final Context con,
			Display display, final Handler gotoHandler,
			final Handler datMocHandler, final PointDTO point) {

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout

		final AlertDialog alertDialog = (new AlertDialog.Builder(con)).create();
		
		LayoutInflater inflater = ((Activity) con).getLayoutInflater();
		final View view = inflater.inflate(R.layout.custom_dialog_customers, null);
		InputMethodManager manager = (InputMethodManager) con
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		
		alertDialog.setView(view);
		
		alertDialog.setCanceledOnTouchOutside(true);
		

		

		LinearLayout utmLayout = (LinearLayout) view.findViewById(R.id.llutm);
		utmLayout.setVisibility(LinearLayout.GONE);

		((LinearLayout) view
				.findViewById(R.id.llsec)).setVisibility(LinearLayout.GONE);

		((LinearLayout) view
				.findViewById(R.id.llmin)).setVisibility(LinearLayout.GONE);

		((LinearLayout) view
				.findViewById(R.id.lldeg)).setVisibility(LinearLayout.GONE);

		((LinearLayout) view
				.findViewById(R.id.lllabel)).setVisibility(LinearLayout.GONE);

		final EditText name = (EditText) view.findViewById(R.id.name);
		

		ImageView latSwitch = (ImageView) view.findViewById(R.id.deglat_switch);
		latSwitch.setVisibility(android.widget.ImageView.GONE);
        ImageView lonSwitch = (ImageView) view.findViewById(R.id.deglon_switch);
        lonSwitch.setVisibility(android.widget.ImageView.GONE);


        Button btnCancel = (Button) view.findViewById(R.id.btncancel);
		Button btnSave = (Button) view.findViewById(R.id.btnsave);
		Button btnGoToPoint = (Button) view.findViewById(R.id.btngotopoint);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null point turns both buttons into no-ops, leaving the dialog open.
				if (point == null) {
					return;
				}

				point.setOrigine(true);
				point.setName(name.getText().toString());
				point.setTime(new Date());

				// On success the point goes to datMocHandler when one was given and the dialog
				// closes; on failure it stays open with an error Toast.
				if (point != null && FileUtil.addPointToFile(point, con)) {
					Toast.makeText(con,
							con.getString(R.string.successfullysaveadd),
							Toast.LENGTH_LONG).show();
					alertDialog.dismiss();
					if (datMocHandler != null) {
						Message m = new Message();
						m.obj = point;
						datMocHandler.sendMessage(m);
					}

				} else {
					Toast.makeText(con,
							con.getString(R.string.smsErrorSaving),
							Toast.LENGTH_LONG).show();
				}

			}
		});
		
		btnGoToPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message m = new Message();
				if (point == null) {
					return;
				}

				point.setOrigine(true);
				point.setTime(new Date());
				point.setName(name.getText().toString());


				if (point != null && FileUtil.addPointToFile(point, con)) {
					Toast.makeText(con,
							con.getString(R.string.successfullysaveadd),
							Toast.LENGTH_LONG).show();
					m.obj = point;
					gotoHandler.sendMessage(m);

					alertDialog.dismiss();
				} else {
					Toast.makeText(con,
							con.getString(R.string.smsErrorSaving),
							Toast.LENGTH_LONG).show();

				}


			}
		});
		alertDialog.show();

		// Stretches the dialog window to the width and height that CommonUtils derives from the
		// display.
		alertDialog.getWindow().setLayout(CommonUtils.getWithScreen(display), CommonUtils.getHeightScreen(display));

	}


}
