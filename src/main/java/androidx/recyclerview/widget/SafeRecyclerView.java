package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's RecyclerView base, kept in RecyclerView's own package; the list widgets of the app
 * (CustomRecyclerView and its pagers) extend it.
 */
public class SafeRecyclerView extends RecyclerView {
    public SafeRecyclerView(Context context) {
        super(context);
    }

    public SafeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
