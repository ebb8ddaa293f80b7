package com.dalrario.kwik.log.event.builder;

import com.kuaishou.client.log.content.packages.nano.ClientContent.TaskDetailPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.TaskEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatHttpDnsPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;

/**
 * Fills a TaskEvent field by field; build() hands back the event.
 */
public class TaskEventBuilder {
  private final TaskEvent event = new TaskEvent();

  public TaskEventBuilder setStatus(int value) {
    event.status = value;
    return this;
  }

  public TaskEventBuilder setAction(int value) {
    event.action = value;
    return this;
  }

  public TaskEventBuilder setTrigger(int value) {
    event.trigger = value;
    return this;
  }

  public TaskEventBuilder setStatPackage(StatHttpDnsPackage value) {
    event.statPackage = new StatPackage();
    event.statPackage.statHttpDnsPackage = value;
    return this;
  }

  public TaskEventBuilder setTaskDetailPackage(TaskDetailPackage value) {
    event.taskDetailPackage = value;
    return this;
  }

  public TaskEvent build() {
    return event;
  }
}
