/*
 * Implements RouteChain directly rather than declaring a URI pattern, testing the URI itself
 * against a work pattern and four web photo URL patterns. A match opens the detail screen for the
 * id taken from the last path segment, while anything else goes to the chain's fallback.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import android.net.Uri
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge
import com.dalrario.kwik.module.impl.detail.DetailParams
import com.dalrario.kwik.retrofit.urls.WebApiTools
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain

class PhotoRouteHandler : RouteChain {

    override fun intercept(context: RouteChain.RouteChainContext) {
        if (isPhotoUri(context.getUri())) {
            openDetail(context)
        } else {
            context.fallback(context.getActivity(), context.getUri())
        }
    }

    fun openDetail(context: RouteChain.RouteChainContext) {
        // The builder takes the fixed value 2147483642, a non-single-page mode and a page count of
        // 0, together with the photo id.
        val params = DetailParams.Builder(2147483642)
                .setSinglePage(false)
                .setPhotoId(context.getUri().getLastPathSegment())
                .setPageCount(0)
                .build()
        val intent = ModuleLoader.getModule(DetailModuleBridge::class.java).buildDetailIntent(params)
        context.getActivity().startActivity(intent)
        context.finish()
    }

    private fun isPhotoUri(uri: Uri): Boolean {
        val uriString = uri.toString()

        // The {scheme} placeholder is filled in by hand with "kwik", so the work pattern matches
        // only that scheme.
        val workPattern = "{scheme}://work/.*".replace("{scheme}", "kwik", false)

        // containsMatchIn finds a pattern anywhere in the string, not only at its start, and each
        // Regex is compiled again on every call.
        return Regex(workPattern).containsMatchIn(uriString)
                || Regex(photoUrlOverseaMobile).containsMatchIn(uriString)
                || Regex(photoUrlOverseaMobileSecure).containsMatchIn(uriString)
                || Regex(photoUrlOverseaGo).containsMatchIn(uriString)
                || Regex(photoUrlOverseaGoSecure).containsMatchIn(uriString)
    }

    /**
     * The URL patterns are built once when the companion initializes, from buildUrl with the
     * arguments 5 and 3, each in a default and a true-flag form.
     */
    companion object {
        private val photoUrlOverseaMobile: String = WebApiTools.buildUrl("photo/.*/.*", 5)
        private val photoUrlOverseaMobileSecure: String = WebApiTools.buildUrl("photo/.*/.*", 5, true)
        private val photoUrlOverseaGo: String = WebApiTools.buildUrl("photo/.*/.*", 3)
        private val photoUrlOverseaGoSecure: String = WebApiTools.buildUrl("photo/.*/.*", 3, true)
    }
}
