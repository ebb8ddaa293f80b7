/*
 * Sends poster editor actions to two logging backends. Each method reports through LogReporter
 * with page 30224 and type 4, and also sends the same action name to Kanas. logClickNext
 * summarizes the poster's layout nodes in a PosterLayoutRequest and sends its JSON as the detail.
 * The other methods send either no detail or a small LogParams payload. All methods are static and
 * keep no state.
 */
package com.dalrario.kwik.poster.report;

import android.text.TextUtils;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.render.PoemRotator;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

import java.util.ArrayList;
import java.util.List;

public final class PosterLogger {

    public static void logClickNext(Poster poster, String musicId) {
        // 点击下一步
        PosterLayoutRequest request = new PosterLayoutRequest();
        request.mPosterId = poster.mId;
        request.mMusicId = musicId;
        // Without layout info, only the poster id and music id are filled in, and the three lists
        // stay unset.
        if (poster.mPosterLayoutInfo != null) {
            List<PosterNode> nodes = poster.mPosterLayoutInfo.mNodes;
            List<String> poems = new ArrayList<>();
            List<String> gifs = new ArrayList<>();
            List<String> ims = new ArrayList<>();
            // Nodes are sorted by mType: type 4 goes to poems, type 3 to gifs, and type 0 with a
            // sticker id to images. Everything else, including type 0 without a sticker id, is
            // only checked as a possible background.
            for (PosterNode node : nodes) {
                if (node.mType == 4) {
                    String text = PoemRotator.currentPoem(poster.mId, node);
                    // A poem is recorded only when the rotator's current text for this poster
                    // equals the node's own text, so a rotated poem is left out.
                    if (TextUtils.equals(text, node.mText)) {
                        poems.add(text);
                    }
                } else if (node.mType == 3) {
                    // Gif sticker ids are added without an emptiness check, unlike image sticker
                    // ids.
                    gifs.add(node.mStickerId);
                } else if (node.mType == 0 &&
                        !TextUtils.isEmpty(node.mStickerId)) {
                    ims.add(node.mStickerId);
                } else {
                    // the first image node with control flag 4 and no sticker id gives the background
                    if (TextUtils.isEmpty(request.mBackground) &&
                            node.mType == 0 &&
                            node.mLayoutParams.mControlFlag == 4) {
                        // If the chosen path is itself empty, mBackground stays empty and a later
                        // matching node can still fill it.
                        request.mBackground = node.mPath;
                    }
                }
            }
            request.mPoems = poems;
            request.mGifIds = gifs;
            request.mImgIds = ims;
        }
        // The same JSON string is used both as the element params for LogReporter and as the Kanas
        // details.
        String detail = GsonHolder.GSON.toJson(request);
        ElementPackage params = new ElementPackage();
        params.name = "CLICK_NEXT";
        params.params = detail;
        LogReporter.newBuilder().page(30224).type(4)
                .elementPackage(params).report();

        Kanas.get().logEvent(
                KanasEvent.builder().details(detail)
                        .action("CLICK_NEXT")
                        .build()
        );

    }

    public static void logChangeBackground(String source) {
        // The detail is a LogParams payload with a single key, source.
        String detail = LogParams.newBuilder()
                .put("source", source)
                .build().toString();
        LogReporter.newBuilder().page(30224).type(4)
                .name("CLICK_CHANGE_BACKGROUND")
                .params(detail)
                .report();

        Kanas.get().logEvent(
                KanasEvent.builder().action("CLICK_CHANGE_BACKGROUND").details(detail).build()
        );
    }

    public static void logChangeQuotes() {
        logClick("CLICK_CHANGE_QUOTES");
    }

    public static void logTextSticker() {
        logClick("CLICK_TEXT_STICKER");
    }

    public static void logIconSticker() {
        logClick("CLICK_ICON_STICKER");
    }

    public static void logMusic() {
        logClick("CLICK_MUSIC");
    }

    /**
     * Shared by the simple click methods; it sends only the action name, with no detail, to both
     * backends.
     */
    private static void logClick(String clazz) {
        LogReporter.newBuilder().page(30224).type(4)
                .name(clazz).report();
        Kanas.get().logAction(clazz);
    }

    public static void logClickWithType(PosterNode node, String clazz) {
        // The type value is the node's toString output, or the text "null" when the node is null,
        // because String.valueOf is used.
        String detail = LogParams.newBuilder()
                .put("type", String.valueOf(node)).build().toString();
        LogReporter.newBuilder().page(30224).type(4)
                .params(detail).name(clazz).report();

        Kanas.get().logEvent(
                KanasEvent.builder().action(clazz).details(detail).build()
        );
    }
}
