/*
 * RecyclerView that, after drawing its children, paints a 4dp vertical gradient at its top edge,
 * fading from SHADOW_COLOR to fully transparent. It draws only while the shadow is enabled and the
 * list can still scroll up. The rect and paint are built lazily on the first shadow draw and then
 * reused, and setTopShadowTranslateY moves the shadow down.
 */
package com.dalrario.kwik.app.fragment.recycler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.recyclerview.widget.SafeRecyclerView;

import com.dalrario.util.DensityUtils;

public class CustomRecyclerView extends SafeRecyclerView {
    private static final int SHADOW_COLOR = Color.parseColor("#1f000000");
    private Rect rect;
    private Paint paint;
    private boolean showTopShadow;
    private int topShadowTranslateY;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the shadow over the child views.
        super.dispatchDraw(canvas);
        drawTopShadow(canvas);
    }

    private void drawTopShadow(Canvas canvas) {
        // canScrollVertically(-1) is false at the very top, so the shadow appears only once
        // content is hidden above.
        if (this.showTopShadow && canScrollUp()) {
            ensureShadowInitialized();
            canvas.save();
            // A negative offset is ignored, and the shadow then stays at the top edge.
            if (this.topShadowTranslateY >= 0) {
                canvas.translate(0.0f, (float) this.topShadowTranslateY);
            }
            canvas.drawRect(this.rect, this.paint);
            canvas.restore();
        }
    }

    private boolean canScrollUp() {
        return canScrollVertically(-1);
    }

    private void ensureShadowInitialized() {
        // The rect is rebuilt while it is empty, for example when the measured width was 0 at the
        // first draw, and once it is non-empty it is never resized.
        if (this.rect == null || this.rect.isEmpty()) {
            this.rect = new Rect(0, 0, getMeasuredWidth(), DensityUtils.dpToPx(4.0f));
        }
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            // The gradient runs from the rect's top to its bottom at a fixed x, so width changes
            // do not alter it.
            LinearGradient linearGradient = new LinearGradient((float) this.rect.left, (float) this.rect.top, (float) this.rect.left, (float) this.rect.bottom, SHADOW_COLOR, 0, Shader.TileMode.CLAMP);
            this.paint.setShader(linearGradient);
        }
    }

    public void setShowTopShadowWhenScroll(boolean show) {
        if (this.showTopShadow != show) {
            this.showTopShadow = show;
        }
    }

    public void setTopShadowTranslateY(int translateY) {
        this.topShadowTranslateY = translateY;
    }
}
