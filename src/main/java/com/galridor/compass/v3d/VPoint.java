package com.galridor.compass.v3d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The target marker: a red post standing on the grid at (x, 0, y), made of two crossed quads so
 * that it shows from every side. It keeps the target's lat/lon; VRender moves it with
 * setPosition.
 */
public class VPoint {
	private final float W = 0.5f;
	private final float H = 4f;

	private final float vertices[] = {
			-W, 0, 0,   W, 0, 0,   W, H, 0,
			-W, 0, 0,   W, H, 0,  -W, H, 0,
			0, 0, -W,   0, 0, W,   0, H, W,
			0, 0, -W,   0, H, W,   0, H, -W };

	private FloatBuffer vertexBuffer;

	private double lat, lon;
	private float x, y;

	public VPoint() {
		ByteBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4);
		buffer.order(ByteOrder.nativeOrder());

		vertexBuffer = buffer.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}

	public void setLatlng(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The colour is set back to white afterwards, the colour the grid is drawn in.
	 */
	public void draw(GL10 gl) {
		gl.glPushMatrix();

		gl.glTranslatef(x, 0, y);
		gl.glColor4f(1f, 0f, 0f, 1f);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertices.length / 3);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glPopMatrix();
	}
}
