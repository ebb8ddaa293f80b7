/*
 * Carries how a feed was entered and when timing started and ended.
 */
package com.dalrario.kwik.player.feed.stat;

public class EnterLogBundle {
    /**
     * 入口方式
     */
    public int enterMode;

    /**
     * 播放器耗时统计起始时间
     */
    public long startMs;

    /**
     * 播放器耗时统计结束时间
     */
    public long endMs;

    /**
     * 跳转过来的page参数
     */
    public int sourceType;
}
