package org.wysaid.a;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture over the viewport of the bound framebuffer. The flip scale multiplies the
 * texture coordinates around the centre, so (1, -1) draws the texture upside down. Every call needs
 * the GL context that created the drawer.
 */
public class TextureDrawer {
    protected static final String LOG_TAG = "libCGE_java";

    protected static final String VERTEX_SHADER =
            "attribute vec2 vPosition;\n" +
            "varying vec2 texCoord;\n" +
            "varying vec2 position;\n" +
            "uniform vec2 flipScale;\n" +
            "void main() {\n" +
            "  gl_Position = vec4(vPosition, 0.0, 1.0);\n" +
            "  texCoord = vPosition * flipScale / 2.0 + 0.5;\n" +
            "  position = vPosition / 2.0 + 0.5;\n" +
            "}";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 texCoord;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(inputImageTexture, texCoord);\n" +
            "}";

    private static final float[] QUAD = {-1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f};

    protected int mProgram;
    private final FloatBuffer mVertices;
    private int mPositionLoc;
    private int mTextureLoc;
    private int mFlipScaleLoc;
    private float mFlipScaleX = 1.0f;
    private float mFlipScaleY = 1.0f;

    protected TextureDrawer() {
        mVertices = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertices.put(QUAD).position(0);
    }

    /**
     * @return a drawer, or null when its program does not build
     */
    public static TextureDrawer create() {
        TextureDrawer drawer = new TextureDrawer();
        return drawer.init(FRAGMENT_SHADER) ? drawer : null;
    }

    protected boolean init(String fragmentShader) {
        mProgram = buildProgram(VERTEX_SHADER, fragmentShader);
        if (mProgram == 0) {
            return false;
        }
        mPositionLoc = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mTextureLoc = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");
        mFlipScaleLoc = GLES20.glGetUniformLocation(mProgram, "flipScale");
        return true;
    }

    public void setFlipScale(float flipScaleX, float flipScaleY) {
        mFlipScaleX = flipScaleX;
        mFlipScaleY = flipScaleY;
    }

    /**
     * Draws the texture into the bound framebuffer with the current blend state.
     */
    public void drawTexture(int texture) {
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(mTextureLoc, 0);
        GLES20.glUniform2f(mFlipScaleLoc, mFlipScaleX, mFlipScaleY);
        setUniforms();
        GLES20.glEnableVertexAttribArray(mPositionLoc);
        GLES20.glVertexAttribPointer(mPositionLoc, 2, GLES20.GL_FLOAT, false, 0, mVertices);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionLoc);
    }

    /**
     * Sets a subclass's own uniforms while its program is in use, just before the quad is drawn.
     */
    protected void setUniforms() {
    }

    public void release() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    protected static int buildProgram(String vertexShader, String fragmentShader) {
        int vsh = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fsh = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        if (vsh == 0 || fsh == 0) {
            GLES20.glDeleteShader(vsh);
            GLES20.glDeleteShader(fsh);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vsh);
        GLES20.glAttachShader(program, fsh);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vsh);
        GLES20.glDeleteShader(fsh);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(LOG_TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(LOG_TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
