/*
 * Keeps an in-memory cache of messages and derives from it the list shown to the user. Messages go
 * into messageMap through cloneMessage under a target+type+seq key. Placeholder messages and
 * removed messages only add seq ranges to rangeSet. The add, insert, update and delete calls
 * rebuild the derived lists through rebuildRecords, except for a lone placeholder message. A
 * rebuild sorts newest first and builds a deduplicated list for the min/max seq queries. It also
 * builds a visible list that stops at the first seq gap no range covers, and records that gap in
 * missingRange. Locking uses the map and the range set as monitors, not the cache itself.
 */
package com.kwai.imsdk.internal;

import android.text.TextUtils;

import com.kwai.imsdk.internal.message.MessageTypeUtils;
import com.kwai.imsdk.internal.data.DataExtra;
import com.kwai.imsdk.internal.util.MessageListUtils;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageCache {

  private interface PairMatcher<T> {
    boolean matches(T first, T second);
  }

  /**
   * Newest range first: nulls sort ahead, then larger max, then larger min. RangeSet keeps its
   * list in this order, so its first entry has the highest max and its last the lowest min.
   */
  private static final Comparator RANGE_ORDER =
      new Comparator<DataExtra>() {
        public int compare(DataExtra first, DataExtra second) {
          if (first == null && second != null) {
            return -1;
          } else if (first != null && second == null) {
            return 1;
          } else if (first == null && second == null) {
            return 0;
          } else if (first.equals(second)) {
            return 0;
          } else if (first.getMax() > second.getMax()) {
            return -1;
          } else if (first.getMax() < second.getMax()) {
            return 1;
          } else if (first.getMin() > second.getMin()) {
            return -1;
          } else {
            return first.getMin() < second.getMin() ? 1 : 0;
          }
        }
      };

  /**
   * Sorts messages newest first by seq, breaking ties by larger id2 and then smaller msgType, with
   * nulls first; rebuildRecords walks this order to find gaps.
   */
  private static final Comparator SEQ_ORDER =
      new Comparator<BaseMessage>() {
        public int compare(BaseMessage first, BaseMessage second) {
          if (first == null && second != null) {
            return -1;
          } else if (first != null && second == null) {
            return 1;
          } else if (first == null && second == null) {
            return 0;
          } else if (first.getSeq() > second.getSeq()) {
            return -1;
          } else if (first.getSeq() < second.getSeq()) {
            return 1;
          } else if (first.getId2() > second.getId2()) {
            return -1;
          } else if (first.getId2() < second.getId2()) {
            return 1;
          } else if (first.getMsgType() < second.getMsgType()) {
            return -1;
          } else {
            return first.getMsgType() > second.getMsgType() ? 1 : 0;
          }
        }
      };

  /**
   * Two messages match when they are the same object, or share class, read status, sender, client
   * seq, target and target type; seq and content are not compared.
   */
  public static final PairMatcher<BaseMessage> SAME_MESSAGE =
      new PairMatcher<BaseMessage>() {
        public boolean matches(BaseMessage first, BaseMessage second) {
          if (first == second) {
            return true;
          } else if (first != null && second != null && first.getClass().equals(second.getClass())) {
            return first.getReadStatus() == second.getReadStatus()
                    && TextUtils.equals(first.getSender(), second.getSender())
                    && first.getClientSeq() == second.getClientSeq()
                    && TextUtils.equals(first.getTarget(), second.getTarget())
                    && first.getTargetType() == second.getTargetType()
                ? true
                : false;
          } else {
            return false;
          }
        }
      };

  /**
   * Display order: descending localSortSeq, then descending target type, then ascending msgType,
   * with nulls first. Comparing has a side effect: a message whose localSortSeq is 0 or the other
   * checked constant gets its seq copied into it, so later sorts see the filled value.
   */
  public static final Comparator<BaseMessage> MESSAGE_ORDER =
      new Comparator<BaseMessage>() {
        public int compare(BaseMessage first, BaseMessage second) {
          if (first == null && second != null) {
            return -1;
          } else if (first != null && second == null) {
            return 1;
          } else if (first == null && second == null) {
            return 0;
          } else {
            if (first.getLocalSortSeq() == 0L
                || first.getLocalSortSeq() == -2147389650L) {
              first.setLocalSortSeq(first.getSeq());
            }

            if (second.getLocalSortSeq() == 0L
                || second.getLocalSortSeq() == -2147389650L) {
              second.setLocalSortSeq(second.getSeq());
            }

            if (first.getLocalSortSeq() > second.getLocalSortSeq()) {
              return -1;
            } else if (first.getLocalSortSeq() < second.getLocalSortSeq()) {
              return 1;
            } else if (first.getTargetType() > second.getTargetType()) {
              return -1;
            } else if (first.getTargetType() < second.getTargetType()) {
              return 1;
            } else if (first.getMsgType() < second.getMsgType()) {
              return -1;
            } else {
              return first.getMsgType() > second.getMsgType() ? 1 : 0;
            }
          }
        }
      };

  /**
   * Cached messages keyed by buildKey; a message with the same target, type and seq replaces the
   * entry. The map is also the lock for these reads and writes.
   */
  public final HashMap<String, BaseMessage> messageMap = new HashMap(32);
  /**
   * Newest-first list with one message per sender and client seq; getMinSeq and getMaxSeq read
   * their seqs from it.
   */
  private volatile List<BaseMessage> dedupedMessages;
  /**
   * The list returned by getVisibleMessages: the contiguous newest run, re-sorted and filtered;
   * null when the map is empty.
   */
  private volatile List<BaseMessage> visibleMessages;
  /**
   * Conversation keys of stored messages; updateMessages ignores messages whose conversation is
   * not here, and only clear empties it.
   */
  private final Set<String> messageKeys = new HashSet(32);
  /**
   * Seq ranges covered without a stored message: placeholder ranges and seqs of removed messages.
   * Gap checks treat seqs next to them as continuous.
   */
  private final RangeSet rangeSet = new RangeSet();
  /**
   * Set by a rebuild that hits a gap; a later rebuild without a gap does not reset it, only
   * clearGap and clear do.
   */
  private volatile DataExtra missingRange = null;
  /**
   * fromSeq, pageLimit and ascending are only passed to MessageListUtils.filter, so a change shows
   * at the next rebuild.
   */
  private long fromSeq = -1L;
  public long pageLimit = -1L;
  public volatile boolean ascending = false;

  public MessageCache() {
  }

  /**
   * Target, target type and seq joined without separators, e.g. target "u1", type 0, seq 15 gives
   * "u1015"; a null message gives an empty key.
   */
  public static String buildKey(BaseMessage message) {
    if (message != null) {
      StringBuilder builder = new StringBuilder(48);
      builder.append(message.getTarget()).append(message.getTargetType()).append(message.getSeq());
      return builder.toString();
    } else {
      return "";
    }
  }

  public static String buildGroupKey(BaseMessage message) {
    if (message != null) {
      StringBuilder builder = new StringBuilder(48);
      builder.append(message.getTarget()).append(message.getTargetType());
      return builder.toString();
    } else {
      return "";
    }
  }

  /**
   * Placeholder messages are never stored: only their placeholder range joins rangeSet, and they
   * never trigger a rebuild. Other messages go into the map and rebuild when asked.
   */
  private void cacheMessage(BaseMessage message, boolean rebuild, boolean replaceExisting) {
    if (message != null) {
      if (MessageTypeUtils.isPlaceholderCategory(message.getMsgType())) {
        if (message.getPlaceHolder() != null) {
          synchronized (this.rangeSet) {
            this.rangeSet.addRange(message.getPlaceHolder());
          }

          // With replaceExisting, the stored message at the placeholder's key is removed with
          // every message matching it, and their seqs join rangeSet so the gap check still treats
          // them as covered.
          if (replaceExisting) {
            BaseMessage existing = this.messageMap.get(buildKey(message));
            if (existing != null) {
              this.removeSimilar(existing, false);
            }
          }
        }
      } else {
        synchronized (this.messageMap) {
          // The group key is recorded so later updateMessages calls accept this conversation.
          this.messageMap.put(buildKey(message), message.cloneMessage());
          this.messageKeys.add(buildGroupKey(message));
        }

        if (rebuild) {
          this.rebuildRecords();
        }
      }
    }
  }

  public void setFromSeq(long fromSeq) {
    this.fromSeq = fromSeq;
  }

  /**
   * Removes every stored message that SAME_MESSAGE matches to the given one, including copies
   * stored under other seqs. Placeholders and null are ignored.
   */
  private void removeSimilar(BaseMessage message, boolean rebuild) {
    if (message != null && !MessageTypeUtils.isPlaceholderCategory(message.getMsgType())) {
      ArrayList<BaseMessage> matched = new ArrayList<>();
      synchronized (this.messageMap) {
        ArrayList snapshot = new ArrayList(this.messageMap.values());

        for (int index = 0; index < snapshot.size(); ++index) {
          BaseMessage candidate = (BaseMessage) snapshot.get(index);
          if (SAME_MESSAGE.matches(message, candidate)) {
            matched.add(candidate);
          }
        }

        if (!matched.isEmpty()) {
          for (BaseMessage removed : matched) {
            this.messageMap.remove(buildKey(removed));
          }
        }
      }

      // Each removed seq becomes a one-seq range, e.g. removing seq 7 adds [7,7], so the next
      // rebuild reports no gap where the message was.
      synchronized (this.rangeSet) {
        if (!matched.isEmpty()) {
          for (BaseMessage removed : matched) {
            this.rangeSet.addRange(new DataExtra(removed.getSeq(), removed.getSeq()));
          }
        }
      }

      if (rebuild) {
        this.rebuildRecords();
      }
    }
  }

  /**
   * Both passes walk the SEQ_ORDER list and keep the first, i.e. highest-seq, message for each
   * sender and client seq.
   */
  private void rebuildRecords() {
    synchronized (this.messageMap) {
      if (!this.messageMap.isEmpty()) {
        ArrayList<BaseMessage> sorted = new ArrayList(this.messageMap.values());
        Collections.sort(sorted, SEQ_ORDER);
        this.dedupedMessages = new ArrayList(this.messageMap.size());
        HashSet<String> seenKeys = new HashSet(this.messageMap.size());

        for (int index = 0; index < sorted.size(); ++index) {
          BaseMessage message = sorted.get(index);
          // One entry per message (a sender's clientSeq), not per conversation.
          String key = message.getSender() + message.getClientSeq();
          if (!seenKeys.contains(key)) {
            this.dedupedMessages.add(message);
            seenKeys.add(key);
          }
        }

        // The second pass needs fresh seen keys, or every message taken by the first pass would be
        // skipped.
        seenKeys.clear();
        this.visibleMessages = new ArrayList(sorted.size());
        long previousSeq = -1L;

        for (int index = 0; index < sorted.size(); ++index) {
          BaseMessage message = sorted.get(index);
          // One entry per message (a sender's clientSeq), not per conversation.
          String key = message.getSender() + message.getClientSeq();
          // Local messages with seq 0 are kept once per key and do not move previousSeq, so they
          // never cause or hide a gap.
          if (message.getSeq() == 0L
              && MessageTypeUtils.isLocalType(message.getMsgType())) {
            if (!seenKeys.contains(key)) {
              this.visibleMessages.add(message);
              seenKeys.add(key);
            }
          } else if (previousSeq != -1L && previousSeq - message.getSeq() > 1L) {
            // a gap in the sequence that no known range covers stops the visible list
            if (!this.rangeSet.containsSeq(message.getSeq())) {
              // Example: after seq 10 comes seq 6 and no range reaches 6; the gap becomes [7,9]
              // and the walk stops, leaving only 10 and newer visible. A range [7,9] would make 6
              // count as covered, and the walk would continue.
              this.missingRange = new DataExtra(message.getSeq() + 1L, previousSeq - 1L);
              break;
            }

            if (!seenKeys.contains(key)) {
              this.visibleMessages.add(message);
              seenKeys.add(key);
            }

            previousSeq = message.getSeq();
          } else {
            if (!seenKeys.contains(key)) {
              this.visibleMessages.add(message);
              seenKeys.add(key);
            }

            previousSeq = message.getSeq();
          }
        }

        if (this.visibleMessages != null && this.visibleMessages.size() > 0) {
          // The list is re-sorted into display order, then passed to MessageListUtils.filter; the
          // filter's return value is not used.
          Collections.sort(this.visibleMessages, MESSAGE_ORDER);
          MessageListUtils.filter(
              this.fromSeq, this.visibleMessages, this.pageLimit, this.ascending);
        }
      } else {
        // An empty map leaves no visible list; dedupedMessages and missingRange keep their earlier
        // values.
        this.visibleMessages = null;
      }
    }
  }

  /**
   * Lowest known seq: the smaller of the lowest range start and the oldest deduplicated seq when
   * both are positive, otherwise the larger. Example: bound 5 and oldest 8 give 5; bound -1 and
   * oldest 8 give 8; both absent give -1.
   */
  public long getMinSeq() {
    long rangeBound = this.rangeSet.getUpperBound();
    long oldestSeq = -1L;
    if (this.dedupedMessages != null && !this.dedupedMessages.isEmpty()) {
      oldestSeq = this.dedupedMessages.get(this.dedupedMessages.size() - 1)
          .getSeq();
    }

    if (rangeBound > 0L && oldestSeq > 0L) {
      return Math.min(rangeBound, oldestSeq);
    } else {
      return Math.max(rangeBound, oldestSeq);
    }
  }

  /**
   * Highest known seq: the larger of the top range end and the newest deduplicated seq, or -1 when
   * both are absent.
   */
  public long getMaxSeq() {
    long rangeBound = this.rangeSet.getLowerBound();
    long newestSeq = this.dedupedMessages != null && !this.dedupedMessages.isEmpty()
        ? this.dedupedMessages.get(0).getSeq()
        : -1L;

    return Math.max(rangeBound, newestSeq);
  }

  public void addMessages(List<BaseMessage> messages) {
    if (messages != null && !messages.isEmpty()) {
      for (int index = 0; index < messages.size(); ++index) {
        this.removeSimilar(messages.get(index), false);
      }

      this.rebuildRecords();
    }
  }

  public void addMessage(BaseMessage message) {
    this.removeSimilar(message, true);
  }

  /**
   * Applies updates only to conversations already cached and skips ignored types. Placeholders
   * replace the message at their key, and the lists rebuild once for the batch.
   */
  public void updateMessages(List<BaseMessage> messages) {
    if (messages != null && !messages.isEmpty()) {
      for (int index = 0; index < messages.size(); ++index) {
        if (!MessageTypeUtils.isIgnoredType(
                messages.get(index).getMsgType())
            && this.messageKeys.contains(buildGroupKey(messages.get(index)))) {
          this.cacheMessage(messages.get(index), false, true);
        }
      }

      this.rebuildRecords();
    }
  }

  /**
   * Removes the given messages (and any cached copies of them) and rebuilds the visible list once.
   */
  public void deleteMessages(List<BaseMessage> messages) {
    if (messages != null && !messages.isEmpty()) {
      for (int index = 0; index < messages.size(); ++index) {
        this.removeSimilar(messages.get(index), false);
      }

      this.rebuildRecords();
    }
  }

  /**
   * Same as insertMessage, except that a placeholder also removes the stored message at its key.
   */
  public void updateMessage(BaseMessage message) {
    this.cacheMessage(message, true, true);
  }

  public void insertMessage(BaseMessage message) {
    this.cacheMessage(message, true, false);
  }

  /**
   * Stores each message whose type is not ignored and rebuilds once at the end; unlike
   * updateMessages, any conversation is accepted.
   */
  public void insertMessages(List<BaseMessage> messages) {
    if (messages != null && !messages.isEmpty()) {
      for (int index = 0; index < messages.size(); ++index) {
        if (!MessageTypeUtils.isIgnoredType(
            messages.get(index).getMsgType())) {
          this.cacheMessage(messages.get(index), false, false);
        }
      }

      this.rebuildRecords();
    }
  }

  public List<BaseMessage> getVisibleMessages() {
    return this.visibleMessages;
  }

  /**
   * fromSeq, pageLimit and ascending keep their values.
   */
  public void clear() {
    this.messageMap.clear();
    this.messageKeys.clear();
    this.rangeSet.clear();
    if (this.dedupedMessages != null) {
      this.dedupedMessages.clear();
      this.dedupedMessages = null;
    }

    if (this.visibleMessages != null) {
      this.visibleMessages.clear();
      this.visibleMessages = null;
    }

    this.clearGap();
  }

  /**
   * The gap's range holds the missing seqs with both ends inclusive.
   */
  public boolean hasGap() {
    return this.missingRange != null;
  }

  public DataExtra getGap() {
    return this.missingRange;
  }

  public void clearGap() {
    this.missingRange = null;
  }

  static class RangeSet {
    private List<DataExtra> ranges = new ArrayList();

    RangeSet() {
    }

    /**
     * Returns the min of the last range, i.e. the lowest seq covered, or -1 when empty;
     * getLowerBound below returns the first range's max, the highest.
     */
    public long getUpperBound() {
      if (this.ranges != null && !this.ranges.isEmpty()) {
        DataExtra last = this.ranges.get(this.ranges.size() - 1);
        return last.getMin();
      } else {
        return -1L;
      }
    }

    public long getLowerBound() {
      if (this.ranges != null && !this.ranges.isEmpty()) {
        DataExtra first = this.ranges.get(0);
        return first.getMax();
      } else {
        return -1L;
      }
    }

    /**
     * Null ranges and ranges that fail isValid are ignored. Otherwise the list is re-sorted by
     * RANGE_ORDER and overlapping ranges are folded together.
     */
    public void addRange(DataExtra range) {
      if (range != null && range.isValid()) {
        if (this.ranges.isEmpty()) {
          this.ranges.add(range);
        } else {
          this.ranges.add(range);
          Collections.sort(this.ranges, MessageCache.RANGE_ORDER);
          // merge overlapping ranges
          ArrayList<DataExtra> merged = new ArrayList();
          long start = this.ranges.get(0).getMin();
          long end = this.ranges.get(0).getMax();

          // Example: [10,12] and [5,9] stay separate because 9 is below start 10, while [10,12]
          // and [5,11] merge into [5,12]. end is never widened because the first range of each
          // group has the group's highest max.
          for (int index = 0; index < this.ranges.size(); ++index) {
            if (this.ranges.get(index).getMax() >= start) {
              start = Math.min(start, this.ranges.get(index).getMin());
            } else {
              merged.add(new DataExtra(start, end));
              start = this.ranges.get(index).getMin();
              end = this.ranges.get(index).getMax();
            }
          }

          merged.add(new DataExtra(start, end));
          this.ranges = merged;
        }
      }
    }

    public boolean containsSeq(long seq) {
      if (this.ranges != null && !this.ranges.isEmpty()) {
        for (int index = 0; index < this.ranges.size(); ++index) {
          if (this.isInRange(seq, this.ranges.get(index))) {
            return true;
          }
        }

        return false;
      } else {
        return false;
      }
    }

    /**
     * Seqs one past either end count as covered: [7,9] accepts 6 through 10. A range starting at 0
     * or below gets no slack at the low end.
     */
    protected boolean isInRange(long seq, DataExtra range) {
      long start = range.getMin();
      long end = range.getMax();
      if (start > 0L) {
        return seq >= start - 1L && seq <= end + 1L;
      } else {
        return seq >= start && seq <= end + 1L;
      }
    }

    public void clear() {
      if (this.ranges != null) {
        this.ranges.clear();
      }
    }
  }
}
