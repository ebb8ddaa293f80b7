/*
 * Wraps a single child element in a group identified by an integer index, with an optional owner
 * ValueSource and a string tag carried along for callers. Equality and the hash code depend only
 * on the index. Two wrappers with the same index are therefore interchangeable in hash-based
 * collections, whatever their children, owner or tag.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.render.opengl.objects.RenderState;

public class KeyedElement extends ElementGroup {
    private int index;
    private ValueSource owner;
    private String tag;
    
    public KeyedElement(int index, VisualElement element) {
        this.index = index;
        addChild(element);
    }
    
    public ValueSource getOwner() {
        return owner;
    }
    
    /**
     * Returns this so the owner and tag setters can be chained after construction.
     */
    public KeyedElement setOwner(ValueSource owner) {
        this.owner = owner;
        return this;
    }
    
    @Override
    public int hashCode() {
        // Like equals, this uses only the index, so the equals and hashCode contract holds.
        return index * 45 + 47;
    }
    
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyedElement)) {
            return false;
        }
        KeyedElement other = (KeyedElement) o;
        return (index == other.index);
    }
    
    @Override
    protected void onInit(RenderContext context) {
        super.onInit(context);
    }
    
    @Override
    public void draw(RenderContext context, RenderState state) {
        // Runs the group's own drawing first, then draws the wrapped child.
        super.draw(context, state);
        
        drawChildren(context, state);
    }
    
    public String getTag() {
        return tag;
    }
    
    public KeyedElement setTag(String tag) {
        this.tag = tag;
        
        return this;
    }
    
}
