/*
 * Builds the lookup table that ties each module bridge interface to one concrete implementation.
 * getModuleBridges is the only entry point: on each call it creates a fresh HashMap and fresh
 * implementation objects, keyed by the interface's Class object. Callers look up an interface
 * class and cast the value back to that interface. Nothing here caches the result, so two calls
 * yield two separate maps whose values are distinct instances.
 */
package com.dalrario.kwik;

import com.dalrario.kwik.atuser.AtUserModuleBridgeImpl;
import com.dalrario.kwik.detail.DetailModuleBridgeImpl;
import com.dalrario.kwik.draft.DraftModuleBridgeImpl;
import com.dalrario.kwik.edit.EditModuleBridgeImpl;
import com.dalrario.kwik.feed.FeedModuleBridgeImpl;
import com.dalrario.kwik.follow.FollowModuleBridgeImpl;
import com.dalrario.kwik.googlemap.GoogleMapModuleBridgeImpl;
import com.dalrario.kwik.homepage.HomeModuleBridgeImpl;
import com.dalrario.kwik.login.LoginModuleBridgeImpl;
import com.dalrario.kwik.mediapick.MediaPickModuleBridgeImpl;
import com.dalrario.kwik.message.MessageModuleBridgeImpl;
import com.dalrario.kwik.module.impl.atuser.AtUserModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.draft.DraftModuleBridge;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.feed.FeedModuleBridge;
import com.dalrario.kwik.module.impl.follow.FollowModuleBridge;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.map.MapModuleBridge;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.module.impl.move.MoveEditModuleBridge;
import com.dalrario.kwik.module.impl.move.guide.MoveGuideModuleBridge;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryModuleBridge;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.platformfriends.PlatformFriendsModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.module.impl.processprotect.ProcessProtectModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.module.impl.push.PushModuleBridge;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;
import com.dalrario.kwik.module.impl.search.SearchModuleBridge;
import com.dalrario.kwik.module.impl.selectcountry.SelectCountryBridge;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.module.impl.share.ShareModuleBridge;
import com.dalrario.kwik.module.impl.status.StatusModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagPageListModuleBridge;
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.module.impl.yodaweb.YodaWebModuleBridge;
import com.dalrario.kwik.moveedit.MoveEditModuleBridgeImpl;
import com.dalrario.kwik.moveguide.MoveGuideModuleBridgeImpl;
import com.dalrario.kwik.music.MusicModuleBridgeImpl;
import com.dalrario.kwik.mvedit.MVEditModuleBridgeImpl;
import com.dalrario.kwik.mvlibrary.MVLibraryModuleBridgeImpl;
import com.dalrario.kwik.mvpreview.MVPreviewModuleBridgeImpl;
import com.dalrario.kwik.platformfriends.PlatformFriendsModuleBridgeImpl;
import com.dalrario.kwik.poster.PosterModuleBridgeImpl;
import com.dalrario.kwik.processprotect.ProcessProtectModuleBridgeImpl;
import com.dalrario.kwik.productentrance.ProductEntranceModuleBridgeImpl;
import com.dalrario.kwik.profile.ProfileModuleBridgeImpl;
import com.dalrario.kwik.publish.PublishModuleBridgeImpl;
import com.dalrario.kwik.push.xyz.PushModuleBridgeImpl;
import com.dalrario.kwik.record.RecordModuleBridgeImpl;
import com.dalrario.kwik.search.SearchModuleBridgeImpl;
import com.dalrario.kwik.selectcountry.SelectCountryBridgeImpl;
import com.dalrario.kwik.settings.SettingsModuleBridgeImpl;
import com.dalrario.kwik.share.ShareModuleBridgeImpl;
import com.dalrario.kwik.status.StatusModuleBridgeImpl;
import com.dalrario.kwik.tag.TagModuleBridgeImpl;
import com.dalrario.kwik.tag.TagPageListModuleBridgeImpl;
import com.dalrario.kwik.transfer.TransferModuleBridgeImpl;
import com.dalrario.kwik.webview.WebViewModuleBridgeImpl;
import com.dalrario.kwik.yodaweb.YodaWebModuleModuleBridgeImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state; all of its work happens inside the one static method, which is called without an
 * instance.
 */
public final class ModuleBridgeRegistry {
  /**
   * Returns a raw Map, so callers get an unchecked type and must cast what they read; it holds 35
   * entries with Class keys and Object values, one per interface below. Every constructor runs
   * eagerly on each call, so if any of them throws, the call fails and no partial map is returned.
   */
  public static Map getModuleBridges() {
    // The value type is Object, so the compiler does not check that an implementation really
    // implements the interface it is keyed under; a mismatched pair compiles and only fails with a
    // ClassCastException where a caller casts the looked-up value.
    Map<Class<?>, Object> bridges = new HashMap<Class<?>, Object>();
    // Keys must stay distinct: HashMap.put replaces the earlier value for a repeated key, so a
    // second put with the same interface would silently drop the first implementation. The order
    // of these calls does not change the result, because no key repeats and HashMap does not keep
    // insertion order.
    bridges.put(AtUserModuleBridge.class, new AtUserModuleBridgeImpl());
    bridges.put(DetailModuleBridge.class, new DetailModuleBridgeImpl());
    bridges.put(FeedModuleBridge.class, new FeedModuleBridgeImpl());
    bridges.put(FollowModuleBridge.class, new FollowModuleBridgeImpl());
    // The map interface is bound to the Google map implementation here; changing which
    // implementation every caller receives means changing only this value.
    bridges.put(MapModuleBridge.class, new GoogleMapModuleBridgeImpl());
    // Interface and implementation names differ here (HomePage versus Home), so trace a lookup by
    // the interface class rather than by name.
    bridges.put(HomePageModuleBridge.class, new HomeModuleBridgeImpl());
    bridges.put(LoginModuleBridge.class, new LoginModuleBridgeImpl());
    bridges.put(MessageModuleBridge.class, new MessageModuleBridgeImpl());
    bridges.put(PlatformFriendsModuleBridge.class, new PlatformFriendsModuleBridgeImpl());
    bridges.put(ProfileModuleBridge.class, new ProfileModuleBridgeImpl());
    bridges.put(SearchModuleBridge.class, new SearchModuleBridgeImpl());
    bridges.put(SelectCountryBridge.class, new SelectCountryBridgeImpl());
    bridges.put(SettingsModuleBridge.class, new SettingsModuleBridgeImpl());
    bridges.put(ShareModuleBridge.class, new ShareModuleBridgeImpl());
    bridges.put(TagModuleBridge.class, new TagModuleBridgeImpl());
    bridges.put(TagPageListModuleBridge.class, new TagPageListModuleBridgeImpl());
    bridges.put(ProcessProtectModuleBridge.class, new ProcessProtectModuleBridgeImpl());
    bridges.put(TransferModuleBridge.class, new TransferModuleBridgeImpl());
    bridges.put(WebViewModuleBridge.class, new WebViewModuleBridgeImpl());
    bridges.put(PushModuleBridge.class, new PushModuleBridgeImpl());
    bridges.put(YodaWebModuleBridge.class, new YodaWebModuleModuleBridgeImpl());
    bridges.put(EditModuleBridge.class, new EditModuleBridgeImpl());
    bridges.put(MoveGuideModuleBridge.class, new MoveGuideModuleBridgeImpl());
    bridges.put(MediaPickModuleBridge.class, new MediaPickModuleBridgeImpl());
    bridges.put(MusicModuleBridge.class, new MusicModuleBridgeImpl());
    bridges.put(PosterModuleBridge.class, new PosterModuleBridgeImpl());
    bridges.put(ProductEntranceModuleBridge.class, new ProductEntranceModuleBridgeImpl());
    bridges.put(PublishModuleBridge.class, new PublishModuleBridgeImpl());
    bridges.put(RecordModuleBridge.class, new RecordModuleBridgeImpl());
    bridges.put(StatusModuleBridge.class, new StatusModuleBridgeImpl());
    bridges.put(DraftModuleBridge.class, new DraftModuleBridgeImpl());
    bridges.put(MoveEditModuleBridge.class, new MoveEditModuleBridgeImpl());
    bridges.put(MVEditModuleBridge.class, new MVEditModuleBridgeImpl());
    bridges.put(MVLibraryModuleBridge.class, new MVLibraryModuleBridgeImpl());
    bridges.put(MVPreviewModuleBridge.class, new MVPreviewModuleBridgeImpl());
    // The caller owns the returned map; it is a new mutable HashMap, so changes a caller makes
    // affect only that copy and never later calls.
    return bridges;
  }
}
