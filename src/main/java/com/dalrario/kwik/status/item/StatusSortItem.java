/*
 * Holds one media file for sorting: items order by sortName but are equal, and hash, by uniqueKey,
 * so sorting and hash lookups use different keys.
 */
package com.dalrario.kwik.status.item;

import android.text.TextUtils;

import com.dalrario.util.HashUtils;

public class StatusSortItem implements Comparable {
    public String filePath;
    public long fileSize;
    public String sortName;
    public String uniqueKey;

    @Override
    public int compareTo(Object o) {
        return compareByName((StatusSortItem) o);
    }

    public int compareByName(StatusSortItem rhs) {
        // Plain String ordering, so a null sortName on either side throws a NullPointerException.
        return sortName.compareTo(rhs.sortName);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof StatusSortItem)) {
            return false;
        }

        StatusSortItem rhs = (StatusSortItem) object;
        return TextUtils.equals(uniqueKey, rhs.uniqueKey);
    }

    @Override
    public int hashCode() {
        return HashUtils.md5(uniqueKey).hashCode();
    }
}
