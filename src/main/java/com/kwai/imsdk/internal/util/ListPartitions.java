/*
 * Splits a list into consecutive views of chunkSize elements without copying. Each page is a fresh
 * subList of the source, so later changes to the source show through.
 */
package com.kwai.imsdk.internal.util;

import java.math.RoundingMode;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public class ListPartitions {
    public static <T> List<List<T>> partition(List<T> list, int chunkSize) {
        // A non-positive chunk size, or a list shorter than the chunk, returns the whole list as
        // the only element. For example, a 3-element list with chunkSize 5 gives [list].
        if (chunkSize > 0 && CollectionUtils.sizeOf(list) >= chunkSize) {
            // The source's RandomAccess marker is carried over to the partition view.
            return (List)(list instanceof RandomAccess ? new RandomAccessPartition(list, chunkSize)
                    : new ListPartitions.Partition(list, chunkSize));
        } else {
            return Collections.singletonList(list);
        }
    }

    private static class RandomAccessPartition<T> extends ListPartitions.Partition<T> implements RandomAccess {
        RandomAccessPartition(List<T> list, int size) {
            super(list, size);
        }
    }

    private static class Partition<T> extends AbstractList<List<T>> {
        final List<T> source;
        final int pageSize;

        Partition(List<T> list, int index) {
            this.source = list;
            this.pageSize = index;
        }

        /**
         * With 7 elements and pageSize 3, the pages are [0,3), [3,6) and [6,7). Page 3 or higher
         * returns an empty list.
         */
        public List<T> getPage(int page) {
            if (this.isOutOfRange(page, this.size())) {
                return Collections.emptyList();
            } else {
                int startIndex = page * this.pageSize;
                int endIndex = Math.min(startIndex + this.pageSize, this.source.size());
                return this.source.subList(startIndex, endIndex);
            }
        }

        public int size() {
            // Ceiling division: 7 elements in pages of 3 give 3 pages, and 6 give 2.
            return IntRounding.divideRounded(this.source.size(), this.pageSize, RoundingMode.CEILING);
        }

        public boolean isEmpty() {
            return this.source.isEmpty();
        }

        private boolean isOutOfRange(int page, int size) {
            return page >= size;
        }

        public List<T> get(int index) {
            return this.getPage(index);
        }
    }
}
