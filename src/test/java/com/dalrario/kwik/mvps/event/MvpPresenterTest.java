package com.dalrario.kwik.mvps.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MvpPresenterTest {

  static class Shown {
    final String title;

    Shown(String title) {
      this.title = title;
    }
  }

  static class ShownAgain extends Shown {
    ShownAgain() {
      super("again");
    }
  }

  @Test
  public void deliversEachEventToTheListenersOfItsExactClass() {
    MvpPresenter<Presenter<?>> bus = new MvpPresenter<>();
    List<String> titles = new ArrayList<>();
    bus.register(new Presenter<Shown>() {
      @Override
      public void onEvent(Shown event) {
        titles.add(event.title);
      }
    });

    bus.post(new Shown("first"));
    bus.post(new ShownAgain());
    bus.postWithMode(new Shown("second"), 0);

    assertEquals(2, titles.size());
    assertEquals("first", titles.get(0));
    assertEquals("second", titles.get(1));

    bus.clear();
    bus.post(new Shown("dropped"));
    assertEquals(2, titles.size());
  }

  @Test
  public void rejectsListenersWithoutAnEventClass() {
    MvpPresenter<Presenter<?>> bus = new MvpPresenter<>();
    try {
      bus.register(new Presenter<Object>() {
        @Override
        public void onEvent(Object event) {
        }
      });
      fail("Object listener registered");
    } catch (RuntimeException expected) {
      assertEquals("type argument must not be Object.class", expected.getMessage());
    }
  }
}
