package com.dalrario.kwik.log;

import android.os.Handler;

import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Buffers accepted items and flushes them in batches at most 5 s after the first item of a batch.
 */
public abstract class LogBuffer<T> {
	public interface ExposureListener<T> {
		void uploadExposureData(List<T> pendingItems);
	}

	/**
	 * new Handler() binds to the Looper of the thread that builds the buffer, so flushes scheduled
	 * by the timer run on that thread.
	 */
	protected Handler handler = new Handler();

	protected List<T> pendingItems = new ArrayList<>();

	protected Timer flushTimer;

	protected TimerTask flushTask;

	private ExposureListener<T> listener;

	public void setListener(ExposureListener<T> listener) {
		this.listener = listener;
	}

	public void add(T item) {
		if (item == null) return;
		if (!isAcceptable(item)) return;
		pendingItems.add(item);

		// Only the first item arms the timer. For example, items added at 0 s, 2 s and 4 s all
		// flush together at 5 s.
		if (flushTimer == null) {
			flushTimer = new Timer();
			flushTimer.schedule(flushTask = new TimerTask() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							flush();
						}
					});
				}
			}, 1000 * 5);
		}
	}

	protected abstract boolean isAcceptable(T item);

	public void flush() {
		flushBatch();
		// Cancelling also nulls the timer, so the next add starts a new 5 s window.
		cancelTimer();
	}

	public void clear() {
		cancelTimer();
		flushBatch();
		pendingItems.clear();
	}

	private void flushBatch() {
		if (!CollectionUtils.isEmpty(pendingItems)) {
			if (listener != null) {
				// The listener gets a copy because the list is cleared right after uploadBatch.
				// uploadBatch must not keep the list it is given.
				listener.uploadExposureData(new ArrayList<>(pendingItems));
			}
			uploadBatch(pendingItems);
			pendingItems.clear();
		}
	}

	private void cancelTimer() {
		if (flushTask != null) {
			flushTask.cancel();
			flushTask = null;
		}
		if (flushTimer != null) {
			flushTimer.cancel();
			flushTimer.purge();
			flushTimer = null;
		}
		// Also drops a flush that the timer already posted but the handler has not yet run.
		handler.removeCallbacksAndMessages(null);
	}

	protected abstract void uploadBatch(List<T> pendingItems);
}
