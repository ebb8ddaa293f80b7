/*
 * Loads the MV library list page by page and turns template responses into typed list items. The
 * first page zips two requests, the first template page and the pinned templates, into one list.
 * Later pages request by the cursor of the latest page and become plain template items. Every page
 * passes one check that appends a single end footer once no more pages remain; theEndAdded is
 * shared across pages and reset on each first-page load.
 */
package com.dalrario.kwik.mvlibrary

import com.dalrario.kwik.module.impl.mv.model.MVTemplateResponse
import com.dalrario.kwik.mvlibrary.api.ApiHolder
import com.dalrario.kwik.mvlibrary.model.MvLibraryList
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.retrofit.page.RetrofitPageList
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.retrofit.function.ResponseMapFunction
import com.dalrario.util.CollectionUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

// Item types: 1 = section title, 2 = single template, 3 = pinned group, 4 = end footer
class MVLibraryPage: RetrofitPageList<MvLibraryList, MvListItem>() {

    /**
     * Stops a second footer from being added on later pages; the first-page combiner clears it so
     * that a refresh can add the footer again.
     */
    private var theEndAdded = false

    override fun createObservable(): Observable<MvLibraryList> {
        return (if (isFirstPage()) createZippedObservable() else createNetworkObservable())
                .doOnNext {
                    if (!theEndAdded && !it.hasMore()) {
                        it.mLibraries?.add(MvListItem(4,
                                ResourceUtils.getString(R.string.the_end)))
                        theEndAdded = true
                    }
                }
    }

    private fun createNetworkObservable(): Observable<MvLibraryList> {
        // Needs an earlier loaded page with a non-null cursor; if either is null, this throws
        // before any request is made.
        return ApiHolder.getService().fetchMoreTemplates(latestPage!!.mCursor!!)
                .map(ResponseMapFunction())
                .map(ResponseMapper)
    }

    private fun createZippedObservable(): Observable<MvLibraryList> {
        // Both requests must succeed for the page to load, and an empty cursor asks for the first
        // template page. Example: 3 pinned and 5 other templates give a title, a group, a title,
        // then 5 template items, 8 items in all.
        return Observable.zip(ApiHolder.getService().fetchMoreTemplates("")
                .map(ResponseMapFunction()),
                ApiHolder.getService().fetchPinTemplates()
                        .map(ResponseMapFunction()),
                BiFunction<MVTemplateResponse, MVTemplateResponse, MvLibraryList> { t1, t2 ->
                    theEndAdded = false
                    MvLibraryList().apply {
                        mLibraries = ArrayList()

                        // The pinned section is added only when it has templates, and the whole
                        // pinned response goes into one group item.
                        if (!CollectionUtils.isEmpty(t2.mTemplates)) {
                            mLibraries?.add(MvListItem(1, t2.mTitle))
                            mLibraries?.add(MvListItem(3, t2))
                        }

                        if (!CollectionUtils.isEmpty(t1.mTemplates)) {
                            mLibraries?.add(MvListItem(1,
                                    ResourceUtils.getString(R.string.all)))
                            t1.mTemplates!!.forEach {
                                mLibraries?.add(MvListItem(2, it))
                            }
                        }

                        // Only the template response's cursor drives paging; the pinned response's
                        // cursor is not used.
                        mCursor = t1.mCursor
                    }
                })
    }

    /**
     * Maps later pages to one type-2 item per template, with no section title; an empty or null
     * template list still gives an empty list that carries the response cursor.
     */
    private object ResponseMapper: Function<MVTemplateResponse, MvLibraryList> {
        override fun apply(response: MVTemplateResponse): MvLibraryList {
            return MvLibraryList().apply {
                mLibraries = ArrayList()

                if (!CollectionUtils.isEmpty(response.mTemplates)) {
                    response.mTemplates?.forEach {
                        mLibraries?.add(MvListItem(2, it))
                    }
                }

                mCursor = response.mCursor
            }
        }
    }
}
