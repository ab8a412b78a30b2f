/*
 * Loads a drawable as a GL texture sized to about 30% of the surface's shorter side, and draws it
 * as a fixed square with alpha blending. loadTexture must run on the GL thread before draw,
 * because draw binds the texture name that loadTexture creates.
 */
package com.galridor.compass.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Axis {
    private int[] textures = new int[1];

    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;

    /**
     * Texture t runs opposite to vertex y because bitmap rows start at the top, so the bottom-left
     * vertex takes t=1.
     */
    private float texture[] = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
    };
    /**
     * The order bottom-left, top-left, bottom-right, top-right makes a triangle strip of two
     * triangles that cover the square.
     */
    private float vertices[] = {
            -1.0f, -1.0f, 0.0f,		// 0. left-bottom
            -1.0f, 1.0f, 0.0f,		// 1. left-top
            1.0f, -1.0f, 0.0f,		// 2. right-bottom
            1.0f, 1.0f, 0.0f,		// 3. right-top
    };

    public Axis() {
        ByteBuffer buffer;
        buffer = ByteBuffer.allocateDirect(vertices.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        vertexBuffer = buffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);

        buffer = ByteBuffer.allocateDirect(texture.length*4);
        buffer.order(ByteOrder.nativeOrder());
        textureBuffer = buffer.asFloatBuffer();
        textureBuffer.put(texture);
        ((Buffer) textureBuffer).position(0);
    }
    private final float SCALE_SIZE = 0.3f;
    public void loadTexture(GL10 gl, Context context, int id, int surfaceScreenSize) {
        // Read only the image bounds first
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds gives the image size without allocating pixels.
        options.inJustDecodeBounds = true;
        try {
            InputStream is = context.getResources().openRawResource(id);
            BitmapFactory.decodeStream(is, null, options);
            is.close();
        }
        catch(Exception e) {
            // Ignore
        }

        // If the bounds could not be read, sizeImage is not positive and the full-size bitmap is
        // decoded instead.
        int sizeImage = options.outWidth < options.outHeight ? options.outWidth : options.outHeight;
        Bitmap bitmap = null;
        if(sizeImage > 0) {
            options = new BitmapFactory.Options();
            // Aims the decoded size at the on-screen size: the quad spans 0.6 of the 2-unit
            // shorter axis, which is 30% of it. For example, a 1024-px image on a 1080-px surface
            // gives 1024 / 324 = 3.
            options.inSampleSize = sizeImage / (int)(surfaceScreenSize * SCALE_SIZE);
            bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
        }
        else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        }

        gl.glGenTextures(1, textures, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        // GL keeps its own copy after the upload, so the bitmap can be recycled.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

        // Clean up
        bitmap.recycle();
    }

    public void draw(GL10 gl) {
        gl.glPushMatrix();

        gl.glScalef(SCALE_SIZE, SCALE_SIZE, SCALE_SIZE);

        // Source-alpha blending lets transparent pixels show what is drawn beneath, and MODULATE
        // multiplies each texel by the current GL color.
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
        // vertices.length / 3 gives 4 vertices, one strip.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);

        gl.glPopMatrix();
    }
}
