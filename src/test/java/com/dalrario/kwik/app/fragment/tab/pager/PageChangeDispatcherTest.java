package com.dalrario.kwik.app.fragment.tab.pager;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class PageChangeDispatcherTest {

  @Test
  public void reportsThePageScrolledToThePageLeftAndTheProgress() {
    List<String> calls = new ArrayList<>();
    PageChangeDispatcher dispatcher = new PageChangeDispatcher();
    dispatcher.setListener(new PageListener() {
      @Override
      public void scrolled(int position, int nextPosition, float offset) {
        calls.add(position + "," + nextPosition + "," + offset);
      }
    });

    dispatcher.dispatchScrolled(1, 0.0f, 0);
    dispatcher.dispatchScrolled(1, 0.25f, 10);
    dispatcher.dispatchScrolled(2, 0.0f, 0);
    dispatcher.dispatchScrolled(2, 0.0f, 0);
    dispatcher.dispatchScrolled(1, 0.75f, 30);

    assertEquals("[1,0,1.0, 2,1,0.25, 2,1,1.0, 1,2,0.25]", calls.toString());
  }
}
