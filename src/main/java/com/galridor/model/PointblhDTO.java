package com.galridor.model;

import com.galridor.xmeasure.commons.ConverterUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * A geodetic point: latitude B, longitude L and height H. Whether B and L are degrees or radians
 * depends on the caller; the class does not convert them.
 */
public class PointblhDTO implements Serializable {
	private static final long serialVersionUID = 8893776842254106411L;

	private double b;
	private double l;
	private double h;
	private float accuracy;
	private String name;
	private String user_name;
	private Date time;

	public PointblhDTO(double b, double l, double h) {
		this.b = b;
		this.l = l;
		this.h = h;
	}

	public PointblhDTO(double b, double l, String name) {
		this.b = b;
		this.l = l;
		this.name = name;
	}

	public PointblhDTO(double b, double l, String user_name, String name, Date time) {
		this.b = b;
		this.l = l;
		this.user_name = user_name;
		this.name = name;
		this.time = time;
	}

	public double getB() {
		return b;
	}

	public void setB(double b) {
		this.b = b;
	}

	public double getL() {
		return l;
	}

	public void setL(double l) {
		this.l = l;
	}

	public double getH() {
		return h;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public String getName() {
		return name;
	}

	public String getUser_name() {
		return user_name;
	}

	public Date getTime() {
		return time;
	}

	/**
	 * "B : L" with each part as degrees, minutes and seconds; there is exactly one ':'.
	 */
	@Override
	public String toString() {
		return ConverterUtils.convertDecimalToGoc(b).toString() + " : " + ConverterUtils.convertDecimalToGoc(l).toString();
	}
}
