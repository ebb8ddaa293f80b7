package com.kwai.imsdk.internal.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for collections: a null collection counts as empty, and copies are new lists.
 */
public class CollectionUtils {

    public interface Predicate<T> {
        boolean test(T t);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyArray(byte[] array) {
        return isEmpty(array);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    public static <T> List<T> copyOf(Collection<? extends T> collection) {
        return collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
    }

    public static <T> List<T> asList(Collection<? extends T> collection) {
        return copyOf(collection);
    }

    public static <T> List<T> toList(Collection<? extends T> collection) {
        return copyOf(collection);
    }

    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        if (list != null && list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }

    public static <T> List<T> sortedCopy(Collection<? extends T> collection,
            Comparator<? super T> comparator) {
        List<T> copy = copyOf(collection);
        sort(copy, comparator);
        return copy;
    }
}
