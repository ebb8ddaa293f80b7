package com.kwai.avee.render.opengl.objects;

import android.opengl.GLES20;

import com.kwai.avee.lwjgl.LWJGLException;

/**
 * A linked vertex and fragment shader pair; compile and link messages are kept in the log.
 */
public class BaseShaderProgram {
  protected int programId;
  private String log = "";

  public BaseShaderProgram(String vertexSource, String fragmentSource) throws LWJGLException {
    int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
    int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
    programId = GLES20.glCreateProgram();
    if (programId == 0) {
      throw new LWJGLException("glCreateProgram failed");
    }
    GLES20.glAttachShader(programId, vertex);
    GLES20.glAttachShader(programId, fragment);
    GLES20.glLinkProgram(programId);
    int[] status = new int[1];
    GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
    if (status[0] != GLES20.GL_TRUE) {
      appendLog(GLES20.glGetProgramInfoLog(programId));
    }
    GLES20.glDeleteShader(vertex);
    GLES20.glDeleteShader(fragment);
  }

  private int compile(int type, String source) {
    int shader = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shader, source);
    GLES20.glCompileShader(shader);
    int[] status = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
    if (status[0] != GLES20.GL_TRUE) {
      appendLog(GLES20.glGetShaderInfoLog(shader));
    }
    return shader;
  }

  private void appendLog(String message) {
    if (message != null) {
      log += message;
    }
  }

  public String getLog() {
    return log;
  }

  public void use() {
    GLES20.glUseProgram(programId);
  }

  public int getAttribLocation(String name) {
    return GLES20.glGetAttribLocation(programId, name);
  }

  public int getUniformLocation(String name) {
    return GLES20.glGetUniformLocation(programId, name);
  }

  public void setUniform(String name, float value) {
    GLES20.glUniform1f(getUniformLocation(name), value);
  }

  public void release() {
    if (programId != 0) {
      GLES20.glDeleteProgram(programId);
      programId = 0;
    }
  }
}
