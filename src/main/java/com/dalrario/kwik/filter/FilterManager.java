/*
 * Keeps the server's filter list in a static in-memory copy, also stored in CacheStore for a year,
 * and answers questions about that list: download state, neighbours, slide direction and icon. The
 * first cached item counts as the "normal" filter. Callers see it as a synthetic filter with id
 * "0", and resolveFilterItem maps that id back to the first item so list lookups find it. Most
 * queries work on a copy of the list, so callers can change what they get back. It also lazily
 * creates the one shared FilterDownloader.
 */
package com.dalrario.kwik.filter;

import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.filter.api.FilterServiceProvider;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.filter.model.response.FilterResponse;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.cache.CacheStore;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class FilterManager {
    /**
     * Item width and spacing in pixels; together they set how many placeholder filters fill the
     * screen width.
     */
    public static final int itemWidth = DensityUtils.dpToPx(48.0f);
    public static final int itemSpacing = DensityUtils.dpToPx(24.0f);
    /**
     * Added to the current time to form the CacheStore expiry when a list is stored.
     */
    public static final long cacheDuration = TimeUnit.DAYS.toMillis(365);
    /**
     * Set by a successful fetch or a disk load; null until one of them runs.
     */
    static FilterResponse cachedResponse;
    static FilterDownloader instance;

    private FilterManager() {
    }

    public static FilterDownloader getInstance() {
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * The normal filter and filters without a resource URL need no download. Any other filter
     * counts as downloaded when its unpacked directory exists and lists at least one entry.
     */
    public static boolean isDownloaded(Filter filter) {
        if (isNormalFilter(filter)) {
            return true;
        }
        if (TextUtils.isEmpty(filter.mResource)) {
            return true;
        }
        File file = getResourceFile(filter);
        String[] list = file.list();
        if (!file.exists() || CollectionUtils.isEmpty(list)) {
            return false;
        }
        return true;
    }

    public static File getResourceFile(Filter filter) {
        return new File(AppDirectories.getFilterDir(), getFilterId(filter));
    }

    public static int getFilterIndex(Filter filter) {
        if (cachedResponse == null || CollectionUtils.isEmpty(cachedResponse.getItems())) {
            return -1;
        }
        // Found through Filter equality; -1 when the filter is absent or no list is cached.
        return cachedResponse.getItems().indexOf(filter);
    }

    public static String getFilterId(Filter filter) {
        return filter.mId;
    }

    public static Observable<FilterResponse> fetchFilters() {
        // The server list is cached on the ASYNC scheduler. Any exception falls back to a
        // placeholder list of blank filters, which is not cached, and results arrive on MAIN.
        return FilterServiceProvider.getService().fetchFilters().map(new ResponseMapFunction<>()).observeOn(KwaiSchedulers.ASYNC)
                .doOnNext(response -> cacheResponse(response))
                .onExceptionResumeNext(Observable.fromCallable(() -> createPlaceholderResponse())).observeOn(KwaiSchedulers.MAIN);
    }

    private static void cacheResponse(FilterResponse filterResponse) {//缓存滤镜
        // Unsupported versions are removed before storing, so the disk and memory caches hold the
        // same list.
        removeUnsupportedFilters(filterResponse.getItems());
        CacheStore.put("filter-response", filterResponse, FilterResponse.class, System.currentTimeMillis() + cacheDuration);
        cachedResponse = filterResponse;
    }

    private static FilterResponse createPlaceholderResponse() {
        FilterResponse filterResponse = new FilterResponse();
        ArrayList filters = new ArrayList();
        // The int division runs before ceil. At density 3 one item plus spacing is 216 px, so a
        // 1080 px screen gives 1080 / 216 = 5, and a 1100 px screen also gives 5.
        int count = (int) Math.ceil(ScreenUtils.getScreenWidth() / (itemWidth + itemSpacing));
        for (int i = 0; i < count; i++) {
            filters.add(new Filter());
        }
        filterResponse.mFilters = filters;
        return filterResponse;
    }

    public static Observable<FilterResponse> loadFilters() {
        if (cachedResponse != null) {
            // On a memory hit the caller gets cachedResponse.copy(), not the cached instance
            // itself.
            return Observable.just(cachedResponse.copy());
        }
        return Observable.fromCallable(() -> loadCachedResponse()).subscribeOn(KwaiSchedulers.ASYNC).observeOn(KwaiSchedulers.MAIN);
    }

    private static FilterResponse loadCachedResponse() {
        // A disk load also fills the memory cache. If nothing is stored, callers get an empty
        // FilterResponse and cachedResponse stays null.
        cachedResponse = (FilterResponse) CacheStore.get("filter-response", FilterResponse.class);
        return cachedResponse != null ? cachedResponse.copy() : new FilterResponse();
    }

    public static boolean isFilterListEmpty() {
        return cachedResponse == null || CollectionUtils.isEmpty(cachedResponse.getItems());
    }

    public static Filter getNextFilter(Filter filter, List<Filter> list) {//获取后一个滤镜
        // Resolving first lets the synthetic id "0" filter be found as the first item of the list.
        int index = list.indexOf(resolveFilterItem(filter));//获取当前滤镜位置
        if (index < 0) {
            return null;
        }
        // Wraps at the end: with 5 items, index 4 gives index 0. A result equal to the first
        // cached item is returned as a fresh normal filter.
        return replaceNormalFilter(list.get((index + 1) % list.size()));//获取后一个滤镜
    }

    public static Filter getPreviousFilter(Filter filter, List<Filter> list) {
        int index = list.indexOf(resolveFilterItem(filter));
        if (index < 0) {
            return null;
        }
        // Adding the size before subtracting keeps the index non-negative: index 0 of 5 gives (0 +
        // 5 - 1) % 5 = 4.
        return replaceNormalFilter(list.get(((index + list.size()) - 1) % list.size()));
    }

    public static Filter getEnhanceFilter() {//获取增强型滤镜
        List<Filter> filters = copyFilterItems();
        for (int i = 0; i < filters.size(); i++) {
            if (isEnhanceFilter(filters.get(i))) {
                return filters.get(i);
            }
        }
        return null;
    }

    public static boolean isEnhanceFilter(Filter filter) {//是否是增强型滤镜
        return filter.mName.equalsIgnoreCase("Enhance");
    }

    /**
     * With 5 items: current 2 and target 1 gives true, current 0 and target 4 gives true, current
     * 4 and target 0 gives false. Any other target at or above the current index gives false.
     */
    public static boolean canSlideNext(Filter filter, Filter targetFilter) {
        List<Filter> filters = copyFilterItems();
        int currentIndex = filters.indexOf(resolveFilterItem(filter));
        int targetIndex = filters.indexOf(resolveFilterItem(targetFilter));
        if (currentIndex == filters.size() - 1 && targetIndex == 0) {
            return false;
        }
        if (targetIndex >= currentIndex && (currentIndex != 0 || targetIndex != filters.size() - 1)) {
            return false;
        }
        return true;
    }

    /**
     * With 5 items: current 1 and target 3 gives true, current 4 and target 0 gives true, current
     * 0 and target 4 gives false. Any other target at or below the current index gives false.
     */
    public static boolean canSlidePrevious(Filter filter, Filter targetFilter) {
        List<Filter> filters = copyFilterItems();
        int currentIndex = filters.indexOf(resolveFilterItem(filter));
        int targetIndex = filters.indexOf(resolveFilterItem(targetFilter));
        if (currentIndex == 0 && targetIndex == filters.size() - 1) {
            return false;
        }
        if (targetIndex > currentIndex || (currentIndex == filters.size() - 1 && targetIndex == 0)) {
            return true;
        }
        return false;
    }

    public static Filter replaceNormalFilter(Filter filter) {
        if (isNormalFilter(filter)) {
            return createNormalFilter();
        }
        return filter;
    }

    public static Filter resolveFilterItem(Filter filter) {
        if (filter == null) {
            return filter;
        }
        // Applies only while a non-empty list is cached; otherwise the id "0" filter is returned
        // unchanged.
        if ((TextUtils.equals(filter.mId, "0") && !isFilterListEmpty())) {
            return cachedResponse.getItems().get(0);
        }
        return filter;
    }

    private static boolean isNormalFilter(Filter filter) {
        boolean result = false;
        if (filter == null) {
            return false;
        }
        // True only when a list is cached and the filter equals its first element; with nothing
        // cached, no filter counts as normal.
        if (!(cachedResponse == null || cachedResponse.getItems().indexOf(filter) != 0)) {
            result = true;
        }
        return result;
    }

    private static List<Filter> copyFilterItems() {
        // A new list holding the same Filter objects, so removing entries leaves the cache
        // untouched; empty when nothing is cached.
        List<Filter> filters = new ArrayList();
        if (!(cachedResponse == null || CollectionUtils.isEmpty(cachedResponse.getItems()))) {
            filters.addAll(cachedResponse.getItems());
        }
        return filters;
    }

    public static Filter createNormalFilter() {
        Filter filter = new Filter();
        // Id "0" is the value resolveFilterItem and getFilterIconUrl look for.
        filter.mId = "0";
        filter.mName = ResourceUtils.getString(R.string.normal, new Object[0]);
        return filter;
    }

    public static String getFilterIconUrl(Filter filter) {
        if (filter == null) {
            return null;
        }
        if (TextUtils.equals(filter.mId, "0")) {
            return UriUtil.getUriForResourceId(R.drawable.ic_edit_filter_shadow).toString();
        }
        return filter.mImage;
    }

    static void removeUnsupportedFilters(List<Filter> filters) {//移除版本不支持的滤镜
        if (!CollectionUtils.isEmpty(filters)) {
            Iterator<Filter> iterator = filters.iterator();
            while (iterator.hasNext()) {
                // Any filter above version 2 is dropped.
                if (iterator.next().mVersion > 2) {
                    iterator.remove();
                }
            }
        }
    }

    public static List<Filter> getSelectableFilters() {
        List<Filter> filters = copyFilterItems();
        // When there is no enhance filter, getEnhanceFilter returns null and this removal finds
        // nothing to remove.
        filters.remove(getEnhanceFilter());
        return filters;
    }

    public static List<Filter> getFilterList(boolean withEnhancedFilter) {
        // Passing false gives the same list as getSelectableFilters.
        if (withEnhancedFilter) {
            return copyFilterItems();
        }
        List<Filter> filters = copyFilterItems();
        filters.remove(getEnhanceFilter());
        return filters;
    }
}
