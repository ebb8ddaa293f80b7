/*
 * Shared state that MessageDetailFragment hands to its presenters: host activity, list fragment,
 * target user id and error tips.
 */
package com.dalrario.kwik.message.detail.input;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.message.detail.util.MessageErrorTips;
import com.kwai.imsdk.msg.BaseMessage;

public class DetailContext {
  public HostActivity fragment;
  public BaseRecyclerFragment<BaseMessage> adapter;
  public String targetUser;
  public MessageErrorTips dataHelper;
}
