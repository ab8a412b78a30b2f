/*
 * Converts survey points between the in-memory PointDTO form and the stored PointDb row, using the
 * local coordinate setup that CommonUtils loads on each call. Writing fills in whichever of local
 * X/Y, local B/L and WGS84 B/L needs deriving. It then stamps the row with the setup's datum,
 * ellipsoid, central meridian, zone and offsets. Reading compares those stamps with the current
 * setup, and for points not flagged origine or saved under another setup it rebuilds local X/Y and
 * B/L from the stored WGS84 values. The list methods apply the single conversions element by
 * element, in order.
 */
package com.galridor.utils;

import android.content.Context;

import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.model.bean.PointDb;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.FileUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DatabaseMaps {

	/**
	 * Mutates the given point in place as well as building the row; returns null when the setup,
	 * its hequychieuNguoidung, datum or ellipsoid is null.
	 */
	public static PointDb pointDbConvertFromPointDTO(Context context,
			PointDTO point) {
		// convert điểm nhập vào về hệ loacl

		LocalSetupDTO localsetupDTO = CommonUtils.loadLocalSetup(context);

		// chuyển từ hệ hiện tại sang wgs84
		if ((point.getB_wgs84() == 0 && point.getL_wgs84() == 0)
				|| !point.isOrigine()) {
			// Conversion runs when WGS84 B and L are both zero or the point is not origine, so an
			// origine point with stored WGS84 keeps its coordinates. In XY mode, X/Y are the input
			// and both WGS84 and local B/L are derived from them.
			if (localsetupDTO.isCoordiXY()) {
				PointblhDTO blhWgs84 = ConverterUtils
						.convertLocalXYtoWgs84BL(localsetupDTO, point);
				point.setB_wgs84(blhWgs84.getB());
				point.setL_wgs84(blhWgs84.getL());

				PointblhDTO localBlh = ConverterUtils.convertXYtoBL(
						localsetupDTO, point);
				point.setB(localBlh.getB());
				point.setL(localBlh.getL());
			} else {
				// In B/L mode, a datum named "WGS 84" in any letter case means local B/L already
				// are WGS84, so they are copied and only X/Y need deriving; this is the only
				// branch that sets origine to true.
				if ("WGS 84".equalsIgnoreCase(localsetupDTO
						.getHequychieuNguoidung().getDatum().getname())) {
					point.setB_wgs84(point.getB());
					point.setL_wgs84(point.getL());

					// convertBLtoXY is given radians while B/L are held in degrees, so 21.0
					// degrees becomes about 0.3665 rad here; height is 0.
					PointblhDTO blhRadian = new PointblhDTO(
							ConverterUtils.convertdegree_to_radian(point.getB()),
							ConverterUtils.convertdegree_to_radian(point
									.getL()), 0);

					PointDTO pointXY = ConverterUtils
							.convertBLtoXY(localsetupDTO, blhRadian);
					point.setX(pointXY.getX());
					point.setY(pointXY.getY());
					point.setOrigine(true);
				} else {

					// convert ve WGS_84
					PointblhDTO blhLocal = new PointblhDTO(point.getB(),
							point.getL(), 0);
					// Other datums first shift local B/L, passed as entered, to WGS84; X/Y are
					// then derived from the radian form of local B/L.
					PointblhDTO blhwgs84 = ConverterUtils
							.convertLocalBLtoWgs84BL(localsetupDTO, blhLocal);
					point.setB_wgs84(blhwgs84.getB());
					point.setL_wgs84(blhwgs84.getL());

					// convert 2 XY
					PointblhDTO blhRadian = new PointblhDTO(
							ConverterUtils
									.convertdegree_to_radian(point.getB()),
							ConverterUtils
									.convertdegree_to_radian(point.getL()),
							blhLocal.getH());
					PointDTO pointXy = ConverterUtils.convertBLtoXY(
							localsetupDTO, blhRadian);
					point.setX(pointXy.getX());
					point.setY(pointXy.getY());
				}

			}
		}

		if (localsetupDTO != null
				&& localsetupDTO.getHequychieuNguoidung() != null) {
			if (localsetupDTO.getHequychieuNguoidung().getDatum() != null) {
				if (localsetupDTO.getHequychieuNguoidung().getElipsoid() != null) {

					PointDb pointDb = new PointDb();

					pointDb.setLat_WGS84(point.getB_wgs84());
					pointDb.setLon_WGS84(point.getL_wgs84());
					pointDb.setHeight_WGS84(point.getH_wgs84());
					pointDb.setPoint_name(point.getName());
					pointDb.setDate(FileUtil.convertDateToString(point
							.getTime()));
					pointDb.setDatum_name(localsetupDTO
							.getHequychieuNguoidung().getDatum().getname());
					pointDb.setElipsoid_name(localsetupDTO
							.getHequychieuNguoidung().getElipsoid().getname());
					// The central meridian is stored as its toString text, which
					// pointDTOConvertFromPointDb later compares with equals, so both sides must
					// format it the same way.
					pointDb.setCentral_meridian(localsetupDTO
							.getKinhtuyentruc().toString());
					pointDb.setZone(localsetupDTO.getMuichieu());
					pointDb.setOfset_X(localsetupDTO.getDolechX());
					pointDb.setOfset_Y(localsetupDTO.getDolechY());
					pointDb.setLocal_X(point.getX());
					pointDb.setLocal_Y(point.getY());
					pointDb.setLocal_Z(point.getZ());
					pointDb.setOrigine(point.isOrigine());
					pointDb.setLocal_Lat(point.getB());
					pointDb.setLocal_Lon(point.getL());
					pointDb.setMoc_id(point.getMoc_id());

					// Reusing the point's id keeps it stable across conversions; a point without
					// one gets a fresh random UUID.
					if (point.getId() != null) {
						pointDb.setId(point.getId());
					} else {
						pointDb.setId(UUID.randomUUID().toString());
					}

					pointDb.setCheck(point.isCheck());
					pointDb.setUser_id(point.getUser_id());
					pointDb.setUser_name(point.getUser_name());

					return pointDb;
				}
			}
		}
		return null;
	}

	/**
	 * Builds a PointDTO from a stored row, keeping the stored local X/Y and B/L only when the row
	 * is origine and its setup stamps match the current setup.
	 */
	public static PointDTO pointDTOConvertFromPointDb(Context context,
			PointDb pointDb) {
		LocalSetupDTO localsetupDTO = CommonUtils.loadLocalSetup(context);

		double userPointX = pointDb.getLocal_X();
		double userPointY = pointDb.getLocal_Y();
		double userPointZ = pointDb.getLocal_Z();
		String userPointName = pointDb.getPoint_name();
		boolean userOrigine = pointDb.isOrigine();
		Date userDate = FileUtil.convertStringToDate(pointDb.getDate());

		double userLatDegree_WGS84 = pointDb.getLat_WGS84();
		double userLonDegree_WGS84 = pointDb.getLon_WGS84();
		double userHeight_WGS84 = pointDb.getHeight_WGS84();

		double localLat = pointDb.getLocal_Lat();
		double localLon = pointDb.getLocal_Lon();

		// trongHq stays true for rows not flagged origine, but the check below still forces
		// recomputation for them. Each stamp must match: setup datum and ellipsoid names are
		// trimmed before equals while stored ones are not, central meridian and zone compare by
		// equals, and offsets by exact inequality. For example, a row whose stored zone differs
		// from the setup's sets trongHq to false.
		boolean trongHq = true;
		if (userOrigine) {
			if (!localsetupDTO
					.getHequychieuNguoidung()
					.getDatum()
					.getname()
					.trim()
					.equals(pointDb.getDatum_name())
					|| !localsetupDTO
							.getHequychieuNguoidung()
							.getElipsoid()
							.getname()
							.trim()
							.equals(pointDb.getElipsoid_name())
					|| !localsetupDTO.getKinhtuyentruc().toString()
							.equals(pointDb.getCentral_meridian())
					|| !localsetupDTO.getMuichieu()
							.equals(pointDb.getZone())
					|| localsetupDTO.getDolechX() != pointDb.getOfset_X()
					|| localsetupDTO.getDolechY() != pointDb.getOfset_Y()) {
				trongHq = false;
			}

		}

		// Recomputation keeps the stored Z and WGS84 values but replaces local X/Y and B/L with
		// values derived from WGS84 under the current setup; B/L go in as radians and come back as
		// decimal degrees.
		if (!userOrigine || !trongHq) {
			PointblhDTO wgs84Blh = new PointblhDTO(userLatDegree_WGS84,
					userLonDegree_WGS84, userHeight_WGS84);

			PointDTO localXY = ConverterUtils.convertWGS84BL_to_LocalXY(
					localsetupDTO, wgs84Blh);

			userPointX = localXY.getX();
			userPointY = localXY.getY();

			// convert ve toa do datum & ellinsoid cho local
			PointblhDTO llToRadian = ConverterUtils
					.convertWGS84BLtoLocalBL(localsetupDTO,
							new PointblhDTO(ConverterUtils.convertdegree_to_radian(wgs84Blh
									.getB()),
									ConverterUtils.convertdegree_to_radian(wgs84Blh.getL()),
									0));

			// convert ve do
			localLat = ConverterUtils.convertRadianToDegreeDecimal(llToRadian
					.getB());
			localLon = ConverterUtils.convertRadianToDegreeDecimal(llToRadian
					.getL());
		}

		PointDTO pointDTO = new PointDTO(userPointX, userPointY, userPointZ,
				userPointName, localsetupDTO, userDate, userLatDegree_WGS84,
				userLonDegree_WGS84, userHeight_WGS84, userOrigine, localLat,
				localLon);
		// These fields bypass the constructor and are copied unchanged from the row.
		pointDTO.setId(pointDb.getId());
		pointDTO.setUser_id(pointDb.getUser_id());
		pointDTO.setMoc_id(pointDb.getMoc_id());
		pointDTO.setCheck(pointDb.isCheck());
		pointDTO.setUser_name(pointDb.getUser_name());

		return pointDTO;
	}

	/**
	 * A null list gives an empty list. Rows come out in input order, and a point that cannot be
	 * stamped adds a null entry, since pointDbConvertFromPointDTO returns null for it.
	 */
	public static List<PointDb> pointDbsConvertFromPointDTOs(Context context,
			List<PointDTO> points) {
		List<PointDb> pointDbs = new ArrayList<PointDb>();
		if (points == null) {
			return pointDbs;
		}

		for (PointDTO pointDTO : points) {
			PointDb pointDb = pointDbConvertFromPointDTO(context, pointDTO);
			pointDbs.add(pointDb);
		}
		return pointDbs;
	}

	/**
	 * Each row is reconverted in order, so every entry reflects the setup loaded at call time.
	 */
	public static List<PointDTO> pointDTOsConvertFromPointDbs(Context context,
			List<PointDb> pointDbs) {
		List<PointDTO> pointDTOs = new ArrayList<PointDTO>();
		for (PointDb pointDb : pointDbs) {
			PointDTO pointDTO = pointDTOConvertFromPointDb(context, pointDb);
			pointDTOs.add(pointDTO);
		}
		return pointDTOs;

	}
}
