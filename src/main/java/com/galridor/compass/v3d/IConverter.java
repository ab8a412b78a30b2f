package com.galridor.compass.v3d;

/**
 * Turns a target and a reference latitude/longitude into a Point2F.
 */
public interface IConverter {
	public Point2F convert(double targetLat, double targetLon, double lat, double lon);
	public float unitSize();
}
