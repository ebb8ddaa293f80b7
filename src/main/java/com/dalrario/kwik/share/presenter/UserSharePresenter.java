package com.dalrario.kwik.share.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserInfo;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.fragment.SharePanel;
import com.dalrario.kwik.share.platform.PlatformSelection;
import com.dalrario.kwik.share.platform.SharePlatform;
import com.dalrario.kwik.share.url.ShareUrlBuilder;
import com.dalrario.kwik.share.util.ShareOrder;
import com.dalrario.kwik.share.util.SharePanelFactory;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Share presenter for a user profile. The content type is 5 in logs and the share type is 7.
 */
class UserSharePresenter extends AbstractSharePresenter<QUser> {
    private UserInfo userInfo;

    UserSharePresenter(HostActivity activity, QUser model) {
        super(activity, model);
        userInfo = UserProfile.from(model).mProfile;
        shareLogger.setUserId(userInfo.mId).setContentType(5);
    }

    @Override
    protected SharePanel buildShareItems() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.platform_id_whatsapp);
        list.add(R.id.platform_id_facebook);
        list.add(R.id.platform_id_messenger);
        list.add(R.id.platform_id_kwai_im);
        // share ordering
        ShareOrder.sort(list);
        list.add(R.id.platform_id_copylink);
        list.add(R.id.platform_id_more);
        // show report & block
        if (model != null && !TextUtils.equals(model.getId(), Me.getInstance().getId())) { // other user profile
            list.add(R.id.platform_id_report);
            if (model.isBlocked()) {
                list.add(R.id.platform_id_unblock);
            } else {
                list.add(R.id.platform_id_block);
            }
        }
        return SharePanelFactory.create(list);
    }

    @Override
    protected String getHeadUrl() {
        List<CDNUrl> headUrlList = userInfo.mHeadUrls;
        // The first CDN URL is preferred. mHeadUrl is used only when the list is empty.
        return headUrlList.isEmpty() ? userInfo.mHeadUrl : headUrlList.get(0).mUrl;
    }

    @Override
    protected String buildShareUrl(SharePlatform platform, String logPos) {
        Uri.Builder builder = Uri.parse(ShareUrlBuilder.USER_URL_PREFIX + userInfo.mId).buildUpon();
        ShareUrlBuilder.appendShareParams(builder, platform.getUrlSource(), logPos);
        return builder.toString();
    }

    @Override
    protected String getTitle(String shortUrl) {
        if (TextUtils.equals(Me.getInstance().getId(), userInfo.mId)) {
            return ResourceUtils.getString(R.string.share_my_profile_title, shortUrl);
        } else {
            return ResourceUtils.getString(R.string.share_other_profile_title, userInfo.mName, shortUrl);
        }
    }

    @Override
    protected String getDescription() {
        // An empty bio is replaced by "..." so the description is never blank.
        return TextUtils.isEmpty(userInfo.mText) ? "..." : userInfo.mText;
    }

    @Override
    protected void shareWithParams(SharePlatform platform, SharePlatform.Params params) {
        platform.share(params, null);
    }

    @Override
    protected void onShareItemSelected(PlatformSelection selection) {
        String logPos = "copy_link";
        // The link is tagged "copy_link" whichever platform was selected.
        String sharePanelLink = buildShareUrl(selection, logPos);
        selection.setShareData(4, sharePanelLink, model);
        // Copy link completes with no further callback, so click and share are both logged here.
        if (selection.getPlatformId() == R.id.platform_id_copylink) {
            shareLogger.setPlatform(selection.getPlatformName()).setShareUrl(sharePanelLink).setShareId(getId());
            shareLogger.logClickEvent();
            shareLogger.logShareEvent();
        }
    }

    @Override
    protected void onShareSuccess(SharePlatform platform, String shortUrl) {
        shareLogger.setPlatform(platform.getPlatformName()).setShareUrl(shortUrl).setShareId(getId());
        super.onShareSuccess(platform, shortUrl);
    }

    @Override
    protected void onShareCancel(SharePlatform platform, String shortUrl) {
        // The platform is dereferenced unguarded. Callers passing null, as FeedSharePresenter
        // does, would fail here.
        shareLogger.setPlatform(platform.getPlatformName()).setShareUrl(shortUrl).setShareId(getId());
        super.onShareCancel(platform, shortUrl);
    }

    @Override
    protected void onShareError(SharePlatform platform, String shortUrl, String reason) {
        shareLogger.setPlatform(platform.getPlatformName()).setShareUrl(shortUrl).setShareId(getId());
        super.onShareError(platform, shortUrl, reason);
    }

    @Override
    protected void onShareCanceled(SharePlatform platform, String shortUrl) {
        shareLogger.setPlatform(platform.getPlatformName()).setShareUrl(shortUrl).setShareId(getId());
        super.onShareCanceled(platform, shortUrl);
    }

    @Override
    protected int getShareType() {
        return 7;
    }
}
