/*
 * Adds 4x4 matrix uniform upload to BaseShaderProgram; the base constructor builds the program
 * from the vertex and fragment source and may throw LWJGLException.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.gl;

import android.opengl.GLES20;

import com.kwai.avee.lwjgl.LWJGLException;
import com.kwai.avee.render.opengl.objects.BaseShaderProgram;

public class ShaderProgram extends BaseShaderProgram {

    public ShaderProgram(String v, String f) throws LWJGLException {
        super(v, f);
    }
    
    /**
     * Looks up the uniform location by name on every call, then delegates to setUniformMatrixAt.
     */
    public void setUniformMatrix(String name, boolean transpose, float[] buf) {
        setUniformMatrixAt(getUniformLocation(name), transpose, buf);
    }
    
    public void setUniformMatrixAt(int location, boolean transpose, float[] buf) {
        // Uploads one matrix from offset 0, so buf needs at least 16 floats, and this program must
        // be in use.
        GLES20.glUniformMatrix4fv(location, 1, transpose, buf, 0);
    }
}
