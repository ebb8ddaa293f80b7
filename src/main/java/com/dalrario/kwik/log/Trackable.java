package com.dalrario.kwik.log;

import androidx.fragment.app.Fragment;

/**
 * A pager adapter whose current page the log can follow: the fragment shown now is the page that
 * page logs are reported for.
 */
public interface Trackable {
    Fragment getCurrentFragment();
}
