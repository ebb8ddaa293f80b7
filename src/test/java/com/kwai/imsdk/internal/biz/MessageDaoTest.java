package com.kwai.imsdk.internal.biz;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Message;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.model.MessageProto;
import com.kuaishou.proto.model.seq.SeqInfoPb;
import com.kwai.chat.kwailink.data.PacketData;

import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.data.DataExtra;
import com.kwai.imsdk.internal.read.MessageHandler;
import com.kwai.imsdk.msg.BaseMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {

  @Before
  public void initSignalManager() {
    System.setProperty(KwaiSignalManager.LINK_SERVER_PROPERTY, "127.0.0.1");
    Application app = RuntimeEnvironment.getApplication();
    IMClientAppInfo appInfo = new IMClientAppInfo();
    appInfo.setAppName("kwik");
    appInfo.setAppPackageName(app.getPackageName());
    appInfo.setLinkLogFileDir(app.getFilesDir().getAbsolutePath());
    KwaiSignalManager.getInstance().init(app, appInfo, false);
  }

  @After
  public void clearServerSetting() {
    System.clearProperty(KwaiSignalManager.LINK_SERVER_PROPERTY);
  }

  @Test
  public void aSavedMessageIsReadBackFromTheStore() {
    MessageDao dao = MessageDao.getInstance("dao-test");
    BaseMessage message = new BaseMessage(0, "1001");
    message.setId(dao.nextId());
    message.setSender("42");
    message.setSeq(5);
    message.setClientSeq(77);
    message.setMsgType(0);
    message.setText("hello");
    message.setOutboundStatus(2);
    message.setPlaceHolder(new DataExtra(2, 4));

    dao.saveMessage(message, false);

    List<BaseMessage> stored = dao.queryMessages("1001", 0, 0L, 10, true, MessageDao.DESC_PROPERTIES);
    assertEquals(1, stored.size());
    BaseMessage read = stored.get(0);
    assertEquals("hello", read.getText());
    assertEquals("42", read.getSender());
    assertEquals(5, read.getSeq());
    assertEquals(77, read.getClientSeq());
    assertEquals(2, read.getOutboundStatus());
    assertEquals(2, read.getPlaceHolder().getMin());
    assertEquals(4, read.getPlaceHolder().getMax());
  }

  @Test
  public void clearingOverCapacityKeepsTheNewestThirtyOfAConversation() throws Exception {
    MessageDao dao = MessageDao.getInstance("dao-capacity-test");
    List<BaseMessage> messages = new ArrayList<>();
    for (int seq = 1; seq <= 100001; seq++) {
      BaseMessage message = new BaseMessage(0, "2002");
      message.setId(dao.nextId());
      message.setSender("42");
      message.setSeq(seq);
      message.setClientSeq(seq);
      message.setMsgType(0);
      messages.add(message);
    }
    dao.saveMessages(messages, false);

    dao.clearOverCapacityAsync();
    List<BaseMessage> kept = dao.queryMessages("2002", 0, 0L, 100, true, MessageDao.DESC_PROPERTIES);
    while (kept.size() == 100) {
      Thread.sleep(10);
      kept = dao.queryMessages("2002", 0, 0L, 100, true, MessageDao.DESC_PROPERTIES);
    }
    assertEquals(30, kept.size());
    assertEquals(100001, kept.get(0).getSeq());
  }

  @Test
  public void aPulledOldPlaceholderIsSaved() {
    SeqInfoPb range = new SeqInfoPb();
    range.min = 5;
    range.max = 9;
    MessageProto.ForwardItem item = new MessageProto.ForwardItem();
    item.alias = "4004";
    item.rowId = 9;
    item.sortOrder = 100;
    item.payload = MessageNano.toByteArray(range);
    MessageProto.Batch batch = new MessageProto.Batch();
    batch.items = new MessageProto.ForwardItem[] {item};
    PacketData packet = new PacketData();
    packet.setCommand("Message.PullOld");
    packet.setSubBiz("pull-old-test");
    packet.setData(MessageNano.toByteArray(batch));
    Message pulled = Message.obtain();
    pulled.what = 7;
    pulled.obj = packet;

    MessageHandler.dispatch(pulled);

    List<BaseMessage> stored = MessageDao.getInstance("pull-old-test")
        .queryMessages("4004", 0, 0L, 10, true, MessageDao.DESC_PROPERTIES);
    assertEquals(1, stored.size());
    assertEquals(5, stored.get(0).getPlaceHolder().getMin());
  }

  @Test
  public void aFullConversationPageOfOneUpdateTimeIsLoaded() {
    KwaiConversationBiz biz = KwaiConversationBiz.getInstance("page-test");
    List<Conversation> conversations = new ArrayList<>();
    for (String target : new String[] {"3001", "3002"}) {
      Conversation conversation = new Conversation(0, target);
      conversation.setUpdatedTime(500);
      conversations.add(conversation);
    }
    biz.saveConversations(conversations, false);

    assertEquals(2, biz.loadConversationPage(0, 1000, 0, 2, true).size());
  }
}
