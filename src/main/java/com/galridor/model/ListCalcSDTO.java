/*
 * A ListItems entry that fills the inherited title and fileName and adds two float values, calcs
 * and calcc.
 */
package com.galridor.model;

import java.io.Serializable;

public class ListCalcSDTO extends ListItems implements Serializable{
	float calcs;
	float calcc;
	public ListCalcSDTO(String title, String fileName) {
		this.title = title;
		this.fileName = fileName;
	}
	
	public ListCalcSDTO() {
	}
	
	public float getCalcs() {
		return calcs;
	}

	public void setCalcs(float calcs) {
		this.calcs = calcs;
	}

	public float getCalcc() {
		return calcc;
	}

	public void setCalcc(float calcc) {
		this.calcc = calcc;
	}

	
}
