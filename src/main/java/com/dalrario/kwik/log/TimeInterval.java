package com.dalrario.kwik.log;

/**
 * One elapsed-realtime interval of an IntervalTracker, from start to end.
 */
class TimeInterval {
	long start;
	long end;

	/**
	 * Widens this interval over next when the two overlap or touch; false leaves both as they were.
	 */
	boolean tryMerge(TimeInterval next) {
		if (next.start > end || next.end < start) return false;
		start = Math.min(start, next.start);
		end = Math.max(end, next.end);
		return true;
	}
}
