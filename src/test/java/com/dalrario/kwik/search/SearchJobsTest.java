package com.dalrario.kwik.search;

import static com.dalrario.kwik.LocalApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.Start;
import com.dalrario.kwik.search.music.MusicSearchFragment;
import com.dalrario.networking.page.PageCallback;
import com.dalrario.util.reflect.ReflectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// From the app's start (App, the launcher's SplashActivity, home in English) against the API
// stand-in and its bundled users, songs and tags, the search that home's search button opens.
// The instrumented package gives this class a sandbox of its own: the app starts anew in it.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.search.log")
public class SearchJobsTest {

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

  /** A search for a user's name lists the user, with the sex badge in its container. */
  @Test
  public void aSearchForAUsersNameListsTheUser() throws Exception {
    Activity search = openSearch();
    search(search, "Ann");
    waitFor(() -> !shown(search, R.id.item_name).isEmpty());
    assertEquals(List.of("Ann"), shown(search, R.id.item_name));
  }

  /** A search that finds nothing shows "No results"; the next one lists what it finds. */
  @Test
  public void aSearchAfterAFruitlessOneShowsItsResults() throws Exception {
    Activity search = openSearch();
    search(search, "zzqq");
    waitFor(() -> !shown(search, R.id.item_tag_title).isEmpty());
    search(search, "Ben");
    waitFor(() -> !shown(search, R.id.item_name).isEmpty());
    assertEquals(List.of("Ben"), shown(search, R.id.item_name));
  }

  /** The Music tab lists each matching song once: its last page is the last one asked for. */
  @Test
  public void theMusicTabListsEachMatchingSongOnce() throws Exception {
    Activity search = openSearch();
    search(search, "the");
    tap(search, "Music");
    waitFor(() -> !shown(search, R.id.item_music_name).isEmpty());
    // A finger drawn up the list, as one pulls for more, three times.
    View list = search.findViewById(R.id.item_music_name);
    while (!(list instanceof RecyclerView)) {
      list = (View) list.getParent();
    }
    for (int i = 0; i < 3; i++) {
      long now = SystemClock.uptimeMillis();
      list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
      list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 50, 0));
      list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 50, 0));
      Start.idle(500);
    }
    assertEquals(List.of("Morning Light", "Quiet Rain"), shown(search, R.id.item_music_name));
  }

  /** A tapped song opens its page; the results stay as they are, not asked for again. */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.search.music")
  public void aTappedSongOpensItsPageWithoutReloadingTheResults() throws Exception {
    Activity search = openSearch();
    search(search, "the");
    tap(search, "Music");
    waitFor(() -> !shown(search, R.id.item_music_name).isEmpty());
    MusicSearchFragment music = fragment(((FragmentActivity) search).getSupportFragmentManager().getFragments(),
        MusicSearchFragment.class);
    AtomicInteger loads = new AtomicInteger();
    music.getPageLoader().addCallback(new PageCallback() {
      @Override public void onStartLoading(boolean firstPage, boolean fromCache) { loads.incrementAndGet(); }
      @Override public void onFinishLoading(boolean firstPage, boolean fromCache) { }
      @Override public void onError(boolean firstPage, Throwable error) { }
    });
    View song = music.getView().findViewById(R.id.item_music_name);
    while (!song.hasOnClickListeners()) {
      song = (View) song.getParent();
    }
    song.performClick();
    Start.idle(500);
    assertTrue(shadowOf(search).getNextStartedActivity() != null);
    assertEquals(0, loads.get());
  }

  /** A tag of the results whose videos no one may see opens its page on the empty tip. */
  @Test
  public void anEmptyTagPageShowsItsEmptyTip() throws Exception {
    Activity search = openSearch();
    search(search, "fitness");
    waitFor(() -> !shown(search, R.id.item_tag_name).isEmpty());
    tap(search, "fitness");
    Activity tag = next(search);
    waitFor(() -> !shown(tag, R.id.title).isEmpty());
    assertTrue(shown(tag, R.id.title).contains(tag.getString(R.string.p3_nothing_here)));
  }

  /** Home, with a language picked, and the search its search button opens. */
  private static Activity openSearch() throws Exception {
    Activity home = Start.launch();
    Start.idle(3000);
    // The picker shows on the sandbox's first launch only (the app keeps the language in memory).
    if (home.findViewById(com.dalrario.kwik.homepage.R.id.language_fragment_container) != null) {
      Start.pickLanguage(home, "English");
    }
    Start.idle(2000);
    home.findViewById(com.dalrario.kwik.homepage.R.id.search_view).performClick();
    return next(home);
  }

  @SuppressWarnings("unchecked")
  private static Activity next(Activity from) throws Exception {
    Intent next = shadowOf(from).getNextStartedActivity();
    return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
        next.getComponent().getClassName()), next).setup().get();
  }

  /** Types the keyword and presses the keyboard's search key. */
  private static void search(Activity search, String keyword) throws Exception {
    TextView editor = search.findViewById(R.id.search_editor);
    editor.requestFocus();
    editor.setText(keyword);
    editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    Start.idle(500);
  }

  /** Taps the shown view that reads the text, or the nearest view around it that takes a tap. */
  private static void tap(Activity activity, String text) throws Exception {
    ArrayList<View> found = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    View view = found.stream().filter(v -> v.isShown() && !(v instanceof EditText)).findFirst().get();
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
    Start.idle(500);
  }

  /** The fragment of the type among the fragments and theirs, at any depth. */
  private static <F> F fragment(List<Fragment> fragments, Class<F> type) {
    for (Fragment one : fragments) {
      F found = type.isInstance(one) ? type.cast(one) : fragment(one.getChildFragmentManager().getFragments(), type);
      if (found != null) {
        return found;
      }
    }
    return null;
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
