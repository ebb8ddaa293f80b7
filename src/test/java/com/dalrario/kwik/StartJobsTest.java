package com.dalrario.kwik;

import androidx.fragment.app.DialogFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.experiment.ExperimentManager;
import com.dalrario.kwik.detail.comment.PhotoCommentFragment;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.feed.HomeMainFragment;
import com.dalrario.kwik.login.LoginActivity;
import com.dalrario.kwik.login.helper.LoginCompletion;
import com.dalrario.kwik.login.phone.signin.PhoneLoginApi;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryIntentParams;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.profile.download.PhotoDownloadManager;
import com.dalrario.kwik.profile.download.VideoFiles;
import com.dalrario.kwik.settings.account.phone.VerifyPhoneActivity;
import com.dalrario.kwik.module.impl.status.StatusModuleBridge;
import com.dalrario.kwik.status.friend.FriendsStatusActivity;
import com.dalrario.kwik.status.friend.FriendsStatusFragment;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;
import com.dalrario.standin.api.ApiServer;
import com.dalrario.util.HashUtils;
import com.dalrario.kwik.transfer.splash.SplashActivity;
import com.dalrario.util.reflect.ReflectionUtil;
import com.google.gson.JsonObject;
import com.kwai.chat.sdk.signal.KwaiSignalManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowChoreographer;

// Jobs from the README's start against the API stand-in (Start's servers and helpers): what they
// show is what the stand-in's data holds. Each test runs in a sandbox of its own (the package
// named only sets it apart), as the app's InitManager runs the launch's steps for the first App of
// its sandbox only.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StartJobsTest {
  /** What the stand-in prints (the phone codes that it sends), beside the output. */
  private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  private PrintStream output;

  @Before
  public void startServers() throws Exception {
    output = System.out;
    System.setOut(new PrintStream(new OutputStream() {
      @Override
      public void write(int b) {
        printed.write(b);
        output.write(b);
      }
    }, true));
    Start.startServers();
  }

  // The app swaps the activity thread's instrumentation for its proxy; Robolectric's goes back.
  @After
  public void stopServers() throws Exception {
    Start.stopServers();
    System.setOut(output);
    for (String host : new String[] {"kwik.api.host", "kwik.upload.host", KwaiSignalManager.LINK_SERVER_PROPERTY}) {
      System.clearProperty(host);
    }
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /** A category tab (Comedy) lists the photos of its category, where the hot tab lists them all. */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.homepage.tabs")
  public void aCategoryTabListsItsOwnPhotos() throws Exception {
    HomeActivity home = (HomeActivity) home();
    HomeMainFragment main = (HomeMainFragment) home.getCurrentFragment();
    LocalApi.waitFor(() -> !listed(main).isEmpty());
    assertEquals(Arrays.asList("101", "102", "104", "105", "106"), listed(main));
    click(home.getWindow().getDecorView(), "Comedy");
    LocalApi.waitFor(() -> !listed(main).isEmpty() && !listed(main).contains("101"));

    assertEquals(Arrays.asList("102", "106"), listed(main));
  }

  /** Search's Stars tab lists the recommended users, each with its star text. */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.search.star.user.item")
  public void theStarsTabListsTheRecommendedUsers() throws Exception {
    Activity home = home();
    home.findViewById(com.dalrario.kwik.homepage.R.id.search_view).performClick();
    Activity search = next(home);
    LocalApi.waitFor(() -> find(search.getWindow().getDecorView(), "Stars") != null);
    click(search.getWindow().getDecorView(), "Stars");

    LocalApi.waitFor(() -> find(search.getWindow().getDecorView(), "Sunsets and city walks") != null);
    assertEquals("Ann", ((TextView) ((View) find(search.getWindow().getDecorView(), "Sunsets and city walks").getParent())
        .findViewById(com.dalrario.kwik.search.R.id.star_name)).getText().toString());
  }

  /** The MV library lists the pinned templates under their title, then all of them. */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.mvlibrary.model")
  public void theMvLibraryListsThePinnedAndAllTemplates() throws Exception {
    home();
    MVLibraryIntentParams params = new MVLibraryIntentParams();
    params.passThrough = new PassThroughParams();
    Activity library = Robolectric.buildActivity(com.dalrario.kwik.mvlibrary.MVLibraryActivity.class,
        ModuleLoader.getModule(MVLibraryModuleBridge.class).buildMVLibraryIntent(params)).setup().get();

    LocalApi.waitFor(() -> find(library.getWindow().getDecorView(), "Memories") != null);
    assertTrue(find(library.getWindow().getDecorView(), "Pinned") != null);
  }

  /** A template video that the phone cannot play is tried once more, then let go, not replayed without end. */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.mvlibrary.item")
  public void aTemplateVideoThatCannotPlayIsTriedOnceMore() throws Exception {
    home();
    MVLibraryIntentParams params = new MVLibraryIntentParams();
    params.passThrough = new PassThroughParams();
    Activity library = Robolectric.buildActivity(com.dalrario.kwik.mvlibrary.MVLibraryActivity.class,
        ModuleLoader.getModule(MVLibraryModuleBridge.class).buildMVLibraryIntent(params)).setup().get();
    LocalApi.waitFor(() -> find(library.getWindow().getDecorView(), "Memories") != null);
    // The phone's player opens no video (Robolectric's knows none), and each try makes a new one.
    AtomicInteger players = new AtomicInteger();
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.incrementAndGet());
    click(library.getWindow().getDecorView(), "Memories");
    for (int i = 0; i < 100 && players.get() < 5; i++) {
      shadowOf(Looper.getMainLooper()).runOneTask();
    }

    assertEquals(2, players.get());
  }

  /**
   * A logged-in user verifies their number with the code sent to it (a wrong one is refused), then
   * rebinds a new number with its own code: the new number is the bound phone.
   */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.settings.account.phone")
  public void aLoggedInUserChangesTheirPhone() throws Exception {
    Activity home = home();
    PhoneLoginApi.requestLogin(false, "+1", "5550101", "ann12345").subscribe(response -> LoginCompletion.notifyLoggedIn());
    LocalApi.waitFor(() -> "+15550101".equals(AppConfigStore.getBindPhone()));
    Activity verify = Robolectric.buildActivity(VerifyPhoneActivity.class,
        VerifyPhoneActivity.buildIntent(home, false, null, null)).setup().get();
    Start.idle(500);
    codeTo(verify, "15550101", "0000");
    Start.idle(1000);
    assertEquals(null, shadowOf(verify).getNextStartedActivity());
    codeTo(verify, "15550101", null);
    LocalApi.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
    Activity change = next(verify);
    ((EditText) change.findViewById(com.dalrario.kwik.settings.R.id.phone_et)).setText("5550199");
    Start.idle(500);
    codeTo(change, "15550199", null);
    LocalApi.waitFor(change::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
    assertEquals("+15550199", AppConfigStore.getBindPhone());
  }

  /**
   * A logged-in user opens a photo's comments from the hot tab, holds the comment bar's voice
   * button to record, releases it and sends the clip: the voice comment is listed as the stand-in
   * keeps it, with its uploaded voice.
   */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.detail.comment.submit")
  public void aRecordedVoiceCommentIsListed() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    HomeActivity home = (HomeActivity) home();
    PhoneLoginApi.requestLogin(false, "+1", "5550101", "ann12345").subscribe(response -> LoginCompletion.notifyLoggedIn());
    LocalApi.waitFor(() -> Me.get().isLoggedIn());
    HomeMainFragment main = (HomeMainFragment) home.getCurrentFragment();
    LocalApi.waitFor(() -> !listed(main).isEmpty());
    ((BaseRecyclerFragment<?>) main.getCurrentFragment()).getRecyclerView().getChildAt(0).performClick();
    FragmentActivity detail = (FragmentActivity) next(home);
    LocalApi.waitFor(() -> shown(detail, com.dalrario.kwik.detail.R.id.iv_detail_comment) != null);
    shown(detail, com.dalrario.kwik.detail.R.id.iv_detail_comment).performClick();
    LocalApi.waitFor(() -> shown(detail, com.dalrario.kwik.voice.R.id.iv_voice) != null);
    View voice = shown(detail, com.dalrario.kwik.voice.R.id.iv_voice);
    long now = SystemClock.uptimeMillis();
    voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    // Held for two seconds of the app's clock, as a user speaks.
    Start.idle(2000);
    now = SystemClock.uptimeMillis();
    voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    LocalApi.waitFor(() -> shown(detail, com.dalrario.kwik.voice.R.id.voice_send_view) != null);
    shown(detail, com.dalrario.kwik.voice.R.id.voice_send_view).performClick();

    LocalApi.waitFor(() -> voiceComment(detail) != null);
    assertTrue(voiceComment(detail).mVoice.mUrl.matches("http://127\\.0\\.0\\.1:\\d+/files/.*voice_.*\\.m4a"));
    assertTrue(voiceComment(detail).mVoice.mDuration >= 2000);
  }

  /** The listed comment of the voice type, or null. */
  private static Comment voiceComment(FragmentActivity detail) {
    List<Fragment> fragments = new ArrayList<>(detail.getSupportFragmentManager().getFragments());
    for (int i = 0; i < fragments.size(); i++) {
      fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
      if (fragments.get(i) instanceof PhotoCommentFragment) {
        for (Object item : ((PhotoCommentFragment) fragments.get(i)).getAdapter2().getItems()) {
          if (((DetailComment) item).comment.mType == 1 && ((DetailComment) item).comment.mVoice != null) {
            return ((DetailComment) item).comment;
          }
        }
      }
    }
    return null;
  }

  /** The shown view with the id in any of the app's windows (its dialogs too), the last one found. */
  @SuppressWarnings("unchecked")
  private static View shown(Activity activity, int id) {
    View found = null;
    for (View window : (List<View>) ReflectionUtil.getField(WindowManagerGlobal.getInstance(), "mViews")) {
      View view = window.findViewById(id);
      if (view != null && view.isShown()) {
        found = view;
      }
    }
    return found;
  }

  /**
   * A logged-in user saves a photo's video: the card opens the photo, its download entry offers
   * Video, and the served file is saved, with a notification whose tap opens it. The page's share
   * button then pulses until the user shares (an endless animation), so the display's frames come
   * at their rate on the clock, as on a device (Robolectric's own run each next frame at once).
   */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.feedoperator.download")
  public void aDownloadSavesTheVideo() throws Exception {
    HomeActivity home = (HomeActivity) home();
    PhoneLoginApi.requestLogin(false, "+1", "5550101", "ann12345").subscribe(response -> LoginCompletion.notifyLoggedIn());
    LocalApi.waitFor(() -> Me.get().isLoggedIn());
    HomeMainFragment main = (HomeMainFragment) home.getCurrentFragment();
    ((BaseRecyclerFragment<?>) main.getCurrentFragment()).getRecyclerView().getChildAt(0).performClick();
    LocalApi.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
    Activity detail = next(home);
    LocalApi.waitFor(() -> shown(detail, com.dalrario.kwik.detail.R.id.iv_detail_download) != null);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    detail.findViewById(com.dalrario.kwik.detail.R.id.iv_detail_download).performClick();
    LocalApi.waitFor(() -> shown("Video") != null);
    ShadowChoreographer.setPaused(true);
    click(shown("Video"), "Video");

    LocalApi.waitFor(() -> !PhotoDownloadManager.getVideoLists()[1].isEmpty());
    File saved = new File(VideoFiles.getVideoPath((Video) PhotoDownloadManager.getVideoLists()[1].get(0)));
    assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/com/dalrario/standin/api/files/clip.mp4")),
        Files.readAllBytes(saved.toPath())));
    NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    LocalApi.waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> "download".equals(n.getChannelId())
        && n.contentIntent != null && Uri.fromFile(saved).equals(shadowOf(n.contentIntent).getSavedIntent().getData())));
  }

  /**
   * The experiments fetched at launch apply at once where they are read on use (the create menu's
   * Move entry, Me asking a logged-out user to log in); the home chosen at launch keeps its tab
   * bar, and the next home, once that one is gone, shows the five tabs.
   */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.experiment")
  public void theFetchedExperimentsShowTheMoveEntryLogInAndTheFiveTabs() throws Exception {
    ActivityController<? extends Activity> first = homeController();
    Activity home = first.get();
    Start.idle(3000);
    Start.pickLanguage(home, "English");
    LocalApi.waitFor(() -> ExperimentManager.getInstance().getConfig().mFiveTabPercent == 100);
    home.findViewById(com.dalrario.kwik.homepage.R.id.record_layout).performClick();
    LocalApi.waitFor(() -> shown("Move") != null);
    ((DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("create_menu")).dismiss();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    home.findViewById(com.dalrario.kwik.homepage.R.id.me_layout).performClick();
    LocalApi.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
    assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    first.pause().stop().destroy();
    Activity again = homeController().get();
    LocalApi.waitFor(() -> shown(again, com.dalrario.kwik.homepage.R.id.find_friends_layout) != null);
    assertTrue(shown(again, com.dalrario.kwik.homepage.R.id.message_layout) != null);
  }

  /** The launcher's activity, then the home that it starts, kept with its controller. */
  private static ActivityController<? extends Activity> homeController() throws Exception {
    Start.validateNetwork();
    Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
    return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
  }

  /** The text shown in a window (the activity's, or a dialog's or popup's above it), the top one first. */
  @SuppressWarnings("unchecked")
  private static View shown(String text) {
    List<View> windows = (List<View>) ReflectionUtil.getField(WindowManagerGlobal.getInstance(), "mViews");
    for (int i = windows.size() - 1; i >= 0; i--) {
      if (find(windows.get(i), text) != null) {
        return find(windows.get(i), text);
      }
    }
    return null;
  }

  /**
   * A plain video's WhatsApp share, from its page's share panel, on a phone with WhatsApp: the app
   * watermarks the video that the page cached and hands that file to the share.
   */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.share.util")
  public void aPlainVideosWhatsAppShareEndsInItsShareIntent() throws Exception {
    PackageInfo whatsApp = new PackageInfo();
    whatsApp.packageName = "com.whatsapp";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    // The device's player plays each video as ten minutes long (Robolectric's player doubles a
    // looping video's pending events at each of its ends).
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    HomeActivity home = (HomeActivity) home();
    HomeMainFragment main = (HomeMainFragment) home.getCurrentFragment();
    LocalApi.waitFor(() -> !listed(main).isEmpty());
    ((BaseRecyclerFragment<?>) main.getCurrentFragment()).getRecyclerView().getChildAt(0).performClick();
    FragmentActivity detail = (FragmentActivity) next(home);
    View share = detail.findViewById(com.dalrario.kwik.detail.R.id.detail_top_share_view);
    LocalApi.waitFor(() -> share.isShown() && share.hasOnClickListeners());
    share.performClick();
    LocalApi.waitFor(() -> dialogText(detail, "WhatsApp") != null);
    View whatsAppItem = dialogText(detail, "WhatsApp");
    while (!whatsAppItem.hasOnClickListeners()) {
      whatsAppItem = (View) whatsAppItem.getParent();
    }
    whatsAppItem.performClick();

    LocalApi.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
    Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("content://com.dalrario.kwik.provider/gdata/.watermark/watermark_101_cache.mp4",
        send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
  }

  /**
   * A logged-in user's status backup: a video among the phone's statuses is uploaded, with the
   * cover that the app makes of it, and the status page lists it; the user posts it, then deletes it.
   */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.status.friend.util")
  public void aStatusBackupUploadsTheStatusWhichIsPostedAndDeleted() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    statuses.mkdirs();
    try (InputStream clip = ApiServer.class.getResourceAsStream("files/clip.mp4")) {
      Files.copy(clip, new File(statuses, "status1.mp4").toPath());
    }
    home();
    PhoneLoginApi.requestLogin(false, "+1", "5550101", "ann12345").subscribe(response -> LoginCompletion.notifyLoggedIn());
    LocalApi.waitFor(() -> Me.get().isLoggedIn());
    FragmentActivity backup = statusPage();
    LocalApi.waitFor(() -> backup.findViewById(com.dalrario.kwik.status.R.id.btn) != null);
    Map<String, JsonObject> kept = ReflectionHelpers.getField(ReflectionHelpers.getField(Start.api(), "state"), "statuses");
    String md5 = HashUtils.md5File(new File(statuses, "status1.mp4"));
    backup.findViewById(com.dalrario.kwik.status.R.id.btn).performClick();
    LocalApi.waitFor(() -> kept.values().stream().anyMatch(s -> s.get("md5").getAsString().equals(md5)));
    JsonObject status = kept.values().stream().filter(s -> s.get("md5").getAsString().equals(md5)).findFirst().get();
    assertTrue(status.get("cover").getAsString().endsWith(".jpg"));
    String id = status.get("id").getAsString();
    // The page opened again lists it (and is laid out with it).
    FragmentActivity page = statusPage();
    FriendsStatusFragment list = (FriendsStatusFragment) page.getSupportFragmentManager().getFragments().get(0);
    LocalApi.waitFor(() -> row(list, id) != null && !list.getRecyclerView().isLayoutRequested());

    check(row(list, id));
    page.findViewById(com.dalrario.kwik.status.R.id.post).performClick();
    LocalApi.waitFor(() -> status.get("published").getAsBoolean());
    // The app takes the answer: it clears the selection and binds the list again.
    LocalApi.waitFor(() -> row(list, id) != null && !list.getRecyclerView().isLayoutRequested()
        && !row(list, id).findViewById(com.dalrario.kwik.status.R.id.checked).isSelected());
    check(row(list, id));
    page.findViewById(com.dalrario.kwik.status.R.id.delete).performClick();
    LocalApi.waitFor(() -> dialogText(page, "Delete") != null);
    View delete = dialogText(page, "Delete");
    while (!delete.hasOnClickListeners()) {
      delete = (View) delete.getParent();
    }
    delete.performClick();
    LocalApi.waitFor(() -> !kept.containsKey(id) && row(list, id) == null);
  }

  /** The status page, as the app's status module opens it. */
  private static FragmentActivity statusPage() {
    return Robolectric.buildActivity(FriendsStatusActivity.class,
        ModuleLoader.getModule(StatusModuleBridge.class).buildStatusListIntent(new ArrayList<>())).setup().get();
  }

  /** The shown row of the status list that holds the status, or null. */
  private static View row(FriendsStatusFragment list, String id) {
    RecyclerView rows = list.getRecyclerView();
    for (int i = 0; i < rows.getChildCount(); i++) {
      FriendStatusItem item = list.getAdapter2().getTabItem(rows.getChildAdapterPosition(rows.getChildAt(i)));
      if (item != null && item.feed != null && id.equals(item.feed.mPhoto.mId)) {
        return rows.getChildAt(i);
      }
    }
    return null;
  }

  /** Ticks the row's status, as a user selects it. */
  private static void check(View row) throws Exception {
    View check = row.findViewById(com.dalrario.kwik.status.R.id.checked);
    check.performClick();
    LocalApi.waitFor(check::isSelected);
  }
  /** The shown text in the dialogs of the activity's fragments. */
  private static View dialogText(FragmentActivity activity, String text) {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
        View found = find(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Asks the screen's number for a code and types it (or the wrong one given), then confirms. */
  private void codeTo(Activity screen, String number, String wrong) throws Exception {
    if (code(number) == null) {
      screen.findViewById(com.dalrario.kwik.settings.R.id.verify_tv).performClick();
      LocalApi.waitFor(() -> code(number) != null);
    }
    ((EditText) screen.findViewById(com.dalrario.kwik.settings.R.id.verify_et)).setText(wrong != null ? wrong : code(number));
    screen.findViewById(com.dalrario.kwik.settings.R.id.verify_phone_confirm_tv).performClick();
  }

  /** The last code that the stand-in sent to the number. */
  private String code(String number) {
    Matcher sent = Pattern.compile("Phone code for \\+" + number + ": (\\d+)").matcher(printed.toString());
    String last = null;
    while (sent.find()) {
      last = sent.group(1);
    }
    return last;
  }

  /** Home after a language is picked on the first launch. */
  private static Activity home() throws Exception {
    Activity home = Start.launch();
    Start.idle(3000);
    Start.pickLanguage(home, "English");
    Start.idle(3000);
    return home;
  }

  private static Activity next(Activity from) throws Exception {
    Intent next = shadowOf(from).getNextStartedActivity();
    return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
        .setup().get();
  }

  private static List<String> listed(HomeMainFragment main) {
    List<String> ids = new ArrayList<>();
    if (main.getCurrentFragment() instanceof BaseRecyclerFragment) {
      for (Object feed : ((BaseRecyclerFragment<?>) main.getCurrentFragment()).getAdapter2().getItems()) {
        ids.add(((Feed) feed).mPhoto.mId);
      }
    }
    return ids;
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

  /** Clicks the shown text, through its clickable parent. */
  private static void click(View root, String text) {
    View view = find(root, text);
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
  }
}
