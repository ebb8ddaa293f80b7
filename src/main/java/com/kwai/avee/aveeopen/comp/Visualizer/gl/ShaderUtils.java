/*
 * Static GL helpers: one reads shader text from raw resources, one creates and compiles a shader
 * object, and two turn packed ARGB ints into 0-to-1 floats.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.gl;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShaderUtils {
    /**
     * Appends '\n' after every line so GLSL preprocessor directives keep their line breaks. If an
     * IOException occurs, the text read so far is returned.
     */
    public static String readRawResource(Resources resources, int rawShaderId) {

        // Read the text of the shaders from their raw files in res
        StringBuilder builder = new StringBuilder(128);
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(
                        resources.openRawResource(rawShaderId)));
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Returns the new shader handle without querying compile status, so errors first show up when
     * the program links.
     */
    public static int compileShader(int shaderType, String source) {

        int shader = GLES20.glCreateShader(shaderType);

        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        return shader;
    }
    
    /**
     * Writes the channels in RGBA order into dest[0..3]. For example, 0x80FF0000 gives {1, 0, 0,
     * 128/255 ≈ 0.502}.
     */
    public static void argbToFloats(float[] dest, int argb) {
        dest[3] = (0xff & (argb >> 24)) / 255.0f; // alpha
        dest[0] = (0xff & (argb >> 16)) / 255.0f; // red
        dest[1] = (0xff & (argb >> 8)) / 255.0f;  // green
        dest[2] = (0xff & (argb >> 0)) / 255.0f;  // blue
    }
    
    public static float alphaOf(int argb) {
        return (0xff & (argb >> 24)) / 255.0f;
    }
}
