package com.dalrario.kwik.music;

import static com.dalrario.kwik.LocalApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.Start;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.productentrance.ProductEntranceDialogFragment;
import com.dalrario.kwik.record.RecordActivity;
import com.dalrario.util.reflect.ReflectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

// From the app's start (App, the launcher's SplashActivity, home in English) against the API
// stand-in and its bundled songs: the music chooser and home's Music tab.
// The instrumented package gives this class a sandbox of its own: the app starts anew in it.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.music.tips")
public class MusicJobsTest {

  @BeforeClass
  public static void startServers() throws Exception {
    Start.startServers();
  }

  @AfterClass
  public static void stopServers() {
    Start.stopServers();
    System.clearProperty("kwik.api.host");
    System.clearProperty("kwik.upload.host");
  }

  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /**
   * The chooser that the record screen's music button opens: a channel closes on back, and a song
   * played and picked goes back to the caller as the chooser closes.
   */
  @Test
  public void aChannelClosesOnBackAndAPickedSongClosesTheChooser() throws Exception {
    // A device that plays the songs.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    Activity home = openHome();
    ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class,
        ModuleLoader.getModule(MusicModuleBridge.class).buildStartChooseRecordMusicIntent(home, null, 17000, false)).setup();
    MusicActivity chooser = controller.get();
    waitFor(() -> shown(chooser, R.id.music_type_name).contains("Chill"));
    tap(chooser, "Chill");
    waitFor(() -> chooser.getSupportFragmentManager().getBackStackEntryCount() == 1);
    chooser.onBackPressed();
    Start.idle(500);
    assertEquals(0, chooser.getSupportFragmentManager().getBackStackEntryCount());

    tap(chooser, "Morning Light");
    waitFor(() -> chooser.findViewById(R.id.selectMusicPieceBtn).isShown());
    chooser.findViewById(R.id.selectMusicPieceBtn).performClick();
    waitFor(chooser::isFinishing);
    controller.pause().stop().destroy();
    assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
    assertTrue(shadowOf(chooser).getResultIntent().hasExtra("music_info"));
  }

  /** Search opened and closed with back before anything is searched leaves the chooser open. */
  @Test
  public void backFromAnUnusedSearchKeepsTheChooserOpen() throws Exception {
    Activity home = openHome();
    MusicActivity chooser = Robolectric.buildActivity(MusicActivity.class,
        ModuleLoader.getModule(MusicModuleBridge.class).buildStartChooseRecordMusicIntent(home, null, 17000, false)).setup().get();
    waitFor(() -> shown(chooser, R.id.music_type_name).contains("Chill"));
    chooser.findViewById(R.id.right_btn).performClick();
    Start.idle(500);
    chooser.onBackPressed();
    Start.idle(500);
    assertFalse(chooser.isFinishing());
    assertFalse(chooser.findViewById(R.id.search_layout).isShown());
  }

  /**
   * From the record screen (home's create menu, Shoot), the chooser shows a song's length as the
   * stand-in holds it (Morning Light lasts one second), and the song picked shows its lyrics there.
   */
  @Test
  public void aPickedSongShowsItsLengthAndItsLyricsOnTheRecordScreen() throws Exception {
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, back);
    FragmentActivity home = (FragmentActivity) openHome();
    home.findViewById(com.dalrario.kwik.homepage.R.id.record_layout).performClick();
    waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProductEntranceDialogFragment));
    home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProductEntranceDialogFragment)
        .findFirst().get().getView().findViewById(com.dalrario.kwik.R.id.shoot_view).performClick();
    Activity record = Robolectric.buildActivity(RecordActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    record.findViewById(com.dalrario.kwik.record.R.id.button_switch_music).performClick();
    Intent pick = shadowOf(record).getNextStartedActivity();
    ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, pick).setup();
    MusicActivity chooser = controller.get();
    waitFor(() -> shown(chooser, R.id.name).contains("Morning Light"));
    assertEquals("00:01", shown(chooser, R.id.duration).get(shown(chooser, R.id.name).indexOf("Morning Light")));

    tap(chooser, "Morning Light");
    waitFor(() -> chooser.findViewById(R.id.selectMusicPieceBtn).isShown());
    chooser.findViewById(R.id.selectMusicPieceBtn).performClick();
    waitFor(chooser::isFinishing);
    shadowOf(record).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    controller.pause().stop().destroy();
    TextView lyrics = record.findViewById(com.dalrario.kwik.record.R.id.lrc_view);
    waitFor(() -> lyrics.isShown() && lyrics.getText().toString().startsWith("Morning light\non the window"));
  }

  /** Home's Music tab lists the photos with songs, each with its song's name. */
  @Test
  public void homesMusicTabListsItsSongs() throws Exception {
    Activity home = openHome();
    tap(home, home.getString(R.string.tab_music));
    waitFor(() -> !shown(home, com.dalrario.kwik.homepage.R.id.music_name).isEmpty());
    // The stand-in's Music tab (12) holds photo 104, set to Street Beat.
    assertEquals("Street Beat", shown(home, com.dalrario.kwik.homepage.R.id.music_name).get(0));
  }

  /** Home, with a language picked. */
  private static Activity openHome() throws Exception {
    Activity home = Start.launch();
    Start.idle(3000);
    // The picker shows on the sandbox's first launch only (the app keeps the language in memory).
    if (home.findViewById(com.dalrario.kwik.homepage.R.id.language_fragment_container) != null) {
      Start.pickLanguage(home, "English");
    }
    Start.idle(2000);
    return home;
  }

  /** Taps the shown view that reads the text, or the nearest view around it that takes a tap. */
  private static void tap(Activity activity, String text) throws Exception {
    ArrayList<View> found = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    View view = found.stream().filter(View::isShown).findFirst().get();
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
    Start.idle(500);
  }

  /** The texts of the views with the id shown on the screen, in its order. */
  private static List<String> shown(Activity activity, int id) {
    List<String> texts = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), id, texts);
    return texts;
  }

  private static void collect(View view, int id, List<String> texts) {
    if (view.getId() == id && view.isShown() && view.getHeight() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      collect(((ViewGroup) view).getChildAt(i), id, texts);
    }
  }
}
