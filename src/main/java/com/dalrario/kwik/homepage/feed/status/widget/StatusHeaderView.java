/*
 * Draws a ring on top of the loaded image, after the parent has drawn it. An unselected view gets
 * one full circle in the unselected colour. A selected view gets four short arcs in the selected
 * colour.
 */
package com.dalrario.kwik.homepage.feed.status.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

public class StatusHeaderView
    extends KwaiImageView {

   private static final int unselectedColor = ResourceUtils.getColor(R.color.color_000000_alpha_24);
   private static final int selectedColor = ResourceUtils.getColor(R.color.color_2ACD7B);
   private static final float strokeWidth = DensityUtils.dpToPx(1.5f);

   /**
    * Built on the first draw and reused after that, so onDraw does not allocate a Paint each
    * frame.
    */
   private Paint paint;
   /**
    * Reused by every selected draw and reset from the current size each time.
    */
   private RectF arcBounds = new RectF();

   public StatusHeaderView(Context context) {
      super(context);
   }

   public StatusHeaderView(Context context, AttributeSet attr) {
      super(context, attr);
   }

   public StatusHeaderView(Context context, AttributeSet attr, int defStyle) {
      super(context, attr, defStyle);
   }

   public StatusHeaderView(Context context, GenericDraweeHierarchy hierarchy) {
      super(context, hierarchy);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (paint == null) {
         paint = new Paint();
         paint.setAntiAlias(true);
         paint.setDither(true);
         paint.setStrokeCap(Paint.Cap.ROUND);
         paint.setStrokeWidth(strokeWidth);
         paint.setStyle(Paint.Style.STROKE);
      }

      int width = getWidth();
      int height = getHeight();

      float cx = width / 2f;
      float cy = height / 2f;
      // The radius is pulled in by half the stroke so the whole stroke stays inside the view. For
      // a 48 by 40 view and a 3 px stroke, the radius is 20 - 1.5 = 18.5 around the centre (24,
      // 20).
      float radius = Math.min(width, height) / 2f - strokeWidth / 2;

      if (isSelected()) {  // multiple arcs
         paint.setColor(selectedColor);
         // The arcs follow the full view rect inset by half the stroke. For a non-square view they
         // trace an ellipse, while the unselected circle uses the shorter side.
         arcBounds.set(0, 0, width, height);
         arcBounds.inset(strokeWidth / 2, strokeWidth / 2);
         // Each pass draws 82 degrees starting at 4, 94, 184 and 274 degrees, which leaves an 8
         // degree gap before the next arc. The round caps reach a little into each gap.
         for (int i = 0; i < 4; ++i) {
            canvas.drawArc(arcBounds, 4 + i * 90, 82, false, paint);
         }
      } else {
         paint.setColor(unselectedColor);
         canvas.drawCircle(cx, cy, radius, paint);
      }
   }

}
