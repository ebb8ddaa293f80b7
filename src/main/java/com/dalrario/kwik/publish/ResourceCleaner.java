/*
 * Tracks leftover files for each publish task and saves the list as JSON in shared preferences.
 * Each file is tagged with a bit mask of the moments when it may be deleted. Construction restores
 * saved records on a one-thread executor, and addRecord appends a record and saves.
 * dispatchResource finds the task's record, takes out the resources whose mask shares a bit with
 * the given moment, and deletes their files on a background scheduler. A record whose list becomes
 * empty is dropped and the store is rewritten.
 */
package com.dalrario.kwik.publish;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.publish.passthrough.UselessResource;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.HashCodeBuilder;
import com.dalrario.util.io.FileUtils2;
import com.dalrario.util.prefs.PreferenceManager;
import com.dalrario.util.task.NamedThreadFactory;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ResourceCleaner {
    private static final String KEY_USELESS_RESOURCE_PARAMS = "key_useless_resource_params";

    /**
     * A copy-on-write list, so dispatchResource iterates over a snapshot while the executor thread
     * or another caller adds or removes records.
     */
    private final List<PublishRecord> records = new CopyOnWriteArrayList<>();
    private final ExecutorService executor;
    private final SharedPreferences prefs;

    ResourceCleaner() {
        prefs = PreferenceManager.with(Activities.getAppContext()).getPreferences("UselessResourcePreference");
        // Zero core threads, one maximum and an unbounded queue: one worker starts on demand and
        // runs tasks one at a time in submission order, so restores and saves never overlap.
        executor = new ThreadPoolExecutor(0, 1, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                new NamedThreadFactory("PublishUselessResourceManager"));
        // The restore runs asynchronously, so a dispatch made before it finishes does not see the
        // saved records.
        executor.submit(() -> restoreAsync());
    }

    private void restoreAsync() {
        loadRecords();
    }

    private void loadRecords() {
        String paramsJson = prefs.getString(KEY_USELESS_RESOURCE_PARAMS, "");
        if (TextUtils.isEmpty(paramsJson)) {
            return;
        }
        // A value Gson cannot parse, or one that parses to null so that addAll throws, lands in
        // the catch, which clears the key so later starts do not fail on it again.
        try {
            List<PublishRecord> jsonRecords = GsonHolder.GSON.fromJson(paramsJson,
                    new TypeToken<List<PublishRecord>>() {
                    }.getType()
            );
            records.addAll(jsonRecords);
        } catch (Throwable e) {
            e.printStackTrace();
            prefs.edit().remove(KEY_USELESS_RESOURCE_PARAMS).apply();
        }
    }

    public void dispatchResource(long taskId, int opportunity) {
        // Only the first record with a matching id is handled; a task id with no record does
        // nothing.
        for (PublishRecord record : records) {
            if (record.mPublishId != taskId) {
                continue;
            }
            // collectResources runs inside fromCallable on the async scheduler, so the record's
            // list is changed off the calling thread. Empty paths and files that are already gone
            // are skipped before deletion.
            Observable.fromCallable(() -> collectResources(record, opportunity))
                    .flatMapIterable(list -> list)
                    .filter(r -> !TextUtils.isEmpty(r.mFilePath))
                    .filter(v -> new File(v.mFilePath).exists())
                    .doOnNext(r -> FileUtils2.delete(new File(r.mFilePath)))
                    .subscribeOn(KwaiSchedulers.ASYNC)
                    .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
            break;
        }
    }

    private List<UselessResource> collectResources(PublishRecord record, int opportunity) {
        return takeMatchingResources(record, opportunity);
    }

    /**
     * Moves out every resource whose mOpportunity shares a bit with opportunity. With opportunity
     * 2, a resource tagged 3 (1|2) is taken and one tagged 4 stays. The list is changed in place
     * through its iterator.
     */
    private List<UselessResource> takeMatchingResources(PublishRecord record, int opportunity) {
        List<UselessResource> from = record.mUselessResources;
        List<UselessResource> hits = new ArrayList<>();
        if (!CollectionUtils.isEmpty(from)) {
            Iterator<UselessResource> it = from.iterator();
            while (it.hasNext()) {
                UselessResource res = it.next();
                if ((res.mOpportunity & opportunity) != 0x00) {
                    hits.add(res);
                    it.remove();
                }
            }
        }
        // When the list is null or now empty, the record is dropped and the store is rewritten on
        // the executor.
        if (CollectionUtils.isEmpty(from)) {
            records.remove(record);
            executor.submit(() -> persistRecords());
        }
        return hits;
    }

    private void persistRecords() {
        prefs.edit()
                .putString(KEY_USELESS_RESOURCE_PARAMS, GsonHolder.GSON.toJson(records))
                .apply();
    }

    public void addRecord(long taskId, List<UselessResource> resources) {
        if (CollectionUtils.isEmpty(resources)) {
            return;
        }
        records.add(new PublishRecord(taskId, resources));
        executor.submit(() -> saveRecords());
    }

    private void saveRecords() {
        prefs.edit()
                .putString(KEY_USELESS_RESOURCE_PARAMS, GsonHolder.GSON.toJson(records))
                .apply();
    }

    /**
     * Equality and hash use only mPublishId, so records.remove drops the first record with that
     * id.
     */
    static class PublishRecord {

        PublishRecord(long publishId, List<UselessResource> useless) {
            mUselessResources = useless;
            mPublishId = publishId;
        }

        @SerializedName("uselessResource")
        public List<UselessResource> mUselessResources;

        @SerializedName("publishId")
        public long mPublishId;

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PublishRecord)) {
                return false;
            }
            return ((PublishRecord) obj).mPublishId == mPublishId;
        }

        @Override
        public int hashCode() {
            return HashCodeBuilder.create().append(mPublishId).toHashCode();
        }
    }
}
