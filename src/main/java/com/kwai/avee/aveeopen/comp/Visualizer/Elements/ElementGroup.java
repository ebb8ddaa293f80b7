/*
 * Visual element that owns an ordered child list, makes itself each child's parent, and forwards
 * draw, onDraw and release to every child.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.render.opengl.objects.RenderState;

import java.util.ArrayList;
import java.util.List;

abstract public class ElementGroup extends VisualElement {
    private List<VisualElement> children;

    public ElementGroup() {
        this.children = new ArrayList();
    }

    /**
     * Index 0 puts the child ahead of the existing ones in every pass.
     */
    public void addChildFirst(VisualElement child) {
        this.children.add(0, child);
        child.parent = this;
    }

    public void addChild(VisualElement child) {
        this.children.add(child);
        child.parent = this;
    }

    /**
     * Calls onRelease on each child, which in the base class clears its initialized flag, so the
     * child runs onInit again on its next draw.
     */
    @Override
    protected void onInit(RenderContext renderer) {
        for (VisualElement elem : this.children) {
            elem.onRelease(renderer);
        }
    }

    @Override
    public void onDraw(RenderContext renderer, RenderState rs) {
        super.onDraw(renderer, rs);
        for (VisualElement elem : this.children) {
            elem.onDraw(renderer, rs);
        }
    }

    /**
     * Each child's draw binds rs as its target, so passing a framebuffer here sends the children's
     * output into it.
     */
    protected void drawChildren(RenderContext renderer, RenderState rs) {
        for (VisualElement elem : this.children) {
            elem.draw(renderer, rs);
        }
    }

    @Override
    public void release() {
        super.release();
        for (VisualElement elem : this.children) {
            elem.release();
        }
    }
}
