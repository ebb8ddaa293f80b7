package com.kwai.camerasdk.utils;

import java.util.ArrayDeque;

/**
 * Reuses objects made by a factory: acquire takes a released one or makes a new one, and release
 * resets an object and hands it back to the pool it came from.
 */
public class ObjectPool<T extends ObjectPool.Poolable> {
    public interface Factory {
        Poolable create();
    }

    public abstract static class Poolable {
        private ObjectPool<?> pool;

        protected abstract void reset();

        public void release() {
            ObjectPool<?> owner = pool;
            if (owner != null) {
                reset();
                owner.recycle(this);
            }
        }
    }

    private final Factory factory;
    private final ArrayDeque<Poolable> free = new ArrayDeque<>();

    public ObjectPool(Factory factory) {
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public T acquire() {
        Poolable object;
        synchronized (free) {
            object = free.poll();
        }
        if (object == null) {
            object = factory.create();
        }
        object.pool = this;
        return (T) object;
    }

    private void recycle(Poolable object) {
        object.pool = null;
        synchronized (free) {
            free.push(object);
        }
    }
}
