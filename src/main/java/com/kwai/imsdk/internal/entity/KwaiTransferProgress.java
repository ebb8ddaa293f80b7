package com.kwai.imsdk.internal.entity;

/**
 * Only setDownloadedBytes and setSpeed return this for chaining; the other setters return nothing.
 */
public class KwaiTransferProgress {

    private Long id;
    private String name;
    private int type;
    // Total data size.
    private long totalBytes;
    // Transferred data size.
    private long downloadedBytes;
    // Current file transfer speed.
    private long speed;
    private long lastUpdate;

    public KwaiTransferProgress() {
    }

    public KwaiTransferProgress(
            Long id,
            String name,
            int type,
            long totalBytes,
            long downloadedBytes,
            long speed,
            long lastUpdate) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
        this.speed = speed;
        this.lastUpdate = lastUpdate;
    }

    /**
     * Leaves id null, and downloadedBytes, speed and lastUpdate at 0.
     */
    public KwaiTransferProgress(String name, int type, long totalBytes) {
        this.name = name;
        this.type = type;
        this.totalBytes = totalBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public KwaiTransferProgress setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
        return this;
    }

    public long getSpeed() {
        return speed;
    }

    public KwaiTransferProgress setSpeed(long speed) {
        this.speed = speed;
        return this;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // As a message receipt (the kwai_receipt table stores it so): name is the target, type the
    // target type, totalBytes the seq, downloadedBytes the read count, speed the unread count and
    // lastUpdate the update time, which is also the receipt's version.
    public String getTarget() {
        return name;
    }

    public String getTargetId() {
        return name;
    }

    public void setTarget(String target) {
        name = target;
    }

    public int getTargetType() {
        return type;
    }

    public void setTargetType(int targetType) {
        type = targetType;
    }

    public long getSeq() {
        return totalBytes;
    }

    public long getSeqId() {
        return totalBytes;
    }

    public void setSeq(long seq) {
        totalBytes = seq;
    }

    public long getReadCount() {
        return downloadedBytes;
    }

    public KwaiTransferProgress setReadCount(long readCount) {
        return setDownloadedBytes(readCount);
    }

    public long getUnreadCount() {
        return speed;
    }

    public KwaiTransferProgress setUnreadCount(long unreadCount) {
        return setSpeed(unreadCount);
    }

    public long getUpdateTime() {
        return lastUpdate;
    }

    public void setUpdateTime(long updateTime) {
        lastUpdate = updateTime;
    }

    public long getVersion() {
        return lastUpdate;
    }

    /**
     * Sent once the server counts any recipient, read or not.
     */
    public boolean isSent() {
        return downloadedBytes + speed > 0;
    }

    /**
     * Read when sent and no recipient is left unread.
     */
    public boolean isRead() {
        return isSent() && speed == 0;
    }
}
