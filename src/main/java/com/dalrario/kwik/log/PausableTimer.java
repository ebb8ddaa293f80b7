package com.dalrario.kwik.log;

import android.os.SystemClock;

public class PausableTimer {
	private boolean running;
	private long accumulated;
	private long startedAt;

	/**
	 * Adds only the time since the last resume, and only while running, so a repeated pause adds
	 * nothing. Example: resume at 1000, pause at 1600 adds 600.
	 */
	public void pause() {
		if (running) {
			running = false;
			accumulated += SystemClock.elapsedRealtime() - startedAt;
		}
	}

	public void resume() {
		running = true;
		startedAt = SystemClock.elapsedRealtime();
	}
}
