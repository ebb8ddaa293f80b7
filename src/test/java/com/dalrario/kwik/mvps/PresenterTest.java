package com.dalrario.kwik.mvps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

  static final class TitlePresenter extends Presenter<String, List<String>> {
    @Override
    protected void onModelBound(String model, List<String> log) {
      TextView title = getView();
      title.setText(model);
      log.add("title " + model);
    }
  }

  @Test
  public void bindsChildrenToTheirViewsAndHandsThemEachModel() {
    FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
    TextView title = new TextView(root.getContext());
    title.setId(7);
    root.addView(title);
    List<String> log = new ArrayList<>();

    Presenter<String, List<String>> parent = new Presenter<>();
    TitlePresenter child = new TitlePresenter();
    parent.addChild(7, child);
    parent.bind(root);
    parent.setModel("a", log);

    assertSame(title, child.getView());
    assertEquals("a", title.getText().toString());

    Presenter<String, List<String>> late = new Presenter<String, List<String>>() {
      @Override
      protected void onModelBound(String model, List<String> log) {
        log.add("late " + model + " " + (getView() == root));
      }
    };
    parent.addChild(0, late);
    assertEquals("[title a, late a true]", log.toString());

    parent.destroy();
    assertTrue(child.isDestroyed());
    try {
      parent.bind(root);
      fail("bound twice");
    } catch (IllegalStateException expected) {
    }
  }

  @Test
  public void unbindsTheOldModelBeforeANewOneAndOnDestroy() {
    List<String> log = new ArrayList<>();
    Presenter<String, List<String>> presenter = new Presenter<String, List<String>>() {
      @Override
      protected void onModelBound(String model, List<String> log) {
        log.add("bind " + model);
      }

      @Override
      protected void onUnbind() {
        getContext2().add("unbind " + getModel());
      }
    };
    presenter.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
    presenter.setModel("a", log);
    presenter.setModel("b", log);
    presenter.destroy();

    assertEquals("[bind a, unbind a, bind b, unbind b]", log.toString());
  }
}
