/*
 * Holds an ellipsoid's name, semi-major axis a and flattening f.
 */
package com.galridor.model;

import java.io.Serializable;

public class ElipsoidDTO implements Serializable{

	private static final long serialVersionUID = 8893776842254106407L;
	private String name;
	private double a;
	private double f;

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}

	public double geta() {
		return a;
	}

	/**
	 * Both setters and the float constructor take floats, so values stored through them keep only
	 * float precision; the double constructor keeps full precision.
	 */
	public void seta(float a) {
		this.a = a;
	}

	public double getf() {
		return f;
	}

	public void setf(float f) {
		this.f = f;
	}
	
	public ElipsoidDTO(String name, float a, float f) {
		super();
		this.name = name;
		this.a = a;
		this.f = f;
	}
	public ElipsoidDTO(String name, double a, double f) {
		super();
		this.name = name;
		this.a = a;
		this.f = f;
	}
	
}
