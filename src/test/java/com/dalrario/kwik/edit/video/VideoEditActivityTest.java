package com.dalrario.kwik.edit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.SeekBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.atuser.AtUserActivity;
import com.dalrario.kwik.atuser.AtUserModuleBridgeImpl;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.entity.AtUserResult;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.atuser.AtUserModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagSearchIntentParams;
import com.dalrario.kwik.publish.draft.PublishDraftSaver;
import com.dalrario.kwik.publish.presenter.widget.AtUserEditText;
import com.dalrario.kwik.tag.TagModuleBridgeImpl;
import com.dalrario.kwik.tag.search.TagSearchActivity;
import com.dalrario.kwik.util.MentionTextUtil;
import java.util.function.BooleanSupplier;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.edit.EditModuleBridgeImpl;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.crop.CropDialog;
import com.dalrario.kwik.edit.video.mosaic.MosaicEditFragment;
import com.dalrario.kwik.edit.video.mosaic.layout.MosaicLayoutUtil;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.init.module.PreferenceInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.module.impl.Availability;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.publish.PublishActivity;
import com.dalrario.kwik.publish.PublishModuleBridgeImpl;
import com.dalrario.util.AppContext;
import com.dalrario.util.ScreenUtils;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
// The editor SDK and the effect library enter native code; instrumented (robolectric.properties),
// their native methods do nothing here.
@Config(application = Activities.class)
public class VideoEditActivityTest {

  /**
   * A short video handed to the edit bridge opens the edit screen; once its project has loaded the
   * tool bar shows the video tools and the next button.
   */
  @Test
  public void aVideoFromTheEditBridgeOpensTheEditScreenWithItsTools() throws Exception {
    Activity activity = openEditScreen(null);

    assertEquals(View.VISIBLE, activity.findViewById(R.id.trim_view).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.mosaic_view).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
    // The move tool is for single photos only.
    assertEquals(View.GONE, activity.findViewById(R.id.move_image_view).getVisibility());
  }

  /**
   * Next builds the publish params from the edited project and opens the publish screen with
   * them.
   */
  @Test
  public void nextOpensThePublishScreenWithTheEditedVideo() throws Exception {
    Activity activity = openEditScreen(null);

    Intent publish = next(activity);

    assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
    PublishIntentParams params = publish.getParcelableExtra("publish_intent_params");
    EditorSdk2.VideoEditorProject project = EditorSdk2.VideoEditorProject.parseFrom(params.mEditorProjectBytes);
    assertEquals(1, project.trackAssets.length);
    // A video with no photos is published as a video.
    assertEquals(1, params.mEncodeMediaType);
    assertEquals("import", params.mPassThroughParams.mPublishSource);
  }

  /**
   * The mosaic and crop sheets open over the loaded screen (the loading dialog that went before
   * leaves the editor playing).
   */
  @Test
  public void theMosaicAndCropButtonsOpenTheirSheets() throws Exception {
    VideoEditActivity activity = (VideoEditActivity) openEditScreen(null);

    activity.findViewById(R.id.mosaic_view).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    activity.findViewById(R.id.crop_view).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    List<Fragment> sheets = activity.getSupportFragmentManager().getFragments();
    assertTrue(sheets.get(sheets.size() - 2) instanceof MosaicEditFragment);
    assertTrue(sheets.get(sheets.size() - 1) instanceof CropDialog);
  }

  /** The mosaic sheet shrinks the preview to the screen's height left above the sheet. */
  @Test
  public void theMosaicSheetFitsThePreviewAboveIt() throws Exception {
    Activity activity = openEditScreen(null);
    View preview = activity.findViewById(R.id.player_view);

    activity.findViewById(R.id.mosaic_view).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    // The sheet opens with its two automatic mosaics.
    EditState state = ReflectionHelpers.getField(((FragmentActivity) activity).getSupportFragmentManager()
        .getFragments().get(0), "editState");
    int above = ScreenUtils.getScreenHeight(activity)
        - MosaicLayoutUtil.getLayoutHeight(state.mMosaicActions.size(), false);
    assertEquals(above, preview.getScaleY() * preview.getLayoutParams().height, 1f);
  }

  /**
   * The music button opens the volume panel; its music bar sets the music's volume and its voice
   * bar the video's own sound, as the project handed to the publish screen carries them.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theVolumePanelsMusicBarSetsTheMusicVolume() throws Exception {
    MusicInfo music = new MusicInfo();
    music.mFilePath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4").getPath();
    music.mMusic = new Music();
    music.mMusic.mDuration = 5000;
    Activity activity = openEditScreen(music);

    activity.findViewById(R.id.music_layout).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((SeekBar) activity.findViewById(R.id.music_seek_bar)).setProgress(200);
    ((SeekBar) activity.findViewById(R.id.voice_seek_bar)).setProgress(600);
    // The presenter puts the volumes into the project once the bars have settled.
    EditState state = ReflectionHelpers.getField(((FragmentActivity) activity).getSupportFragmentManager()
        .getFragments().get(0), "editState");
    await(() -> Math.abs(state.mEditorSdkProject.audioAssets[0].volume - 0.2f) < 0.01f);
    PublishIntentParams params = next(activity).getParcelableExtra("publish_intent_params");

    EditorSdk2.VideoEditorProject project = EditorSdk2.VideoEditorProject.parseFrom(params.mEditorProjectBytes);
    assertEquals(0.2f, project.audioAssets[0].volume, 0.01f);
    assertEquals(0.6f, project.trackAssets[0].volume, 0.01f);
  }

  /**
   * On the publish screen "@" in the caption opens the user picker and "#" the tag search; the
   * picked user and tag come back into the caption.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void atAndHashInTheCaptionOpenTheirPickersAndWhatIsPickedComesBack() throws Exception {
    Activity activity = openPublishScreen();
    AtUserEditText caption = activity.findViewById(com.dalrario.kwik.publish.R.id.content_view);

    caption.getText().append("hi ");
    caption.getText().append("@");
    Intent picker = shadowOf(activity).getNextStartedActivity();
    assertEquals(AtUserActivity.class.getName(), picker.getComponent().getClassName());
    User user = new User();
    user.mId = "1002";
    user.mName = "Bea";
    AtUserResult picked = new AtUserResult();
    picked.atUsers = Collections.singletonList(new AtUserInfo(user));
    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
        new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, picked));
    caption.getText().append("#");
    Intent tags = shadowOf(activity).getNextStartedActivity();
    assertEquals(TagSearchActivity.class.getName(), tags.getComponent().getClassName());
    TagSearchIntentParams tag = new TagSearchIntentParams();
    tag.keyword = "sun";
    shadowOf(activity).receiveResult(tags, Activity.RESULT_OK,
        new Intent().putExtra("tag_search_intent_params", tag));

    assertEquals("hi " + MentionTextUtil.buildMentionMarkup("1002", "Bea") + " #sun  ", caption.getRealTitle());
  }

  /** A user mentioned before an earlier mention keeps both mentions whole in the caption. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aMentionAddedBeforeAnotherKeepsBothWhole() throws Exception {
    Activity activity = openPublishScreen();
    AtUserEditText caption = activity.findViewById(com.dalrario.kwik.publish.R.id.content_view);

    caption.getText().append("hi ");
    caption.getText().append("@");
    pickUser(activity, "1002", "Bea");
    caption.getText().insert(0, "@");
    pickUser(activity, "1003", "Cal");

    assertEquals(MentionTextUtil.buildMentionMarkup("1003", "Cal") + " hi "
        + MentionTextUtil.buildMentionMarkup("1002", "Bea") + " ", caption.getRealTitle());
  }

  private static void pickUser(Activity activity, String id, String name) {
    User user = new User();
    user.mId = id;
    user.mName = name;
    AtUserResult picked = new AtUserResult();
    picked.atUsers = Collections.singletonList(new AtUserInfo(user));
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
        new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, picked));
  }

  /**
   * A caption typed on the publish screen and saved as a draft reaches the draft list.
   */
  @Test
  public void aCaptionSavedAsDraftReachesTheDraftList() throws Exception {
    Activity activity = openPublishScreen();
    ((EditText) activity.findViewById(com.dalrario.kwik.publish.R.id.content_view)).getText().append("sunny");
    activity.findViewById(com.dalrario.kwik.publish.R.id.draft_layout).performClick();
    await(activity::isFinishing);

    assertEquals("sunny", PublishDraftSaver.loadPublishParams(DraftManager.loadLatestDraft().mId).mTitle);
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  /** Next on the edit screen, and the intent that it starts. */
  private static Intent next(Activity activity) throws InterruptedException {
    activity.findViewById(R.id.next_view).performClick();
    await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    return shadowOf(activity).getNextStartedActivity();
  }

  /** The publish screen as Next on the edit screen opens it, for a logged-in user, once bound. */
  private static Activity openPublishScreen() throws Exception {
    Map<Class<? extends Availability>, Availability> modules = new HashMap<>();
    modules.put(PublishModuleBridge.class, new PublishModuleBridgeImpl());
    modules.put(AtUserModuleBridge.class, new AtUserModuleBridgeImpl());
    modules.put(TagModuleBridge.class, new TagModuleBridgeImpl());
    Activity edit = openEditScreen(null);
    ModuleLoader.initialize(modules);
    Me.get().startEdit().setId("1001").setName("Ana").setServiceToken("st").commit();
    Intent intent = next(edit);
    Activity activity = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
    await(() -> activity.findViewById(com.dalrario.kwik.publish.R.id.post_layout).getVisibility() == View.VISIBLE);
    return activity;
  }

  private static Activity openEditScreen(MusicInfo music) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    Map<Class<? extends Availability>, Availability> modules = new HashMap<>();
    modules.put(PublishModuleBridge.class, new PublishModuleBridgeImpl());
    ModuleLoader.initialize(modules);
    AppDirectories.initialize();
    new PreferenceInitModule().onAttachBaseContext(app);
    LogManager.getInstance().init(app, new TestAppInfo());
    new DesignInitModule().onAppCreate(app);
    new ImageManagerInitModule().onAppCreate(app);
    // Every page reports to the analytics SDK as it is created; the app starts it at launch.
    Kanas.get().startWithConfig(app, KanasConfig.builder(app).productName("KWIK").channel("test")
        .hosts(Collections.singletonList("http://localhost")).autoAppListStatEvent(false)
        .autoDeviceStatEvent(false).agent(new KanasAgent() {
          @Override
          public String userId() {
            return "42";
          }

          @Override
          public Location location() {
            return null;
          }

          @Override
          public Map<String, String> abTestConfig() {
            return Collections.emptyMap();
          }
        }).build());
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE);
    File video = new File(app.getCacheDir(), "clip.mp4");
    try (FileOutputStream out = new FileOutputStream(video)) {
      out.write(new byte[16]);
    }
    DataSource source = DataSource.toDataSource(video.getAbsolutePath());
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
    // The clip has its own sound, which the voice bar of the volume panel sets.
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
    VideoClipResult clip = new VideoClipResult();
    clip.mClipStartTime = 0;
    clip.mClipEndTime = 5000;
    PassThroughParams passThrough = new PassThroughParams();
    passThrough.mPublishSource = "import";
    passThrough.mMusicInfo = music;
    Intent intent = new EditModuleBridgeImpl().buildVideoEditIntent(video.getAbsolutePath(), passThrough, clip);

    ActivityController<VideoEditActivity> controller = Robolectric.buildActivity(VideoEditActivity.class, intent);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    Activity activity = controller.setup().get();
    TextView next = null;
    long deadline = System.currentTimeMillis() + 10_000;
    while ((next == null || next.getVisibility() != View.VISIBLE) && !activity.isFinishing()
        && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      next = activity.findViewById(R.id.next_view);
    }

    assertFalse(activity.isFinishing());
    assertNotNull(next);
    assertEquals(View.VISIBLE, next.getVisibility());
    return activity;
  }

  private static final class TestAppInfo implements AppInfoProvider {
    @Override public int getAppType() { return 1; }
    @Override public int getPlatform() { return 1; }
    @Override public Map<String, String> getExperimentConfig() { return Collections.emptyMap(); }
    @Override public String getChannel() { return "test"; }
    @Override public String getVersionName() { return "1.0"; }
    @Override public int getVersionCode() { return 1; }
    @Override public String getDeviceId() { return "device"; }
    @Override public Long getUserId() { return 0L; }
    @Override public int getCacheSizeMb() { return 1; }
    @Override public String getPackageName() { return "com.dalrario.kwik"; }
    @Override public boolean isLogEnabled() { return true; }
    @Override public PageContext getLocation() { return null; }
    @Override public String getDatabaseName() { return "kwik_log_db"; }
    @Override public LogFilter getLogFilter() { return null; }
    @Override public long getSessionInterval() { return 0; }
    @Override public long getUploadInterval() { return 3_600_000L; }
    @Override public Long getServerTime() { return null; }
    @Override public int getProductId() { return 1; }
  }
}
