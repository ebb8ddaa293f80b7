package com.kwai.avee.aveeopen.comp.Visualizer.gl;

import android.graphics.Color;
import android.opengl.GLES20;

import com.kwai.avee.aveeopen.util.Vec2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Batches textured, vertex-coloured quads and draws them with the buffer program. A batch is
 * drawn when the texture changes, when it is full, and on flush.
 */
public class GeometryRenderer {
    // x, y, u, v, r, g, b, a, shift
    private static final int FLOATS_PER_VERTEX = 9;
    private static final int VERTICES_PER_QUAD = 6;

    private final ShaderProgram program;
    private final int capacity;
    private final float[] vertices;
    private final FloatBuffer buffer;
    private int quadCount;
    private RenderTarget batchTexture;

    public GeometryRenderer(ShaderProgram program, int capacity) {
        this.program = program;
        this.capacity = capacity;
        vertices = new float[capacity * VERTICES_PER_QUAD * FLOATS_PER_VERTEX];
        buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public int getQuadCount() {
        return quadCount;
    }

    public void begin(RenderContext context) {
        quadCount = 0;
        batchTexture = null;
    }

    /**
     * Draws the pending quads with the current MVP matrix and blend mode.
     */
    public void flush(RenderContext context) {
        if (quadCount == 0) {
            return;
        }
        program.use();
        program.setUniformMatrix("u_MVPMatrix", false, context.getMvpMatrix());
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (batchTexture != null) {
            batchTexture.bind();
        }
        buffer.clear();
        buffer.put(vertices, 0, quadCount * VERTICES_PER_QUAD * FLOATS_PER_VERTEX);
        int stride = FLOATS_PER_VERTEX * 4;
        attribute("a_Position", 2, 0, stride);
        attribute("a_TexCoord", 2, 2, stride);
        attribute("a_Color", 4, 4, stride);
        attribute("a_Shift", 1, 8, stride);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, quadCount * VERTICES_PER_QUAD);
        quadCount = 0;
    }

    private void attribute(String name, int size, int offset, int stride) {
        int location = program.getAttribLocation(name);
        if (location < 0) {
            return;
        }
        buffer.position(offset);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, stride, buffer);
    }

    /**
     * Fills dest with the colour as r, g, b, a in 0..1.
     */
    public void toColorComponents(float[] dest, int argb) {
        ShaderUtils.argbToFloats(dest, argb);
    }

    public void fillColor(float[] dest, int argb) {
        ShaderUtils.argbToFloats(dest, argb);
    }

    /**
     * A quad given by its four corners: the first two take the start colour and the first
     * texture row, the last two the end colour and the second row.
     */
    public void drawQuad(RenderContext context, float x0, float y0, float x1, float y1, float x2, float y2,
            float x3, float y3, float shift, float[] startColor, float[] endColor, Vec2 uvStart, Vec2 uvEnd,
            RenderTarget texture) {
        if (texture != batchTexture || quadCount >= capacity) {
            flush(context);
            batchTexture = texture;
        }
        int i = quadCount * VERTICES_PER_QUAD * FLOATS_PER_VERTEX;
        i = vertex(i, x0, y0, uvStart.x, uvStart.y, startColor, shift);
        i = vertex(i, x1, y1, uvEnd.x, uvStart.y, startColor, shift);
        i = vertex(i, x2, y2, uvStart.x, uvEnd.y, endColor, shift);
        i = vertex(i, x1, y1, uvEnd.x, uvStart.y, startColor, shift);
        i = vertex(i, x3, y3, uvEnd.x, uvEnd.y, endColor, shift);
        vertex(i, x2, y2, uvStart.x, uvEnd.y, endColor, shift);
        quadCount++;
    }

    private int vertex(int i, float x, float y, float u, float v, float[] color, float shift) {
        vertices[i] = x;
        vertices[i + 1] = y;
        vertices[i + 2] = u;
        vertices[i + 3] = v;
        vertices[i + 4] = color[0];
        vertices[i + 5] = color[1];
        vertices[i + 6] = color[2];
        vertices[i + 7] = color[3];
        vertices[i + 8] = shift;
        return i + FLOATS_PER_VERTEX;
    }

    public void drawQuad(RenderContext context, float x0, float y0, float x1, float y1, float x2, float y2,
            float x3, float y3, float shift, int startColor, int endColor, Vec2 uvStart, Vec2 uvEnd,
            RenderTarget texture) {
        float[] start = new float[4];
        float[] end = new float[4];
        ShaderUtils.argbToFloats(start, startColor);
        ShaderUtils.argbToFloats(end, endColor);
        drawQuad(context, x0, y0, x1, y1, x2, y2, x3, y3, shift, start, end, uvStart, uvEnd, texture);
    }

    public void drawQuad(RenderContext context, Vec2 leftUp, Vec2 rightUp, Vec2 leftDown, Vec2 rightDown,
            float shift, int startColor, int endColor, Vec2 uvStart, Vec2 uvEnd, RenderTarget texture) {
        drawQuad(context, leftUp.x, leftUp.y, rightUp.x, rightUp.y, leftDown.x, leftDown.y, rightDown.x,
                rightDown.y, shift, startColor, endColor, uvStart, uvEnd, texture);
    }

    /**
     * An axis-aligned quad from (x, y) with size width x height; a negative height flips it.
     */
    public void drawQuad(RenderContext context, float x, float y, float z, float width, float height, int color,
            Vec2 uvStart, Vec2 uvEnd, RenderTarget texture) {
        drawQuad(context, x, y, x + width, y, x, y + height, x + width, y + height, 0, color, color, uvStart,
                uvEnd, texture);
    }

    /**
     * The same quad; the extra mode (a corner radius or blend mode) is not drawn by this renderer.
     */
    public void drawQuad(RenderContext context, float x, float y, float z, float width, float height, int color,
            Vec2 uvStart, Vec2 uvEnd, RenderTarget texture, float mode) {
        drawQuad(context, x, y, z, width, height, color, uvStart, uvEnd, texture);
    }

    /**
     * The same quad with the colour's alpha multiplied by alpha.
     */
    public void drawTexture(RenderContext context, float x, float y, float z, float width, float height, int color,
            float alpha, Vec2 uvStart, Vec2 uvEnd, RenderTarget texture) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        drawQuad(context, x, y, z, width, height, (color & 0x00FFFFFF) | (a << 24), uvStart, uvEnd, texture);
    }

    /**
     * A width x height quad centred on (x, y).
     */
    public void drawPoint(RenderContext context, float x, float y, float z, float width, float height, int color,
            Vec2 uvStart, Vec2 uvEnd, RenderTarget texture, int flags) {
        drawQuad(context, x - width / 2, y - height / 2, z, width, height, color, uvStart, uvEnd, texture);
    }

    public void release() {
        quadCount = 0;
        batchTexture = null;
    }
}
