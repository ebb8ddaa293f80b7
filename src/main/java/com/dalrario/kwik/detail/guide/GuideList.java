/*
 * Groups the detail-page guides as children; each is inserted at index 0, so the final order is
 * the reverse of this list, with VoiceGuide first.
 */
package com.dalrario.kwik.detail.guide;

import com.dalrario.kwik.detail.presenter2.DetailPresenter;

public class GuideList extends DetailPresenter {

    public GuideList() {
        addChild(0, new FragmentGuide());
        addChild(0, new SlideUpGuide());
        // 双击喜欢的引导
        addChild(0, new DoubleLikeGuide());
        addChild(0, new SlideLeftGuide());
        addChild(0, new FollowGuide());
        addChild(0, new ShareGuide());
        addChild(0, new VoiceGuide());
    }
}
