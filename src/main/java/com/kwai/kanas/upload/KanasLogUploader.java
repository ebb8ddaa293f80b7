/*
 * Turns a list of stored log records into one batch protobuf event, sends it through the shared
 * upload client on the given channel, and blocks the calling thread until a response or an error
 * arrives. upload builds the batch with buildBatchEvent and wraps the callback-based request from
 * sendBatch in an Observable that it waits on with blockingLast. It then adjusts the next request
 * period and reports the batch back to the upload client. Any exception, including a failed
 * request or a null response, is logged through the upload client and turns into a null return.
 */
package com.kwai.kanas.upload;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.config.LogResponse;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.uploader.ConfigProcessor;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.protobuf.log.nano.ClientCommon;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.upload.response.KanasLogResponse;
import com.kwai.middleware.azeroth.network.ResponseCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class KanasLogUploader implements LogUploader {

  /**
   * Channel passed with each request this uploader sends; fixed at construction.
   */
  private final Channel channel;

  public KanasLogUploader(Channel channel) {
    this.channel = channel;
  }

  /**
   * Returns null when the batch has no events or when sending or handling fails; otherwise it
   * returns the parsed response after its period has been adjusted.
   */
  @Override
  public LogResponse upload(List<LogRecord> logRecordList, ConfigProcessor configProcessor) {
    try {
      ClientLog.BatchReportEvent batchEvent = buildBatchEvent(logRecordList);
      if (batchEvent.event.length == 0) {
        // if event is empty, no need to send batch
        return null;
      }

      // create runs sendBatch on subscription, and blockingLast waits for the emitter; an onError
      // from the callback is rethrown here and lands in the catch below.
      KanasLogResponse response = Observable.<KanasLogResponse>create(emitter ->
              sendBatch(batchEvent, configProcessor, emitter))
              .blockingLast();

      // A missing period defaults to 100 ms and a smaller one is raised to 100, so a server value
      // of 20 becomes 100 while 500 stays 500.
      if (response.nextRequestPeriodInMs == null) {
        response.nextRequestPeriodInMs = 100L;
      } else {
        response.nextRequestPeriodInMs = Math.max(100, response.nextRequestPeriodInMs);
      }

      // Debug mode can only shorten the period, down to the configured report interval; with an
      // interval of 30, min(30, 100) gives 30, which is below the 100 ms floor set above.
      if (Kanas.getInstance().getConfig().debugMode()) {
        response.nextRequestPeriodInMs = Math.min(Kanas.getInstance().getConfig().logReportIntervalMs(),
            response.nextRequestPeriodInMs);
      }

      // The upload client is told about the batch only after the period is settled, so it sees the
      // final value.
      LogUploadClient.getInstance().onBatchUploaded(batchEvent, response);

      // The flag comes from the response's connected key; false, which includes the case where the
      // key is absent, turns the debug logger off.
      if (!response.mDebugLoggerConfigEnable) {
        LogUploadClient.getInstance().onDebugLoggerDisabled();
      }
      return response;
    } catch (Exception e) {
      LogUploadClient.getInstance().logError(e);
      return null;
    }
  }

  /**
   * Bridges the callback request to the emitter: on success it emits the value and then completes;
   * on a failure or a null body it emits an error instead.
   */
  private void sendBatch(ClientLog.BatchReportEvent batchReportEvent, ConfigProcessor configProcessor,
      ObservableEmitter<KanasLogResponse> emitter) {
    LogUploadClient.getInstance().request(channel, batchReportEvent, configProcessor, KanasLogResponse.class,
        new ResponseCallback() {
      @Override
      public void onSuccess(Object data) {
        handleResponse((KanasLogResponse) data);
      }

      @Override
      public void onFailure(Throwable throwable) {
        LogUploadClient.getInstance().logError(throwable);
        emitter.onError(throwable);
      }

      public void handleResponse(KanasLogResponse response) {
        if (response != null) {
          emitter.onNext(response);
          emitter.onComplete();
        } else {
          // A null body becomes an error, so blockingLast never hands null back to upload.
          emitter.onError(new NullPointerException("LogResponse is null"));
        }
      }
    });
  }

  /**
   * Builds one ReportEvent per record in list order, so array index i always matches record i.
   */
  private ClientLog.BatchReportEvent buildBatchEvent(List<LogRecord> logRecordList) {
    ClientLog.BatchReportEvent batchReportEvent = new ClientLog.BatchReportEvent();
    ClientLog.ReportEvent[] reportEvents = new ClientLog.ReportEvent[logRecordList.size()];
    batchReportEvent.event = reportEvents;

    for (int i = 0; i < logRecordList.size(); i++) {
      LogRecord logRecord = logRecordList.get(i);
      try {
        reportEvents[i] = MessageNano.mergeFrom(new ClientLog.ReportEvent(), logRecord.payload());
      } catch (InvalidProtocolBufferNanoException e) {
        reportEvents[i] = new ClientLog.ReportEvent();
        reportEvents[i].commonPackage = new ClientCommon.CommonPackage();
      }
      // The record's ids and timestamp overwrite any values that the parsed payload carried.
      reportEvents[i].clientIncrementId = logRecord.seqId();
      reportEvents[i].clientTimestamp = logRecord.clientTimestamp();
      // A fresh sequence package is built for each event, replacing any that came with the
      // payload.
      ClientCommon.AdditionalSeqIdPackage additionalSeqIdPackage = new ClientCommon.AdditionalSeqIdPackage();
      additionalSeqIdPackage.channel = toChannelType(logRecord.channelType());
      additionalSeqIdPackage.channelSeqId = logRecord.channelSeqId();
      additionalSeqIdPackage.customType = logRecord.customType();
      additionalSeqIdPackage.customSeqId = logRecord.customSeqId();
      reportEvents[i].commonPackage.additionalSeqIdPackage = additionalSeqIdPackage;
    }
    return batchReportEvent;
  }

  /**
   * Maps the record's channel to its wire number: REAL_TIME gives 1, HIGH_FREQ 2 and NORMAL 3,
   * while null or any other value gives 0.
   */
  private int toChannelType(Channel channel) {
    if (channel == Channel.REAL_TIME) {
      return 1;
    } else if (channel == Channel.HIGH_FREQ) {
      return 2;
    } else if (channel == Channel.NORMAL) {
      return 3;
    }
    return 0;
  }
}
