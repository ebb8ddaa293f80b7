/*
 * Cycles through a poster node's poem list by keeping one cursor per poster id and poem list in a
 * static map. nextPoem advances the cursor and stores it, while currentPoem only reads it. Both
 * return null when the node has no poems.
 */
package com.dalrario.kwik.poster.render;

import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PoemRotator {
    private static Map<String, Integer> poemCursors = new HashMap<>();

    public static String nextPoem(int posterId, PosterNode posterNode) {
        List<String> poems = posterNode.mPoems;
        if (CollectionUtils.isEmpty(poems)) {
            return null;
        }

        String key = poemKey(posterId, poems);
        int count = poems.size();
        Integer cursor = poemCursors.get(key);
        if (cursor == null) {
            // The first advance for a key starts at a clock-derived index. For example, with 3
            // poems and a millisecond value of 1000, 1000 % 3 gives index 1, and later calls
            // return indexes 2, 0, 1 and so on.
            cursor = (int) (System.currentTimeMillis() % count);
        } else {
            cursor = ((cursor.intValue() + 1) % count);
        }
        poemCursors.put(key, cursor);
        return poems.get(cursor);
    }

    public static String currentPoem(int posterId, PosterNode posterNode) {
        List<String> poems = posterNode.mPoems;
        if (CollectionUtils.isEmpty(poems)) {
            return null;
        }

        String key = poemKey(posterId, poems);
        Integer cursor = poemCursors.get(key);
        if (cursor == null) {
            // Until nextPoem has stored a cursor for this key, the first poem is shown.
            cursor = 0;
        }
        return poems.get(cursor);
    }

    private static String poemKey(int posterId, List<String> poems) {
        // The key uses the list's hashCode, so an equal poem list under the same poster id shares
        // one cursor.
        return posterId + "_" + poems.hashCode();
    }
}
