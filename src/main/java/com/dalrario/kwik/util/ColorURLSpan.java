/*
 * Draws a link span in a chosen color, or LINK_COLOR by default, with no underline, and handles
 * clicks on it. A click on a HostActivity whose page URL matches the link finishes that activity.
 * Otherwise the transfer module turns the URL into an intent, which gets optional animation extras
 * and package before it is started. When the current activity is a guest profile page and a photo
 * is set, a click log is sent afterwards.
 */
package com.dalrario.kwik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.entity.QPhoto;
import com.dalrario.kwik.log.event.LogReporter;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleFilter;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import com.dalrario.util.StringUtils3;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class ColorURLSpan extends URLSpan {
    /**
     * Resolved once, when the class loads.
     */
    public static final int LINK_COLOR = ResourceUtils.getColor(R.color.color_177fe2);

    /**
     * 0 means unset, so updateDrawState falls back to LINK_COLOR; a color value of 0 cannot be
     * shown.
     */
    private int color;
    private String referrer = null;
    private String logPage = "";
    private boolean openInGoApp = false;
    private QPhoto photo;

    /**
     * -1 means unset; navigate only applies values of 0 or more.
     */
    private int enterAnim = -1;
    private int exitAnim = -1;
    private int finishExitAnim = -1;
    private int finishEnterAnim = -1;

    public ColorURLSpan(String url, String referrer, String logPage) {
        super(url);
        this.referrer = referrer;
        this.logPage = logPage;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        tp.setUnderlineText(false);
        tp.setColor(color == 0 ? LINK_COLOR : this.color);
    }

    @Override
    public void onClick(View view) {
        // Holds only a weak reference to the span under R.id.open_url, so the view's tag does not
        // keep the span alive.
        view.setTag(R.id.open_url, new WeakReference(this));
        Context context = view.getContext();
        if (this.referrer == null || !(context instanceof HostActivity)) {
            navigate(view);
        } else {
            navigate(view);
        }
    }

    public void setPhoto(QPhoto photo) {
        this.photo = photo;
    }

    public ColorURLSpan setColor(int color) {
        this.color = color;
        return this;
    }

    public ColorURLSpan setOpenInGoApp(boolean openInGoApp) {
        this.openInGoApp = openInGoApp;
        return this;
    }

    public ColorURLSpan setEnterExitAnimations(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public ColorURLSpan setFinishAnimations(int finishExitAnim, int finishEnterAnim) {
        this.finishExitAnim = finishExitAnim;
        this.finishEnterAnim = finishEnterAnim;
        return this;
    }

    private boolean matchesUrl(String pageUrl, String linkSpanUrl) {
        if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(linkSpanUrl)) {
            String decodedUrl;
            try {
                // A link that cannot be decoded as UTF-8 never matches.
                decodedUrl = URLDecoder.decode(linkSpanUrl, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            if (decodedUrl.contains(pageUrl)) {
                return true;
            } else {
                // 63 is the character code of '?', so this drops the query string before the
                // prefix test.
                int i = linkSpanUrl.indexOf(63);
                if (i >= 0) {
                    linkSpanUrl = linkSpanUrl.substring(0, i);
                }

                if (pageUrl.contains(linkSpanUrl) && '/' == pageUrl.charAt(linkSpanUrl.length())) {
                    return true;
                } else {
                    return pageUrl.equals("ks://my/profile") && linkSpanUrl.equals("ks://profile/" + Me.get().getId());
                }
            }
        } else {
            return false;
        }
    }

    private void navigate(View view) {
        Context context = view.getContext();
        if (context instanceof HostActivity) {
            HostActivity hostActivity = (HostActivity)context;
            // A link to the page already shown finishes that activity and opens nothing.
            if (this.matchesUrl(hostActivity.getPageUrl(), this.getURL())) {
                hostActivity.finish();
                return;
            }
        }

        // requireSuccessAction is false here.
        Intent intent = ModuleLoader.getModule(TransferModuleBridge.class).createIntentViaUri(context, Uri.parse(this.getURL()), false);
        if (this.finishEnterAnim >= 0) {
            intent.putExtra("finish_enter_page_animation", this.finishEnterAnim);
        }

        if (this.finishExitAnim >= 0) {
            intent.putExtra("finish_exit_page_animation", this.finishExitAnim);
        }

        // Restricts the intent to the one package named here.
        if (this.openInGoApp) {
            intent.setPackage("com.kwai.global.video.social.kwaigo");
        }

        // Browser.EXTRA_APPLICATION_ID set to this app's package.
        intent.putExtra("com.android.browser.application_id", context.getPackageName());
        context.startActivity(intent);
        // The transition is applied only from an Activity and only when both animations were set.
        if (context instanceof Activity && this.enterAnim >= 0 && this.exitAnim >= 0) {
            ((Activity)context).overridePendingTransition(this.enterAnim, this.exitAnim);
        }

        // Checked after startActivity, against whatever activity is current at that moment.
        if (ModuleFilter.isGuestProfileActivity(Activities.getCurrentActivity())) {
            this.reportClick();
        }
    }

    /**
     * Sends nothing unless setPhoto was called with a photo.
     */
    private void reportClick() {
        if (this.photo != null) {
            // Element type 819 under click action 2. Null ids and page names are sent as empty
            // strings.
            JsonObject params = new JsonObject();
            params.addProperty("photo_id", StringUtils3.toStringOrEmpty(this.photo.getPhotoId()));
            params.addProperty("page_name", StringUtils3.toStringOrEmpty(this.logPage));
            params.addProperty("user_id", Me.get().getId());
            LogReporter.newClickLogBuilder()
                    .withType(2)
                    .setClientType(819)
                    .setClientExtra(params.toString())
                    .send();
        }
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
