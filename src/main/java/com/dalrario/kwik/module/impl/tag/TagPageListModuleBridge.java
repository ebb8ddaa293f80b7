/*
 * Declares factories for paged feed lists, keyed either by a hashtag name and id or by a Music,
 * each given an existing feed list.
 */
package com.dalrario.kwik.module.impl.tag;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.Availability;
import com.dalrario.networking.page.PageList;

import java.util.List;

public interface TagPageListModuleBridge extends Availability {
    PageList getHashTagPageList(String tagName, String tagId, List<Feed> list);

    PageList getMusicPageList(Music music, List<Feed> list);
}
