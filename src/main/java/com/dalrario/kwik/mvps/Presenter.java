package com.dalrario.kwik.mvps;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;

import androidx.annotation.IdRes;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <MODEL>
 * @param <CONTEXT>
 */
public class Presenter<MODEL, CONTEXT> {

    @SuppressWarnings("CanBeFinal")
    private final List<Pair<Presenter<MODEL, CONTEXT>, Integer>> children = new ArrayList<>();
    private View view;
    private MODEL model;
    private CONTEXT context;
    private boolean bound = false, destroyed = false, modelBound;

    /**
     * Binds once, then binds every child added so far before onViewBound runs, so the hook sees
     * children that already have views.
     */
    public final void bind(View view) {
        if (bound) {
            // A second bind throws; a presenter is never moved to another view.
            throw new IllegalStateException("Presenter\u53ea\u80fd\u88ab\u521d\u59cb\u5316\u4e00\u6b21.");
        }
        bound = true;
        this.view = view;
        for (Pair<Presenter<MODEL, CONTEXT>, Integer> pair : children) {
            bindChild(pair.second, pair.first);
        }
        onViewBound();
    }

    // id 0 binds the child to this presenter's own view
    private void bindChild(int id, Presenter<MODEL, CONTEXT> child) {
        if (this.view != null) {
            View view = id == 0 ? this.view : findView(id);
            // A child whose id is not found under this view stays unbound. It gets no models,
            // and destroy skips it.
            if (view != null) {
                child.bind(view);
            }
        }
    }

    /**
     * Presenter#destroy() 触发以后，所有的子Presenter也会被自动销毁
     */
    public final void destroy() {
        if (destroyed) {
            throw new IllegalStateException("Presenter has been destroyed.");
        }
        destroyed = true;

        // Only bound children are destroyed; a child that never got a view is left as is.
        for (Pair<Presenter<MODEL, CONTEXT>, Integer> pair : children) {
            Presenter<MODEL, CONTEXT> child = pair.first;
            if (child.isBound()) {
                child.destroy();
            }
        }
        // onUnbind and onDestroy run after the children and before model and context are cleared, so
        // they can still read them.
        if (modelBound) {
            onUnbind();
        }
        onDestroy();
        model = null;
        context = null;
    }

    /**
     * Requires bind first. May be called again with a new model; children get it before this
     * presenter's own onModelBound.
     */
    public final void setModel(MODEL model, CONTEXT context) {
        if (!bound) {
            throw new IllegalArgumentException("This method should not be invoke before bind.");
        }
        // A new model first unbinds the old one, so listeners added for it are let go.
        if (modelBound) {
            onUnbind();
        }

        this.model = model;
        this.context = context;

        for (Pair<Presenter<MODEL, CONTEXT>, Integer> pair : children) {
            if (pair.first.isBound()) {
                pair.first.setModel(model, context);
            }
        }

        onModelBound(model, context);

        modelBound = true;
    }

    /**
     * A no-op after destroy. A late child catches up: it is bound at once if this presenter is
     * bound, and given the current model if one was set.
     */
    public final Presenter<MODEL, CONTEXT> addChild(int resId, Presenter<MODEL, CONTEXT> child) {
        if (destroyed) {
            return this;
        }
        children.add(new Pair<>(child, resId));
        if (bound) {
            bindChild(resId, child);
        }
        if (modelBound && child.isBound()) {
            child.setModel(model, context);
        }

        return this;
    }

    protected void onModelBound(MODEL model, CONTEXT context) {
    }

    protected void onViewBound() {
    }

    protected void onUnbind() {
    }

    protected void onDestroy() {
    }

    public final boolean isBound() {
        return bound;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    /**
     * The cast is unchecked, so a wrong VIEW type fails with ClassCastException where the caller
     * assigns it.
     */
    protected final <VIEW extends View> VIEW getView() {
        @SuppressWarnings("unchecked") VIEW view = (VIEW) this.view;
        return view;
    }

    protected final MODEL getModel() {
        return model;
    }

    protected final CONTEXT getContext2() {
        return context;
    }

    /**
     * Needs a bound view; before bind this throws NullPointerException.
     */
    protected final Context getAndroidContext() {
        return this.view.getContext();
    }

    /**
     * The activity the view lives in; the cast is unchecked, as for getView.
     */
    @SuppressWarnings("unchecked")
    protected <ACTIVITY extends Activity> ACTIVITY getActivity() {
        return (ACTIVITY) getAndroidContext();
    }

    /**
     * Returns a new list, so changing it does not change the children.
     */
    protected final List<Presenter> getChildren() {
        List<Presenter> t = new ArrayList<>();
        for (Pair<Presenter<MODEL, CONTEXT>, Integer> pair : children) {
            //noinspection ObjectAllocationInLoop
            t.add(pair.first);
        }

        return t;
    }

    protected final <VIEW extends View> VIEW findView(@IdRes int id) {
        return view.findViewById(id);
    }

    public final boolean isModelBound() {
        return modelBound;
    }
}
