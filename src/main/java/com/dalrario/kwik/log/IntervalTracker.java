package com.dalrario.kwik.log;

import android.os.SystemClock;

import java.util.LinkedList;

/**
 * Records closed elapsed-realtime intervals. start and stop are no-ops when already running or
 * stopped.
 */
public class IntervalTracker {
	TimeInterval current;

	final LinkedList<TimeInterval> intervals = new LinkedList<>();

	public void start() {
		if (current != null) return;

		current = new TimeInterval();
		current.start = SystemClock.elapsedRealtime();
	}

	public void stop() {
		if (current == null) return;

		current.end = SystemClock.elapsedRealtime();

		intervals.addLast(current);
		current = null;
	}

	/**
	 * Counts only stopped intervals. An interval still running is not included.
	 */
	public long totalDuration() {
		long total = 0;
		for (TimeInterval interval : intervals) {
			total += interval.end - interval.start;
		}
		return total;
	}

	/**
	 * Both lists are assumed to be ordered by start time. The intervals are added by reference.
	 */
	public IntervalTracker merge(IntervalTracker other) {
		LinkedList<TimeInterval> otherIntervals = other.intervals;
		if (otherIntervals.isEmpty()) return this;

		if (intervals.isEmpty()) {
			this.intervals.addAll(otherIntervals);
			return this;
		}

		// Fast path when this list starts after the other one ends, e.g. this [10-20] and other
		// [0-5]: prepend.
		if (intervals.peekFirst().start > otherIntervals.peekLast().end) {
			this.intervals.addAll(0, otherIntervals);
			return this;
		}

		// Fast path when this list ends before the other starts: append. Any overlap falls through
		// to the sorted merge.
		if (intervals.peekLast().end < otherIntervals.peekFirst().start) {
			this.intervals.addAll(otherIntervals);
			return this;
		}

		mergeSorted(otherIntervals);
		return this;
	}

	/**
	 * 合并两个按开始时间排序的时间片段列表
	 */
	private void mergeSorted(LinkedList<TimeInterval> intervals) {
		LinkedList<TimeInterval> a = new LinkedList<>(this.intervals);
		LinkedList<TimeInterval> b = new LinkedList<>(intervals);
		this.intervals.clear();
		TimeInterval i, j;
		while (!b.isEmpty() || !a.isEmpty()) {
			i = b.peekFirst();
			j = a.peekFirst();
			TimeInterval next;
			if (i != null && j != null) {
				// On equal start times the interval from this list is taken first.
				next = i.start < j.start ? b.pollFirst() : a.pollFirst();
			} else {
				next = i != null ? b.pollFirst() : a.pollFirst();
			}
			addInterval(next);
		}
	}

	private void addInterval(TimeInterval next) {
		if (this.intervals.isEmpty()) {
			this.intervals.add(next);
		} else if (!this.intervals.peekLast().tryMerge(next)) {
			this.intervals.add(next);
		}
	}
}
