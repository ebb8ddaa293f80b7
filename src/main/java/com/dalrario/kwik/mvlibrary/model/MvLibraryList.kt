/*
 * Parses a response whose libraries array holds the list items, and returns that list as the
 * items, or null when it is absent.
 */
package com.dalrario.kwik.mvlibrary.model

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.model.response.ResponseList

class MvLibraryList : ResponseList<MvListItem>() {
    @SerializedName("libraries")
    var mLibraries: ArrayList<MvListItem>? = null

    override fun getItems(): List<MvListItem>? = mLibraries

}
