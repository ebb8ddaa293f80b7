package com.kwai.camerasdk.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.video.VideoFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a VideoFrame (OES or 2D texture, RGBA or YUV buffer) into a viewport of the current EGL
 * surface, rotated, mirrored and fitted by a DisplayLayout. Call from the GL thread.
 */
public class GlDrawer {
    private static final String TAG = "GlDrawer";

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";

    private static final String OES_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES tex;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(tex, vTexCoord);\n"
            + "}\n";

    private static final String RGB_FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D tex;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(tex, vTexCoord);\n"
            + "}\n";

    // uvMode: 0 planar (I420), 1 interleaved UV, 2 interleaved VU, as VideoFrame.yuv_format.
    private static final String YUV_FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D yTex;\n"
            + "uniform sampler2D uTex;\n"
            + "uniform sampler2D vTex;\n"
            + "uniform int uvMode;\n"
            + "void main() {\n"
            + "  float y = texture2D(yTex, vTexCoord).r;\n"
            + "  float u;\n"
            + "  float v;\n"
            + "  if (uvMode == 0) {\n"
            + "    u = texture2D(uTex, vTexCoord).r;\n"
            + "    v = texture2D(vTex, vTexCoord).r;\n"
            + "  } else {\n"
            + "    vec4 c = texture2D(uTex, vTexCoord);\n"
            + "    u = uvMode == 1 ? c.r : c.a;\n"
            + "    v = uvMode == 1 ? c.a : c.r;\n"
            + "  }\n"
            + "  u = u - 0.5;\n"
            + "  v = v - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.403 * v, y - 0.344 * u - 0.714 * v, y + 1.770 * u, 1.0);\n"
            + "}\n";

    private static final FloatBuffer POSITIONS = floatBuffer(new float[] {-1, -1, 1, -1, -1, 1, 1, 1});
    private static final FloatBuffer TEX_COORDS = floatBuffer(new float[] {0, 0, 1, 0, 0, 1, 1, 1});

    private int oesProgram;
    private int rgbProgram;
    private int yuvProgram;
    // Textures for CPU frames: Y (or RGBA), U (or interleaved UV), V.
    private final int[] textures = new int[3];
    private final float[] texMatrix = new float[16];

    public void drawFrame(VideoFrame frame, int x, int y, int width, int height, boolean mirror, DisplayLayout layout) {
        if (width <= 0 || height <= 0 || frame.width <= 0 || frame.height <= 0) {
            return;
        }
        int rotation = frame.attributes.getHdrInfo().getType();
        boolean swapped = ((rotation % 180) + 180) % 180 == 90;
        int frameWidth = swapped ? frame.height : frame.width;
        int frameHeight = swapped ? frame.width : frame.height;

        int program;
        if (frame.isTexture()) {
            program = frame.isOesTexture ? oesProgram() : rgbProgram();
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(frame.isOesTexture ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, frame.textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 0);
        } else if (frame.type == VideoFrame.RGBA) {
            program = rgbProgram();
            GLES20.glUseProgram(program);
            ensureTextures();
            upload(0, GLES20.GL_RGBA, frame.width, frame.height, frame.data.byteBuffer, 0);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 0);
        } else if (frame.isYuv()) {
            program = yuvProgram();
            GLES20.glUseProgram(program);
            ensureTextures();
            int ySize = frame.width * frame.height;
            int chromaWidth = (frame.width + 1) / 2;
            int chromaHeight = (frame.height + 1) / 2;
            upload(0, GLES20.GL_LUMINANCE, frame.width, frame.height, frame.data.byteBuffer, 0);
            if (frame.yuv_format == 0) {
                upload(1, GLES20.GL_LUMINANCE, chromaWidth, chromaHeight, frame.data.byteBuffer, ySize);
                upload(2, GLES20.GL_LUMINANCE, chromaWidth, chromaHeight, frame.data.byteBuffer,
                        ySize + chromaWidth * chromaHeight);
            } else {
                upload(1, GLES20.GL_LUMINANCE_ALPHA, chromaWidth, chromaHeight, frame.data.byteBuffer, ySize);
            }
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "yTex"), 0);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 1);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "vTex"), 2);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uvMode"), frame.yuv_format);
        } else {
            Log.w(TAG, "unknown frame type " + frame.type);
            return;
        }

        // Texture coordinates turn about the centre; CPU rows start at the top, so they are flipped.
        Matrix.setIdentityM(texMatrix, 0);
        Matrix.translateM(texMatrix, 0, 0.5f, 0.5f, 0);
        Matrix.rotateM(texMatrix, 0, rotation, 0, 0, 1);
        Matrix.scaleM(texMatrix, 0, mirror || frame.attributes.isMirrored() ? -1 : 1, frame.isTexture() ? 1 : -1, 1);
        Matrix.translateM(texMatrix, 0, -0.5f, -0.5f, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);

        int[] viewport = viewport(frameWidth, frameHeight, width, height, layout);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(x + viewport[0], y + viewport[1], viewport[2], viewport[3]);

        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, POSITIONS);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glUseProgram(0);
    }

    /**
     * Offset and size, within a view of viewWidth x viewHeight, of a frame of frameWidth x
     * frameHeight: CENTER fits it inside, FIX_WIDTH and FIX_HEIGHT match one edge, FIX_WIDTH_HEIGHT
     * fills the view and crops, LAYOUT_NONE stretches.
     */
    static int[] viewport(int frameWidth, int frameHeight, int viewWidth, int viewHeight, DisplayLayout layout) {
        float frameRatio = frameWidth / (float) frameHeight;
        boolean wider = frameRatio > viewWidth / (float) viewHeight;
        int width = viewWidth;
        int height = viewHeight;
        switch (layout) {
            case CENTER:
                if (wider) {
                    height = Math.round(viewWidth / frameRatio);
                } else {
                    width = Math.round(viewHeight * frameRatio);
                }
                break;
            case FIX_WIDTH:
                height = Math.round(viewWidth / frameRatio);
                break;
            case FIX_HEIGHT:
                width = Math.round(viewHeight * frameRatio);
                break;
            case FIX_WIDTH_HEIGHT:
                if (wider) {
                    width = Math.round(viewHeight * frameRatio);
                } else {
                    height = Math.round(viewWidth / frameRatio);
                }
                break;
            default:
                break;
        }
        return new int[] {(viewWidth - width) / 2, (viewHeight - height) / 2, width, height};
    }

    public void release() {
        if (textures[0] != 0) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            textures[0] = textures[1] = textures[2] = 0;
        }
        for (int program : new int[] {oesProgram, rgbProgram, yuvProgram}) {
            if (program != 0) {
                GLES20.glDeleteProgram(program);
            }
        }
        oesProgram = rgbProgram = yuvProgram = 0;
    }

    private int oesProgram() {
        if (oesProgram == 0) {
            oesProgram = createProgram(OES_FRAGMENT_SHADER);
        }
        return oesProgram;
    }

    private int rgbProgram() {
        if (rgbProgram == 0) {
            rgbProgram = createProgram(RGB_FRAGMENT_SHADER);
        }
        return rgbProgram;
    }

    private int yuvProgram() {
        if (yuvProgram == 0) {
            yuvProgram = createProgram(YUV_FRAGMENT_SHADER);
        }
        return yuvProgram;
    }

    private void ensureTextures() {
        if (textures[0] != 0) {
            return;
        }
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    private void upload(int unit, int format, int width, int height, ByteBuffer data, int offset) {
        ByteBuffer plane = data.duplicate();
        plane.position(offset);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, plane);
    }

    private static int createProgram(String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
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
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
