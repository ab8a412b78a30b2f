/*
 * Builds a datum from one line of WKT-style text: the constructor pulls the GEOGTRAN name and
 * seven PARAMETER values out of the line and passes them to DatumDTO setters. Missing or
 * non-numeric values become 0, and every number is narrowed to float before it is stored.
 */
package com.galridor.model;

import java.io.Serializable;

public class DatumTxtDTO extends DatumDTO implements Serializable {
	private static final long serialVersionUID = 8893776842254106407L;

	/**
	 * The raw source line, kept with the object and serialized with it.
	 */
	String line;
	private final String PARAM_PARAMETER_X_Axis_Translation = "PARAMETER[\"X_Axis_Translation\"";
	private final String PARAM_PARAMETER_Y_Axis_Translation = "PARAMETER[\"Y_Axis_Translation\"";
	private final String PARAM_PARAMETER_Z_Axis_Translation = "PARAMETER[\"Z_Axis_Translation\"";
	private final String PARAM_PARAMETER_X_Axis_Rotation = "PARAMETER[\"X_Axis_Rotation\"";
	private final String PARAM_PARAMETER_Y_Axis_Rotation = "PARAMETER[\"Y_Axis_Rotation\"";
	private final String PARAM_PARAMETER_Z_Axis_Rotation = "PARAMETER[\"Z_Axis_Rotation\"";
	private final String PARAM_PARAMETER_Scale_Difference = "PARAMETER[\"Scale_Difference\"";

	public DatumTxtDTO(String line) {
		super("", 0.0,0.0,0.0,0.0,0.0,0.0,0.0);
		this.line = line;
		super.setdx((float) this.getParmByName(PARAM_PARAMETER_X_Axis_Translation, this.line));
		super.setdy((float) this.getParmByName(PARAM_PARAMETER_Y_Axis_Translation, this.line));
		super.setdz((float) this.getParmByName(PARAM_PARAMETER_Z_Axis_Translation, this.line));
		super.setwx((float) this.getParmByName(PARAM_PARAMETER_X_Axis_Rotation, this.line));
		super.setwy((float) this.getParmByName(PARAM_PARAMETER_Y_Axis_Rotation, this.line));
		super.setwz((float) this.getParmByName(PARAM_PARAMETER_Z_Axis_Rotation, this.line));
		super.setname(getItemByName("GEOGTRAN", this.line));
		// Scale_Difference is in parts per million, kept as ppm as the conversions read m.
		super.setm((float) this.getParmByName(PARAM_PARAMETER_Scale_Difference, this.line));
	}

	/**
	 * For GEOGTRAN["Name",...] it skips the key plus the two characters [" and returns the text up
	 * to the next quote, here Name. It returns an empty string when the key is absent; with no
	 * later quote, indexOf gives -1 and substring throws.
	 */
	private String getItemByName(String srcStr, String line2) {
		String temp = "";
		int pos = 0;
		int len = 0;
		pos = line2.indexOf(srcStr + "[\"");
		if (pos >= 0) {
			len = pos + srcStr.length() + 2;
			temp = line2.substring(len, line2.indexOf("\"", len));
		}
		return temp;
	}

	private double getParmByName(String srcStr, String line2) {
		String temp = "";
		int pos = 0;
		int len = 0;
		pos = line2.indexOf(srcStr);
		if (pos >= 0) {
			// The +1 skips the comma after the quoted name, so
			// PARAMETER["X_Axis_Translation",-191.9] yields -191.9. Only the number parse is
			// guarded; with no later ] the substring throws.
			len = pos + srcStr.length() + 1;
			temp = line2.substring(len, line2.indexOf("]", len));
			try {
				return Double.parseDouble(temp);
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}
}
