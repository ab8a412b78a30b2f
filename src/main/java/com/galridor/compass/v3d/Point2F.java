package com.galridor.compass.v3d;

/**
 * A position on the grid's plane, in grid units.
 */
public class Point2F {
	public float x;
	public float y;

	public Point2F(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
