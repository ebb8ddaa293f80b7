package com.dalrario.kwik.mvedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.R;
import com.dalrario.kwik.Start;
import com.dalrario.kwik.login.helper.LoginCompletion;
import com.dalrario.kwik.login.phone.signin.PhoneLoginApi;
import com.dalrario.kwik.media.MediaScanner;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.mvedit.essay.edit.MVEssayEditActivity;
import com.dalrario.util.reflect.ReflectionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

// From the README's start against the API stand-in, on the native libraries' shared stand-in. The
// instrumented package only gives each test a sandbox of its own.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MvPostFromStartTest {
  @Before
  public void startServers() throws Exception {
    Start.startServers();
  }

  // The app swaps the activity thread's instrumentation for its proxy; Robolectric's goes back.
  @After
  public void stopServers() throws Exception {
    Start.stopServers();
    System.clearProperty("kwik.api.host");
    System.clearProperty("kwik.upload.host");
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /**
   * A logged-in user picks a template, then two of the phone's pictures, and posts the MV with a
   * caption: the cover and the exported video are uploaded, and the author's profile lists the new
   * photo with its caption and that cover.
   */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.mvedit.build")
  public void anMvOfTwoPicturesIsPostedAndListedOnTheProfile() throws Exception {
    Activity edit = editorOfTwoPictures();
    edit.findViewById(R.id.export_view).performClick();
    Activity publish = next(edit);
    Intent publishIntent = last;
    View post = publish.findViewById(com.dalrario.kwik.publish.R.id.post_layout);
    await(() -> post.getVisibility() == View.VISIBLE);
    ((EditText) publish.findViewById(com.dalrario.kwik.publish.R.id.content_view)).getText().append("my slides");
    post.performClick();
    await(publish::isFinishing);
    shadowOf(edit).receiveResult(publishIntent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());

    await(() -> profile().contains("my slides"));
    Matcher photo = Pattern.compile("\"title\":\"my slides\".*?\"thumbnail\":\\[\\{[^}]*\"url\":\"([^\"]*)\".*?\"video\":\\[\\{[^}]*\"url\":\"([^\"]*)\"")
        .matcher(profile());
    assertTrue(photo.find());
    // The photo's cover is the uploaded cover that the video's upload named by its key.
    assertTrue(photo.group(1), photo.group(1).matches(".*/files/u\\d+-.*\\.jpe?g"));
    assertTrue(photo.group(2), photo.group(2).matches(".*/files/u\\d+-mv_export_.*\\.mp4"));
  }

  /**
   * In the MV editor, the lines panel's switch applies the next lines that the server offers, and
   * the lines typed on the text screen replace them, each on the preview.
   */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.mvedit.data")
  public void theLinesPanelSwitchesAndEditsTheLinesOnThePreview() throws Exception {
    Activity edit = editorOfTwoPictures();
    ViewGroup lines = edit.findViewById(R.id.essay_preview_view);
    await(() -> lines(lines).equals("Good times|With good friends|"));
    View change = edit.findViewById(R.id.essay_switch_view);
    // The first lines offered are the template's own; a tap before the offer has come only asks again.
    for (int i = 0; i < 5 && !lines(lines).equals("Hello|from Kwik|"); i++) {
      change.performClick();
      Start.idle(500);
    }
    assertEquals("Hello|from Kwik|", lines(lines));

    edit.findViewById(R.id.essay_edit_view).performClick();
    await(() -> shadowOf(edit).peekNextStartedActivity() != null);
    Intent intent = shadowOf(edit).getNextStartedActivity();
    // The texts cross to the other screen as a parcel, as between a device's activities.
    Parcel parcel = Parcel.obtain();
    intent.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    Intent crossed = Intent.CREATOR.createFromParcel(parcel);
    crossed.setExtrasClassLoader(getClass().getClassLoader());
    Activity texts = Robolectric.buildActivity(MVEssayEditActivity.class, crossed).setup().get();
    RecyclerView rows = texts.findViewById(R.id.recycler_view);
    await(() -> rows.getChildCount() == 2);
    ((EditText) rows.getChildAt(0).findViewById(R.id.edit_view)).setText("Sea and sun");
    texts.findViewById(R.id.right_btn).performClick();
    shadowOf(edit).receiveResult(intent, shadowOf(texts).getResultCode(), shadowOf(texts).getResultIntent());
    await(() -> lines(lines).equals("Sea and sun|from Kwik|"));
  }

  /** The lines that the preview shows, each followed by a bar. */
  private static String lines(ViewGroup preview) {
    StringBuilder texts = new StringBuilder();
    for (int i = 0; i < preview.getChildCount(); i++) {
      texts.append(((TextView) preview.getChildAt(i)).getText()).append('|');
    }
    return texts.toString();
  }

  /**
   * From the start, a logged-in user opens the create menu's MV, picks the shown template and two
   * of the phone's pictures: the MV editor that opens.
   */
  private static Activity editorOfTwoPictures() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    // The device's player plays each video as ten minutes long (Robolectric's player doubles a
    // looping video's pending events at each of its ends).
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    picture("a.jpg", Color.RED);
    picture("b.jpg", Color.BLUE);
    Activity home = Start.launch();
    await(() -> languages(home) != null && languages(home).getAdapter() != null && languages(home).getAdapter().getItemCount() > 0);
    Start.pickLanguage(home, "English");
    PhoneLoginApi.requestLogin(false, "+1", "5550101", "ann12345").subscribe(response -> LoginCompletion.notifyLoggedIn());
    await(() -> Me.get().isLoggedIn());
    // The app scans the phone's pictures once, ten seconds after it starts.
    await(() -> MediaScanner.getScannedImages() != null && MediaScanner.getScannedImages().size() == 2);

    home.findViewById(com.dalrario.kwik.homepage.R.id.record_layout).performClick();
    await(() -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("create_menu") != null);
    ((DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("create_menu"))
        .getDialog().findViewById(R.id.mv_view).performClick();
    Activity preview = next(home);
    View making = preview.findViewById(com.dalrario.kwik.mvpreview.R.id.start_making_view);
    await(making::isShown);
    making.performClick();
    Activity pick = next(preview);
    Intent pickIntent = last;
    await(() -> grid(pick) != null && grid(pick).getChildCount() >= 2);
    grid(pick).getChildAt(0).performClick();
    // Taps on the grid come apart, as a user's do.
    Start.idle(500);
    grid(pick).getChildAt(1).performClick();
    Start.idle(500);
    pick.findViewById(R.id.right_btn).performClick();
    await(pick::isFinishing);
    shadowOf(preview).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

    return next(preview);
  }

  private static Intent last;

  /** The activity that the given one started, created once it is asked for. */
  private static Activity next(Activity from) throws Exception {
    await(() -> shadowOf(from).peekNextStartedActivity() != null);
    last = shadowOf(from).getNextStartedActivity();
    return Robolectric.buildActivity(Class.forName(last.getComponent().getClassName()).asSubclass(Activity.class), last)
        .setup().get();
  }

  private static RecyclerView languages(Activity home) {
    View container = home.findViewById(com.dalrario.kwik.homepage.R.id.language_fragment_container);
    return container == null ? null : container.findViewById(com.dalrario.kwik.homepage.R.id.recycler_view);
  }

  private static RecyclerView grid(Activity pick) {
    View container = pick.findViewById(R.id.fragment_container);
    return container == null ? null : container.findViewById(R.id.recycler_view);
  }

  /** Lets the main thread's clock run (a minute at most) until the app has done what is awaited. */
  private static void await(BooleanSupplier done) throws Exception {
    for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
      Start.idle(100);
    }
    assertTrue(done.getAsBoolean());
  }

  /** What the stand-in lists on the author's (Ann's) profile. */
  private static String profile() {
    try (InputStream in = new URL("http://" + System.getProperty("kwik.api.host") + "/rest/go/feed/profile?user_id=1").openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** A picture in the phone's camera folder, of one colour. */
  private static void picture(String name, int color) throws Exception {
    File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
    photo.getParentFile().mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    try (FileOutputStream out = new FileOutputStream(photo)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
  }
}
