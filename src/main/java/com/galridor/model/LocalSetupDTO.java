package com.galridor.model;

import java.io.Serializable;

/**
 * The local coordinate setup: the target point (moc can tim), the central meridian, the zone
 * ("3", "6" or a scale factor), the height above sea level, the false northing (dolechX) and
 * false easting (dolechY), whether coordinates show as XY, and the reference system.
 */
public class LocalSetupDTO implements Serializable {
	private static final long serialVersionUID = 8893776842254106415L;

	private PointDTO moccantim;
	private GocDTO kinhtuyentruc;
	private String muichieu;
	private float docaomucnuocbien;
	private float dolechX;
	private float dolechY;
	private boolean coordiXY;
	private HequychieuNguoidungDTO hequychieuNguoidung;
	private double scaleFactor;
	private String unitGName;
	private double unitGVal;
	private String unitDaiName;
	private double unitDaiVal;
	private String namePROJCS;

	public LocalSetupDTO(PointDTO moccantim, GocDTO kinhtuyentruc, String muichieu, float docaomucnuocbien,
			float dolechX, float dolechY, boolean coordiXY, HequychieuNguoidungDTO hequychieuNguoidung) {
		this.moccantim = moccantim;
		this.kinhtuyentruc = kinhtuyentruc;
		this.muichieu = muichieu;
		this.docaomucnuocbien = docaomucnuocbien;
		this.dolechX = dolechX;
		this.dolechY = dolechY;
		this.coordiXY = coordiXY;
		this.hequychieuNguoidung = hequychieuNguoidung;
	}

	public PointDTO getMoccantim() {
		return moccantim;
	}

	/**
	 * The target's local B and L in degrees.
	 */
	public PointblhDTO getMoccantimBL() {
		return new PointblhDTO(moccantim.getB(), moccantim.getL(), 0);
	}

	public GocDTO getKinhtuyentruc() {
		return kinhtuyentruc;
	}

	public void setKinhtuyentruc(GocDTO kinhtuyentruc) {
		this.kinhtuyentruc = kinhtuyentruc;
	}

	public String getMuichieu() {
		return muichieu;
	}

	public void setMuichieu(String muichieu) {
		this.muichieu = muichieu;
	}

	/**
	 * The Transverse Mercator scale factor: 0.9999 for a 3-degree zone, 0.9996 for a 6-degree
	 * zone, otherwise the zone text read as the factor itself.
	 */
	public double getK() {
		if ("3".equals(muichieu)) {
			return 0.9999;
		}
		if ("6".equals(muichieu)) {
			return 0.9996;
		}
		try {
			return Double.parseDouble(muichieu);
		} catch (Exception e) {
			return 0.9999;
		}
	}

	public float getDocaomucnuocbien() {
		return docaomucnuocbien;
	}

	public float getDolechX() {
		return dolechX;
	}

	public float getDolechY() {
		return dolechY;
	}

	public boolean isCoordiXY() {
		return coordiXY;
	}

	public void setCoordiXY(boolean coordiXY) {
		this.coordiXY = coordiXY;
	}

	public HequychieuNguoidungDTO getHequychieuNguoidung() {
		return hequychieuNguoidung;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public String getUnitGName() {
		return unitGName;
	}

	public void setUnitGName(String unitGName) {
		this.unitGName = unitGName;
	}

	public double getUnitGVal() {
		return unitGVal;
	}

	public void setUnitGVal(double unitGVal) {
		this.unitGVal = unitGVal;
	}

	public String getUnitDaiName() {
		return unitDaiName;
	}

	public void setUnitDaiName(String unitDaiName) {
		this.unitDaiName = unitDaiName;
	}

	public double getUnitDaiVal() {
		return unitDaiVal;
	}

	public void setUnitDaiVal(double unitDaiVal) {
		this.unitDaiVal = unitDaiVal;
	}

	public String getNamePROJCS() {
		return namePROJCS;
	}

	public void setNamePROJCS(String namePROJCS) {
		this.namePROJCS = namePROJCS;
	}
}
