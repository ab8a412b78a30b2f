/*
 * Builds a red-to-orange arrow mesh once, in direct native-order buffers, and draws it with GL ES
 * 1.x vertex and color arrays. Each draw rotates it by the last angle given to setAngle and scales
 * it to three quarters. Both happen inside a push/pop pair, so the caller's matrix is left as it
 * was.
 */
package com.galridor.compass.widget;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Arrow {
    private FloatBuffer vertexBuffer;
    private FloatBuffer colorBuffer;
    private ShortBuffer indexBuffer;
    /**
     * Ten x,y,z vertices spanning -1 to 1 in y; entries 0 to 4 outline the shaft and 5 to 9 form
     * the head around the tip.
     */
    private float vertices[] = {
            -0.2f, 0.6f, 0.0f,		// 0. left-top
            -0.2f, -1.0f, 0.0f,		// 1. left-bottom
             0.2f, -1.0f, 0.0f,		// 2. right-bottom
             0.2f,  0.6f, 0.0f,		// 3. right-top
            -0.2f,  0.6f, 0.0f,		// 4. left-top
             0.0f,  1.0f, 0.0f,		// 5. top
            -0.4f,  0.6f, 0.0f,		// 6. head outer left
            -0.2f,  0.6f, 0.0f,		// 7. head inner left
             0.2f,  0.6f, 0.0f,		// 8. head inner right
             0.4f,  0.6f, 0.0f,		// 9. head outer right
    };

    /**
     * One RGBA quadruple per vertex, so this must keep one row for each point in vertices.
     */
    private float colors[] = {
            1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.5f, 0.0f, 1.0f,
            1.0f, 0.5f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,

            1.8f, 0.3f, 0.8f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.1f, 0.0f, 1.0f,
            1.0f, 0.3f, 0.0f, 1.0f,
            1.0f, 0.5f, 0.0f, 1.0f,
    };

    /**
     * Triangles 0-1-2 and 2-3-4 fill the shaft (vertex 4 repeats vertex 0's position), and three
     * triangles from tip 5 fill the head. All of them wind counter-clockwise, so the back-face
     * culling in draw keeps them.
     */
    private short indices[] = {
            0, 1, 2, 2, 3, 4,
            5, 6, 7,
            5, 7, 8,
            5, 8, 9
    };

    public Arrow() {
        ByteBuffer buffer;
        // Four bytes per float. GL reads these buffers as native memory, so they must be direct
        // and in native byte order, and position is reset to 0 after put so drawing starts at the
        // first element.
        buffer = ByteBuffer.allocateDirect(vertices.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        vertexBuffer = buffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);

        buffer = ByteBuffer.allocateDirect(colors.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        colorBuffer = buffer.asFloatBuffer();
        colorBuffer.put(colors);
        ((Buffer) colorBuffer).position(0);

        buffer = ByteBuffer.allocateDirect(indices.length * 2);
        buffer.order(ByteOrder.nativeOrder());
        indexBuffer = buffer.asShortBuffer();
        indexBuffer.put(indices);
        ((Buffer) indexBuffer).position(0);
    }
    private final float SCALE_SIZE = 0.75f;
    private float angle;
    public void setAngle(float _angle) {
        // NaN falls back to 0, which leaves the arrow pointing up.
        angle = (Float.isNaN(_angle) ? 0 : _angle);
    }

    public void draw(GL10 gl) {
        gl.glPushMatrix();
        if(Float.isNaN(angle)) angle=0f;
        // Rotating about -z turns the arrow clockwise on screen for a positive angle, as a bearing
        // does; 90 points it right.
        gl.glRotatef(angle, 0.0f, 0.0f, -1.0f);
        gl.glScalef(SCALE_SIZE, SCALE_SIZE, SCALE_SIZE);

        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

        gl.glDisable(GL10.GL_CULL_FACE);

        gl.glPopMatrix();
    }
}
