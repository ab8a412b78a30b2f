package com.galridor.model;

/**
 * The last known position (WGS 84 degrees, may be null), the GPS status sign (0 good, 1 searching,
 * 2 off) and the number of satellites used.
 */
public class CheckLocationDTO {
	private PointblhDTO vitrihientaiBL;
	private int gpsStatusSign;
	private int satcount;

	public CheckLocationDTO(PointblhDTO vitrihientaiBL, int gpsStatusSign, int satcount) {
		this.vitrihientaiBL = vitrihientaiBL;
		this.gpsStatusSign = gpsStatusSign;
		this.satcount = satcount;
	}

	public PointblhDTO getVitrihientaiBL() {
		return vitrihientaiBL;
	}

	public int getGpsStatusSign() {
		return gpsStatusSign;
	}

	public int getSatcount() {
		return satcount;
	}
}
