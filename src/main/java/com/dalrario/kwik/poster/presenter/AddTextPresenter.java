/*
 * Adds and edits text on the poster. The add-text button and taps on text or poem nodes both lead
 * to showTextEditor, which snapshots the node, opens a StickerTextEditor bound to the node's
 * EditText and writes colour, font and alignment changes straight into the node's TextAppearance,
 * refreshing the node each time. When the editor closes, the layout is restored and the node is
 * kept, removed or rolled back to its snapshot depending on whether an edit was reported and
 * whether the node was new.
 */
package com.dalrario.kwik.poster.presenter;

import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model.PosterLayoutInfo;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.poster.render.PosterViewFactory;
import com.dalrario.kwik.poster.report.PosterLogger;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.StickerTextEditor;
import com.dalrario.util.ColorUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.io.FileExtensions;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class AddTextPresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {

    private KwaiImageView addTextButton;
    private PosterLayout posterLayout;
    private View titleBar;
    private View bottomPanel;
    private PosterLayout.OnPosterChangeListener nodeTapListener;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        addTextButton = (KwaiImageView) findView(R.id.add_text);
        posterLayout = (PosterLayout) findView(R.id.poster_layout);
        titleBar = findView(R.id.title_bar);
        bottomPanel = findView(R.id.poster_bottom_panel);
    }

    @Override
    protected void onModelBound(PosterDraftModel draftModel, PosterPresenterContext context) {
        super.onModelBound(draftModel, context);
        if (!isModelBound()) {
            addTextButton.setImageUri(UriUtil.getUriForResourceId(R.drawable.ic_edit_text_add_normal));
        }
        addTextButton.setOnClickListener(addTextButton -> {
            onAddTextClick();
        });
        // Removing the listener kept from the last binding leaves one tap listener on the layout,
        // so after a rebinding a tap does not open the editor twice.
        if (nodeTapListener != null) {
            posterLayout.removeListener(nodeTapListener);
        }
        nodeTapListener = new PosterLayout.OnPosterChangeListener() {
            @Override
            public void onNodeTapped(View view, Poster poster, PosterNode node, int pointerId, boolean isTargetView) {
                // Only text and poem nodes open the editor, and the call goes through
                // ThreadUtils3.post instead of running inside the tap callback.
                if (node.mType != PosterNode.TYPE_TEXT && node.mType != PosterNode.TYPE_POEM) {
                    return;
                }
                ThreadUtils3.post(() -> editNode(node));
            }

            private void editNode(PosterNode node) {
                showTextEditor(node);
            }
        };
        posterLayout.addListener(nodeTapListener);
        TouchFeedbackUtils.setScaleFeedback(addTextButton);
    }

    private void onAddTextClick() {
        showTextEditor(null);
        PosterLogger.logTextSticker();
    }

    private void showTextEditor(PosterNode originalNode) {
        final Poster poster = getContext2().poster;
        if (poster == null || poster.mPosterLayoutInfo == null) {
            return;
        }

        // A null node means a new text node: it is created at the text sticker level, centred on
        // the poster (a 1080 by 1920 layout gives 540, 960), and selected before the editor opens.
        final boolean addNewNode = originalNode == null;
        if (originalNode == null) {
            final PosterLayoutInfo layoutInfo = poster.mPosterLayoutInfo;
            originalNode = PosterViewFactory.createTextItem(layoutInfo.mTextStickerLevel, layoutInfo.mWidth / 2, layoutInfo.mHeight / 2);
            posterLayout.selectNode(originalNode);
        }

        final PosterNode node = originalNode;
        posterLayout.setTargetsEnabled(true);

        // Deep copy taken before any edit; the dismiss listener uses it to roll back a cancelled
        // edit of an existing node.
        final PosterNode savedNode = node.copy();
        final AtomicBoolean addText = new AtomicBoolean();
        // The layout's view for the node is cast to EditText, so the node must be rendered by one,
        // and createTextSticker needs node.mTextAppearance to be non-null.
        final StickerTextEditor editor = new StickerTextEditor.Builder()
                .setProject(getModel().editorProject)
                .setMediaEdit(getContext2().editor)
                .setEditText((EditText) posterLayout.findViewForNode(node))
                .setSticker(createTextSticker(node))
                .setListener(new StickerTextEditor.StyleChangeListener() {
                    @Override
                    public void onTextColorSelected(int color) {
                        // Stored as a "#"-prefixed hex string, the form createTextSticker later
                        // hands to Color.parseColor.
                        node.mTextAppearance.mColor = "#" + ColorUtils.toHexString(color);
                        posterLayout.refreshNode(node);
                    }

                    @Override
                    public void onFontChanged(String fontName) {
                        node.mTextAppearance.mFont = fontName;
                        posterLayout.refreshNode(node);
                    }

                    @Override
                    public void onAlignmentChanged(Layout.Alignment alignment) {
                        // ALIGN_OPPOSITE, like any other alignment not listed, falls to the
                        // default branch and becomes right-aligned; createTextSticker maps these
                        // gravities back to the same alignments.
                        switch (alignment) {
                            case ALIGN_CENTER:
                                node.mTextAppearance.mGravity = Gravity.CENTER;
                                break;
                            case ALIGN_NORMAL:
                                node.mTextAppearance.mGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                                break;
                            default:
                                node.mTextAppearance.mGravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                                break;
                        }
                        posterLayout.refreshNode(node);
                    }

                    @Override
                    public void onHeightChanged(int height) {
                        // Hides the title bar and sizes the bottom panel to the editor's height;
                        // restoreLayout undoes both on dismiss.
                        titleBar.setVisibility(View.GONE);
                        bottomPanel.getLayoutParams().height = height;
                        bottomPanel.requestLayout();
                    }

                    @Override
                    public void onStickerEdited(BaseFragment2 fragment, TextStickerDrawable drawable, boolean isChanged) {
                        // Any reported edit, changed or not, marks the session as confirmed for
                        // the dismiss listener.
                        addText.set(true);
                    }
                })
                .build();
        final PosterLayout.OnPosterChangeListener listener = new PosterLayout.OnPosterChangeListener() {
            @Override
            public void onNodeDetached(View view, PosterNode detachedNode) {
                // PosterNode does not override equals, so this compares identity: only detaching
                // the node being edited closes the editor.
                if (Objects.equals(node, detachedNode)) {
                    editor.slideDismiss();
                }
            }
        };
        posterLayout.addListener(listener);

        editor.addDismissListener((fragment) -> {
            posterLayout.setTargetsEnabled(false);
            posterLayout.setTargetView(null);
            posterLayout.removeListener(listener);
            restoreLayout();
            // With an edit reported the node stays unless its text ended up empty; without one, a
            // new node is dropped and an existing node is restored below.
            if (addText.get()) {
                if (TextUtils.isEmpty(node.mText)) {
                    posterLayout.removeNode(node);
                }
            } else if (addNewNode) {
                posterLayout.removeNode(node);
            } else {
                // Editing was cancelled: bring back the state from before editing.
                node.copyFrom(savedNode);
                posterLayout.refreshNode(node);
            }
        });
        editor.showDialog(getContext2().activity.getWindow(), getContext2().activity.getSupportFragmentManager(), R.id.sticker_container);
    }

    void restoreLayout() {
        titleBar.setVisibility(View.VISIBLE);
        bottomPanel.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomPanel.requestLayout();
    }

    TextStickerDrawable createTextSticker(PosterNode node) {
        final TextStickerAction action = new TextStickerAction();
        final TextStickerDrawable drawable = new TextStickerDrawable(action);
        drawable.setText(node.mText);
        // Color.parseColor throws IllegalArgumentException if mColor is not a colour string it can
        // parse.
        drawable.setTextColor(Color.parseColor(node.mTextAppearance.mColor));
        // Bit tests on Android's gravity constants, where LEFT is 0x03 and RIGHT 0x05:
        // CENTER_VERTICAL|LEFT (0x13) matches LEFT, CENTER_VERTICAL|RIGHT (0x15) fails LEFT (0x15
        // & 0x03 = 0x01) but matches RIGHT, and CENTER (0x11) matches neither, giving
        // ALIGN_CENTER.
        if ((node.mTextAppearance.mGravity & Gravity.LEFT) == Gravity.LEFT) {
            drawable.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else if ((node.mTextAppearance.mGravity & Gravity.RIGHT) == Gravity.RIGHT) {
            drawable.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        } else {
            drawable.setAlignment(Layout.Alignment.ALIGN_CENTER);
        }
        final String fontName = node.mTextAppearance.mFont;
        if (!TextUtils.isEmpty(fontName)) {
            // The font is passed both as the base name from FileExtensions.getBaseName and as the
            // full stored name; an empty or null name leaves the drawable's default font.
            drawable.setFont(FileExtensions.getBaseName(fontName), fontName);
        }
        return drawable;
    }
}
