/*
 * Shares a user profile through the ShareHandler base class. The constructor copies the QUser into
 * a UserInfo, and the link, title, subtitle and description overrides read from that copy.
 * createPanel lists the messaging platforms in preference order, then copy link and more, and adds
 * report plus block or unblock only for another user's profile. The outcome hooks stamp the
 * platform name and URL on shareLogger before passing on to the base class.
 */
package com.dalrario.kwik.share.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserInfo;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.fragment.SharePlatformDialogFragment;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.platform.TypedPlatformShare;
import com.dalrario.kwik.share.api3.ShareApi;
import com.dalrario.kwik.share.util.SharePlatformHelper;
import com.dalrario.kwik.share.util.SharePlatformOrder;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class UserSharePresenter extends ShareHandler<QUser> {
    private UserInfo userInfo;

    UserSharePresenter(HostActivity activity, QUser model) {
        super(activity, model);
        userInfo = toUserInfo(model);
        // Content type 5 marks a profile share in the log.
        shareLogger.setAuthorId(userInfo.mId).setContentType(5);
    }

    /**
     * Copies the QUser fields this presenter reads into a UserInfo.
     */
    private static UserInfo toUserInfo(QUser user) {
        UserInfo info = new UserInfo();
        info.mId = user.getUserId();
        info.mName = user.getName();
        info.mHeadUrl = user.getHeadUrl();
        if (user.getHeadUrls() != null) {
            // The head URL list is copied only when the user has one, so getSubtitle may find it
            // empty.
            info.mHeadUrls.addAll(Arrays.asList(user.getHeadUrls()));
        }
        info.mText = user.getUserText();
        return info;
    }

    @Override
    protected SharePlatformDialogFragment createPanel() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.platform_id_whatsapp);
        list.add(R.id.platform_id_facebook);
        list.add(R.id.platform_id_messenger);
        list.add(R.id.platform_id_kwai_im);
        // share ordering
        SharePlatformOrder.sortByPreference(list);
        list.add(R.id.platform_id_copylink);
        list.add(R.id.platform_id_more);
        // show report & block
        if (shareContent != null && !TextUtils.equals(shareContent.getUserId(), Me.getInstance().getUserId())) { // other user profile
            list.add(R.id.platform_id_report);
            if (shareContent.isBlocked()) {
                list.add(R.id.platform_id_unblock);
            } else {
                list.add(R.id.platform_id_block);
            }
        }
        return SharePlatformHelper.createFragment(list);
    }

    @Override
    protected String getSubtitle() {
        List<CDNUrl> headUrlList = userInfo.mHeadUrls;
        // The first CDN head URL wins; the single head URL is used only when the list is empty.
        return headUrlList.isEmpty() ? userInfo.mHeadUrl : headUrlList.get(0).mUrl;
    }

    @Override
    protected String buildLink(PlatformShare platform, String logPos) {
        // logPos is passed as the item-type argument of addShareParams.
        Uri.Builder builder = Uri.parse(ShareApi.userPath + userInfo.mId).buildUpon();
        ShareApi.addShareParams(builder, platform.getPlatformName(), logPos);
        return builder.toString();
    }

    @Override
    protected String buildTitle(String shortUrl) {
        if (TextUtils.equals(Me.getInstance().getUserId(), userInfo.mId)) {
            return ResourceUtils.getString(R.string.share_my_profile_title, shortUrl);
        } else {
            return ResourceUtils.getString(R.string.share_other_profile_title, userInfo.mName, shortUrl);
        }
    }

    @Override
    protected String getDescription() {
        // An empty or null user text becomes "...".
        return TextUtils.isEmpty(userInfo.mText) ? "..." : userInfo.mText;
    }

    @Override
    protected void fillParams(PlatformShare platform, PlatformShare.ShareParams params) {
        platform.shareText(params, null);
    }

    /**
     * Every selection gets a link built with log position "copy_link" and is sent through sendTo;
     * only the copy-link platform has start and success logged here, one after the other.
     */
    @Override
    protected void shareWithInfo(TypedPlatformShare selection) {
        String logPos = "copy_link";
        String sharePanelLink = buildLink(selection, logPos);
        selection.sendTo(4, sharePanelLink, shareContent);
        if (selection.getPlatformId() == R.id.platform_id_copylink) {
            shareLogger.setPlatform(selection.getPlatformName()).setUrl(sharePanelLink);
            shareLogger.reportStart();
            shareLogger.reportSuccess();
        }
    }

    @Override
    protected void onPrepareShare(PlatformShare platform, String shortUrl) {
        shareLogger.setPlatform(platform.getPlatformName()).setUrl(shortUrl);
        super.onPrepareShare(platform, shortUrl);
    }

    @Override
    protected void onSuccess(PlatformShare platform, String shortUrl) {
        // Each outcome hook reads platform.getPlatformName(), so platform must be non-null.
        shareLogger.setPlatform(platform.getPlatformName()).setUrl(shortUrl);
        super.onSuccess(platform, shortUrl);
    }

    @Override
    protected void onError(PlatformShare platform, String shortUrl, String reason) {
        shareLogger.setPlatform(platform.getPlatformName()).setUrl(shortUrl);
        super.onError(platform, shortUrl, reason);
    }

    @Override
    protected void onCancel(PlatformShare platform, String shortUrl) {
        shareLogger.setPlatform(platform.getPlatformName()).setUrl(shortUrl);
        super.onCancel(platform, shortUrl);
    }

    @Override
    protected int defaultPlatformId() {
        return 7;
    }
}
