/*
 * Draws a quad that fills the viewport using GLES20, either sampling a 2D texture or writing
 * transparent black. Both shader programs are built lazily by whichever draw call runs first,
 * using the GL context current at that moment. Their attribute and uniform locations are cached in
 * fields that the two draw methods share. release deletes the programs and clears the initialized
 * flag, so the next draw call builds them again. GL calls act on the current context, so every
 * method must run with the same context current.
 */
package com.kwai.video.editorsdk2;

import android.opengl.GLES20;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class AnimatedDrawer {
   /**
    * Program handles use -1 to mean not created or creation failed, and each draw method checks
    * for it before issuing any GL call.
    */
   private int program = -1;
   private int simpleProgram = -1;
   private int positionAttrib = -1;
   private int texCoordAttrib = -1;
   private int textureUniform = -1;
   private int simplePositionAttrib = -1;
   /**
    * Set to true even when both programs failed, so a failed build is not retried until release
    * clears the flag.
    */
   private boolean initialized;
   /**
    * Four clip-space vertices as x,y,z, ordered bottom-left, bottom-right, top-left, top-right, so
    * a four-vertex triangle strip covers the whole viewport with two triangles.
    */
   private static final float[] vertexCoords = new float[]{-1.0F, -1.0F, 0.0F, 1.0F, -1.0F, 0.0F, -1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F};
   /**
    * One s,t pair per vertex in the same order; t is 1 at the bottom and 0 at the top, which flips
    * the image vertically against the vertex y axis.
    */
   private static final float[] textureCoords = new float[]{0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};

   private static void checkGlError(String operation) {
      // Only logs a non-zero error code and never throws, so drawing continues after a reported
      // error.
      int error = GLES20.glGetError();
      if (error != 0) {
         EditorSdkLogger.e("EditorSdk2AnimatedDrawer", "Operation:" + operation + " fail, error code:" + error);
      }

   }

   /**
    * Returns the shader handle, -1 when glCreateShader gives no handle, or 0 when compilation
    * fails, in which case the shader is already deleted.
    */
   private static int compileShader(int type, String source) {
      int shader = GLES20.glCreateShader(type);
      if (shader <= 0) {
         EditorSdkLogger.e("EditorSdk2AnimatedDrawer", "=== Create shader fail.");
         shader = -1;
         return shader;
      } else {
         GLES20.glShaderSource(shader, source);
         GLES20.glCompileShader(shader);
         int[] compileResult = new int[1];
         GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileResult, 0);
         if (compileResult[0] == 0) {
            // The info log is read before glDeleteShader, because the log is no longer available
            // once the shader is deleted.
            EditorSdkLogger.e("EditorSdk2AnimatedDrawer", "=== Compile shader fail, info:" + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
         }

         return shader;
      }
   }

   /**
    * Compiles both stages, then creates, attaches and links a program, returning -1 when either
    * shader result is 0 or glCreateProgram returns 0.
    */
   private static int createProgram(String vertexSource, String fragmentSource) {
      int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
      int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
      int program2;
      if (vertexShader != 0 && fragmentShader != 0) {
         program2 = GLES20.glCreateProgram();
         if (program2 == 0) {
            EditorSdkLogger.e("EditorSdk2AnimatedDrawer", "==== Create program fail.");
            program2 = -1;
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
         } else {
            GLES20.glAttachShader(program2, vertexShader);
            GLES20.glAttachShader(program2, fragmentShader);
            GLES20.glLinkProgram(program2);
            // After attach and link, deleting a shader only flags it; GL frees it when the program
            // that holds it is deleted.
            GLES20.glDeleteShader(vertexShader);
            String info = "glDeleteShader Vertex Shader";
            checkGlError(info);
            GLES20.glDeleteShader(fragmentShader);
            info = "glDeleteShader Fragment Shader";
            checkGlError(info);
         }
      } else {
         program2 = -1;
      }

      return program2;
   }

   /**
    * Builds the textured program and the blank program in turn, and looks up locations only for a
    * program that was created.
    */
   private void initPrograms() {
      // Passes the position through unchanged and forwards the texture coordinate to the fragment
      // stage.
      String vertexShader = "attribute vec4 vPosition;attribute vec2 aTexCoord;varying vec2 vTexCoord;void main() {  gl_Position = vPosition;  vTexCoord = aTexCoord;}";
      String fragmentShader = "precision mediump float;uniform sampler2D sTexture;varying vec2 vTexCoord;void main() {  gl_FragColor = texture2D(sTexture, vTexCoord);}";
      this.program = createProgram(vertexShader, fragmentShader);
      if (this.program != -1) {
         this.positionAttrib = GLES20.glGetAttribLocation(this.program, "vPosition");
         this.texCoordAttrib = GLES20.glGetAttribLocation(this.program, "aTexCoord");
         this.textureUniform = GLES20.glGetUniformLocation(this.program, "sTexture");
      }

      vertexShader = "attribute vec4 vPosition;void main() {  gl_Position = vPosition;}";
      // Every fragment gets 0 in all four channels.
      fragmentShader = "precision mediump float;void main() {  gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);}";
      this.simpleProgram = createProgram(vertexShader, fragmentShader);
      if (this.simpleProgram != -1) {
         this.simplePositionAttrib = GLES20.glGetAttribLocation(this.simpleProgram, "vPosition");
      }

      this.initialized = true;
   }

   /**
    * Requires a current GL context and a valid 2D texture id; width and height set the viewport
    * origin at 0,0.
    */
   void drawTexture(int textureId, int width, int height) {
      if (!this.initialized) {
         this.initPrograms();
      }

      if (this.program != -1) {
         GLES20.glViewport(0, 0, width, height);
         GLES20.glUseProgram(this.program);
         // GL reads vertex data straight from memory, so the buffer must be direct and in native
         // byte order; 12 floats times 4 bytes gives 48 bytes. Buffers are rebuilt on every call,
         // and the position is reset to 0 after put so GL reads from the first float.
         FloatBuffer vertex = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
         vertex.put(vertexCoords);
         ((Buffer) vertex).position(0);
         FloatBuffer texture = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
         texture.put(textureCoords);
         ((Buffer) texture).position(0);
         // With no array buffer bound, the last argument of glVertexAttribPointer is read as
         // client memory rather than as an offset into a buffer object.
         GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
         // Three floats per vertex and a stride of 0, meaning tightly packed.
         GLES20.glVertexAttribPointer(this.positionAttrib, 3, GLES20.GL_FLOAT, false, 0, vertex);
         GLES20.glEnableVertexAttribArray(this.positionAttrib);
         GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
         GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, texture);
         GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
         // Points the sampler at texture unit 0.
         GLES20.glUniform1i(this.textureUniform, 0);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
         GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
         // Four strip vertices produce the two triangles of the full quad.
         GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      }
   }

   /**
    * Covers the viewport with the same quad, using the program whose fragments are transparent
    * black.
    */
   void drawBlank(int width, int height) {
      if (!this.initialized) {
         this.initPrograms();
      }

      if (this.simpleProgram != -1) {
         GLES20.glViewport(0, 0, width, height);
         GLES20.glUseProgram(this.simpleProgram);
         FloatBuffer vertex = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
         vertex.put(vertexCoords);
         ((Buffer) vertex).position(0);
         GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
         GLES20.glVertexAttribPointer(this.simplePositionAttrib, 3, GLES20.GL_FLOAT, false, 0, vertex);
         GLES20.glEnableVertexAttribArray(this.simplePositionAttrib);
         GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      }
   }

   /**
    * Location fields are left as they are, because initPrograms assigns them again before any
    * later draw.
    */
   public void release() {
      if (this.program != -1) {
         GLES20.glDeleteProgram(this.program);
         this.program = -1;
      }

      if (this.simpleProgram != -1) {
         GLES20.glDeleteProgram(this.simpleProgram);
         this.simpleProgram = -1;
      }

      this.initialized = false;
   }
}
