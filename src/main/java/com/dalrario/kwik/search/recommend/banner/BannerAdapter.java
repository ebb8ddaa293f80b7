/*
 * Supplies banner entries to a circular list adapter, showing one image per banner. Each item view
 * is inflated from the banner layout and given a holder whose single child binds the image: it
 * sets a faint placeholder, loads the banner's image URL and installs a click handler. A click
 * first logs the banner id, the action URL and the item index. It then opens a web view for the
 * WEB action type, or resolves the URL through the transfer module for INNER_REDIRECT; any other
 * type does nothing after logging.
 */
package com.dalrario.kwik.search.recommend.banner;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.CircularListAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.BannerInfo;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

public class BannerAdapter extends CircularListAdapter<BannerInfo> {

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.list_item_home_banner_item);
    }

    /**
     * Builds a plain parent holder with one BannerViewHolder child at index 0; the child does all
     * of the binding.
     */
    @Override
    protected BaseViewHolder<BannerInfo> setPendingPosition(int viewType) {
        BaseViewHolder<BannerInfo> viewHolder = new BaseViewHolder<>();
        viewHolder.addChild(0, new BannerViewHolder());
        return viewHolder;
    }

    /**
     * Binds one BannerInfo to the image view found when the view is bound.
     */
    private class BannerViewHolder extends BaseViewHolder<BannerInfo> {

        KwaiImageView bannerImage;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            // Looked up once when the view is bound, then reused for every banner bound to this
            // view.
            bannerImage = (KwaiImageView) this.findView(R.id.item_image);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }

        @Override
        protected void onModelBound(final BannerInfo banner, RecyclerViewHolderBase.ItemBindParams params) {
            super.onModelBound(banner, params);

            // The placeholder shows while the image URL loads and is set again on every bind.
            this.bannerImage.setPlaceHolderImage(new ColorDrawable(ResourceUtils.getColor(R.color.color_000000_alpha_4)));

            this.bannerImage.setImageUrl(banner.mImageUrl);
            // A new listener replaces the previous one on each bind, so a click always uses the
            // banner bound most recently.
            this.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logging comes before the empty-URL check, so clicks on banners without an
                    // action URL are still logged; the trailing 2 is passed on as it is.
                    SearchLogReporter.reportActionLog(banner.mBannerId, banner.mActionUrl, indexOfItem(banner), 2);

                    // TextUtils.isEmpty treats null and "" the same way, so both stop here.
                    if (TextUtils.isEmpty(banner.mActionUrl)) {
                        return;
                    }

                    // Action types are compared exactly and case-sensitively; TextUtils.equals
                    // accepts null, so a null type matches neither branch.
                    if (TextUtils.equals(banner.mActionTypes, "WEB")) {
                        getAndroidContext().startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(new WebViewIntentParams(banner.mActionUrl)));
                    } else if (TextUtils.equals(banner.mActionTypes, "INNER_REDIRECT")) {
                        // The URI is parsed straight from the action URL, and the true flag is
                        // passed on as it is.
                        Intent intent = ModuleLoader.getModule(TransferModuleBridge.class).createIntentViaUri(getAndroidContext(), Uri.parse(banner.mActionUrl),true);

                        getAndroidContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
