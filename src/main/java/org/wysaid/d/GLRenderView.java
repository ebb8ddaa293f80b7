package org.wysaid.d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A view that renders with OpenGL ES 2 on its own GL thread; subclasses set the renderer.
 * runOnGLThread(Runnable) runs a task on that thread, where the view's GL context is current.
 */
public class GLRenderView extends GLSurfaceView {

    public GLRenderView(Context context) {
        this(context, null);
    }

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }

    public void runOnGLThread(Runnable task) {
        queueEvent(task);
    }
}
