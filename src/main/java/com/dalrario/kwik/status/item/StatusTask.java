/*
 * Tracks one local file from hashing to published status: its MD5 key, source and cover paths,
 * publish request id, state code with the time it was last set, and upload progress. Tasks are
 * equal by key and sort by state, then by time.
 */
package com.dalrario.kwik.status.item;

import android.text.TextUtils;

public class StatusTask implements Comparable {
    public String key;
    public String sourcePath;
    public String coverPath;
    public long uploadId;
    // 0 = completed, 1 = failed, 2 = waiting, 3 = publish task removed
    public int state;
    public long stateTime;
    public float progress;

    @Override
    public int compareTo(Object object) {
        return compareByState((StatusTask) object);
    }

    /**
     * Every new task starts waiting, with stateTime stamped now.
     */
    public StatusTask() {
        setState(2);
    }

    /**
     * Only this setter updates stateTime; code that writes state directly keeps the old time.
     */
    public void setState(int state) {
        this.state = state;
        this.stateTime = System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof StatusTask)) {
            return false;
        }

        StatusTask rhs = (StatusTask) object;
        return TextUtils.equals(key, rhs.key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    /**
     * States sort ascending, so completed come first, then failed, waiting and removed.
     */
    public int compareByState(StatusTask rhs) {
        int result = Integer.compare(state, rhs.state);
        if (result != 0) {
            return result;
        }

        // completed tasks are ordered newest first, the others oldest first
        if (state == 0) {
            // Example: completed tasks stamped 200 and 100 give 200 first, while waiting tasks
            // stamped the same way give 100 first.
            return Long.compare(rhs.stateTime, stateTime);
        } else {
            return Long.compare(stateTime, rhs.stateTime);
        }
    }
}
