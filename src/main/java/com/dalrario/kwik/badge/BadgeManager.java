/*
 * Keeps one process-wide map of badge counts keyed by badge type and announces each change on the
 * default EventBus. A badge with a positive count is stored and a type-1 event is posted. A zero
 * or negative count goes to removeBadge, which posts a type-2 event only when that type was
 * stored. Every public method synchronizes on the single instance, so updateBadges calling
 * updateBadge, or getTotalBadgeCount calling getBadgeCount, re-enters the same lock.
 */
package com.dalrario.kwik.badge;

import androidx.collection.ArrayMap;

import com.dalrario.kwik.retrofit.ServiceRegistry;

import io.reactivex.internal.functions.Functions;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class BadgeManager {
  // 通知管理类
  private static final BadgeManager instance = new BadgeManager();

  /**
   * Holds at most one badge per type, since put replaces any earlier badge for that key.
   */
  private Map<Integer, BadgeInfo> badges = new ArrayMap<>();

  // 私有构造方法
  private BadgeManager() {
  }

  // 获取单例
  public static BadgeManager getInstance() {
    return instance;
  }

  // 更新消息，如果包含，则更新原有消息，否则添加新消息
  public synchronized void updateBadge(BadgeInfo badgeInfo) {
    // A badge equal to the stored one for its type changes nothing, so no event is posted for
    // repeats.
    if (badgeInfo.equals(this.badges.get(badgeInfo.type))) {
      return;
    }

    if (badgeInfo.count > 0) { // 如果消息数大于0
      badges.put(badgeInfo.type, badgeInfo);
      EventBus.getDefault().post(new BadgeEvent(badgeInfo, 1)); // 发出更新通知

    } else { // 如果消息数不大于0，直接删除消息
      // If the type was never stored, removal does nothing and posts no event.
      removeBadge(badgeInfo.type);
    }
  }

  // 更新消息列表
  public synchronized void updateBadges(List<BadgeInfo> badges) {
    if (badges != null && !badges.isEmpty()) {
      for (BadgeInfo badgeInfo : badges) {
        updateBadge(badgeInfo);
      }
    }
  }

  // 删除一条消息通知
  public synchronized void removeBadge(int id) {
    if (badges.containsKey(id)) {
      BadgeInfo badgeInfoLocal = badges.remove(id);


        if (id == 4) {
          badges.remove(4);
        } else if (id == 7) {
          badges.remove(7);
        } else if (id == 8) {
          // Removing type 8 also asks the server to clear that badge; both the result and any
          // error are dropped.
          ServiceRegistry.getApiService().clearBadge("accountProtectShowBadge")
              .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        }

        EventBus.getDefault().post(new BadgeEvent(badgeInfoLocal, 2)); // 发出删除通知
    }
  }

  // 获取某条消息的数量
  public synchronized int getBadgeCount(int id) {
    return badges.get(id) == null ? 0 : badges.get(id).count;
  }

  // 清空消息
  public synchronized void clearBadges() {
    badges.clear();
    // A single removal event stands for the whole clear, instead of one event per stored badge.
    EventBus.getDefault().post(new BadgeEvent(new BadgeInfo(9, 0), 2)); // 发出删除通知
  }

  // 总数显示
  public synchronized int getTotalBadgeCount() {
    // Types missing from the map count as 0, so the total is the sum of whichever of types 6, 99
    // and 7 are present.
    return  getInstance().getBadgeCount(6)
        + getInstance().getBadgeCount(99)
        + getInstance().getBadgeCount(7);
  }
}
