/*
 * Hosts MVLibraryFragment as the only fragment of its screen and supplies the route, page name,
 * page id and page type for it.
 */
package com.dalrario.kwik.mvlibrary

import androidx.fragment.app.Fragment
import com.dalrario.kwik.app.activity.SingleFragmentActivity

class MVLibraryActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment = MVLibraryFragment()

    override fun getUrl(): String = "ks://mv/library"

    override fun getPageName(): String = "MV_LIBRARY"

    override fun getPageId(): Int = 30381

    override fun getPageType(): Int = 1
}
