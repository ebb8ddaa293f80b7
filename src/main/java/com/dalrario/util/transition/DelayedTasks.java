package com.dalrario.util.transition;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * The pending transitions between a list and the detail page that it opens, keyed by a
 * transition id. The list puts an entry with the opened item's index, the bounds of its view and
 * the task that readies the way back; the detail page runs that task before it leaves.
 */
public final class DelayedTasks {

  /** Readies the return to the item at the index, then runs onReady. */
  public interface ReturnTask {
    void prepare(int index, Runnable onReady);
  }

  static final class Entry {
    int index;
    Rect bounds;
    ReturnTask task;
  }

  private static final SparseArray<Entry> ENTRIES = new SparseArray<>();

  private DelayedTasks() {
  }

  public static void put(int id, int index, Rect bounds, ReturnTask task) {
    Entry entry = new Entry();
    entry.index = index;
    entry.bounds = bounds;
    entry.task = task;
    ENTRIES.put(id, entry);
  }

  /** Moves the entry to another item, such as the one the detail page has paged to. */
  public static void updatePosition(int id, int index) {
    Entry entry = ENTRIES.get(id);
    if (entry != null) {
      entry.index = index;
    }
  }

  public static void remove(int id) {
    ENTRIES.remove(id);
  }

  /** Drops every entry, with the views and callbacks that they hold. */
  public static void release() {
    ENTRIES.clear();
  }

  /**
   * Runs the entry's return task and then the runnable; with no entry or task, the runnable runs
   * at once.
   */
  public static void runWhenReady(int id, Runnable runnable) {
    Entry entry = ENTRIES.get(id);
    if (entry == null || entry.task == null) {
      runnable.run();
      return;
    }
    entry.task.prepare(entry.index, runnable);
  }

  static Entry get(int id) {
    return ENTRIES.get(id);
  }
}
