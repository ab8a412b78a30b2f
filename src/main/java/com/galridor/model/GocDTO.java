/*
 * Holds an angle as whole degrees, whole minutes and fractional seconds, and formats it for
 * display, as space-separated input text, or as a decimal-degree float.
 */
package com.galridor.model;

import com.galridor.xmeasure.commons.CommonUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class GocDTO implements Serializable {

	private static final long serialVersionUID = 8893776842254106407L;

	int doGoc;
	int phut;
	double giay;

	public int getDoGoc() {
		return doGoc;
	}

	public void setDoGoc(int doGoc) {
		this.doGoc = doGoc;
	}

	public int getPhut() {
		return phut;
	}

	public void setPhut(int phut) {
		this.phut = phut;
	}

	public double getGiay() {
		return giay;
	}

	public void setGiay(double giay) {
		this.giay = giay;
	}

	public GocDTO(int doGoc, int phut, double giay) {
		super();
		this.doGoc = doGoc;
		this.phut = phut;
		this.giay = giay;
	}
	
	public String toString() {
		DecimalFormat nf_numberGiay = CommonUtils.nf_numberGiay();
		// When the formatted seconds end in .0, the suffix is dropped: 30, 15, 10.0 shows as
		// 30°15'10''.
		String fullString = doGoc + "\u00B0"+ phut + "'" + nf_numberGiay.format(giay)+"''";
		if(fullString.endsWith(".0''"))
			fullString=fullString.replace(".0''", "''");
		return fullString;
	}

	public String toFormatInputString() {
		DecimalFormat nf_numberGiay = CommonUtils.nf_numberGiay();
		String fullString = doGoc + " "+ phut + " " + nf_numberGiay.format(giay);
		// Degrees and minutes are integers, so the only possible ".0" is in the seconds: 30 15
		// 10.0 becomes 30 15 10.
		if(fullString.endsWith(".0"))
			fullString=fullString.replace(".0", "");
		return fullString;
	}

	public float toDecimalValues() {
		// Example: 30°15'36" gives 30 + 0.25 + 0.01 = 30.26. Minutes and seconds are always added,
		// so -30, 15, 0 gives -29.75.
		float decimalVals = doGoc + ((float) phut)/60 + ((float) giay)/3600;
		return decimalVals;
	}
}
