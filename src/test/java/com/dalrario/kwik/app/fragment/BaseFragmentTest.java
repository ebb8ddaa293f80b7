package com.dalrario.kwik.app.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

  public static class Page extends BaseFragment {
    final List<String> results = new ArrayList<>();
    final List<String> visibility = new ArrayList<>();

    @Override
    public void onVisibilityChanged(boolean visible, boolean initial) {
      visibility.add(visible + "/" + initial);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      results.add(requestCode + ":" + resultCode);
    }
  }

  @Test
  public void forwardsResultsToChildPagesAndTellsHiddenListeners() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Page parent = new Page();
    Page child = new Page();
    activity.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
    parent.getChildFragmentManager().beginTransaction().add(child, "child").commitNow();
    List<Boolean> hidden = new ArrayList<>();
    parent.addHiddenListener(hidden::add);

    parent.onActivityResult(7, -1, null);
    parent.onHiddenChanged(true);

    assertEquals("[7:-1]", parent.results.toString());
    assertEquals("[7:-1]", child.results.toString());
    assertEquals("[true]", hidden.toString());
  }

  @Test
  public void reportsVisibilityOnResumeHideAndPause() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Page page = new Page();
    activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();

    activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
    activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
    page.onPause();

    assertEquals("[true/true, false/false, true/false, false/false]", page.visibility.toString());
  }
}
