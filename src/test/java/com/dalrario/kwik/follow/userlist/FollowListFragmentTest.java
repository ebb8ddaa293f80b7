package com.dalrario.kwik.follow.userlist;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.follow.FollowIntentParams;
import com.dalrario.networking.page.PageCallback;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.AppContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

// Activities is the application class that the app's code reaches the context through. The
// instrumented package gives this class a sandbox of its own: the signed-in user and the app config
// it reads stay out of the other tests.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.follow.userlist")
public class FollowListFragmentTest {

  /** Serves one page of followed users at once, in place of the server. */
  static final class FollowedUsers implements PageList<List<QUser>, QUser> {
    final List<QUser> page;
    final List<QUser> items = new ArrayList<>();
    final List<PageCallback> callbacks = new ArrayList<>();
    /** Whether the server holds more pages after this one. */
    final boolean more;

    FollowedUsers(List<QUser> page) {
      this(page, false);
    }

    FollowedUsers(List<QUser> page, boolean more) {
      this.page = page;
      this.more = more;
    }

    private void serve() {
      for (PageCallback callback : callbacks) {
        callback.onStartLoading(true, false);
      }
      items.clear();
      items.addAll(page);
      for (PageCallback callback : callbacks) {
        callback.onFinishLoading(true, false);
      }
    }

    @Override public void addCallback(PageCallback callback) { callbacks.add(callback); }
    @Override public void removeCallback(PageCallback callback) { callbacks.remove(callback); }
    @Override public void load() { serve(); }
    @Override public void refresh() { serve(); }
    @Override public void loadNextPage() { }
    @Override public void reset() { items.clear(); }
    @Override public void cancel() { }
    @Override public boolean hasMore() { return more; }
    @Override public boolean isLoading() { return false; }
    @Override public boolean isInvalidated() { return false; }
    @Override public boolean isEmpty() { return items.isEmpty(); }
    @Override public int getCount() { return items.size(); }
    @Override public List<QUser> getItems() { return items; }
    @Override public List<QUser> getLatestPage() { return page; }
    @Override public void add(QUser item) { items.add(item); }
    @Override public void add(int index, QUser item) { items.add(index, item); }
    @Override public boolean remove(QUser item) { return items.remove(item); }
    @Override public void replace(int index, QUser item) { items.set(index, item); }
    @Override public void clear() { items.clear(); }
  }

  public static class ServedFollowList extends FollowListFragment {
    @Override
    protected PageList createPageLoader() {
      return new FollowedUsers(Arrays.asList(user("1", "Anna"), user("2", "Bob"), user("3", "Dana")));
    }
  }

  /** The first page of a following list that the server holds more pages of. */
  public static class FirstOfManyPages extends FollowListFragment {
    @Override
    protected PageList createPageLoader() {
      return new FollowedUsers(Arrays.asList(user("1", "Anna"), user("2", "Bob")), true);
    }
  }

  private static QUser user(String id, String name) {
    return new QUser(id, name, "F", null, null);
  }

  private static List<String> names(List<QUser> users) {
    List<String> names = new ArrayList<>();
    for (QUser user : users) {
      names.add(user.getName());
    }
    return names;
  }

  @Before
  public void setUp() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    Fresco.initialize(RuntimeEnvironment.getApplication());
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
      }
      @Override public String getScopeId(String key) { return ""; }
      @Override public <D> D fromJson(String json, Type type) { return new Gson().fromJson(json, type); }
      @Override public String toJson(Object object) { return new Gson().toJson(object); }
    });
  }

  @Test
  public void searchingAFollowingListKeepsTheUsersWhoseNameHoldsTheText() {
    ServedFollowList fragment = show(new ServedFollowList(), "42");
    assertEquals(Arrays.asList("Anna", "Bob", "Dana"), names(fragment.getAdapter2().getItems()));

    // The search bar hands each change of its text to the list.
    fragment.onQueryChanged("AN");
    assertEquals(Arrays.asList("Anna", "Dana"), names(fragment.getAdapter2().getItems()));

    fragment.onQueryChanged("");
    assertEquals(Arrays.asList("Anna", "Bob", "Dana"), names(fragment.getAdapter2().getItems()));
  }

  /** The first page of the user's own following list leaves the stored following count as it is. */
  @Test
  public void theFirstOfManyPagesOfTheOwnFollowingListKeepsTheFollowingCount() {
    Me.getInstance().edit().setId("7").commit();
    Me.getInstance().setFollowingCount(500);

    FirstOfManyPages fragment = show(new FirstOfManyPages(), "7");

    assertEquals(Arrays.asList("Anna", "Bob"), names(fragment.getAdapter2().getItems()));
    assertEquals(500, Me.getInstance().getFollowingCount());
  }

  /** Shows the fragment as the following list of the given user, its first page served. */
  private static <F extends FollowListFragment> F show(F fragment, String userId) {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FollowIntentParams params = new FollowIntentParams();
    params.type = 1;
    params.source = userId;
    Bundle args = new Bundle();
    args.putParcelable("extra_follow_params", params);
    fragment.setArguments(args);
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    return fragment;
  }
}
