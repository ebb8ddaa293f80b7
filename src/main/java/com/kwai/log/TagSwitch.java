/*
 * A per-tag switch that always reports enabled, since enabled is only ever assigned true.
 */
package com.kwai.log;

/**
 * 以Tag为一组的开关
 */
public final class TagSwitch implements LogSwitch {
	private String tag;
	private boolean muted = false;
	private boolean logcatEnabled = true;
	private boolean enabled = true;

	public TagSwitch(String tag) {
		this.tag = tag;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}
}
