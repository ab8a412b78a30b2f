/*
 * Builds a flat ground grid of thin quads in the y = 0 plane and draws it with OpenGL ES 1.x
 * vertex arrays. The constructor fills the vertex array once and copies it, with an identity index
 * array, into native-order direct buffers. draw then reuses those buffers every frame. The stored
 * latitude and longitude do not affect drawing, and getX only subtracts the stored longitude from
 * the one passed in.
 */
package com.galridor.compass.v3d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class VSpace {
	private final int SIZE = 32;
	private final float CW = 1f;
	private final float LW = 0.1f;

	// 2 * SIZE grid steps, each with two thin quads (4 triangles, 12 vertices)
	private float vertices[] = new float[SIZE * 2 * 12 * 3];
	/**
	 * Indices run 0..767, one per vertex, so each triangle is three consecutive vertices; 768 fits
	 * in a short.
	 */
	private short indices[] = new short[SIZE * 2 * 12];

	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;

	private double lat, lon;
	
	public VSpace() {
		for(int i = 0; i < indices.length; i++)
			indices[i] = (short)i;

		int i = 0;
		// There are 64 steps, from y = -32 to 31. At y = -32 the x-axis quad spans x from -32 to
		// 32 and z from -32 to -31.9, and the z-axis quad is the same with x and z swapped.
		for (int y = -SIZE; y < SIZE; y++) {
			// line along the x axis
			vertices[i++] = SIZE * -1.0f;
			vertices[i++] = CW * 0;
			vertices[i++] = y * 1.0f;

			vertices[i++] = SIZE * 1.0f;
			vertices[i++] = CW * 0;
			vertices[i++] = y * 1.0f + LW;

			vertices[i++] = SIZE * 1.0f;
			vertices[i++] = CW * 0;
			vertices[i++] = y * 1.0f;

			vertices[i++] = SIZE * -1.0f;
			vertices[i++] = CW * 0;
			vertices[i++] = y * 1.0f;

			vertices[i++] = SIZE * -1.0f;
			vertices[i++] = CW * 0;
			vertices[i++] = y * 1.0f + LW;

			vertices[i++] = SIZE * 1.0f;
			vertices[i++] = CW * 0;
			vertices[i++] = y * 1.0f + LW;

			// line along the z axis
			vertices[i++] = y * 1.0f;
			vertices[i++] = 0;
			vertices[i++] = SIZE * -1.0f;

			vertices[i++] = y * 1.0f;
			vertices[i++] = 0;
			vertices[i++] = SIZE * 1.0f;

			vertices[i++] = y * 1.0f + LW;
			vertices[i++] = 0;
			vertices[i++] = SIZE * 1.0f;

			vertices[i++] = y * 1.0f;
			vertices[i++] = 0;
			vertices[i++] = SIZE * -1.0f;

			vertices[i++] = y * 1.0f + LW;
			vertices[i++] = 0;
			vertices[i++] = SIZE * 1.0f;

			vertices[i++] = y * 1.0f + LW;
			vertices[i++] = 0;
			vertices[i++] = SIZE * -1.0f;
		}

		// A float takes four bytes and a short two. Native byte order is needed because GL reads
		// these buffers directly.
		ByteBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		
		vertexBuffer = buffer.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		buffer = ByteBuffer.allocateDirect(indices.length * 2);
		buffer.order(ByteOrder.nativeOrder());
		
		indexBuffer = buffer.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);
	}
	
	public void setPosition(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}
	
	public double getLat() {
		return lat;
	}
	
	public double getLon() {
		return lon;
	}
	
	public float getX(double lat, double lon) {
		return (float)lon - (float)this.lon;
	}
	
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		
		gl.glFrontFace(GL10.GL_CCW);
		// Every triangle here has the same winding, so with back faces culled the grid shows from
		// one side of its plane only.
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		gl.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glDisable(GL10.GL_CULL_FACE);
		
		gl.glPopMatrix();
	}
	
}
