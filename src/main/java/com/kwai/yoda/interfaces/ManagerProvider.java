/*
 * Gives access to the title bar, view component, status bar and page action managers of one page.
 */
package com.kwai.yoda.interfaces;

public interface ManagerProvider {

    TitleBarManager getTitleBarManager();

    ViewComponentManager getViewComponentManager();

    StatusBarManager getStatusBarManager();

    PageActionManager getPageActionManager();
}
