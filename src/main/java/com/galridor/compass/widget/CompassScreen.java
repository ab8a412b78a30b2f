/*
 * Paints a compass dial into a square bitmap, uploads it as one OpenGL ES 1.x texture and draws it
 * on a quad spanning -1 to 1. The constructor fills direct buffers with the quad's corners and
 * texture coordinates. loadTexture must then run with a current GL context before draw, because
 * draw binds the texture name that loadTexture stored in textures[0]. draw restores the matrix and
 * turns off each capability and client array it enabled.
 */
package com.galridor.compass.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CompassScreen {
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	
	// bind from list array
	private int[] textures = new int[1];
	
	// pos of texture
	private float texture[] = {0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};
	
	// pos for vertex
	private float vertices[] = {
			-1, -1, 0,
			-1,  1, 0,
			 1, -1, 0,
			 1,  1, 0
	};

	/**
	 * GL reads client arrays from native memory, hence direct buffers in native byte order;
	 * rewinding to 0 makes GL start at the first float.
	 */
	public CompassScreen() {
		ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		ByteBuffer bb2 = ByteBuffer.allocateDirect(texture.length * 4);
		bb2.order(ByteOrder.nativeOrder());
		textureBuffer = bb2.asFloatBuffer();
		textureBuffer.put(texture);
		textureBuffer.position(0);
	}

	public void loadTexture(GL10 gl, int size) {
		// set size for texture
		int s = 1;
		// Rounds size up to a power of two, which GL ES 1.x textures need: 300 gives 512, while 0
		// or 1 give 1.
		while(s < size) {
			s <<= 1;
			
		}
		
		// allocate size for bitmap
		Bitmap.Config conf = Bitmap.Config.ARGB_4444;
		// stand size for bitmap
		Bitmap bitmap = Bitmap.createBitmap(s, s, conf);
		Canvas canvas = new Canvas(bitmap);

		int d = canvas.getWidth()/2;
		int tt = d/10;
		int t = 2*tt;
		int text = d/8;
		int textm = text/10;
		// draw base for bitmap
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(d,d, d, paint);
		// set size for line
		paint.setStrokeWidth(d/100f);
		// set color for line
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(text);
		paint.setTextAlign(Align.CENTER);
		paint.setTextAlign(Align.CENTER);
		double ang = 0;
		// 120 steps of PI/60 (3 degrees) go once round the dial, and every 15th step (each 45
		// degrees) gets the long tick. With a 512 bitmap, d=256, t=50 and tt=25, so ticks start at
		// radius 206 and long ones reach the rim.
		for(int i=0; i<120; i++) {
			int s1 = (i%15) == 0 ? t : tt;
			double ca = Math.cos(ang);
			double sa = Math.sin(ang);
			int ll = d - t;
			double x1 = ll*ca + d;
			double y1 = ll*sa + d;
			double x2 = (ll + s1)*Math.cos(ang) + d;
			double y2 = (ll + s1)*Math.sin(ang) + d;
			canvas.drawLine((float)x1, (float)y1, (float)x2, (float)y2, paint);
			ang+=Math.PI/60;
		}
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4);
		paint.setStyle(Style.FILL);
		canvas.translate(d, d);
		// With the origin at the centre, each rotate(90) carries the same offset to the next side
		// clockwise. mt is negative (50+32+3-256 = -171 for a 512 bitmap), so N stands above the
		// centre and E, S and W follow.
		float mt = t + text + textm - d;
		canvas.drawText("N", 0, mt, paint);
		canvas.rotate(90);
		canvas.drawText("E", 0, mt, paint);
		canvas.rotate(90);
		canvas.drawText("S", 0, mt, paint);
		canvas.rotate(90);
		canvas.drawText("W", 0, mt, paint);
	
		//加入纹理ID  
		gl.glGenTextures(1, textures, 0);
		//绑定当前纹理  
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		//设置纹理属性  
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		// No mipmap levels are uploaded, so the minification filter has to be a non-mipmap one
		// such as NEAREST.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		//生成OpenGL纹理  
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		
		 //释放位图  
		bitmap.recycle();
	}
	
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		// enable all need for using
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// Source-alpha blending lets the unpainted, transparent corners outside the disc show what
		// lies behind them.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		//允许使用顶点矩阵  
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		//允许使用纹理矩阵  
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// texture environment: replace
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
		//Bind the texture according to the set texture ID  
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		// The four strip vertices make two triangles covering the square; texture t runs opposite
		// to y, so bitmap row 0 lands at the top.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length/3);
		
		// disable all established before
		//关闭顶点矩阵  
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_BLEND);
		//关闭纹理矩阵  
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		//关闭2D贴图
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glPopMatrix();
	}
}
