/*
 * Renders an integer as a texture, showing "- - -" for negatives and otherwise the number with "m"
 * beneath it, and draws it on a unit quad scaled down to 0.3. loadTexture must run first with a
 * current GL context, because it fixes the bitmap size and creates the paint that setValue reuses.
 * setValue redraws only when the value changes, and each time it replaces the previous texture.
 */
package com.galridor.compass.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Digits {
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
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	/**
	 * The same factor shrinks both the bitmap in loadTexture and the quad in draw.
	 */
	private final float SCALE_SIZE = 0.3f;
	private int size;
	private Paint paint;
	private int value;
	public Digits() {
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
	
	public void setValue(GL10 gl, int value) {
		// value starts at 0 and loadTexture already draws it, so a first call with 0 returns here
		// and keeps that texture.
		if (this.value == value)
			return;
		this.value = value;
		// Needs size and paint from loadTexture and a current GL context. The old texture name is
		// deleted before a new one is generated, so each change frees its predecessor rather than
		// piling up.
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);

		// The text is centred at half width with its baseline at half height, and the unit goes
		// one text size lower.
		String x = value < 0 ? "- - -" : value + "";
		canvas.drawText(x,
				canvas.getWidth() / 2,
				canvas.getWidth() / 2,
				paint);
		if (this.value >= 0) {
			canvas.drawText("m",
					canvas.getWidth() / 2,
					canvas.getWidth() / 2 + paint.getTextSize(),
					paint);
		}
		// Render texture again, in place of the one shown so far.
		gl.glDeleteTextures(1, textures, 0);
		//加入纹理ID  
		gl.glGenTextures(1, textures, 0);
		//绑定当前纹理  
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		//设置纹理属性  
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		//生成OpenGL纹理  
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		
		 //释放位图  
		bitmap.recycle();
	}
	public void loadTexture(GL10 gl, int size) {
		// set size for digits
		this.size = (int) (size * SCALE_SIZE);
		// set size for texture
		int s = 1;
		// Example: a size of 800 becomes 240, and the loop rounds it up to 256.
		while(s < this.size) {
			s <<= 1;
		}
		this.size = s;
		
		// allocate size for bitmap
		Bitmap.Config conf = Bitmap.Config.ARGB_4444;
		// stand size for bitmap
		Bitmap bitmap = Bitmap.createBitmap(this.size, this.size, conf);
		paint = new Paint();
		// Text and stroke scale with the bitmap: for 256, the text size is about 56.9, so the
		// number sits on y=128 and "m" on about y=184.9.
		paint.setTextSize(this.size / 4.5f);
		paint.setStrokeWidth(this.size / 10f);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Align.CENTER);
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(bitmap);
		String x = value < 0 ? "- - -" : value + "";
		canvas.drawText(x,
				canvas.getWidth() / 2,
				canvas.getWidth() / 2,
				paint);
		if (value >= 0) {
			canvas.drawText("m",
					canvas.getWidth() / 2,
					canvas.getWidth() / 2 + paint.getTextSize(),
					paint);
		}
	
		//加入纹理ID  
		gl.glGenTextures(1, textures, 0);
		//绑定当前纹理  
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		//设置纹理属性  
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		//生成OpenGL纹理  
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		
		 //释放位图  
		bitmap.recycle();
	}
	
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		// scale
		gl.glScalef(SCALE_SIZE, SCALE_SIZE, SCALE_SIZE);
		// enable all need for using
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		//允许使用顶点矩阵  
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		//允许使用纹理矩阵  
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// texture environment: replace
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
		//Bind the texture according to the set texture ID  
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		// The vertex and texture data match CompassScreen, so bitmap row 0 shows at the top of the
		// quad.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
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
