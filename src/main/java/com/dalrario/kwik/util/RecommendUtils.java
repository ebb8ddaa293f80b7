/*
 * Builds the friend-recommendation entries shown as ViewItem rows. A list of type numbers is
 * chosen first: by a config flag in getRecommendList, or by dismissal history and the current
 * screen in getDefaultRecommendList. buildRecommendList then turns each number into a contacts or
 * Facebook item. Each item's texts come from counts in CachedLoginInfo. Its bindView override logs
 * the element, finds the current HostActivity and starts the platform-friends screen with request
 * code 768, first asking for the contacts permission or a Facebook login.
 */
package com.dalrario.kwik.util;

import android.Manifest;
import android.view.View;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.log.event.LogReporter;
import com.dalrario.kwik.model.ViewItem;
import com.dalrario.kwik.module.impl.ModuleFilter;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.platformfriends.PlatformFriendsModuleBridge;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecommendUtils {
    public static List<ViewItem> getRecommendList() {
        // With AppConfig.isUVideo both entries are offered, contacts first; otherwise only
        // contacts.
        List<Integer> types = AppConfig.isUVideo ? getAllRecommendTypes() : getContactsOnlyTypes();
        return buildRecommendList(types);
    }

    public static List<ViewItem> getDefaultRecommendList() {
        return buildRecommendList(getPendingRecommendTypes());
    }

    private static ViewItem buildContactsRecommend() {
        final int noFollowFriendsNum = CachedLoginInfo.getContactFriendsNum();
        String contactsText;
        String contactDescText;
        // The count is shown only with contacts access and a positive cached number. For example,
        // 5 friends with the permission give the friends_num text with 5 plus see_more; without
        // the permission, or with 0, the generic invitation and connect texts are used.
        if (PermissionChecker.isPermissionGranted(Activities.getAppContext(), Manifest.permission.READ_CONTACTS)
                && noFollowFriendsNum > 0) {
            contactsText = ResourceUtils.getFormattedString(R.string.friends_num, noFollowFriendsNum);
            contactDescText = ResourceUtils.getFormattedString(R.string.see_more);
        } else {
            contactsText = ResourceUtils.getFormattedString(R.string.follow_people_you_know);
            contactDescText = ResourceUtils.getFormattedString(R.string.connect);
        }
        return new ViewItem(R.string.contacts_friends, R.drawable.ic_social_contact_normal, R.color.platform_contract_kwik_color, contactsText, contactDescText) {
            @Override
            public void bindView(View view) {
                // The report comes before the activity check, so it is sent even when there is no
                // current activity; the Facebook item checks first and reports afterwards.
                reportRecommendClick(view, "search_recommend_contacts");
                HostActivity hostActivity = Activities.getCurrentActivity();
                if (hostActivity == null) {
                    return;
                }
                // hostActivity is captured when bindView runs and is reused by the callbacks once
                // the permission flow ends.
                PermissionRequester.requestPermission(hostActivity, Manifest.permission.READ_CONTACTS, new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(String permission, boolean alreadyGranted) {
                        hostActivity.startActivityForResult(ModuleLoader.getModule(PlatformFriendsModuleBridge.class).buildContactsIntent(), 768);
                    }

                    @Override
                    public void onDenied(String permission, boolean userDenied, boolean neverAskAgain, boolean shouldGuide) {
                        // A user denial shows the first-denial toast unless never-ask-again was
                        // chosen. shouldGuide independently opens the permission dialog, with
                        // showNotAskDenyToast passed as its last argument.
                        if (userDenied) {
                            if (!neverAskAgain) {
                                ToastUtil.normal(R.string.first_deny_read_contacts_toast);
                            } else {
                                ToastUtil.normal(R.string.not_ask_deny_read_contacts_toast);
                            }
                        }
                        if (shouldGuide) {
                            PermissionRequester.showPermissionDialogWithActions(hostActivity,
                                    R.string.read_contacts_permission_title,
                                    R.string.read_contacts_permission_desc,
                                    null,
                                    () -> showNotAskDenyToast());
                        }
                    }

                    private void showNotAskDenyToast() {
                        ToastUtil.normal(R.string.not_ask_deny_read_contacts_toast);
                    }
                });
            }
        };
    }

    private static ViewItem buildFacebookRecommend() {
        String fbDescText;
        final int fbFriendsNum = CachedLoginInfo.getFacebookFriendsNum();
        // A positive cached Facebook friend count shows the friends_num text, while zero or a
        // negative count shows the generic invitation. The second text is always see_more.
        if (fbFriendsNum > 0) {
            fbDescText = ResourceUtils.getFormattedString(R.string.friends_num, fbFriendsNum);
        } else {
            fbDescText = ResourceUtils.getFormattedString(R.string.follow_people_you_know);
        }
        return new ViewItem(R.string.facebook_friends, R.drawable.ic_social_facebook_normal, R.color.platform_facebook_kwik_color, fbDescText, ResourceUtils.getFormattedString(R.string.see_more)) {
            @Override
            public void bindView(View view) {
                HostActivity hostActivity = Activities.getCurrentActivity();
                if (hostActivity == null) {
                    return;
                }
                reportRecommendClick(view, "search_recommend_facebook");
                // The friends screen starts only from the Runnable given to loginWithFacebook,
                // never directly from bindView.
                ModuleLoader.getModule(LoginModuleBridge.class).loginWithFacebook(new Runnable() {
                    @Override
                    public void run() {
                        hostActivity.startActivityForResult(ModuleLoader.getModule(PlatformFriendsModuleBridge.class).buildFacebookFriendsIntent(), 768);
                    }
                });
            }
        };
    }

    // type 1 is the contacts entry, type 2 the Facebook entry
    private static List<ViewItem> buildRecommendList(List<Integer> recommendTypes) {
        // Builds a fresh item for each type on every call; unknown types are skipped, and repeated
        // types give repeated items.
        List<ViewItem> recommendList = new ArrayList();
        for (Integer type : recommendTypes) {
            switch (type) {
                case 1:
                    recommendList.add(buildContactsRecommend());
                    break;
                case 2:
                    recommendList.add(buildFacebookRecommend());
                    break;
            }
        }
        return recommendList;
    }

    private static void reportRecommendClick(View view, String elementName) {
        // Both items send a click log with element type and log type 1 and the given element name.
        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        elementPackage.type = 1;
        elementPackage.name = elementName;
        LogReporter.newClickLogBuilder()
                .withType(1)
                .setClientInfo(elementPackage)
                .send();
    }

    private static List<Integer> getAllRecommendTypes() {
        List<Integer> recommendList = new ArrayList();
        recommendList.add(1);
        recommendList.add(2);
        return recommendList;
    }

    private static List<Integer> getContactsOnlyTypes() {
        List<Integer> recommendList = new ArrayList();
        recommendList.add(1);
        return recommendList;
    }

    private static List<Integer> getPendingRecommendTypes() {
        // With no current activity the result is an immutable empty list. Otherwise contacts is
        // offered only on the search screen, without the contacts permission, after fewer than two
        // closes, and when it was never closed or closed over a week ago. For example, one close
        // three days ago (259200000 ms) keeps it hidden.
        HostActivity hostActivity = Activities.getCurrentActivity();
        if (hostActivity == null) {
            return Collections.emptyList();
        }
        List<Integer> recommendList = new ArrayList();
        // 604800000 ms is one week since the contacts entry was last closed
        if (ModuleFilter.isSearchActivity(hostActivity)
                && !PermissionChecker.isPermissionGranted(hostActivity, Manifest.permission.READ_CONTACTS)
                && CachedLoginInfo.getContactCloseCount() < 2
                && (CachedLoginInfo.getContactLastCloseTime() == 0
                || System.currentTimeMillis() - CachedLoginInfo.getContactLastCloseTime() > 604800000)) {
            recommendList.add(1);
        }
        return recommendList;
    }
}
