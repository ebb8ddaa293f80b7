/*
 * Defines the single on/off query that SwitchRegistry answers for each tag.
 */
package com.kwai.log;

/**
 * 日志开关
 */
public interface LogSwitch {
	boolean isEnabled();
}
