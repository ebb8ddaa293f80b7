/*
 * A Runnable that holds its target only weakly, so a queued task doesn't keep the target alive.
 * run calls doRun and prints any Throwable instead of letting it escape. Subclasses should get the
 * target through getReference and handle null.
 */
package com.dalrario.util;

import java.lang.ref.WeakReference;

public abstract class WeakRunnable<T> implements Runnable {
    WeakReference<T> reference;

    public WeakRunnable(T reference) {
        this.reference = new WeakReference<>(reference);
    }

    public boolean isReferenceAlive() {
        return reference != null && reference.get() != null;
    }

    public T getReference() {
        return isReferenceAlive() ? reference.get() : null;
    }

    @Override
    public final void run() {
        try {
            doRun();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected abstract void doRun();
}
