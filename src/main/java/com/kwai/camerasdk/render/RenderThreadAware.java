/*
 * Lets a component receive the RenderThread it should render through.
 */
package com.kwai.camerasdk.render;

public interface RenderThreadAware {

    void setRenderThread(RenderThread renderThread);
}
