/*
 * Holds one MV edit session as a single object that Gson turns into JSON and back, each field
 * under the key named in its @SerializedName: the editor project, the template and its replaced
 * elements, music, music effect, volume, essay items, picked media, pass-through parameters and
 * lyrics indices.
 */
package com.dalrario.kwik.mvedit.draft;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.musiceffect.item.MusicEffectItem;
import com.dalrario.kwik.mvedit.data.MVMaterialReplace;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

public final class MVDraft {
    @SerializedName("project")
    public EditorSdk2.VideoEditorProject mEditorProject;
    @SerializedName("volumeInfo")
    public VolumeInfo mVolumeInfo;
    @SerializedName("template")
    public MVTemplate mTemplate;
    @SerializedName("musicInfo")
    public MusicInfo mMusicInfo;
    @SerializedName("musicEffect")
    public MusicEffectItem mMusicEffect;
    @SerializedName("essayId")
    public String mEssayId;
    @SerializedName("templateElements")
    public List<MVMaterialReplace> mTemplateElements;
    @SerializedName("essayItems")
    public ArrayList<MVEssayItem> mEssayItems;
    @SerializedName("defaultEssayItems")
    public ArrayList<MVEssayItem> mDefaultEssayItems;
    @SerializedName("passThroughParams")
    public PassThroughParams mPassThroughParams;
    @SerializedName("pickedMedias")
    public ArrayList<PickedMedia> mPickedMedias;
    @SerializedName("isEssayEdited")
    public boolean mIsEssayEdited;
    @SerializedName("isEssayOpen")
    public boolean mIsEssayOpen = true;
    @SerializedName("isLyricsOpen")
    public boolean mIsLyricsOpen = true;
    @SerializedName("draftId")
    public String mDraftId;
    @SerializedName("sourceAnimatedSubAssets")
    public EditorSdk2.AnimatedSubAsset[] mSourceAnimatedSubAssets;
    @SerializedName("lyricsAssetsStartIndex")
    public int mLyricsAssetsStartIndex;
    @SerializedName("lyricsAssetsEndIndex")
    public int mLyricsAssetsEndIndex;
}
