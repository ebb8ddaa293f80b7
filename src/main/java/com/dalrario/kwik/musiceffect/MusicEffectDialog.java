package com.dalrario.kwik.musiceffect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.musiceffect.context.MusicEffectCallerContext;
import com.dalrario.kwik.musiceffect.item.MusicEffectItem;
import com.dalrario.kwik.musiceffect.model.MusicEffectModelHolder;
import com.dalrario.kwik.musiceffect.presenter.MusicEffectPresenter;

/**
 * Bottom panel listing the music effects; the effect picked is reported to the select listener.
 */
public final class MusicEffectDialog extends BaseFragment2 {
  private MusicEffectPresenter presenter;
  MusicEffectItem selectedEffect;
  MusicEffectListener selectListener;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    // The presenters look up their views here and get the model in onSheetReady.
    View rootView = inflater.inflate(R.layout.music_effect_fragment, container, false);
    presenter = new MusicEffectPresenter();
    presenter.bind(rootView);
    return rootView;
  }

  @Override
  protected void onSheetReady() {
    super.onSheetReady();
    MusicEffectModelHolder model = new MusicEffectModelHolder();
    model.setEffect(selectedEffect);

    MusicEffectCallerContext callerContext = new MusicEffectCallerContext();
    callerContext.mFragment = this;
    callerContext.setListener(selectListener);
    presenter.setModel(model, callerContext);
  }

  @Override
  public void onDestroyView() {
    if (presenter != null) {
      presenter.destroy();
      presenter = null;
    }
    super.onDestroyView();
  }

  public void setOnShowListener(BottomSheetShowListener listener) {
    addShowListener(listener);
  }

  public void setOnDismissListener(BottomSheetDismissListener listener) {
    addDismissListener(listener);
  }

  public void show(HostActivity activity) {
    showInActivity(activity);
  }

  public interface MusicEffectListener {
    void onMusicEffectSelect(MusicEffectItem item);
  }

  public static final class Builder {
    private final MusicEffectDialog dialog = new MusicEffectDialog();

    /**
     * The effect is the one shown as selected when the panel opens; null selects none.
     */
    public Builder(MusicEffectItem selectedEffect) {
      dialog.selectedEffect = selectedEffect;
    }

    public Builder setOnSelectListener(MusicEffectListener listener) {
      dialog.selectListener = listener;
      return this;
    }

    public MusicEffectDialog build() {
      return dialog;
    }
  }
}
