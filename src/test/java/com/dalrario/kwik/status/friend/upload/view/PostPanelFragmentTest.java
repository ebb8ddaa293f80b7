package com.dalrario.kwik.status.friend.upload.view;

import static org.junit.Assert.assertEquals;

import com.dalrario.kwik.status.friend.adapter.PostStatusAdapter;
import com.dalrario.kwik.status.item.StatusTask;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostPanelFragmentTest {

  /** Each status change lists the tasks again; the panel shows each task once, not once a change. */
  @Test
  public void aSecondRefreshListsEachTaskOnce() {
    PostPanelFragment panel = new PostPanelFragment();
    panel.adapter = new PostStatusAdapter();
    StatusTask first = new StatusTask();
    first.key = "a";
    StatusTask second = new StatusTask();
    second.key = "b";
    List<StatusTask> tasks = Arrays.asList(first, second);

    panel.bindPosts(tasks);
    panel.bindPosts(tasks);

    assertEquals(tasks, panel.adapter.getItems());
  }
}
