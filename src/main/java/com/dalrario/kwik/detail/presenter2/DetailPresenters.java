/*
 * Assembles the detail page from child presenters. Each child is added with either a view id or 0.
 * The static children come first, then the factory-built ones. Variant checks at the end choose
 * extra children. The default variant adds the music cover. Brazil variant B adds the panel share,
 * music layer and tag layer presenters, and every other variant adds the divider instead.
 */
package com.dalrario.kwik.detail.presenter2;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.guide.GuideList;
import com.dalrario.kwik.detail.pager.scroll.DetailPresenterSet;
import com.dalrario.kwik.detail.util.DetailPresenterFactory;

public class DetailPresenters extends DetailPresenter {
  public DetailPresenters() {
    addChild(0, new ActionPresenter());
    addChild(0, new CategoryPresenter());
    addChild(R.id.tv_detail_username, new UserNamePresenter());
    addChild(0, new ChatPresenter());
    addChild(0, new GuideList());
    addChild(R.id.iv_detail_avatar, new AvatarPresenter());
    addChild(R.id.iv_detail_image_logo, new FeedMarkPresenter());
    addChild(0, new CommentCountPresenter());
    addChild(0, new SharePresenter());
    addChild(0, new DownloadPresenter());
    addChild(R.id.re_edit, new EditPresenter());
    addChild(R.id.mv_template_view, new TemplatePresenter());
    addChild(R.id.iv_detail_music, new MusicPresenter());

    addChild(0, new PlayStatePresenter());
    addChild(0, new DetailPresenterSet());
    addChild(0, new DoubleTapLikePresenter());

    addChild(0, new LikeAnimationPresenter());
    addChild(0, new PageChangePresenter());

    // Factory presenters are added after the fixed ones, so their place among the children follows
    // the plain presenters.
    addChild(0, DetailPresenterFactory.createPhotoPresenter());
    addChild(0, DetailPresenterFactory.createDetailPresenter());
    addChild(0, DetailPresenterFactory.createPlayerPresenter());
    addChild(0, DetailPresenterFactory.createInfoPresenter());
    addChild(0, DetailPresenterFactory.createDefaultPresenter());
    addChild(0, DetailPresenterFactory.createBottomPresenter());

    // The music cover presenter exists only in the default variant; elsewhere nothing handles that
    // layout.
    if (DetailPresenterFactory.isDefaultVariant()) {
      addChild(0, new MusicCoverPresenter());
    }

    if (DetailPresenterFactory.isBrazilVariantB()) {
      // The fully qualified name is needed because this package also declares a SharePresenter
      // with the same simple name.
      addChild(0, new com.dalrario.kwik.detail.panel.SharePresenter());
      addChild(0, new com.dalrario.kwik.detail.panel.MusicLayerPresenter());
      addChild(0, new com.dalrario.kwik.detail.panel.TagLayerPresenter());
    }

    // The divider and the variant B panel presenters are mutually exclusive: exactly one of these
    // two branches runs.
    if (!DetailPresenterFactory.isBrazilVariantB()) {
      addChild(R.id.iv_detail_divider, new DividerPresenter());
    }
  }
}
