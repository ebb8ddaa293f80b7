package com.dalrario.kwik.edit.video;

import static com.dalrario.kwik.edit.video.EditFilterFromStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.Start;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.standin.api.ApiServer;
import com.dalrario.util.reflect.ReflectionUtil;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// From the app's start against the API stand-in, which serves the sticker tabs and their pictures.
// The instrumented package gives this class a sandbox of its own: the app starts anew in it.
// Under the start's native graphics the windows are shown, so the grid's pictures are attached and load.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.edit.video.sticker")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerFromStartTest {
  private ApiServer api;

  @After
  public void stop() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
    System.clearProperty("kwik.api.host");
    System.clearProperty("kwik.upload.host");
    api.stop();
  }

  /**
   * A sticker of the server's tab, tapped in the edit screen's sticker panel once its picture shows,
   * is placed, confirmed, saved on the timing screen and handed on with the project.
   */
  @Test
  public void aStickerTappedInThePanelGoesIntoTheProject() throws Exception {
    api = new ApiServer(0, null);
    api.start();
    Start.pointAt("127.0.0.1:" + api.port());
    Start.mountStorage();
    Start.launch();
    await(() -> !AppConfigStore.getStickerTabs().isEmpty());
    VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class,
        EditFilterFromStartTest.editIntent()).setup().get();
    View next = edit.findViewById(R.id.next_view);
    await(() -> next.getVisibility() == View.VISIBLE);

    edit.findViewById(R.id.icon_sticker_view).performClick();
    await(() -> shownPicture(edit.getWindow().getDecorView()) != null);
    shownPicture(edit.getWindow().getDecorView()).performClick();
    edit.findViewById(com.dalrario.kwik.sticker.R.id.confirm_view).performClick();
    await(() -> edit.findViewById(com.dalrario.kwik.sticker.R.id.save_view) != null);
    edit.findViewById(com.dalrario.kwik.sticker.R.id.save_view).performClick();
    await(() -> next.isShown());
    next.performClick();
    await(() -> shadowOf(edit).peekNextStartedActivity() != null);

    PublishIntentParams params = shadowOf(edit).getNextStartedActivity().getParcelableExtra("publish_intent_params");
    EditorSdk2.VideoEditorProject project = EditorSdk2.VideoEditorProject.parseFrom(params.mEditorProjectBytes);
    assertEquals(1, project.animatedSubAssets.length);
    // Shown at full opacity (the identity transform's 100), not hidden.
    assertEquals(100, project.animatedSubAssets[0].keyFrames[0].assetTransformation.opacity, 0);
  }

  /** A sticker of the grid whose picture has been set: a tap on it is taken. */
  private static View shownPicture(View view) {
    if (view.getId() == com.dalrario.kwik.sticker.R.id.sticker_cover
        && Boolean.TRUE.equals(view.getTag(com.dalrario.kwik.sticker.R.id.is_image_set_tag))) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = shownPicture(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
