/*
 * Plain entity for one row of the LOG_RECORD table, mapped column by column by LogRecordDao: a log
 * payload as bytes plus an optional first-failure timestamp and failure count.
 */
package com.dalrario.kwik.log.db.greendao;

public class LogRecord {

    /**
     * Null until the row is inserted; LogRecordDao then writes the generated row id back here, and
     * a null id lets the database assign one.
     */
    private Long id;

    /**
     * 日志信息
     */
    private byte[] logContent;

    /**
     * 第一次失败时间戳
     */
    private Long firstFailTimestamp;

    /**
     * 失败次数
     */
    private Integer failedCount;

    public LogRecord() {
    }

    public LogRecord(Long id) {
        this.id = id;
    }

    public LogRecord(Long id, byte[] logContent, Long firstFailTimestamp, Integer failedCount) {
        this.id = id;
        this.logContent = logContent;
        this.firstFailTimestamp = firstFailTimestamp;
        this.failedCount = failedCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public byte[] getLogContent() {
        return logContent;
    }

    public void setLogContent(byte[] logContent) {
        this.logContent = logContent;
    }

    public Long getFirstFailTimestamp() {
        return firstFailTimestamp;
    }

    public void setFirstFailTimestamp(Long firstFailTimestamp) {
        this.firstFailTimestamp = firstFailTimestamp;
    }

    public Integer getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(Integer failedCount) {
        this.failedCount = failedCount;
    }
}
