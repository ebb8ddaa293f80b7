package com.kwai.kanas.interfaces;

import android.app.Application;

import com.kuaishou.protobuf.log.stat.nano.ClientStat;

/**
 * The log SDK as the app sees it.
 */
public interface IKanas {
    void startWithConfig(Application application, KanasConfig config);

    KanasConfig getConfig();

    void disableAutoPageView();

    void setCurrentPage(Page page);

    String getCurrentPageName();

    String getReferNameOfCurrentPage();

    void setSessionIdAutoUpdate(boolean autoUpdate);

    void addElementShowEvent(Element element);

    void addElementShowEvent(Element element, PageTag tag);

    void addTaskEvent(Task task);

    void addTaskEvent(Task task, PageTag pageTag);

    void addExceptionEvent(String message, int type);

    void addAppLaunchEvent(ClientStat.LaunchEvent launchEvent);

    void addAppUsageEvent(long duration);

    void addCustomStatEvent(String name, String statValue);

    void addCustomProtoEvent(String id, byte[] content);

    void addCustomProtoEvent(String id, byte[] content, boolean realtime);
}
