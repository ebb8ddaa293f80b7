/*
 * A LogBuffer that rejects any item already pending or earlier passed to uploadBatch, matched with
 * equals through indexOf. Here uploadBatch only records the batch, and clear forgets both lists.
 */
package com.dalrario.kwik.log;

import java.util.ArrayList;
import java.util.List;

public final class UniqueLogBuffer<T> extends LogBuffer<T> {
    private List<T> items = new ArrayList<>();

    @Override
    public void clear() {
        super.clear();
        items.clear();
    }

    @Override
    protected boolean isAcceptable(T item) {
        return items.indexOf(item) == -1 && pendingItems.indexOf(item) == -1;
    }

    @Override
    protected void uploadBatch(List<T> items) {
        this.items.addAll(items);
    }

    public interface UniqueLogBufferFactory<T> {
        UniqueLogBuffer<T> create();
    }
}
