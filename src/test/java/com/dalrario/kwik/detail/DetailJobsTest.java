package com.dalrario.kwik.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.DetailGuidePreferences;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.detail.comment.PhotoCommentFragment;
import com.dalrario.kwik.detail.status.StatusDetailFragment;
import com.dalrario.kwik.model.Count;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.MultipleRate;
import com.dalrario.kwik.model.PassBack;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.player.CacheDownloader;
import com.dalrario.util.reflect.ReflectionUtil;
import com.dalrario.util.transition.DelayedTasks;
import com.dalrario.util.view.ViewClickBinder;
import com.dalrario.networking.page.PageDataSource;
import com.like.LikeButton;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The detail page's jobs, from the app's start, against a local server named by kwik.api.host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DetailJobsTest {
  private final List<String> asked = new CopyOnWriteArrayList<>();
  private HttpServer server;
  private String[] photoIds = {"42", "43"};
  /** Whether the photos are videos, whose url the server gives with the watermark on. */
  private boolean videos;
  /** The position of the card that opens the page. */
  private int position;
  /** The kind of page that the card opens. */
  private int startIndex = 1;
  private ActivityController<PhotoDetailActivity> controller;

  @After
  public void tearDown() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
    System.clearProperty("kwik.api.host");
    server.stop(0);
  }

  /** Starts the server (a path answers with the reply given after it, else {"result":1}) and opens the photos of user 7. */
  private PhotoDetailActivity open(String... replies) throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      asked.add(path + "?" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      String reply = "{\"result\":1}";
      for (int i = 0; i < replies.length; i += 2) {
        if (path.endsWith(replies[i])) {
          reply = replies[i + 1];
        }
      }
      byte[] body = reply.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    String host = "127.0.0.1:" + server.getAddress().getPort();
    System.setProperty("kwik.api.host", host);
    // A user who has seen the other guides, whose endless animations would keep the looper busy.
    DetailGuidePreferences.setHasShowSlideUpGuide(true);
    DetailGuidePreferences.setHasShowDoubleLikeGuide(true);
    DetailGuidePreferences.setNewHasShowDoubleLikeGuide(true);
    DetailGuidePreferences.setHasShowSlideLeftGuide(true);
    DetailGuidePreferences.setHasShowFollowGuide(true);
    HandedList feeds = new HandedList();
    for (String id : photoIds) {
      Feed feed = new Feed();
      feed.mUser = new User();
      feed.mUser.mId = "7";
      feed.mPhoto = new Photo();
      feed.mPhoto.mId = id;
      feed.mPhoto.mVideoCdnUrls = new CDNUrl[] {new CDNUrl("http://" + host + "/v/" + id + ".mp4")};
      if (videos) {
        feed.mPhoto.mType = 1;
        feed.mPhoto.mMultipleRate = new MultipleRate();
        feed.mPhoto.mMultipleRate.mLowWithWatermark = new RateUrlItem();
        feed.mPhoto.mMultipleRate.mLowWithWatermark.mUrls.add(feed.mPhoto.mVideoCdnUrls[0]);
      }
      feed.mPassBack = new PassBack();
      feed.mCount = new Count();
      feed.mCount.mLikeNum = 5;
      feeds.add(feed);
    }
    // As the home list's card opens it: the card's bounds for the enter transition, under its id.
    DelayedTasks.put(1, position, new Rect(0, 0, 90, 160), (index, ready) -> ready.run());
    controller = Robolectric.buildActivity(PhotoDetailActivity.class,
        new DetailModuleBridgeImpl().buildDetailIntent(new DetailParams.Builder(startIndex)
            .setSinglePage(false).setPageList(feeds).setPosition(position).build()));
    PhotoDetailActivity activity = controller.setup().get();
    waitFor(() -> page(activity) != null);
    return activity;
  }

  /** The list that the card's page hands over; loaded again, it answers at once, as the home's lists do from their server. */
  static final class HandedList extends PageDataSource<FeedResponse, Feed> {
    @Override
    protected Observable<FeedResponse> createRequest() {
      return Observable.just(new FeedResponse());
    }

    @Override
    protected boolean hasMoreInResponse(FeedResponse page) {
      return false;
    }

    @Override
    protected void onLoadItems(FeedResponse page, List<Feed> items) {
    }
  }

  private static View page(PhotoDetailActivity activity) {
    return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);
  }

  /** Runs the main looper, some tasks at a time, until done. */
  private static void waitFor(BooleanSupplier done) throws Exception {
    ShadowLooper main = shadowOf(Looper.getMainLooper());
    for (int round = 0; round == 0 || round < 500 && !done.getAsBoolean(); round++) {
      for (int task = 0; task < 2000 && !main.isIdle(); task++) {
        main.runOneTask();
      }
      Thread.sleep(20);
    }
    assertTrue(done.getAsBoolean());
  }

  /** Clicks the text in the dialog shown last that holds it, through its clickable parent. */
  private static void click(PhotoDetailActivity activity, String text) {
    List<Fragment> fragments = fragments(activity);
    for (int i = fragments.size() - 1; i >= 0; i--) {
      Dialog dialog = fragments.get(i) instanceof DialogFragment ? ((DialogFragment) fragments.get(i)).getDialog() : null;
      View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
      if (view != null) {
        while (!view.hasOnClickListeners()) {
          view = (View) view.getParent();
        }
        view.performClick();
        return;
      }
    }
    throw new AssertionError("no " + text);
  }

  private static void collect(FragmentManager manager, List<Fragment> into) {
    for (Fragment fragment : manager.getFragments()) {
      into.add(fragment);
      collect(fragment.getChildFragmentManager(), into);
    }
  }

  private static View find(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void thePageOpensWithTheVoiceGuide() throws Exception {
    // One photo: the guide of a page that isn't shown would wait for its anchor.
    photoIds = new String[] {"42"};
    PhotoDetailActivity activity = open();
    waitFor(DetailGuidePreferences::isHasShowVoiceCommentGuide);
    ShadowLooper main = shadowOf(Looper.getMainLooper());
    for (int task = 0; task < 5000 && !main.isIdle(); task++) {
      main.runOneTask();
    }
    assertTrue("the page never settles", main.isIdle());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void aCardOpensItsOwnPhoto() throws Exception {
    photoIds = new String[] {"42", "43", "44"};
    position = 2;
    PhotoDetailActivity activity = open();
    PhotoFeedFragment feed = (PhotoFeedFragment) fragments(activity).stream()
        .filter(fragment -> fragment instanceof PhotoFeedFragment).findFirst().get();
    waitFor(() -> feed.setupRefreshLayout() != null);
    assertEquals("44", feed.setupRefreshLayout().mPhoto.mId);
  }

  @Test
  public void thePageStaysOpenWhenItIsRecreatedForANewConfiguration() throws Exception {
    open();
    PhotoDetailActivity activity = controller.recreate().get();
    waitFor(() -> page(activity) != null);
    assertFalse(activity.isFinishing());
  }

  @Test
  public void theTitleBarWorksAgainOnceThePagesViewIsRebuilt() throws Exception {
    Me.get().startEdit().setId("7").setServiceToken("token").commit();
    PhotoDetailActivity activity = open();
    Fragment feed = fragments(activity).stream().filter(fragment -> fragment instanceof PhotoFeedFragment).findFirst().get();
    // The page's view is taken down and made again while the fragment stays, as a pager does with a page.
    feed.getParentFragmentManager().beginTransaction().detach(feed).commitNow();
    feed.getParentFragmentManager().beginTransaction().attach(feed).commitNow();
    waitFor(() -> page(activity) != null);
    activity.findViewById(R.id.detail_more_view).performClick();
    waitFor(() -> true);
    click(activity, "Delete");
  }

  @Test
  public void theStatusPagesBackButtonWorksAgainOnceItsViewIsRebuilt() throws Exception {
    // A status, which opens on the status page.
    startIndex = 2147483640;
    PhotoDetailActivity activity = open();
    Fragment status = fragments(activity).stream().filter(fragment -> fragment instanceof StatusDetailFragment).findFirst().get();
    status.getParentFragmentManager().beginTransaction().detach(status).commitNow();
    status.getParentFragmentManager().beginTransaction().attach(status).commitNow();
    waitFor(() -> page(activity) != null);
    activity.findViewById(R.id.detail_back_view).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aLikeTurnsTheButtonAndTheCountAndAnUnlikeTurnsThemBack() throws Exception {
    Me.get().startEdit().setId("3").setServiceToken("token").commit();
    PhotoDetailActivity activity = open();
    LikeButton like = page(activity).findViewById(R.id.iv_detail_like);
    TextView count = page(activity).findViewById(R.id.tv_detail_like);
    assertEquals("5", count.getText().toString());

    like.performClick();
    long tapped = System.currentTimeMillis();
    waitFor(() -> asked.stream().anyMatch(a -> a.contains("photo/like")));
    assertEquals("6", count.getText().toString());
    assertTrue(like.isLiked());

    // A user's second tap comes after the button's click throttle lets taps through again.
    Thread.sleep(Math.max(0, tapped + ViewClickBinder.THROTTLE_MILLIS + 200 - System.currentTimeMillis()));
    like.performClick();
    waitFor(() -> "5".contentEquals(count.getText()));
    assertFalse(like.isLiked());
  }
  @Test
  public void aGuestInTheAnonymousLikeGroupLikesAndTheServerGetsIt() throws Exception {
    Me.get().logout();
    ((SharedPreferences) JsonUtils.getPreferences("ModelPreferenceHelper")).edit()
        .putInt("userAnonymousLikeGroup", 2).commit();
    PhotoDetailActivity activity = open();
    page(activity).findViewById(R.id.iv_detail_like).performClick();
    waitFor(() -> asked.stream().anyMatch(a -> a.contains("photo/like")));
  }

  @Test
  public void theCommentListLoadsANewCommentAppearsAndADeletedOneGoes() throws Exception {
    Me.get().startEdit().setId("3").setServiceToken("token").commit();
    PhotoDetailActivity activity = open("comment/newlist", "{\"result\":1,\"pcursor\":\"no_more\",\"comments\":["
        + "{\"comment_id\":\"c1\",\"photo_id\":\"42\",\"photo_user_id\":\"7\",\"author_id\":\"3\",\"content\":\"first!\"}],"
        + "\"subCommentsMap\":{\"c1\":{\"pcursor\":\"no_more\",\"subComments\":[{\"comment_id\":\"c3\",\"reply_to\":\"c1\",\"content\":\"re\"}]}}}",
        "comment/add", "{\"result\":1,\"comment_id\":\"c2\",\"content\":\"nice\"}",
        "comment/delete", "{\"result\":1,\"deleted_comment_ids\":[\"c1\"]}");
    page(activity).findViewById(R.id.iv_detail_comment).performClick();
    waitFor(() -> comments(activity).equals("[first!, re]"));

    last(activity).getDialog().findViewById(R.id.comment_text_layout).performClick();
    waitFor(() -> true);
    ((TextView) last(activity).getView().findViewById(R.id.editor)).setText("nice");
    last(activity).getView().findViewById(R.id.iv_comment_send).performClick();
    waitFor(() -> comments(activity).equals("[nice, first!, re]"));

    View row = find(last(activity).getDialog().getWindow().getDecorView(), "first!");
    while (!row.isLongClickable()) {
      row = (View) row.getParent();
    }
    row.performLongClick();
    waitFor(() -> true);
    click(activity, "Delete");
    waitFor(() -> true);
    click(activity, "Delete");
    waitFor(() -> comments(activity).equals("[nice]"));
  }

  @Test
  public void aTapOnMoreRepliesHidesItWhileTheNextPageLoads() throws Exception {
    PhotoDetailActivity activity = open("comment/newlist", "{\"result\":1,\"pcursor\":\"no_more\",\"comments\":["
        + "{\"comment_id\":\"c1\",\"photo_id\":\"42\",\"photo_user_id\":\"7\",\"author_id\":\"3\",\"content\":\"first!\"}],"
        + "\"subCommentsMap\":{\"c1\":{\"pcursor\":\"2\",\"subComments\":[{\"comment_id\":\"c3\",\"reply_to\":\"c1\",\"content\":\"re\"}]}}}",
        "comment/sublist", "{\"result\":1,\"pcursor\":\"no_more\",\"subComments\":[{\"comment_id\":\"c4\",\"reply_to\":\"c1\",\"content\":\"re2\"}]}");
    page(activity).findViewById(R.id.iv_detail_comment).performClick();
    waitFor(() -> comments(activity).startsWith("[first!, re, "));
    // The user scrolls down to the row under the replies.
    fragments(activity).stream().filter(fragment -> fragment instanceof PhotoCommentFragment).findFirst()
        .map(fragment -> ((PhotoCommentFragment) fragment).getRecyclerView()).get().scrollToPosition(2);
    View[] more = new View[1];
    waitFor(() -> (more[0] = find(last(activity).getDialog().getWindow().getDecorView(), "Expand")) != null);
    more[0].performClick();
    // While the page loads, the row shows its loading state in place of the text, so it can't be tapped again.
    assertFalse(more[0].isShown());
    waitFor(() -> comments(activity).startsWith("[first!, re, re2"));
  }

  private static List<Fragment> fragments(PhotoDetailActivity activity) {
    List<Fragment> fragments = new ArrayList<>();
    collect(activity.getSupportFragmentManager(), fragments);
    return fragments;
  }

  private static DialogFragment last(PhotoDetailActivity activity) {
    List<Fragment> fragments = fragments(activity);
    for (int i = fragments.size() - 1; ; i--) {
      if (fragments.get(i) instanceof DialogFragment) {
        return (DialogFragment) fragments.get(i);
      }
    }
  }

  /** The texts of the comment list's rows. */
  private static String comments(PhotoDetailActivity activity) {
    for (Fragment fragment : fragments(activity)) {
      if (fragment instanceof PhotoCommentFragment) {
        List<String> texts = new ArrayList<>();
        for (Object comment : ((PhotoCommentFragment) fragment).getAdapter2().getItems()) {
          texts.add(((DetailComment) comment).comment.mContent);
        }
        return texts.toString();
      }
    }
    return "";
  }

  @Test
  public void deletingMyPhotoTakesItOffThePage() throws Exception {
    Me.get().startEdit().setId("7").setServiceToken("token").commit();
    PhotoDetailActivity activity = open();
    activity.findViewById(R.id.detail_more_view).performClick();
    waitFor(() -> true);
    click(activity, "Delete");
    waitFor(() -> true);
    // The confirmation asks about the post itself, which the server deletes, not about a download.
    assertTrue(find(last(activity).getDialog().getWindow().getDecorView(), "Are you sure you want to remove it?") != null);
    click(activity, "OK");
    waitFor(() -> asked.stream().anyMatch(a -> a.contains("photo/delete")));
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    waitFor(() -> list.getAdapter().getItemCount() == 1);
    assertFalse(activity.isFinishing());
  }

  @Test
  public void aShareToWhatsAppEndsInItsShareIntent() throws Exception {
    PackageInfo whatsApp = new PackageInfo();
    whatsApp.packageName = "com.whatsapp";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    // Videos, on a device whose player plays each as one second long.
    videos = true;
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    // This test's own folders and media cache: the app keeps those of the sandbox's first test.
    ReflectionHelpers.setStaticField(AppDirectories.class, "dirsReady", false);
    AppDirectories.initialize();
    CacheDownloader.clearCache();
    PhotoDetailActivity activity = open(".mp4", "the video's bytes");
    long tapped = System.currentTimeMillis();
    page(activity).findViewById(R.id.iv_detail_share).performClick();
    // The share goes through the system's chooser, with the video that the page played and cached.
    Intent[] chooser = new Intent[1];
    waitFor(() -> chooser[0] != null || (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
    Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("content://com.dalrario.kwik.provider/cache/.files/42_cache_with_watermark.mp4",
        send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

    // Shared again, once the button's throttle has passed: the watermarked video is in the cache.
    waitFor(() -> System.currentTimeMillis() - tapped > ViewClickBinder.THROTTLE_MILLIS);
    page(activity).findViewById(R.id.iv_detail_share).performClick();
    chooser[0] = null;
    waitFor(() -> chooser[0] != null || (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
    assertEquals(send.getParcelableExtra(Intent.EXTRA_STREAM).toString(),
        ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString());
  }
}
