package com.dalrario.kwik.moveedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.PreferenceInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.moveeffect.LegacyMoveEditFragment;
import com.dalrario.kwik.moveeffect.MoveEditListener;
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo;
import com.dalrario.kwik.moveeffect.presenter.model.step.MotionEditStep;
import com.dalrario.util.AppContext;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class MoveEditActivityTest {

  /**
   * On the move edit screen's effect panel a motion drawn on the photo becomes a move effect point,
   * which goes with the info when the user moves on to editing; speed is refused before any motion.
   */
  /**
   * On the move edit screen's effect panel a motion drawn on the photo becomes a move effect point,
   * which goes with the info when the user moves on to editing; speed is refused before any motion.
   */
  @Test
  public void aMotionDrawnOnThePhotoBecomesItsMoveEffect() {
    AtomicReference<MoveEditInfo> finished = new AtomicReference<>();
    MoveEditActivity activity = openEffectPanel(finished);

    assertTrue(activity.findViewById(R.id.motion_view).isSelected());
    activity.findViewById(R.id.speed_view).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.move_image_speed_edit_limit),
        toast.getText().toString());

    drawDownwardStroke(activity.findViewById(R.id.motion_mask_view));
    assertTrue(activity.findViewById(R.id.pre_step_view).isEnabled());

    activity.findViewById(R.id.edit_pro_view).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertNotNull(finished.get());
    assertEquals(1, finished.get().mMoveEffectInfo.mMoveEffectPoints.size());
    // The point is in the photo's pixels: the stroke runs straight down.
    assertEquals(finished.get().mMoveEffectInfo.mMoveEffectPoints.get(0).mFromX,
        finished.get().mMoveEffectInfo.mMoveEffectPoints.get(0).mToX);
    assertFalse(activity.findViewById(R.id.motion_view).isSelected());
  }

  /**
   * Undo takes the drawn motion back off the effect and redo puts it on again, each button
   * enabled only while there is a step to take.
   */
  @Test
  public void undoAndRedoTakeTheMotionOffAndBack() {
    AtomicReference<MoveEditInfo> finished = new AtomicReference<>();
    MoveEditActivity activity = openEffectPanel(finished);
    drawDownwardStroke(activity.findViewById(R.id.motion_mask_view));
    View undo = activity.findViewById(R.id.pre_step_view);
    View redo = activity.findViewById(R.id.next_step_view);
    assertFalse(redo.isEnabled());

    undo.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(undo.isEnabled());
    assertTrue(redo.isEnabled());
    activity.findViewById(R.id.edit_pro_view).performClick();
    assertTrue(finished.get().mMoveEffectInfo.mMoveEffectPoints.isEmpty());

    redo.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(undo.isEnabled());
    assertFalse(redo.isEnabled());
    activity.findViewById(R.id.edit_pro_view).performClick();
    assertEquals(1, finished.get().mMoveEffectInfo.mMoveEffectPoints.size());
  }

  /** An edit reopened with a saved undo step and a saved redo step offers both at once. */
  @Test
  public void aReopenedEditOffersItsSavedUndoAndRedo() {
    MoveEditInfo saved = new MoveEditInfo();
    saved.mCurrentSteps.add(new MotionEditStep());
    saved.mRecoverSteps.add(new MotionEditStep());
    MoveEditActivity activity = openEffectPanel(new AtomicReference<>(), saved);
    assertTrue(activity.findViewById(R.id.pre_step_view).isEnabled());
    assertTrue(activity.findViewById(R.id.next_step_view).isEnabled());
  }

  /** A stroke that runs off the photo before the finger lifts is one step: one undo takes it. */
  @Test
  public void aStrokeRunningOffThePhotoIsOneStep() {
    MoveEditActivity activity = openEffectPanel(new AtomicReference<>());
    View mask = activity.findViewById(R.id.motion_mask_view);
    float x = mask.getWidth() / 2f;
    long now = SystemClock.uptimeMillis();
    mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, mask.getHeight() / 2f, 0));
    mask.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, mask.getHeight() + 50f, 0));
    mask.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, mask.getHeight() + 50f, 0));
    shadowOf(Looper.getMainLooper()).idle();
    View undo = activity.findViewById(R.id.pre_step_view);
    undo.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(undo.isEnabled());
  }

  private static MoveEditActivity openEffectPanel(AtomicReference<MoveEditInfo> finished) {
    return openEffectPanel(finished, new MoveEditInfo());
  }

  private static MoveEditActivity openEffectPanel(AtomicReference<MoveEditInfo> finished, MoveEditInfo info) {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    AppDirectories.initialize();
    new PreferenceInitModule().onAttachBaseContext(app);
    LogManager.getInstance().init(app, new TestAppInfo());
    new DesignInitModule().onAppCreate(app);
    Kanas.get().startWithConfig(app, KanasConfig.builder(app).productName("KWIK").channel("test")
        .hosts(Collections.singletonList("http://localhost:9")).autoAppListStatEvent(false)
        .autoDeviceStatEvent(false).agent(new KanasAgent() {
          @Override public String userId() { return "0"; }
          @Override public Location location() { return null; }
          @Override public Map<String, String> abTestConfig() { return Collections.emptyMap(); }
        }).build());

    // Without move params the screen loads no photo, so the panel is added here as the screen
    // adds it once a photo is loaded.
    ActivityController<MoveEditActivity> controller = Robolectric.buildActivity(MoveEditActivity.class,
        new Intent(app, MoveEditActivity.class));
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
    MoveEditActivity activity = controller.setup().get();
    EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
    project.projectOutputWidth = 720;
    project.projectOutputHeight = 1280;
    LegacyMoveEditFragment panel = new LegacyMoveEditFragment.Builder().withProject(project)
        .withMoveEditInfo(info).withListener(new Listener(finished)).build();
    activity.getSupportFragmentManager().beginTransaction().replace(R.id.bottom_bar_container, panel)
        .commitNow();
    shadowOf(Looper.getMainLooper()).idle();
    View root = activity.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    return activity;
  }

  private static void drawDownwardStroke(View mask) {
    assertTrue(mask.getHeight() > 0);
    float x = mask.getWidth() / 2f;
    long now = SystemClock.uptimeMillis();
    mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, mask.getHeight() / 4f, 0));
    mask.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, mask.getHeight() * 3 / 4f, 0));
    mask.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, mask.getHeight() * 3 / 4f, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static final class Listener implements MoveEditListener {
    private final AtomicReference<MoveEditInfo> finished;

    Listener(AtomicReference<MoveEditInfo> finished) {
      this.finished = finished;
    }

    @Override public void onExit() { }
    @Override public void onMoveEditInfoChanged(MoveEditInfo info) { }
    @Override public void onPlayStateChanged(boolean playing) { }
    @Override public void onSaveStateChanged(boolean hasChange, MoveEditInfo m) { }
    @Override public void onProgressChanged(long progress) { }
    @Override public void onMoveEditStart(MoveEditInfo m) { }
    @Override public void onMoveEditEnd(MoveEditInfo m) { finished.set(m); }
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
