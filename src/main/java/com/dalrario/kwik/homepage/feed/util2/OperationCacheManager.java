/*
 * Inserts operation feeds into a feed list, per cache key. Responses are loaded from CacheManager
 * on first use and then kept in a memory map. shownGroupIds records the groups inserted for a key
 * until a call with clear set empties it. Each group walks its mOperations with mCount, and mRank
 * counts completed passes, up to mTimes. saveOperations persists changes by carrying the counters
 * of the stored response into the new one. removeOperationFeed steps the counters back by one.
 */
package com.dalrario.kwik.homepage.feed.util2;

import android.text.TextUtils;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.OperationContent;
import com.dalrario.kwik.model.response.OperationResponse;
import com.dalrario.util.cache.CacheManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class OperationCacheManager {
  /**
   * In-memory copy of each key's response; the counters are changed on these objects.
   */
  private static ConcurrentHashMap<String, OperationResponse> operationCache = new ConcurrentHashMap();
  /**
   * Group ids already inserted per key; a group in this list is skipped until it is cleared.
   */
  private static ConcurrentHashMap<String, List<String>> shownGroupIds = new ConcurrentHashMap();

  /**
   * Empties the key's list in place, so every group can insert again.
   */
  private static void clearShownGroups(String key) {
    if (shownGroupIds.containsKey(key)) {
      List<String> groupIds = shownGroupIds.get(key);
      if (groupIds != null) {
        groupIds.clear();
      }
      shownGroupIds.put(key, groupIds);
    }
  }

  public static void insertOperations(boolean clear, String key, List<Feed> feeds) {
    if (clear) {
      clearShownGroups(key);
    }
    OperationResponse operationResponse;
    if (operationCache.get(key) == null) {
      operationResponse = (OperationResponse) CacheManager.get(key, OperationResponse.class);
      if (operationResponse == null || operationResponse.mOperationList == null) {
        // No stored response or no operation list means nothing is inserted.
        return;
      }
      operationCache.put(key, operationResponse);
    } else {
      operationResponse = operationCache.get(key);
    }
    boolean modified = false;
    // Each group not yet shown inserts its next operation feed at its position
    for (OperationContent operationContent : operationResponse.mOperationList) {
      List<String> groupIds = shownGroupIds.get(key);
      if (groupIds == null) {
        groupIds = new ArrayList<>();
      }
      // The position must name an existing index: with 10 feeds, positions 0 to 9 pass and 10 is
      // skipped. Later groups see positions already shifted by earlier inserts.
      if (!groupIds.contains(operationContent.mGroupId) && operationContent.mPosition < feeds.size()
          && operationContent.mPosition >= 0) {
        // The group is marked shown before the limit check, so an exhausted group also counts as
        // shown.
        groupIds.add(operationContent.mGroupId);
        shownGroupIds.put(key, groupIds);
        // With 3 operations and mTimes 2, mCount goes 0, 1, 2 and then resets to 0 with mRank 1.
        // After six inserts mRank is 2, and the group inserts no more.
        if (operationContent.mRank < operationContent.mTimes
            && operationContent.mCount < operationContent.mOperations.size()) {
          feeds.add(operationContent.mPosition, operationContent.mOperations.get(operationContent.mCount));
          ++operationContent.mCount;
          if (operationContent.mCount == operationContent.mOperations.size()) {
            ++operationContent.mRank;
            operationContent.mCount = 0;
          }
          modified = true;
        }
      }
    }

    if (modified) {
      saveOperations(key, operationResponse);
    }
  }

  /**
   * When no response is stored yet, the given one is stored as is. Otherwise mergeOperations
   * carries the stored counters into it, and it replaces both the stored and the in-memory copy.
   */
  public static void saveOperations(String key, OperationResponse response) {
    if (response != null && response.mOperationList != null) {
      if (operationCache.containsKey(key)) {
        OperationResponse response1 = operationCache.get(key);
        if (response1 != null) {
          mergeOperations(key, response1, response);
          operationCache.put(key, response);
        }
      }
      OperationResponse response1;
      if ((response1 = (OperationResponse) CacheManager.get(key, OperationResponse.class)) == null) {
        CacheManager.put(key, response, OperationResponse.class, -1L);
        operationCache.put(key, response);
      } else {
        mergeOperations(key, response1, response);
        operationCache.put(key, response);
      }
    }
  }

  /**
   * Old groups whose id is missing from the new response are removed from the old list. Each
   * remaining old group then copies mRank and mCount onto the new group with the same id, and the
   * new response is written to CacheManager. For example, with old A (rank 1, count 2) and B, and
   * new A and C, B is dropped, the new A gets rank 1 and count 2, and C stays unchanged.
   */
  private static void mergeOperations(String key, OperationResponse operationResponse1, OperationResponse operationResponse2) {
    List<String> filtrateList = new ArrayList<>();
    Iterator iterator = operationResponse2.mOperationList.iterator();

    while (iterator.hasNext()) {
      OperationContent operationContent = (OperationContent) iterator.next();
      filtrateList.add(operationContent.mGroupId);
    }

    List<OperationContent> operationContentList1 = operationResponse1.mOperationList;

    int i;
    // Removing from the end keeps the indices not yet visited valid.
    for (i = operationContentList1.size() - 1; i > -1; --i) {
      if (!filtrateList.contains(operationContentList1.get(i).mGroupId)) {
        operationContentList1.remove(i);
      }
    }

    iterator = operationContentList1.iterator();

    while (iterator.hasNext()) {
      OperationContent operationContent = (OperationContent) iterator.next();
      // indexOf returns the first match, so with duplicate group ids only the first new group
      // receives the counters.
      i = filtrateList.indexOf(operationContent.mGroupId);
      OperationContent operationContent1 = operationResponse2.mOperationList.get(i);
      operationContent1.mRank = operationContent.mRank;
      operationContent1.mCount = operationContent.mCount;
    }

    CacheManager.put(key, operationResponse2, OperationResponse.class, -1L);
  }

  /**
   * Does nothing unless the key is already in the memory map. Each group's first operation feed
   * with the same photo id steps that group back one insert.
   */
  public static void removeOperationFeed(String key, Feed feed) {
    OperationResponse operationResponse = operationCache.get(key);
    if (operationResponse == null) {
      return;
    }

    boolean modified = false;
    Iterator operationResponseIterator = operationResponse.mOperationList.iterator();

    while (operationResponseIterator.hasNext()) {
      OperationContent operationContent = (OperationContent) operationResponseIterator.next();
      Iterator operationIterator = operationContent.mOperations.iterator();

      while (operationIterator.hasNext()) {
        Feed operationFeed = (Feed) operationIterator.next();
        if (TextUtils.equals(operationFeed.mPhoto.mId, feed.mPhoto.mId)) {
          // Stepping back from mCount 0 returns to the last item of the previous pass: with 3
          // operations, rank 1 and count 0 become rank 0 and count 2.
          if (operationContent.mCount == 0) {
            --operationContent.mRank;
            operationContent.mCount = operationContent.mOperations.size() - 1;
          } else {
            --operationContent.mCount;
          }

          modified = true;
          break;
        }
      }
    }

    if (modified) {
      saveOperations(key, operationResponse);
    }

  }
}
