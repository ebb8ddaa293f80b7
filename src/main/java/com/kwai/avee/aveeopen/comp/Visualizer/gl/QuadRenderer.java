/*
 * Draws a full-screen quad. The constructor copies fixed vertex, texture-coordinate and index
 * arrays into direct native-order buffers, then compiles and links a small built-in texture-copy
 * program. draw runs the shader the caller passes rather than the built-in one. It feeds that
 * shader only the vertex positions, under the attribute name given, and issues one four-vertex
 * triangle strip.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.gl;

import android.opengl.GLES20;

import com.kwai.avee.aveeopen.util.Logger;
import com.kwai.avee.render.opengl.objects.BaseShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class QuadRenderer {
    /**
     * Four clip-space corners, three floats each, in the order (-1,-1), (-1,1), (1,-1), (1,1). As
     * a triangle strip, triangles 0-1-2 and 1-2-3 cover the whole viewport.
     */
    private static float[] VERTICES = { -1, -1, 0, -1, 1, 0, 1, -1, 0, 1, 1, 0 };

    private static float[] TEX_COORDS = {
    // Mapping coordinates for the vertices
    0.5f, 0.5f, 0f, 1f, -1, 0f, -1, -1, 0f, -1, 1, 0f };

    private final short INDICES[] = { 0, 1, 2, 0, 2, 3 };
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer texCoordBuffer;
    private final ShortBuffer indexBuffer;
    private final int indexCount = 12;

    private final int program;

    public QuadRenderer() {
        // GLES20 reads client-side arrays straight from memory, so the buffers must be direct and
        // in native byte order. The size is float count times 4 bytes: 12 floats give 48 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(VERTICES.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(VERTICES);
        // Rewinding to 0 after put is needed because GL reads from the buffer's current position,
        // which put left at the end.
        vertexBuffer.position(0);

        bb = ByteBuffer.allocateDirect(TEX_COORDS.length * 4);
        bb.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb.asFloatBuffer();
        texCoordBuffer.put(TEX_COORDS);
        texCoordBuffer.position(0);

        // Indices are shorts, so 2 bytes each: 6 indices give 12 bytes.
        ByteBuffer bbi = ByteBuffer.allocateDirect(INDICES.length * 2);
        bbi.order(ByteOrder.nativeOrder());
        indexBuffer = bbi.asShortBuffer();
        indexBuffer.put(INDICES);
        indexBuffer.position(0);

        // load shaders
        int vertexShader = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER,
            "const vec2 madd=vec2(0.5,0.5);" +
            "attribute vec2 vertexIn;" +
            "varying vec2 textureCoord;" +
            "void main() {" +
            "textureCoord = vertexIn.xy*madd+madd;" +
            "gl_Position = vec4(vertexIn.xy,0.0,1.0);" +
            "}");

        // The vertex shader above maps clip coordinates to texture coordinates with v*0.5+0.5, so
        // -1 becomes 0 and 1 becomes 1. This fragment shader samples s_texture at that point
        // unchanged.
        int fragmentShader = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, "precision mediump float;" +
            "varying vec2 textureCoord;" +
            "uniform sampler2D s_texture;" +
            "void main() {" +
            "vec4 color1 = texture2D(s_texture,textureCoord);" +
            "gl_FragColor = color1;" +
            "}");

        // create empty OpenGL ES Program
        program = GLES20.glCreateProgram();

        // add the vertex shader to program
        GLES20.glAttachShader(program, vertexShader);

        // add the fragment shader to program
        GLES20.glAttachShader(program, fragmentShader);

        // creates OpenGL ES program executable
        GLES20.glLinkProgram(program);

        // check link status
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // On a failed link, the info log is written after the first message and the program object
        // is deleted.
        if (status[0] != GLES20.GL_TRUE) {
            Logger.warn("Could not link program: ");
            Logger.warn(GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
        }
    }

    /**
     * Binds the given shader and looks up the attribute named vs. It points that attribute at
     * vertexBuffer with 3 floats per vertex and a 12-byte stride. The attribute array is disabled
     * again afterwards, so later draws do not keep reading this client buffer.
     */
    public void draw(BaseShaderProgram shader, String vs) {
        shader.use();
        int mPositionHandle = shader.getAttribLocation(vs);

        // Enable generic vertex attribute array
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // Prepare the triangle coordinate data
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);

        // Draw the square
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disable vertex array
        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }
}
