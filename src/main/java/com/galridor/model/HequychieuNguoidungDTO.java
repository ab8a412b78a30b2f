/*
 * A serializable pair of an ellipsoid and a datum. The ellipsoid can be replaced later, but the
 * datum is set only at construction.
 */
package com.galridor.model;

import java.io.Serializable;

/**
 * The user's reference system: an ellipsoid and a datum.
 */
public class HequychieuNguoidungDTO implements Serializable {
	/**
	 * An explicit id, so serialized copies do not depend on a computed one.
	 */
	private static final long serialVersionUID = 8893776842254106413L;

	private ElipsoidDTO elipsoid;
	private DatumDTO datum;

	public HequychieuNguoidungDTO(ElipsoidDTO elipsoid, DatumDTO datum) {
		this.elipsoid = elipsoid;
		this.datum = datum;
	}

	public ElipsoidDTO getElipsoid() {
		return elipsoid;
	}

	public void setElipsoid(ElipsoidDTO elipsoid) {
		this.elipsoid = elipsoid;
	}

	public DatumDTO getDatum() {
		return datum;
	}
}
