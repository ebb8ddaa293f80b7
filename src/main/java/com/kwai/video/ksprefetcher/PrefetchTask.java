/*
 * Holds one prefetch job's state: its source, priority, retry count, the download handles attached
 * to it (offline vod task, Hodor task, player) and a lazily computed byte size. The constructor
 * fixes the mode and falls back to 1 when a size probe yields nothing positive. getDataSize then
 * looks the size up by url in mode 2 or by key in mode 3 inside the source's JSON. Tasks sort by
 * priority weight, then by source index. Releasing the player reports the finish to the weakly
 * held listener.
 */
package com.kwai.video.ksprefetcher;

import android.text.TextUtils;

import com.kwai.cache.AcCallBackInfo;
import com.kwai.cache.OfflineCacheVodTask;
import com.kwai.hodor.Hodor;
import com.kwai.hodor.IHodorTask;
import com.kwai.player.qos.KwaiPlayerResultQos;
import com.kwai.video.ksprefetcher.source.MultiRateSource;
import com.kwai.video.ksprefetcher.source.PrefetchSource;
import com.kwai.video.ksprefetcher.source.VodSource;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IKwaiMediaPlayer;

public class PrefetchTask implements Comparable {
    private OfflineCacheVodTask vodTask;
    private IHodorTask hodorTask;
    private IKwaiMediaPlayer player;
    private PrefetchSource source;
    private int progress;
    private String url;
    private AcCallBackInfo callBackInfo;
    private long bitrate;
    private int qosType;
    private int retryTimes = 0;
    private String key;
    private int priority;
    /**
     * -1 means not yet known; only positive sizes stay cached, so a non-positive result is
     * recomputed on each getDataSize call.
     */
    private long cachedSize = -1;
    private boolean useDataSize = false;
    private final int mode;
    /**
     * Weak so a finished task does not keep the listener alive; set only when mode ends up 1.
     */
    private WeakReference<PrefetchCallback> listenerRef;

    public PrefetchTask(PrefetchSource source,
                        int priority,
                        PrefetchConfig config,
                        PrefetchCallback listener){
        this.source = source;
        this.priority = priority;
        useDataSize = config.forceUseDataSize || config.prefetchMode == 3;
        if(config.prefetchMode == 1){
            mode = 1;
        }else{
            // The mode 1 probe runs before url, key or bitrate are set, so it can only use the
            // source itself; a non-positive probe demotes the task to mode 1.
            long dataSize = calcDataSize(null,1);
            mode = dataSize > 0?config.prefetchMode:1;
        }
        if(mode == 1){
            listenerRef = new WeakReference<>(listener);
        }
    }

    public long getDataSize() {
        if (cachedSize > 0) {
            return cachedSize;
        }
        // In mode 1 neither branch runs, so the result stays -1.
        if(mode == 2){
            cachedSize = calcDataSize(url,2);
        }else if(mode == 3){
            cachedSize = calcDataSize(key,3);
        }
        return cachedSize;
    }

    /**
     * Returns the byte size for this task's source, or -1 when it cannot be found. dataSizeMode 1
     * is a probe with no lookup value; 2 matches a representation's "url" and 3 its "key" against
     * value.
     */
    private long calcDataSize(String value,int dataSizeMode) {
        if (source instanceof VodSource) {
            VodSource vodSource = (VodSource) source;
            long size = vodSource.getDataSize();
            if (size <= 0 && useDataSize) {
                size = 1024 * 800;
            }
            return size;
        } else if(source instanceof  MultiRateSource){
            if(TextUtils.isEmpty(value) && dataSizeMode != 1){
                return -1L;
            }

            // In the probe, estimated sizes are allowed, so any positive placeholder is enough to
            // keep the configured mode.
            if(useDataSize && dataSizeMode == 1){
                return 1L;
            }

            MultiRateSource multiRateSource = (MultiRateSource)source;
            String dataSource = multiRateSource.getDataSource();

            // Missing adaptationSet or representation arrays throw inside the loop and land in the
            // catch, which yields -1.
            try{
                long size = -1L;
                JSONObject jsonObject = new JSONObject(dataSource);
                JSONArray adaptationSets = jsonObject.optJSONArray("adaptationSet");

                outer:
                for (int i = 0; i < adaptationSets.length(); i++){
                    JSONArray representations = adaptationSets.optJSONObject(i).optJSONArray("representation");
                    for (int j = 0;j < representations.length(); j++){
                        JSONObject representationObj = representations.optJSONObject(j);
                        size = representationObj.optLong("downloadLen");

                        // The probe stops at the first representation without a positive
                        // downloadLen (optLong gives 0 when it is absent); if all have one, size
                        // ends as the last value read, e.g. lengths 500 and 700 give 700.
                        if(dataSizeMode == 1){
                            if(size <= 0){
                                break outer;
                            }
                        } else {
                            String key = null;
                            if (dataSizeMode == 2) {
                                key = "url";
                            } else if (dataSizeMode == 3) {
                                key = "key";
                            }

                            if (key != null && value.equals(representationObj.optString(key))) {
                                if (size <= 0 && useDataSize) {
                                    int avgBitrate = representationObj.optInt("avgBitrate");
                                    // Estimate scaled by the task bitrate, in long arithmetic:
                                    // avgBitrate 1000 and bitrate 4000 give 1000*4000*1024/8000 =
                                    // 512000; without avgBitrate it falls back to 819200.
                                    size = avgBitrate > 0 ? (avgBitrate * bitrate * 1024 / 8000) : 1024 * 800;
                                }
                                return size;
                            }
                        }
                    }
                }
                // In modes 2 and 3, reaching here means no representation matched, so the method
                // falls through to -1; an empty representation list gives -1 in every mode.
                if(dataSizeMode == 1){
                    return size;
                }
            } catch (Exception e){
                PrefetchLogger.errorWithThrowable("KSPrefetcher",String.format("parse multiRate dataSource error,key:%s,dataSource:%s",
                        multiRateSource.getKey(),
                        multiRateSource.getDataSource()), e);
            }
        }
        return -1;
    }

    public void setCallBackInfo(AcCallBackInfo callBackInfo) {
        this.callBackInfo = callBackInfo;
    }

    public void setVodTask(OfflineCacheVodTask vodTask) {
        this.vodTask = vodTask;
    }

    public void setHodorTask(IHodorTask hodorTask) {
        this.hodorTask = hodorTask;
    }

    public void setPlayer(IKwaiMediaPlayer player){
        this.player = player;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AcCallBackInfo getCallBackInfo() {
        return callBackInfo;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public void setQosType(int qosType){
        this.qosType = qosType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
        // Priority 1 drops the cached size so the next getDataSize recomputes it.
        if (priority == 1) {
            cachedSize = -1;
        }
    }

    public int getMode(){
        return mode;
    }

    /**
     * Priorities 1 and 2 weigh 2, 3 and 4 weigh 4, anything else 0, so unknown priorities sort
     * ahead of all known ones.
     */
    public int getPriorityWeight(int priority) {
        int weight = 0;
        switch (priority) {
            case 1:
            case 2:
                weight = 1 << 1;
                break;
            case 3:
            case 4:
                weight = 1 << 2;
                break;
        }
        return weight;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public PrefetchSource getSource() {
        return source;
    }

    public int getProgress() {
        return progress;
    }

    public String getUrl() {
        return url;
    }

    public long getBitrate() {
        return bitrate;
    }

    public int getQosType(){
        return qosType;
    }

    /**
     * Equal only if this source's key is non-empty and matches the other's; a task without a key
     * equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PrefetchTask) {
            PrefetchTask task = (PrefetchTask) obj;
            return !TextUtils.isEmpty(source.getKey()) &&
                    source.getKey().equals(task.source.getKey());
        }
        return false;
    }

    /**
     * A retry also promotes the task to priority 1, which clears its cached size.
     */
    public void incRetry() {
        retryTimes++;
        setPriority(1);
    }

    /**
     * 先比较优先级权重，再比较数据源序号，小于0则排在前面
     *
     * @param other 另外一个任务
     */
    public int compareWith(PrefetchTask other) {
        // Example: priority 2 (weight 2) against priority 3 (weight 4) gives -2, so this task
        // sorts first; equal weights compare by index, e.g. 5 - 3 = 2.
        int priority1 = getPriorityWeight(this.priority);
        int priority2 = getPriorityWeight(other.priority);
        if (priority1 != priority2) {
            return priority1 - priority2;
        }
        return this.source.getIndex() - other.source.getIndex();
    }

    @Override
    public int compareTo(Object o) {
        return compareWith((PrefetchTask) o);
    }
    
    public void cancelAll() {
        cancelVodTask();
        cancelHodorTask();
        releasePlayer();
    }

    private void cancelVodTask() {
        // The field is cleared before cancel(), so a repeated cancelAll sees null and does
        // nothing.
        OfflineCacheVodTask task = vodTask;
        vodTask = null;
        if (task != null) {
            task.cancel();
            PrefetchLogger.info("KSPrefetcher", String.format("%s offline task call cancel", source.getKey()));
        }
    }

    private void cancelHodorTask() {
        IHodorTask task = hodorTask;
        hodorTask = null;
        if (task != null) {
            // Cancellation goes through the Hodor singleton using this task's key field; the
            // stored task object only signals that a task exists.
            Hodor.instance().cancelTaskByKey(key, 0);
            PrefetchLogger.info("KSPrefetcher", String.format("%s hodor task call cancel", source.getKey()));
        }
    }

    private void releasePlayer(){
        if(player != null){
            // Source key and index are captured now because the listener runs later; callBackInfo
            // and qosType are read from the fields when the release completes.
            final String sourceKey = this.source.getKey();
            final int sourceIndex = this.source.getIndex();
            player.releaseAsync(new com.kwai.player.OnPlayerReleaseListener(){
                @Override
                public void onPlayerReleased(KwaiPlayerResultQos resultQos) {
                    PrefetchCallback callback = listenerRef.get();
                    if (callback != null && callBackInfo != null) {
                        // Reported only if the listener is still alive and callBackInfo was set;
                        // transfer stats are tagged type 0.
                        callback.onPrefetchFinished(
                                sourceKey,
                                sourceIndex,
                                callBackInfo.currentUri,
                                PrefetchUtils.convertStopReason(callBackInfo.stopReason),
                                qosType,
                                mode,
                                TransferStat.fromCallBackInfo(callBackInfo,0));
                    }
                    PrefetchLogger.info("KSPrefetcher", String.format("%s,player has been release", sourceKey));
                }
            });
            // Cleared right after the async release is requested, so another cancelAll will not
            // release the same player twice.
            player = null;
        }
    }
}
