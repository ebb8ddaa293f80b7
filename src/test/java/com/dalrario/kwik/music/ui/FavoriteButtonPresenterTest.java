package com.dalrario.kwik.music.ui;

import static com.dalrario.kwik.LocalApi.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalrario.kwik.App;
import com.dalrario.kwik.LocalApi;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.music.MusicActivity;
import com.dalrario.kwik.music.MusicFragment;
import com.dalrario.kwik.music.MusicModuleBridgeImpl;
import com.dalrario.kwik.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.music.event")
public class FavoriteButtonPresenterTest {

  /** A music favourite added from the chooser's list is sent, and stays added once the server says so. */
  @Test
  public void anAddedFavouriteStaysAdded() throws Exception {
    try (LocalApi api = new LocalApi(r -> r.contains("go/music/meta")
        ? "{\"result\":1,\"tabs\":[{\"id\":3,\"name\":\"Pop\",\"type\":\"channel\"}]}"
        : r.contains("channel/list") ? "{\"result\":1,\"pcursor\":\"no_more\",\"musics\":[{\"id\":\"m1\","
        + "\"name\":\"Rain\",\"type\":1}]}" : "{\"result\":1}")) {
      Me.get().startEdit().setId("1001").setServiceToken("st").commit();
      MusicActivity activity = Robolectric.buildActivity(MusicActivity.class,
          new MusicModuleBridgeImpl().buildStartChooseEditMusicIntent(RuntimeEnvironment.getApplication()))
          .setup().get();
      waitFor(() -> activity.findViewById(R.id.fav_btn) != null);
      View heart = activity.findViewById(R.id.fav_btn);
      int toasts = ShadowToast.shownToastCount();
      heart.performClick();
      waitFor(() -> ShadowToast.shownToastCount() > toasts);

      assertTrue(api.wasAsked("music/favorite/add", "m1"));
      MusicListFragment list = (MusicListFragment) ((MusicFragment) activity.getFragment()).getCurrentFragment();
      assertTrue(heart.isSelected() && list.getAdapter2().getItems().get(0).mHasFavorite);
    }
  }
}
