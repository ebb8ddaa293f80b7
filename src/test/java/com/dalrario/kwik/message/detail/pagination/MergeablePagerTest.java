package com.dalrario.kwik.message.detail.pagination;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.dalrario.kwik.message.detail.loader.MessageListResult;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MergeablePagerTest {

  /** Serves the given pages in turn, as the chat page's loader serves older messages. */
  static final class Pages extends MergeablePager<MessageListResult, BaseMessage> {
    final LinkedList<List<BaseMessage>> pages = new LinkedList<>();

    @Override
    protected Observable<MessageListResult> createLoadObservable() {
      MessageListResult result = new MessageListResult();
      result.messages = new ArrayList<>(pages.poll());
      return Observable.just(result);
    }
  }

  private static BaseMessage message(long clientSeq) {
    BaseMessage message = new BaseMessage(0, "1001");
    message.setSender("42");
    message.setClientSeq(clientSeq);
    return message;
  }

  @Test
  public void anOlderPageGoesBeforeTheLoadedMessagesWithoutRepeats() {
    BaseMessage a = message(1);
    BaseMessage b = message(2);
    BaseMessage c = message(3);
    BaseMessage d = message(4);
    Pages pager = new Pages();
    pager.pages.add(Arrays.asList(b, c));
    pager.pages.add(Arrays.asList(a, b, d));

    pager.load();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    pager.load();
    Shadows.shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList(a, d, b, c), pager.getItems());
  }
}
