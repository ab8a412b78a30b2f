package com.galridor.model;

import java.io.Serializable;

/**
 * One central meridian (kinh tuyen truc) entry: country, province and the meridian as degrees,
 * minutes and seconds.
 */
public class KinhTuyenTrucDTO implements Serializable {
	private static final long serialVersionUID = 8893776842254106416L;

	private String nationalName;
	private String provinceName;
	private int mDo;
	private int mPhut;
	private double mGiay;

	public KinhTuyenTrucDTO(String nationalName, String provinceName, int mDo, int mPhut, double mGiay) {
		this.nationalName = nationalName;
		this.provinceName = provinceName;
		this.mDo = mDo;
		this.mPhut = mPhut;
		this.mGiay = mGiay;
	}

	public String getNationalName() {
		return nationalName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public int getmDo() {
		return mDo;
	}

	public int getmPhut() {
		return mPhut;
	}

	public double getmGiay() {
		return mGiay;
	}
}
