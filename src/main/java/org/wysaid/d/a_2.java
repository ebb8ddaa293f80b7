package org.wysaid.d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A view that renders with OpenGL ES 2 on its own GL thread; subclasses set the renderer. a(Runnable)
 * runs a task on that thread, where the view's GL context is current.
 */
public class a_2 extends GLSurfaceView {

    public a_2(Context context) {
        this(context, null);
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }

    public void a(Runnable task) {
        queueEvent(task);
    }
}
