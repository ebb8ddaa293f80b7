/*
 * Chooses the photo detail layouts and presenters from a numeric UI variant. getVariant yields 0
 * when AppConfig.isUVideo is set and 1 otherwise. Each factory method branches on that number
 * through the three is-variant checks, with the last else serving variant 2. The variant is
 * recomputed on every call. Each presenter method returns a new instance per call.
 */
package com.dalrario.kwik.detail.util;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.panel.CompactLikePresenter;
import com.dalrario.kwik.detail.panel.FollowTextPresenter;
import com.dalrario.kwik.detail.panel.MusicMarqueePresenter;
import com.dalrario.kwik.detail.panel.MvTemplatePresenter;
import com.dalrario.kwik.detail.panel.PhotoLikePresenter;
import com.dalrario.kwik.detail.panel.TemplateCardPresenter;
import com.dalrario.kwik.detail.presenter2.CaptionPresenter;
import com.dalrario.kwik.detail.presenter2.CommentPresenter;
import com.dalrario.kwik.detail.presenter2.FollowPresenter;
import com.dalrario.kwik.detail.presenter2.LikePresenter;
import com.dalrario.kwik.detail.presenter2.MusicTitlePresenter;
import com.dalrario.kwik.detail.presenter2.TemplatePresenter;
import com.dalrario.kwik.mvps.Presenter;

/**
 * 根据 UI 方案选择详情页布局和 Presenter
 */
public final class DetailPresenterFactory {

    public static int getVariant() {
        // For example, isUVideo false gives 1, so getItemLayout returns item_photo_detail_brazil_a
        // and createPlayerPresenter returns PhotoLikePresenter.
        if (AppConfig.isUVideo) {
            return 0;
        } else {
            return 1;
        }
    }

    public static boolean isDefaultVariant() {
        return getVariant() == 0;
    }

    public static boolean isBrazilVariantA() {
        return getVariant() == 1;
    }

    public static boolean isBrazilVariantB() {
        return getVariant() == 2;
    }

    public static int getItemLayout() {
        if (isDefaultVariant()) {
            return R.layout.item_photo_detail;
        } else if (isBrazilVariantA()) {
            return R.layout.item_photo_detail_brazil_a;
        } else {
            return R.layout.item_photo_detail_brazil_b;
        }
    }

    public static int getFragmentLayout() {
        if (isDefaultVariant()) {
            return R.layout.fragment_photo_detail;
        } else if (isBrazilVariantA()) {
            return R.layout.fragment_photo_detail_brazil_a;
        } else {
            return R.layout.fragment_photo_detail_brazil_b;
        }
    }

    public static Presenter createPhotoPresenter() {
        if (isDefaultVariant()) {
            return new FollowPresenter();
        } else if (isBrazilVariantA()) {
            // Fully qualified because the imported FollowPresenter from presenter2 has the same
            // simple name.
            return new com.dalrario.kwik.detail.panel.FollowPresenter();
        } else {
            return new FollowTextPresenter();
        }
    }

    public static Presenter createDetailPresenter() {
        if (isDefaultVariant()) {
            return new CaptionPresenter();
        } else if (isBrazilVariantA()) {
            // Both non-default variants use the panel CaptionPresenter, qualified for the same
            // name clash with presenter2.
            return new com.dalrario.kwik.detail.panel.CaptionPresenter();
        } else {
            return new com.dalrario.kwik.detail.panel.CaptionPresenter();
        }
    }


    public static Presenter createPlayerPresenter() {
        if (isDefaultVariant()) {
            return new LikePresenter();
        } else if (isBrazilVariantA()) {
            return new PhotoLikePresenter();
        } else {
            return new CompactLikePresenter();
        }
    }

    public static Presenter createInfoPresenter() {
        if (isDefaultVariant()) {
            return new TemplatePresenter();
        } else if (isBrazilVariantA()) {
            return new MvTemplatePresenter();
        } else {
            return new TemplateCardPresenter();
        }
    }

    public static Presenter createDefaultPresenter() {
        // Same presenter for every variant.
        return new CommentPresenter();
    }

    public static Presenter createBottomPresenter() {
        if (isDefaultVariant()) {
            return new MusicTitlePresenter();
        } else if (isBrazilVariantA()) {
            return new MusicMarqueePresenter();
        } else {
            // Variant 2 reuses the default MusicTitlePresenter; only variant 1 gets the marquee.
            return new MusicTitlePresenter();
        }
    }
}
