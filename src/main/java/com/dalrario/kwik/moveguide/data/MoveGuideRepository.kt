package com.dalrario.kwik.moveguide.data

import com.dalrario.kwik.MoveImageGuidePrefs
import com.dalrario.kwik.module.impl.move.model.MoveGuide
import com.dalrario.kwik.module.impl.move.model.MoveGuideResponse
import com.dalrario.kwik.retrofit.RetrofitProvider
import com.dalrario.retrofit.RetrofitBuilder
import com.dalrario.retrofit.function.ResponseMapFunction
import com.dalrario.retrofit.utils.KwaiSchedulers
import com.dalrario.router.RouterType
import com.dalrario.util.cache.CacheManager
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Serves the move image guide from the disk cache, asking the server only when nothing is cached.
 */
object MoveGuideRepository {

  private const val CACHE_KEY = "cache_move_image_guide"

  private val cacheDurationMillis = TimeUnit.DAYS.toMillis(1L)

  private val api: MoveGuideApi by lazy {
    RetrofitBuilder.from(RetrofitProvider(RouterType.API, KwaiSchedulers.NETWORKING))
        .build()
        .create(MoveGuideApi::class.java)
  }

  /**
   * The first guide of the list; fails when the list is empty.
   */
  @JvmStatic
  fun fetchGuide(): Observable<MoveGuide> {
    val cached = CacheManager.get<MoveGuideResponse>(CACHE_KEY, MoveGuideResponse::class.java)
    val response = if (cached != null) Observable.just(cached) else refresh()
    return response.map { it.items?.firstOrNull() ?: throw IllegalStateException("no move guide") }
  }

  /**
   * Fetches the guide list, caches it for a day and stamps the refresh time.
   */
  @JvmStatic
  fun refresh(): Observable<MoveGuideResponse> {
    return api.fetchMoveGuide()
        .map(ResponseMapFunction<MoveGuideResponse>())
        .doOnNext {
          CacheManager.put(CACHE_KEY, it, MoveGuideResponse::class.java,
              System.currentTimeMillis() + cacheDurationMillis)
          MoveImageGuidePrefs.setRefreshTime(System.currentTimeMillis())
        }
  }

  /**
   * True when the last refresh is over a day old, or none has been stored.
   */
  @JvmStatic
  fun needsRefresh(now: Long): Boolean {
    return now - MoveImageGuidePrefs.getRefreshTime() > cacheDurationMillis
  }
}
