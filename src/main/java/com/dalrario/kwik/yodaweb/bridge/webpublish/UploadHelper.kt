/*
 * Uploads a file with a token as multipart form data and reports progress to the given listener.
 * Results are delivered on the main scheduler, and the upload is retried only after a
 * socket-timeout failure.
 */
package com.dalrario.kwik.yodaweb.bridge.webpublish

import com.dalrario.kwik.model.response.CommonResponse
import com.dalrario.kwik.publish.upload.api.UploadServices
import com.dalrario.retrofit.model.ApiResponse
import com.dalrario.retrofit.multipart.MultipartBuilder
import com.dalrario.retrofit.multipart.MultipartProgressListener
import com.dalrario.retrofit.utils.RxSchedulers
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import java.io.File
import java.net.SocketTimeoutException

object UploadHelper {

    fun uploadFile(
        token: String?, path: String,
        listener: MultipartProgressListener
    ): Observable<ApiResponse<CommonResponse>>{
        // retry(3, …) resubscribes the whole chain, so the upload runs at most 4 times. The file
        // part is built once and reused for each retry.
        return UploadServices.getUploadApi().uploadFile(
            token, MultipartBuilder.createFilePart(
                "file", File(path),
                listener
            )
        )
            .observeOn(RxSchedulers.main)
            .retry(3, SocketTimeoutPredicate)
    }

    /**
     * Only the cause is checked. A failure whose cause is a SocketTimeoutException is retried, but
     * a SocketTimeoutException thrown directly is not.
     */
    private object SocketTimeoutPredicate : Predicate<Throwable> {
        override fun test(throwable: Throwable): Boolean = isSocketTimeout(throwable)

        fun isSocketTimeout(throwable: Throwable): Boolean {
            return throwable.cause is SocketTimeoutException
        }
    }
}
