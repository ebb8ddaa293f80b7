package com.dalrario.kwik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.PhotoCommentFragment;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.feed.HomeMainFragment;
import com.dalrario.kwik.login.helper.LoginCompletion;
import com.dalrario.kwik.login.phone.signin.PhoneLoginApi;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.reflect.ReflectionUtil;
import com.dalrario.util.view.ViewClickBinder;
import com.kwai.chat.sdk.signal.KwaiSignalManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Comments from the README's start against the API stand-in (Start's servers and helpers).
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.detail.comment.fragment")
public class CommentFromStartTest {
  @Before
  public void startServers() throws Exception {
    Start.startServers();
  }

  // The app swaps the activity thread's instrumentation for its proxy; Robolectric's goes back.
  @After
  public void stopServers() throws Exception {
    Start.stopServers();
    for (String host : new String[] {"kwik.api.host", "kwik.upload.host", KwaiSignalManager.LINK_SERVER_PROPERTY}) {
      System.clearProperty(host);
    }
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /**
   * A logged-in user opens the comments of a photo that has none (104): the empty view shows, a
   * comment typed and sent is listed at once with the count 1, and a second one joins it.
   */
  @Test
  public void theFirstCommentOnAPhotoIsListed() throws Exception {
    Activity home = Start.launch();
    Start.idle(3000);
    Start.pickLanguage(home, "English");
    Start.idle(3000);
    PhoneLoginApi.requestLogin(false, "+1", "5550101", "ann12345").subscribe(response -> LoginCompletion.notifyLoggedIn());
    LocalApi.waitFor(() -> Me.get().isLoggedIn());
    HomeMainFragment main = (HomeMainFragment) ((HomeActivity) home).getCurrentFragment();
    LocalApi.waitFor(() -> main.getCurrentFragment() instanceof BaseRecyclerFragment
        && !((BaseRecyclerFragment<?>) main.getCurrentFragment()).getAdapter2().isEmpty());
    BaseRecyclerFragment<?> hot = (BaseRecyclerFragment<?>) main.getCurrentFragment();
    List<?> feeds = hot.getAdapter2().getItems();
    int row = 0;
    while (!"104".equals(((Feed) feeds.get(row)).mPhoto.mId)) {
      row++;
    }
    RecyclerView list = hot.getRecyclerView();
    list.scrollToPosition(row);
    Start.idle(100);
    list.findViewHolderForAdapterPosition(row).itemView.performClick();
    Intent next = shadowOf(home).getNextStartedActivity();
    FragmentActivity detail = (FragmentActivity) Robolectric.buildActivity(
        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    // The detail's pages lie one above the other; the photo's own page holds its caption.
    LocalApi.waitFor(() -> shownText("Street dance practice #dance") != null);
    View page = shownText("Street dance practice #dance");
    while (!(page.getParent() instanceof RecyclerView)) {
      page = (View) page.getParent();
    }
    page.findViewById(R.id.iv_detail_comment).performClick();
    LocalApi.waitFor(() -> shown(R.id.tips_root) != null);
    assertNull(shown(R.id.retry_btn));
    // Spaces alone are not sent; the input stays open.
    comment("   ");
    assertTrue(comments(detail).isEmpty());

    comment("First!");
    LocalApi.waitFor(() -> comments(detail).size() == 1);
    assertEquals("First!", comments(detail).get(0));
    assertNotNull(shownText("Comments 1"));
    assertNull(shown(R.id.tips_root));
    comment("Second");
    LocalApi.waitFor(() -> comments(detail).size() == 2);
    assertTrue(comments(detail).contains("First!"));
    assertNotNull(shownText("Comments 2"));
  }

  /** Opens the comment bar's input unless it is open, types the text and sends it. */
  private static void comment(String text) throws Exception {
    if (shown(R.id.editor) == null) {
      shown(R.id.comment_text_layout).performClick();
      LocalApi.waitFor(() -> shown(R.id.editor) != null);
    }
    ((EditText) shown(R.id.editor)).setText(text);
    // The send button takes one tap in its throttle's time, as a user types between two.
    Start.idle(ViewClickBinder.THROTTLE_MILLIS + 100);
    shown(R.id.iv_comment_send).performClick();
    Start.idle(100);
  }

  /** The texts of the comments that the photo's comment list shows. */
  private static List<String> comments(FragmentActivity detail) {
    List<String> texts = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>(detail.getSupportFragmentManager().getFragments());
    for (int i = 0; i < fragments.size(); i++) {
      fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
      if (fragments.get(i) instanceof PhotoCommentFragment) {
        for (Object item : ((PhotoCommentFragment) fragments.get(i)).getAdapter2().getItems()) {
          texts.add(((DetailComment) item).comment.mContent);
        }
      }
    }
    return texts;
  }

  /** The shown view of the app's windows that reads the text, the last one found. */
  @SuppressWarnings("unchecked")
  private static View shownText(String text) {
    View shown = null;
    for (View window : (List<View>) ReflectionUtil.getField(WindowManagerGlobal.getInstance(), "mViews")) {
      ArrayList<View> found = new ArrayList<>();
      window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
      for (View view : found) {
        if (view.isShown() && text.contentEquals(((TextView) view).getText())) {
          shown = view;
        }
      }
    }
    return shown;
  }

  /** The shown view with the id in any of the app's windows (its dialogs too), the last one found. */
  @SuppressWarnings("unchecked")
  private static View shown(int id) {
    View found = null;
    for (View window : (List<View>) ReflectionUtil.getField(WindowManagerGlobal.getInstance(), "mViews")) {
      View view = window.findViewById(id);
      if (view != null && view.isShown()) {
        found = view;
      }
    }
    return found;
  }
}
