package com.kwai.chat.components.mylogger;

/**
 * A fixed set of builders; when all are busy a fresh, unpooled one is returned.
 */
class StringBuilderObjectPool {
  private final StringBuilderObject[] objects;

  StringBuilderObjectPool(int size) {
    objects = new StringBuilderObject[size];
    for (int i = 0; i < size; i++) {
      objects[i] = new StringBuilderObject(ObjectPools.STRING_BUILDER_INIT_CAPACITY);
    }
  }

  StringBuilderObject obtain(int capacity) {
    for (StringBuilderObject object : objects) {
      if (object.isIdle.compareAndSet(true, false)) {
        object.getStringBuilder().ensureCapacity(capacity);
        return object;
      }
    }
    StringBuilderObject object = new StringBuilderObject(capacity);
    object.isIdle.set(false);
    return object;
  }

  void recycle(StringBuilderObject object) {
    if (object != null) {
      object.recycle();
    }
  }
}
