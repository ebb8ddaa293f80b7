// Stand-in for the FaceColor skin smoothing filter (not served; a GL renderer, not rebuilt): it keeps
// its settings and draws the frame through a plain pass-through shader, without smoothing.
package com.viktorpih.VPCFiltersPlatform.android.FaceColorFilter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class FCSkinSmootherFilter {
  private static final String VERTEX = "attribute vec4 position;\n"
      + "attribute vec4 inputTextureCoordinate;\n"
      + "varying vec2 textureCoordinate;\n"
      + "void main() {\n"
      + "  gl_Position = position;\n"
      + "  textureCoordinate = inputTextureCoordinate.xy;\n"
      + "}\n";
  private static final String FRAGMENT = "precision mediump float;\n"
      + "varying vec2 textureCoordinate;\n"
      + "uniform sampler2D inputImageTexture;\n"
      + "void main() {\n"
      + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
      + "}\n";
  private float bright;
  private float soften;
  private float quality;
  private String lookupPath;
  private int outputWidth;
  private int outputHeight;
  private int program;

  public void setBright(float bright) {
    this.bright = bright;
  }

  public void setSoften(float soften) {
    this.soften = soften;
  }

  public void setQuality(float quality) {
    this.quality = quality;
  }

  public void loadLookupFromPath(String path) {
    lookupPath = path;
  }

  public void onInit() {
    program = GLES20.glCreateProgram();
    GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX));
    GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
    GLES20.glLinkProgram(program);
  }

  public void onOutputSizeChanged(int width, int height) {
    outputWidth = width;
    outputHeight = height;
  }

  public void onDraw(int textureId, FloatBuffer positions, FloatBuffer texCoords) {
    GLES20.glUseProgram(program);
    int position = GLES20.glGetAttribLocation(program, "position");
    int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
    positions.position(0);
    GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
    GLES20.glEnableVertexAttribArray(position);
    texCoords.position(0);
    GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, texCoords);
    GLES20.glEnableVertexAttribArray(coordinate);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glDisableVertexAttribArray(position);
    GLES20.glDisableVertexAttribArray(coordinate);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
  }

  public void onDestroy() {
    if (program != 0) {
      GLES20.glDeleteProgram(program);
      program = 0;
    }
  }

  private static int compile(int type, String source) {
    int shader = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shader, source);
    GLES20.glCompileShader(shader);
    return shader;
  }
}
