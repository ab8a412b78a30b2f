package com.galridor.xmeasure.commons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.galridor.compass.R;
import com.galridor.compass.activity.HanoiActivity;
import com.galridor.model.ConfigLine;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.model.KinhTuyenTrucNationalDTO;
import com.galridor.model.KinhTuyenTrucProvinceDTO;
import com.galridor.model.ListMocDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.bean.PointDb;
import com.galridor.model.db.RealmHelper;
import com.galridor.utils.DatabaseMaps;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * The app's files. They live in the export folder, the string R.string.pathToExportFile (ending
 * in "/"). Methods that take a bare file name add that folder themselves; the readers that take
 * a full path get it from their callers. A list the code reads from the export folder and nothing
 * writes first (central meridians, datums, ellipsoids) gets its first copy from assets/defaults.
 *
 * Point files (.wpl, .mea, .calc, listLD.wpl) hold one point a line, each a stored PointDb as
 * JSON, so that a point keeps its WGS 84 position and the setup it was saved under; reading it
 * back projects it into the current setup when that differs. Other text files (the TXT export,
 * CSV) are read as one point a line too: fields split on , ; or tab (else on spaces), an optional
 * header naming the columns.
 */
public class FileUtil {

	private static final String DEFAULTS_ASSET_FOLDER = "defaults/";
	private static final String SEPARATOR = ";";
	private static final String TAB = "\t";

	// ------------------------------------------------------------------ dialogs

	public static void alertbox(String title, String message, Context context) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * OK sends an empty message to the handler; Cancel only closes the dialog.
	 */
	public static void alertboxWithHandler(String title, String message, Context context, final Handler handler) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.sendMessage(new Message());
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Makes sure the export folder exists, then lets the handler open the file browser there.
	 */
	public static void gotoBrowerOpenFile(Context context, Handler handler) {
		getExportFolder(context);
		handler.sendEmptyMessage(0);
	}

	/**
	 * A single-choice list of the datums' names; the pick goes to the handler as arg1.
	 */
	public static void showSelectDialog(Context context, List<DatumDTO> datums, final Handler handler) {
		CharSequence[] names = new CharSequence[datums.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = datums.get(i).getname();
		}
		new AlertDialog.Builder(context).setTitle(context.getString(R.string.chondatum)).setCancelable(false)
				.setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Message msg = new Message();
						msg.arg1 = item;
						handler.sendMessage(msg);
						dialog.dismiss();
					}
				}).show();
	}

	// ------------------------------------------------------------------ names and dates

	/**
	 * Constants.DATE_FORMAT ("ddMMyy_HHmmss"); null gives "".
	 */
	public static String convertDateToString(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).format(date);
	}

	/**
	 * The inverse of convertDateToString. Text that is not such a date gives the epoch, so a
	 * point always has a time to sort by.
	 */
	public static Date convertStringToDate(String text) {
		try {
			return new SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).parse(text);
		} catch (Exception e) {
			return new Date(0);
		}
	}

	/**
	 * A new file name from the current time, without extension.
	 */
	public static String getFileName() {
		return convertDateToString(new Date());
	}

	/**
	 * The last part of the path, extension included.
	 */
	public static String getFileNameFromPath(String path) {
		return new File(path).getName();
	}

	/**
	 * The pattern that splits a degree text typed as "D M S" or "D M", or null for a plain
	 * decimal.
	 */
	public static String getKeySeparatorInDegree(String degree) {
		return degree.trim().matches(".*\\s.*") ? "\\s+" : null;
	}

	// ------------------------------------------------------------------ registration and ads

	/**
	 * The full version is the registered one: this asks Verification, reading the registration
	 * file again when the check has not passed yet.
	 */
	public static boolean getDKfullVersion(Context context, String prefsName) {
		if (!Verification.isVERIFICATION()) {
			Verification.checkDeviceAndFile(Constants.FILE_NAME_DANGKY, context);
		}
		return Verification.isVERIFICATION();
	}

	/**
	 * True while the app runs as the free, ad-supported version.
	 */
	public static boolean checkIsLimitedForAds(Context context) {
		return !getDKfullVersion(context, Constants.PREFS_NAME) && !HanoiActivity.readyToPurchase;
	}

	public static void taoFileTXT(String content, String fileName, Context context) {
		try {
			writeText(new File(getExportFolder(context), fileName), content, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The whole text of the file, or Constants.ERROR_STRING when it cannot be read.
	 */
	public static String getTextFromFileVerification(String fileName, Context context) {
		List<String> lines = readLines(new File(getExportFolder(context), fileName));
		if (lines == null) {
			return Constants.ERROR_STRING;
		}
		StringBuilder text = new StringBuilder();
		for (String line : lines) {
			text.append(text.length() > 0 ? "\n" : "").append(line);
		}
		return text.toString();
	}

	// ------------------------------------------------------------------ plain files

	public static void deleteFile(String fileName, Context context) {
		File file = new File(getExportFolder(context), fileName);
		if (file.isFile()) {
			file.delete();
		}
	}

	public static int getLinesTotal(String fileName, Context context) {
		List<String> lines = readLines(new File(getExportFolder(context), fileName));
		return lines == null ? 0 : lines.size();
	}

	// ------------------------------------------------------------------ point files

	/**
	 * Appends the points to the file (made with its folder when missing). Each point first gets
	 * its missing WGS 84 or local coordinates from the stored setup.
	 */
	public static void exportListPointToFile(String fileName, Context context, List<PointDTO> points, LocalSetupDTO localSetup) {
		StringBuilder text = new StringBuilder();
		if (points != null) {
			Gson gson = new Gson();
			for (PointDTO point : points) {
				PointDb pointDb = DatabaseMaps.pointDbConvertFromPointDTO(context, point);
				if (pointDb != null) {
					// No store row id: a list imported from the file gets rows of its own.
					pointDb.setId(null);
					text.append(gson.toJson(pointDb)).append("\n");
				}
			}
		}
		try {
			writeText(new File(getExportFolder(context), fileName), text.toString(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The points of a point file; an empty list when the file is missing or unreadable.
	 */
	public static List<PointDTO> getListFromFile(String path, Context context, LocalSetupDTO localSetup) {
		List<PointDTO> points = importListFromFile(path, context, localSetup);
		return points == null ? new ArrayList<PointDTO>() : points;
	}

	/**
	 * The points of a file the user picked: a point file, this app's TXT export or another
	 * text/CSV list. Null when the file cannot be read.
	 */
	public static List<PointDTO> importListFromFile(String path, Context context, LocalSetupDTO localSetup) {
		List<String> lines = readLines(new File(path));
		if (lines == null) {
			return null;
		}
		List<PointDTO> points = new ArrayList<PointDTO>();
		Gson gson = new Gson();
		Map<String, Integer> columns = null;
		long now = System.currentTimeMillis();
		for (String line : lines) {
			if (line.startsWith("{")) {
				try {
					points.add(DatabaseMaps.pointDTOConvertFromPointDb(context, gson.fromJson(line, PointDb.class)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}
			String[] fields = line.split(line.matches(".*[,;\t].*") ? "\\s*[,;\t]\\s*" : "\\s+");
			List<Double> numbers = new ArrayList<Double>();
			String name = null;
			for (String field : fields) {
				try {
					numbers.add(Double.parseDouble(field));
				} catch (NumberFormatException e) {
					name = name == null ? field : name;
				}
			}
			if (numbers.isEmpty()) {
				Map<String, Integer> header = readHeader(fields);
				columns = header != null ? header : columns;
				continue;
			}
			PointDTO point = columns == null ? pointFromNumbers(name, numbers, localSetup) : pointFromColumns(fields, columns);
			if (point != null) {
				// A second apart, first line newest, so newest-first lists keep the file's order.
				point.setTime(new Date(now - 1000L * points.size()));
				points.add(point);
			}
		}
		return points;
	}

	/**
	 * Adds the point to the default point list, filling its missing coordinates on the way.
	 */
	public static boolean addPointToFile(PointDTO point, Context context) {
		ListMocDTO list = RealmHelper.getInstance().getListMocDTODefault();
		PointDb pointDb = DatabaseMaps.pointDbConvertFromPointDTO(context, point);
		if (list == null || pointDb == null) {
			return false;
		}
		pointDb.setMoc_id(list.getId());
		RealmHelper.getInstance().insertPoint(pointDb);
		return true;
	}

	public static void exportTXTWayPoints(Context context, String fileName) {
		exportWayPoints(context, fileName, readExportFolderPoints(context, fileName), false);
	}

	public static void exportTXTWayPoints(Context context, ListMocDTO list) {
		exportWayPoints(context, list.getFileName(), readListPoints(context, list), false);
	}

	public static void exportXLSWayPoints(Context context, String fileName) {
		exportWayPoints(context, fileName, readExportFolderPoints(context, fileName), true);
	}

	public static void exportXLSWayPoints(Context context, ListMocDTO list) {
		exportWayPoints(context, list.getFileName(), readListPoints(context, list), true);
	}

	// ------------------------------------------------------------------ geo compass

	public static void addGeoCompassToFile(String fileName, Context context, GeoCompassPointDTO point) {
		try {
			writeText(new File(getExportFolder(context), fileName), point.getLineString() + "\n", true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The readings of the file; lines that do not parse are left out.
	 */
	public static List<GeoCompassPointDTO> getListGeoCompassFromFile(String path, Context context) {
		List<GeoCompassPointDTO> items = new ArrayList<GeoCompassPointDTO>();
		List<String> lines = readLines(new File(path));
		if (lines != null) {
			for (String line : lines) {
				GeoCompassPointDTO item = new GeoCompassPointDTO(line);
				if (item.getVitridung() != null) {
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * Writes listgeocompass.txt as the spreadsheet listgeocompass.xls beside it.
	 */
	public static void exportXLSGeoCompass(Context context) {
		List<GeoCompassPointDTO> items = getListGeoCompassFromFile(
				new File(getExportFolder(context), Constants.FILE_NAME_LIST_GEO_COMPASS).getPath(), context);
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "Time", "Name", "B", "L", "H", "Accuracy", "Azimuth", "Dip", "Dip direction" });
		for (GeoCompassPointDTO item : items) {
			PointDTO p = item.getVitridung();
			rows.add(new String[] { convertDateToString(p.getTime()), p.getName(), format(p.getB_wgs84(), 8),
					format(p.getL_wgs84(), 8), format(p.getH_wgs84(), 2), format(p.getAccuracy(), 1),
					angle(item.getPhuongvi()), angle(item.getGocnghieng()), angle(item.getDipdirection()) });
		}
		saveRows(context, "listgeocompass", rows, true);
	}

	// ------------------------------------------------------------------ central meridians

	/**
	 * One entry a line: country;province;degrees;minutes;seconds.
	 */
	public static List<KinhTuyenTrucDTO> getListKTTFromFile(String path, Context context) {
		List<KinhTuyenTrucDTO> items = new ArrayList<KinhTuyenTrucDTO>();
		for (String[] f : readFields(path, context, 5)) {
			try {
				items.add(new KinhTuyenTrucDTO(f[0], f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), Double.parseDouble(f[4])));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	/**
	 * The same entries grouped by country, in the order the countries first appear.
	 */
	public static ArrayList<KinhTuyenTrucNationalDTO> getListKTTnational(String path, Context context) {
		Map<String, KinhTuyenTrucNationalDTO> nationals = new LinkedHashMap<String, KinhTuyenTrucNationalDTO>();
		for (KinhTuyenTrucDTO ktt : getListKTTFromFile(path, context)) {
			KinhTuyenTrucNationalDTO national = nationals.get(ktt.getNationalName());
			if (national == null) {
				national = new KinhTuyenTrucNationalDTO(ktt.getNationalName());
				nationals.put(ktt.getNationalName(), national);
			}
			national.getListProvince().add(new KinhTuyenTrucProvinceDTO(ktt.getProvinceName(),
					new GocDTO(ktt.getmDo(), ktt.getmPhut(), ktt.getmGiay())));
		}
		return new ArrayList<KinhTuyenTrucNationalDTO>(nationals.values());
	}

	public static void exportListKttToFile(String fileName, Context context, List<KinhTuyenTrucDTO> items) throws IOException {
		StringBuilder text = new StringBuilder();
		for (KinhTuyenTrucDTO ktt : items) {
			text.append(ktt.getNationalName()).append(SEPARATOR).append(ktt.getProvinceName()).append(SEPARATOR)
					.append(ktt.getmDo()).append(SEPARATOR).append(ktt.getmPhut()).append(SEPARATOR)
					.append(ktt.getmGiay()).append("\n");
		}
		writeText(new File(getExportFolder(context), fileName), text.toString(), false);
	}

	// ------------------------------------------------------------------ datums, ellipsoids, assets

	/**
	 * One datum a line: name;dx;dy;dz;wx;wy;wz;m (metres, arc-seconds, ppm).
	 */
	public static List<DatumDTO> getListDatumFromFile(String path, Context context) {
		List<DatumDTO> items = new ArrayList<DatumDTO>();
		for (String[] f : readFields(path, context, 8)) {
			try {
				items.add(new DatumDTO(f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]),
						Double.parseDouble(f[4]), Double.parseDouble(f[5]), Double.parseDouble(f[6]), Double.parseDouble(f[7])));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	/**
	 * One ellipsoid a line: name;a;inverse flattening.
	 */
	public static List<ElipsoidDTO> getListElipsoidFromFile(String path, Context context) {
		List<ElipsoidDTO> items = new ArrayList<ElipsoidDTO>();
		for (String[] f : readFields(path, context, 3)) {
			try {
				items.add(new ElipsoidDTO(f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2])));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	/**
	 * The datum of that name in the datum list; one with no shift when the list has none.
	 */
	public static DatumDTO findOldDatumByName(Context context, String name) {
		String path = new File(getExportFolder(context), Constants.FILE_NAME_LIST_DATUM).getPath();
		for (DatumDTO datum : getListDatumFromFile(path, context)) {
			if (datum.getname().equals(name)) {
				return datum;
			}
		}
		return new DatumDTO(name, 0, 0, 0, 0, 0, 0, 0);
	}

	/**
	 * The non-empty lines of a text file in assets; an empty list when it cannot be read.
	 */
	public static List<ConfigLine> readConfigFile(Context context, String assetPath) {
		List<ConfigLine> items = new ArrayList<ConfigLine>();
		try {
			for (String line : readLines(context.getAssets().open(assetPath))) {
				items.add(new ConfigLine(line));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return items;
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * The export folder, made when missing. Asking for the app's external files folder first lets
	 * the system create it on a device.
	 */
	private static File getExportFolder(Context context) {
		context.getExternalFilesDir(null);
		File folder = new File(context.getString(R.string.pathToExportFile));
		folder.mkdirs();
		return folder;
	}

	/**
	 * The lines of the file, each split on ';', keeping those with at least the given number of
	 * fields. A missing file first gets its copy from assets/defaults, when there is one.
	 */
	private static List<String[]> readFields(String path, Context context, int count) {
		File file = new File(path);
		if (!file.exists()) {
			try {
				InputStream in = context.getAssets().open(DEFAULTS_ASSET_FOLDER + file.getName());
				file.getParentFile().mkdirs();
				copy(in, new FileOutputStream(file));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		List<String[]> rows = new ArrayList<String[]>();
		List<String> lines = readLines(file);
		if (lines != null) {
			for (String line : lines) {
				String[] fields = line.split(SEPARATOR);
				if (fields.length >= count) {
					rows.add(fields);
				}
			}
		}
		return rows;
	}

	/**
	 * The columns a header line names, or null when it names neither X nor B.
	 */
	private static Map<String, Integer> readHeader(String[] fields) {
		Map<String, Integer> columns = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < fields.length; i++) {
			columns.put(fields[i].trim().toLowerCase(Locale.US), i);
		}
		return columns.containsKey("x") || columns.containsKey("b") ? columns : null;
	}

	/**
	 * A point from a line whose columns a header named (Name, X, Y, Z, B, L).
	 */
	private static PointDTO pointFromColumns(String[] fields, Map<String, Integer> columns) {
		PointDTO point = new PointDTO(column(fields, columns, "x"), column(fields, columns, "y"),
				column(fields, columns, "z"), null, column(fields, columns, "b"), column(fields, columns, "l"));
		Integer name = columns.get("name");
		point.setName(name != null && name < fields.length ? fields[name] : "");
		return point;
	}

	private static double column(String[] fields, Map<String, Integer> columns, String key) {
		Integer index = columns.get(key);
		try {
			return index == null ? 0 : Double.parseDouble(fields[index]);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A point from a line with no header: the text is the name, the first two numbers are X and
	 * Y (then Z) under an XY setup, else B and L in degrees.
	 */
	private static PointDTO pointFromNumbers(String name, List<Double> numbers, LocalSetupDTO localSetup) {
		if (numbers.size() < 2) {
			return null;
		}
		String pointName = name == null ? "" : name;
		if (localSetup.isCoordiXY()) {
			return new PointDTO(numbers.get(0), numbers.get(1), numbers.size() > 2 ? numbers.get(2) : 0, pointName);
		}
		return new PointDTO(0, 0, 0, pointName, numbers.get(0), numbers.get(1));
	}

	private static List<PointDTO> readExportFolderPoints(Context context, String fileName) {
		if (fileName == null || fileName.length() == 0) {
			return new ArrayList<PointDTO>();
		}
		return getListFromFile(new File(getExportFolder(context), fileName).getPath(), context,
				CommonUtils.loadLocalSetup(context));
	}

	private static List<PointDTO> readListPoints(Context context, ListMocDTO list) {
		return DatabaseMaps.pointDTOsConvertFromPointDbs(context, RealmHelper.getInstance().getAllPointsOfMoc(list));
	}

	/**
	 * Writes the points as a table (Name, X, Y, Z, B, L, Time; B and L local, in degrees) named
	 * after the list plus .txt or .xls, and tells the user where it went.
	 */
	private static void exportWayPoints(Context context, String name, List<PointDTO> points, boolean xls) {
		if (points.isEmpty()) {
			alertbox(context.getString(R.string.app_name), context.getString(R.string.khongthaypoint), context);
			return;
		}
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "Name", "X", "Y", "Z", "B", "L", "Time" });
		for (PointDTO p : points) {
			rows.add(new String[] { p.getName(), format(p.getX(), 3), format(p.getY(), 3), format(p.getZ(), 3),
					format(p.getB(), 8), format(p.getL(), 8), convertDateToString(p.getTime()) });
		}
		saveRows(context, name, rows, xls);
	}

	private static void saveRows(Context context, String name, List<String[]> rows, boolean xls) {
		File file = new File(getExportFolder(context), name + (xls ? ".xls" : ".txt"));
		try {
			if (xls) {
				WritableWorkbook workbook = Workbook.createWorkbook(file);
				WritableSheet sheet = workbook.createSheet("Sheet1", 0);
				for (int r = 0; r < rows.size(); r++) {
					for (int c = 0; c < rows.get(r).length; c++) {
						sheet.addCell(new Label(c, r, rows.get(r)[c]));
					}
				}
				workbook.write();
				workbook.close();
			} else {
				StringBuilder text = new StringBuilder();
				for (String[] row : rows) {
					for (int c = 0; c < row.length; c++) {
						text.append(c > 0 ? TAB : "").append(row[c] == null ? "" : row[c].replace(TAB, " "));
					}
					text.append("\n");
				}
				writeText(file, text.toString(), false);
			}
			alertbox(context.getString(R.string.app_name),
					context.getString(R.string.successfullysaved) + ": " + file.getPath(), context);
		} catch (Exception e) {
			alertbox(context.getString(R.string.errTitle), context.getString(R.string.smsErrorSaving), context);
		}
	}

	private static String angle(GocDTO goc) {
		return goc == null ? "" : goc.toString();
	}

	private static String format(double value, int decimals) {
		return String.format(Locale.US, "%." + decimals + "f", value);
	}

	private static void writeText(File file, String text, boolean append) throws IOException {
		file.getParentFile().mkdirs();
		Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
		try {
			writer.write(text);
		} finally {
			writer.close();
		}
	}

	/**
	 * The non-empty lines of the file, trimmed; null when it cannot be read.
	 */
	private static List<String> readLines(File file) {
		try {
			return readLines(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}

	private static List<String> readLines(InputStream in) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					lines.add(line.trim());
				}
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
