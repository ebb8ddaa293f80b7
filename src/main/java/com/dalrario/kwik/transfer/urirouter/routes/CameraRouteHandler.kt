/*
 * Launches the recording screen for camera or post URIs, copying the hashtag and source query
 * parameters into pass-through params with record source "uri". When a musicId parameter is
 * present, it first fetches that music. It then downloads the audio file and loads the lyrics in
 * parallel, and MusicInfoZipper joins them into a MusicInfo attached to the params. The filter,
 * mapper and error-consumer objects plug into those download streams. A failed fetch or audio
 * download still opens recording, just without music, and the chain is finished once the activity
 * starts.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.download.DownloadUtils
import com.dalrario.kwik.model.Lyrics
import com.dalrario.kwik.model.Music
import com.dalrario.kwik.model.MusicInfo
import com.dalrario.kwik.model.MusicResponse
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.record.RecordIntentParams
import com.dalrario.kwik.module.impl.record.RecordModuleBridge
import com.dalrario.kwik.music.LyricsParser
import com.dalrario.kwik.transfer.api.ApiClient
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler
import com.dalrario.kwik.util.music.LyricsUtils
import com.dalrario.kwik.util.music.MusicUtils
import com.dalrario.kwik.util.rx.RxLoadingTransformer
import com.dalrario.retrofit.function.ResponseMapFunction
import com.dalrario.retrofit.utils.KwaiSchedulers
import com.dalrario.util.CollectionUtils
import com.dalrario.util.file.FileUtils2
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

class CameraRouteHandler : RouteHandler() {

    override fun getUriPattern(): String {
        // Matches camera or post after the {scheme} placeholder, with an optional query string.
        return "{scheme}://(camera|post)(\\?.*)?"
    }

    override fun handle(chainCtx: RouteChain.RouteChainContext) {
        val recordIntentParams = RecordIntentParams("uri")
        recordIntentParams.passThroughParams.mHashTag = chainCtx.getUri().getQueryParameter("hashTagName")
        recordIntentParams.passThroughParams.mRecordSource = "uri"
        val uriSource = chainCtx.getUri().getQueryParameter("source")
        // mPublishSource is set only for a non-empty source, so a missing or empty source leaves
        // whatever the params already hold.
        if (!uriSource.isNullOrEmpty()) {
            recordIntentParams.passThroughParams.mPublishSource = chainCtx.getUri().getQueryParameter("source")
        }
        val musicId = chainCtx.getUri().getQueryParameter("musicId")
        if (!musicId.isNullOrEmpty()) {
            // zip waits for one item from each stream, and lyrics errors become empty Lyrics, so
            // only the music fetch or the audio download can fail the pipeline. Results arrive on
            // the main scheduler, and on error the screen still opens without mMusicInfo.
            ApiClient.getApi().fetchMusic(musicId)
                    .map(ResponseMapFunction())
                    .flatMap { music: MusicResponse ->
                        Observable.zip(downloadMusicFile(music.mMusic),
                                loadLyrics(music.mMusic),
                                MusicInfoZipper(music))
                    }
                    .compose(RxLoadingTransformer())
                    .observeOn(KwaiSchedulers.ASYNC)
                    .observeOn(KwaiSchedulers.MAIN)
                    .subscribe(
                            { musicInfo: MusicInfo ->
                                recordIntentParams.passThroughParams.mMusicInfo = musicInfo
                                startRecordActivity(chainCtx, recordIntentParams)
                            },
                            { startRecordActivity(chainCtx, recordIntentParams) })
        } else {
            startRecordActivity(chainCtx, recordIntentParams)
        }
    }

    /**
     * Builds the record intent through the record module bridge, starts it from the chain's
     * activity, then finishes the chain; every path through handle ends here.
     */
    private fun startRecordActivity(chainContext: RouteChain.RouteChainContext, recordIntentParams: RecordIntentParams) {
        val intent = ModuleLoader.getModule(RecordModuleBridge::class.java).buildRecordIntent(recordIntentParams)
        chainContext.getActivity().startActivity(intent)
        chainContext.finish()
    }

    private fun downloadMusicFile(music: Music): Observable<File> {
        val file = MusicUtils.getMusicFile(music)
        // A cached file is reused only if it is non-empty, so a zero-length leftover at the same
        // path is downloaded again.
        if (file.exists() && file.length() > 0L) {
            return Observable.just(file)
        }
        // Only finished tasks pass and are mapped to their file. On error a toast is shown and the
        // error still reaches the error callback in handle.
        return DownloadUtils.toObservable(music.mUrl, file)
                .filter(MusicDownloadFinishedFilter)
                .map(MusicDownloadFileMapper)
                .doOnError(MusicDownloadErrorConsumer)
    }

    private fun loadLyrics(music: Music?): Observable<Lyrics> {
        if (music != null) {
            val lyrics = MusicUtils.getLocalLyrics(music)
            if (lyrics != null) {
                // Local lyrics skip the download entirely.
                return Observable.just(lyrics).observeOn(KwaiSchedulers.ASYNC)
            } else {
                // Downloaded lyrics are parsed after the finished filter, and any error yields
                // empty Lyrics so the zip in handle can still emit.
                return DownloadUtils.toObservable(music.mLrcUrl, MusicUtils.getLyricsFile(music))
                        .filter(LyricsDownloadFinishedFilter)
                        .map(LyricsDownloadFileMapper)
                        .map(object : Function<File, Lyrics> {
                            override fun apply(file: File): Lyrics {
                                return parseLyrics(file)
                            }
                        })
                        .onErrorReturnItem(Lyrics())
            }
        } else {
            // Null music gets empty Lyrics rather than an error.
            return Observable.just(Lyrics()).observeOn(KwaiSchedulers.ASYNC)
        }
    }

    private fun parseLyrics(file: File): Lyrics {
        try {
            val lyrics = LyricsParser().parse(FileUtils2.readText(file))
            // A null result, lyrics without lines, or a read or parse exception all fall through
            // to an empty Lyrics.
            if (lyrics != null && !CollectionUtils.isEmpty(lyrics.mLines)) {
                // Non-empty lyrics are passed through LyricsUtils.clipLyrics with the arguments 0
                // and 17000.
                return LyricsUtils.clipLyrics(lyrics, 0, 17000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Lyrics()
    }

    companion object
}
