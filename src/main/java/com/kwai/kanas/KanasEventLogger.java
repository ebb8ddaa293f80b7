package com.kwai.kanas;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.Task;
import com.kwai.middleware.azeroth.logger.AbstractPageEvent;
import com.kwai.middleware.azeroth.logger.AbstractTaskEvent;
import com.kwai.middleware.azeroth.logger.CommonParams;
import com.kwai.middleware.azeroth.logger.CustomProtoEvent;
import com.kwai.middleware.azeroth.logger.CustomStatEvent;
import com.kwai.middleware.azeroth.logger.ElementShowEvent;
import com.kwai.middleware.azeroth.logger.EventLogger;
import com.kwai.middleware.azeroth.logger.ExceptionEvent;
import com.kwai.middleware.azeroth.logger.ExceptionType;

import java.lang.reflect.Field;
import java.util.Random;

/**
 * Logs the middleware's events through Kanas. Enum values come as their names and are turned into
 * the message's numbers by the constants of the same name; an unknown name gives the default.
 * Events are kept at their common params' sample rate.
 */
class KanasEventLogger implements EventLogger {
  private final Random random = new Random();

  @Override
  public void log(AbstractPageEvent event) {
    if (!sampled(event.getCommonParams())) {
      return;
    }
    Kanas.get().setCurrentPage(Page.builder()
        .name(event.getPageName())
        .identity(event.getIdentity())
        .params(event.getParams())
        .details(event.getDetails())
        .createDuration(event.getCreateDuration())
        .actionType(enumValue(ClientEvent.ShowEvent.ActionType.class, event.getActionType(), 1))
        .status(enumValue(ClientEvent.ShowEvent.Status.class, event.getStatus(), 1))
        .pageType(enumValue(ClientEvent.UrlPackage.PageType.class, event.getPageType(), 1))
        .build());
  }

  @Override
  public void log(ElementShowEvent event) {
    if (!sampled(event.getCommonParams())) {
      return;
    }
    Kanas.get().addElementShowEvent(Element.builder()
        .action(event.getAction())
        .params(event.getParams())
        .details(event.getContentPackage())
        .realtime(event.getCommonParams().isRealtime())
        .build());
  }

  @Override
  public void log(AbstractTaskEvent event) {
    if (!sampled(event.getCommonParams())) {
      return;
    }
    Kanas.get().addTaskEvent(Task.builder()
        .action(event.getAction())
        .params(event.getParams())
        .details(event.getDetails())
        .type(enumValue(ClientEvent.TaskEvent.Type.class, event.getType(), 1))
        .status(enumValue(ClientEvent.TaskEvent.Status.class, event.getStatus(), 0))
        .operationType(enumValue(ClientEvent.TaskEvent.OperationType.class,
            event.getOperationType(), 1))
        .sessionId(event.getSessionId())
        .realtime(event.getCommonParams().isRealtime())
        .build());
  }

  @Override
  public void log(CustomStatEvent event) {
    if (!sampled(event.getCommonParams())) {
      return;
    }
    Kanas.get().postCustomStat("", "", event.getKey(), event.getValue(),
        event.getCommonParams().isRealtime());
  }

  @Override
  public void log(ExceptionEvent event) {
    if (!sampled(event.getCommonParams())) {
      return;
    }
    Kanas.get().addExceptionEvent(event.getMessage(),
        enumValue(ExceptionType.class, event.getTypeName(), ExceptionType.EXCEPTION));
  }

  @Override
  public void log(CustomProtoEvent event) {
    if (!sampled(event.getCommonParams())) {
      return;
    }
    Kanas.get().addCustomProtoEvent(event.getType(), event.getPayload(),
        event.getCommonParams().isRealtime());
  }

  private boolean sampled(CommonParams params) {
    return random.nextFloat() < params.getSampleRate();
  }

  static int enumValue(Class<?> type, String name, int defaultValue) {
    if (name == null || name.isEmpty()) {
      return defaultValue;
    }
    try {
      Field field = type.getField(name);
      return field.getInt(null);
    } catch (NoSuchFieldException | IllegalAccessException e) {
      return defaultValue;
    }
  }
}
