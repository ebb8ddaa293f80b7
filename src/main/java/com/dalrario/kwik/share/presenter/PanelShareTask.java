/*
 * Base for share flows shown through a platform panel. It tags the share log with the current user
 * as author and with content type 9, and it gates every platform choice behind the share
 * permission. Its panel lists WhatsApp, Facebook and Messenger in preference order, followed by
 * copy-link and more. Around each share callback it refreshes the log's extra parameters from the
 * subclass's showDialog.
 */
package com.dalrario.kwik.share.presenter;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.share.ShareAction;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.fragment.SharePlatformDialogFragment;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.platform.TypedPlatformShare;
import com.dalrario.kwik.share.util.SharePlatformHelper;
import com.dalrario.kwik.share.util.SharePlatformOrder;
import com.dalrario.kwik.util.PermissionRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

abstract class PanelShareTask<T> extends ShareHandler<T> {

    PanelShareTask(HostActivity activity, T t) {
        super(activity, t);
        shareLogger.setAuthorId(Me.getInstance().getUserId())
                .setContentType(9);
    }

    @Override
    public void onPlatformResult(int platformId, int type, ShareAction.ShareListener listener) {
        // The base platform handling runs only once the permission is granted; no refusal callback
        // is passed here.
        PermissionRequester.requestSharePermission(activity, () -> shareInternal(platformId, type, listener));
    }

    private void shareInternal(int platformId, int type, ShareAction.ShareListener listener) {
        super.onPlatformResult(platformId, type, listener);
    }

    @Override
    protected void shareWithInfo(TypedPlatformShare share) {
        share.sendTo(3, buildLink(share, "copy_link"), null);
    }

    @Override
    protected SharePlatformDialogFragment createPanel() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.platform_id_whatsapp);
        list.add(R.id.platform_id_facebook);
        list.add(R.id.platform_id_messenger);
        // Only the first three entries are sorted; copy-link and more are appended afterwards, so
        // they always stay last.
        SharePlatformOrder.sortByPreference(list);
        list.add(R.id.platform_id_copylink);
        list.add(R.id.platform_id_more);
        return SharePlatformHelper.createFragment(list);
    }

    @Override
    protected void onPrepareShare(PlatformShare share, String shortLink) {
        shareLogger.setExtraParams(showDialog());
        super.onPrepareShare(share, shortLink);
    }

    @Override
    protected void onSuccess(PlatformShare share, String shortLink) {
        shareLogger.setExtraParams(showDialog());
        super.onSuccess(share, shortLink);
    }

    @Override
    protected void onError(PlatformShare share, String shortLink, String error) {
        // Unlike the other callbacks, the extra parameters are refreshed after the base call
        // rather than before it.
        super.onError(share, shortLink, error);
        shareLogger.setExtraParams(showDialog());
    }

    @Override
    protected void onCancel(PlatformShare share, String shortLink) {
        shareLogger.setExtraParams(showDialog());
        super.onCancel(share, shortLink);
    }

    /**
     * 返回写入分享日志的附加参数
     */
    protected abstract HashMap<String, String> showDialog();
}
