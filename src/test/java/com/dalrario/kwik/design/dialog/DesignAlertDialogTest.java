package com.dalrario.kwik.design.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.util.AppContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DesignAlertDialogTest {

  @Test
  public void positiveButtonDismissesThenCallsItsListener() {
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    List<String> clicks = new ArrayList<>();
    DesignAlertDialog dialog = new DesignAlertDialog.Builder()
        .setTitle("Delete draft?")
        .setPositiveButton("Delete", d -> clicks.add("positive"))
        .setNegativeButton("Keep", d -> clicks.add("negative"))
        .build();
    dialog.show(activity.getSupportFragmentManager(), "alert");
    ShadowLooper.idleMainLooper();

    View positive = dialog.getView().findViewById(R.id.positive_btn);
    positive.performClick();
    ShadowLooper.idleMainLooper();

    assertEquals(1, clicks.size());
    assertEquals("positive", clicks.get(0));
    assertFalse(dialog.isAdded());
  }

  @Test
  public void bottomMenuBuiltNotCancelableStaysOnBack() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    BottomMenuDialog dialog = new BottomMenuDialog.Builder()
        .addItem(new BottomMenuDialog.MenuItem(1, "Male"))
        .setCancelable(false)
        .build();
    dialog.show(activity.getSupportFragmentManager(), "menu");
    ShadowLooper.idleMainLooper();

    dialog.getDialog().onBackPressed();
    ShadowLooper.idleMainLooper();

    assertTrue(dialog.isAdded());
  }

  @Test
  public void bottomMenuRowReusedForAnItemWithAnIconShowsIt() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
    BottomMenuDialog.MenuAdapter adapter = new BottomMenuDialog.MenuAdapter(Arrays.asList(
        new BottomMenuDialog.MenuItem(1, "Camera"),
        new BottomMenuDialog.MenuItem(2, "Female").setIcon(new ColorDrawable(Color.RED))), id -> { });
    BottomMenuDialog.MenuAdapter.ViewHolder row =
        adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

    adapter.onBindViewHolder(row, 0);
    adapter.onBindViewHolder(row, 1);

    assertEquals(View.VISIBLE, row.iconView.getVisibility());
  }

  @Test
  public void iconDialogKeepsItsTextAcrossRecreation() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
    Fresco.initialize(RuntimeEnvironment.getApplication());
    ActivityController<FragmentActivity> controller =
        Robolectric.buildActivity(FragmentActivity.class).setup();
    new DesignIconDialog.IconDialogBuilder()
        .setMessage("Upload an avatar")
        .setPositiveButton("Upload", d -> { })
        .build2()
        .show(controller.get().getSupportFragmentManager(), "icon");
    ShadowLooper.idleMainLooper();

    controller.recreate();
    ShadowLooper.idleMainLooper();

    DesignIconDialog restored = (DesignIconDialog)
        controller.get().getSupportFragmentManager().findFragmentByTag("icon");
    View view = restored.getView();
    assertEquals("Upload an avatar", ((TextView) view.findViewById(R.id.message_tv)).getText().toString());
    assertEquals(View.VISIBLE, view.findViewById(R.id.positive_btn).getVisibility());
  }

  @Test
  public void optionsMenuRecreatedWithoutItsItemsCloses() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
    ActivityController<FragmentActivity> controller =
        Robolectric.buildActivity(FragmentActivity.class).setup();
    new DesignOptionsMenuDialog.OptionsMenuBuilder()
        .addMenuItem(new DesignOptionsMenuDialog.MenuItem(1, "Select all"))
        .setMenuItemClickListener(id -> { })
        .build()
        .show(controller.get().getSupportFragmentManager(), "menu");
    ShadowLooper.idleMainLooper();

    controller.recreate();
    ShadowLooper.idleMainLooper();

    assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("menu"));
  }
}
