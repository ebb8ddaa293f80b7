/*
 * A composite seek bar that inflates a layout holding a thumbnail ruler and a draggable indicator.
 * The adapter goes to the ruler; progress, aspect ratio, image and listener are forwarded to the
 * indicator, which owns the state. dispatchTouchEvent reroutes a press anywhere on the bar to the
 * indicator so that a tap makes it jump under the finger.
 */
package com.dalrario.kwik.publish.cover.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrario.kwik.publish.R;

import io.reactivex.Observable;

public final class PublishCoverSeekBar extends FrameLayout {
    private PublishCoverRulerView rulerView;

    private PublishCoverIndicatorView indicatorView;

    public PublishCoverSeekBar(Context context) {
        this(context, null);
    }

    public PublishCoverSeekBar(Context context, AttributeSet attr) {
        super(context, attr);

        LayoutInflater.from(context).inflate(R.layout.publish_cover_seekbar, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both children come from the layout inflated in the constructor, and every setter below
        // relies on these lookups having run.
        rulerView = findViewById(R.id.cover_ruler_view);
        indicatorView = findViewById(R.id.cover_indicator_view);
    }

    public void setAdapter(SeekBarAdapter adapter) {
        rulerView.setAdapter(adapter);
    }

    public void setAspectRatio(float aspectRatio) {
        this.indicatorView.setAspectRatio(aspectRatio);
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.indicatorView.setOnSeekBarChangeListener(listener);
    }

    public float getProgress() {
        return indicatorView.getProgress();
    }

    public void setProgress(float progress) {
        indicatorView.setProgress(progress);
    }

    public void setImageBitmap(Bitmap bitmap) {
        indicatorView.setImageBitmap(bitmap);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The copy is moved to the indicator's centre so the down is dispatched to it and it
        // records touchStartX there. The original is then resent as a move, so the indicator
        // shifts by finger minus centre: an indicator at x 100 and width 40 tapped at 200 moves by
        // 80.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 将按下事件的起始点设置为指示视图的中间位置，交由指示视图处理
            MotionEvent copy = MotionEvent.obtain(event);
            copy.setLocation(
                    indicatorView.getX() + indicatorView.getMeasuredWidth() / 2,
                    indicatorView.getY() + indicatorView.getMeasuredHeight() / 2
            );

            boolean consumed = super.dispatchTouchEvent(copy);

            // 原本的按下事件继续由指示视图处理，以便实时更新指示视图位置
            event.setAction(MotionEvent.ACTION_MOVE);
            super.dispatchTouchEvent(event);

            return consumed;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * onProgressChanged receives the indicator's fraction of its track, which touch dragging keeps
     * between 0 and 1.
     */
    public interface SeekBarListener {
        void onStartTrackingTouch();

        void onProgressChanged(float progress);

        void onStopTrackingTouch();
    }

    /**
     * The ruler calls getCount once, then for each position calls createView, loadBitmap and
     * bindView in that order.
     */
    public interface SeekBarAdapter {
        int getCount();
        View createView(int position, ViewGroup parent);
        Observable<Bitmap> loadBitmap(int position);
        void bindView(View convertView, Observable<Bitmap> observable);
    }
}
