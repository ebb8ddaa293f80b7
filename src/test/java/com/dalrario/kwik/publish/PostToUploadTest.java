package com.dalrario.kwik.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.LocalApi;
import com.dalrario.kwik.Start;
import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.tag.TagSearchIntentParams;
import com.dalrario.kwik.publish.encode.EncodeRequest;
import com.dalrario.kwik.publish.upload.TokenFetcher;
import com.dalrario.util.reflect.ReflectionUtil;
import com.ks.upload.UploadTokenInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

// From the app's start, on the editor sdk's stand-in (robolectric.properties). Each
// edit screen pauses the export scheduler (static) until it is destroyed: the instrumented package
// gives this class a sandbox of its own, apart from the edit screen's tests.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.export")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostToUploadTest {

  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /**
   * Post on the publish screen renders and saves the cover, closes the publish and edit screens,
   * and once the video is exported uploads the cover, then the video with the typed caption and
   * the cover's key.
   */
  @Test
  public void aPostedVideoIsUploadedWithItsCaptionAndCover() throws Exception {
    try (LocalApi api = new LocalApi(request -> request.contains("upload/cover")
        ? "{\"result\":1,\"coverKey\":\"cover-7\"}" : "{\"result\":1}")) {
      System.setProperty("kwik.upload.host", System.getProperty("kwik.api.host"));
      Start.mountStorage();
      Me.get().startEdit().setId("1001").setName("Ana").setServiceToken("st").commit();
      ActivityController<VideoEditActivity> edit = Robolectric.buildActivity(VideoEditActivity.class, editIntent()).setup();
      View next = edit.get().findViewById(com.dalrario.kwik.edit.R.id.next_view);
      LocalApi.waitFor(() -> next.getVisibility() == View.VISIBLE);
      next.performClick();
      LocalApi.waitFor(() -> shadowOf(edit.get()).peekNextStartedActivity() != null);
      Intent intent = shadowOf(edit.get()).getNextStartedActivity();
      Activity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
      View post = publish.findViewById(R.id.post_layout);
      LocalApi.waitFor(() -> post.getVisibility() == View.VISIBLE);
      ((EditText) publish.findViewById(R.id.content_view)).getText().append("sunny");
      post.performClick();
      LocalApi.waitFor(publish::isFinishing);
      shadowOf(edit.get()).receiveResult(intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
      edit.pause().stop().destroy();

      LocalApi.waitFor(() -> api.wasAsked("upload/video", "sunny", "cover-7"));
    } finally {
      System.clearProperty("kwik.upload.host");
    }
  }

  /**
   * Of two topics picked for the caption, deleting the first from it leaves the second as the
   * post's topic: the next topic search opens with it.
   */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.publish.presenter.widget")
  public void aTopicDeletedFromTheCaptionLeavesTheOtherAsThePostsTopic() throws Exception {
    try (LocalApi api = new LocalApi(request -> "{\"result\":1}")) {
      Start.mountStorage();
      Me.get().startEdit().setId("1001").setName("Ana").setServiceToken("st").commit();
      ActivityController<VideoEditActivity> edit = Robolectric.buildActivity(VideoEditActivity.class, editIntent()).setup();
      View next = edit.get().findViewById(com.dalrario.kwik.edit.R.id.next_view);
      LocalApi.waitFor(() -> next.getVisibility() == View.VISIBLE);
      next.performClick();
      LocalApi.waitFor(() -> shadowOf(edit.get()).peekNextStartedActivity() != null);
      Activity publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(edit.get()).getNextStartedActivity()).setup().get();
      View hashTag = publish.findViewById(R.id.hash_tag_button);
      for (String topic : new String[] {"sunset", "city"}) {
        hashTag.performClick();
        TagSearchIntentParams picked = new TagSearchIntentParams();
        picked.keyword = topic;
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
            new Intent().putExtra("tag_search_intent_params", picked));
      }
      // Each topic takes two characters of the caption: its picture and a space.
      ((EditText) publish.findViewById(R.id.content_view)).getText().delete(0, 2);
      hashTag.performClick();
      TagSearchIntentParams search = shadowOf(publish).getNextStartedActivity().getParcelableExtra("tag_search_intent_params");
      assertEquals("city", search.extra);
      edit.pause().stop().destroy();
    }
  }

  /**
   * A task that only exports, with no upload asked, is announced to the publish listeners as
   * added: the one that records each task's steps lets the later ones hear of it.
   */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.publish.encode")
  public void anExportOnlyTaskIsAnnouncedAsAdded() throws Exception {
    List<Long> added = new CopyOnWriteArrayList<>();
    PublishManager.getInstance().addListener(new PublishManager.PublishTaskListener() {
      @Override
      public void onTaskAdded(PublishTask task) {
        added.add(task.id);
      }
    });
    File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export.mp4");
    long id = PublishManager.getInstance().submit(new PublishRequest("export",
        new EncodeRequest.Builder().setOutputPath(output.getAbsolutePath()).build(), null));
    LocalApi.waitFor(() -> added.contains(id));
  }

  /** The upload gateway's servers keep the ports it gives, one above 32767 as well. */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.publish.upload.model")
  public void theGatewayServersKeepTheirPorts() throws Exception {
    try (LocalApi api = new LocalApi(request -> "{\"result\":1,\"fileKey\":\"key-1\","
        + "\"gatewayServer\":[{\"host\":\"127.0.0.1\",\"port\":40000,\"protocol\":\"tcp\"}]}")) {
      System.setProperty("kwik.upload.host", System.getProperty("kwik.api.host"));
      // As the uploader asks for it: on a thread of its own.
      FutureTask<UploadTokenInfo> fetch = new FutureTask<>(() -> new TokenFetcher("clip.mp4", true).fetchToken());
      new Thread(fetch).start();
      LocalApi.waitFor(fetch::isDone);
      assertEquals(40000, fetch.get().servers.get(0).port);
    } finally {
      System.clearProperty("kwik.upload.host");
    }
  }

  private static Intent editIntent() throws IOException {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    File video = new File(app.getCacheDir(), "clip.mp4");
    Files.write(video.toPath(), new byte[16]);
    DataSource source = DataSource.toDataSource(video.getAbsolutePath());
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
    VideoClipResult clip = new VideoClipResult();
    clip.mClipEndTime = 5000;
    PassThroughParams passThrough = new PassThroughParams();
    passThrough.mPublishSource = "import";
    return ModuleLoader.getModule(EditModuleBridge.class).buildVideoEditIntent(video.getAbsolutePath(), passThrough, clip);
  }
}
