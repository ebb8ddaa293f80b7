/*
 * Builds and rebinds the Android views for poster nodes, picking the view kind from the node type.
 * applyLayoutParams copies a node's StickerLayoutParams onto its view as PosterLayoutParams that
 * point back at the node. Text views copy every text change back into node.mText. Date views
 * rescale the node's stored scale and anchor using the display density. The class also creates
 * default text and sticker nodes and converts an anchor point and measured size into a left and
 * top position.
 */
package com.dalrario.kwik.poster.render;

import android.content.res.Resources;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.model.StickerLayoutParams;
import com.dalrario.kwik.poster.model.TextAppearance;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.poster.widget.PosterTextView;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.kwik.sticker.icon.drawable.FileDrawableSource;
import com.dalrario.kwik.sticker.icon.drawable.StickerInfoDrawableSource;
import com.dalrario.kwik.sticker.icon.util.StickerFileResolver;
import com.dalrario.util.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PosterViewFactory {

    /**
     * The watcher is attached before bindText, so the first setText, and any later one, is copied
     * into node.mText.
     */
    private static PosterTextView createTextNode(final Poster poster, final PosterNode node) {
        PosterTextView textView = (PosterTextView) ViewUtils.inflateView(Activities.getContext(), R.layout.poster_text_node);
        textView.setBackground(null);
        textView.setEnabled(false);
        textView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                node.mText = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        bindText(textView, poster, node);
        return textView;
    }

    /**
     * A nonzero mDateStyle picks the second layout and a two-digit month ("MM"); style 0 shows the
     * full month name ("MMMM"). Both show a two-digit day and the full weekday name, using the
     * default locale. Scaling runs before applyLayoutParams so the view receives the adjusted
     * scale.
     */
    private static View createDateView(final PosterNode node) {
        View root = null;
        if (node.mDateStyle != 0) {
            root = ViewUtils.inflateView(Activities.getContext(), R.layout.poster_date_1);
        } else {
            root = ViewUtils.inflateView(Activities.getContext(), R.layout.poster_date_0);
        }
        TextView dayView = (TextView) root.findViewById(R.id.day);
        TextView weekDayView = (TextView) root.findViewById(R.id.week);
        TextView monthView = (TextView) root.findViewById(R.id.month);

        Date today = new Date();
        if (node.mDateStyle != 0) {
            dayView.setText(new SimpleDateFormat("dd").format(today));
            weekDayView.setText(new SimpleDateFormat("EEEE").format(today));
            monthView.setText(new SimpleDateFormat("MM").format(today));
        } else {
            dayView.setText(new SimpleDateFormat("dd").format(today));
            weekDayView.setText(new SimpleDateFormat("EEEE").format(today));
            monthView.setText(new SimpleDateFormat("MMMM").format(today));
        }
        applyAnchorScale(root, node);
        applyLayoutParams(root, node);
        return root;
    }

    /**
     * Measures the view at its natural size and multiplies the node's scale by getScaleFactor. It
     * then shifts the anchor by half the change in scaled size toward the anchored side. For
     * example, with width 200, scale 1 and factor 1.5, a left-column anchor moves by +50, a
     * right-column anchor by -50 and a centre anchor not at all. The node itself is mutated, so
     * every call rescales the stored values again.
     */
    private static void applyAnchorScale(View view, PosterNode node) {
        // An UNSPECIFIED spec with size 0 lets the view report the size its content wants.
        final int UNSPECIFIED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(UNSPECIFIED, UNSPECIFIED);
        float originalScale = node.mLayoutParams.mScale;
        float originalWidth = view.getMeasuredWidth() * originalScale;
        float originalHeight = view.getMeasuredHeight() * originalScale;
        float scaleFactor = PosterViewFactory.getScaleFactor();
        float dx = 0;
        float dy = 0;

        // Anchor points form a 3x3 grid: 0-2 top row, 3-5 middle row, 6-8 bottom row, each left to right.
        switch (node.mLayoutParams.mAnchorPoint) {
            case 0:
            case 3:
            case 6:
                dx = -originalWidth * (1.0f - scaleFactor) / 2;
                break;
            case 2:
            case 5:
            case 8:
                dx = originalWidth * (1.0f - scaleFactor) / 2;
                break;
            case 1:
            case 4:
            case 7:
                dx = 0;
                break;
        }

        switch (node.mLayoutParams.mAnchorPoint) {
            case 0:
            case 1:
            case 2:
                dy = -originalHeight * (1.0f - scaleFactor) / 2;
                break;
            case 3:
            case 4:
            case 5:
                dy = 0;
                break;
            case 6:
            case 7:
            case 8:
                dy = originalHeight * (1.0f - scaleFactor) / 2;
                break;
        }

        // The int casts drop any fraction, truncating toward zero.
        node.mLayoutParams.mScale = originalScale * scaleFactor;
        node.mLayoutParams.mAnchorX = (int) (node.mLayoutParams.mAnchorX + dx);
        node.mLayoutParams.mAnchorY = (int) (node.mLayoutParams.mAnchorY + dy);
    }

    private static KwaiImageView createImageNode(Poster poster, PosterNode node) {
        KwaiImageView imageView = new KwaiImageView(Activities.getContext());
        bindImage(imageView, node);
        return imageView;
    }

    // Node types: 0 image, 1 text, 2 date, 3 gif image, 4 poem text.
    public static <T extends View> T createView(Poster poster, PosterNode node) {
        switch (node.mType) {
            case 3:
            case 0:
                return (T) createImageNode(poster, node);
            case 1:
            case 4:
                return (T) createTextNode(poster, node);
            case 2:
                return (T) createDateView(node);
            default:
                return (T) new View(Activities.getContext());
        }
    }

    /**
     * Only image and text kinds are rebound. Date views and other types keep what was set when
     * they were created.
     */
    public static void bindView(View view, Poster poster, PosterNode node) {
        switch (node.mType) {
            case 3:
            case 0:
                bindImage((KwaiImageView) view, node);
                break;
            case 1:
            case 4:
                bindText((PosterTextView) view, poster, node);
                break;
        }
    }

    /**
     * Passing the old controller lets Fresco reuse it. Auto-play makes gif stickers animate.
     */
    private static void bindImage(KwaiImageView imageView, PosterNode node) {
        imageView.setController(
                Fresco.newDraweeControllerBuilder()
                        .setOldController(imageView.getController())
                        .setUri(Uri.parse(node.mPath))
                        .setAutoPlayAnimations(true)
                        .build()
        );
        applyLayoutParams(imageView, node);
    }

    /**
     * Applies text, style and layout params in that order. A poem node whose view is not yet
     * fitted and whose initial width is positive is then measured with the first poem, at most the
     * poster size minus the node margins; for example, width 720 minus mMarginH 40 allows 680.
     * After that the current text is put back, which the watcher also copies into node.mText.
     */
    private static void bindText(PosterTextView textView, Poster poster, PosterNode node) {
        textView.setText(node.mText);
        PosterTextStyler.applyStyle(textView, node.mTextAppearance);
        applyLayoutParams(textView, node);

        TextAppearance textAppearance = node.mTextAppearance;
        if (!textView.isFitted() && textAppearance.mTextInitialWidth > 0) {
            if (node.mType == 4) {
                String poem = node.mText;
                textView.setText(node.mPoems.get(0));
                textView.measure(
                        View.MeasureSpec.makeMeasureSpec(poster.mPosterLayoutInfo.mWidth - node.mLayoutParams.mMarginH, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(poster.mPosterLayoutInfo.mHeight - node.mLayoutParams.mMarginV, View.MeasureSpec.AT_MOST)
                );
                textView.setText(poem);
            }
        }
    }

    /**
     * Creates a wrap-content text node centred on the given point (anchor 4), with scale 1, no
     * rotation and centred 14-size text. The control flag differs from sticker nodes (15 here, 11
     * there).
     */
    public static PosterNode createTextItem(int level, int anchorX, int anchorY) {
        PosterNode node = new PosterNode();
        node.mType = 1;

        node.mLayoutParams = new StickerLayoutParams();
        node.mLayoutParams.mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        node.mLayoutParams.mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        node.mLayoutParams.mAnchorPoint = 4;
        node.mLayoutParams.mAnchorX = anchorX;
        node.mLayoutParams.mAnchorY = anchorY;
        node.mLayoutParams.mScale = 1.0f;
        node.mLayoutParams.mRotation = 0.0f;
        node.mLayoutParams.mLevel = level;
        node.mLayoutParams.mControlFlag = 15;

        node.mTextAppearance = new TextAppearance();
        node.mTextAppearance.mColor = "#fff5f5f5";
        node.mTextAppearance.mSize = 14;
        node.mTextAppearance.mGravity = Gravity.CENTER;

        return node;
    }

    /**
     * The sticker's provider must be one of the two sources handled by resolveStickerPath;
     * otherwise filePath is null and endsWith throws. A ".gif" suffix selects type 3, and the
     * sticker's intrinsic size sets the node size.
     */
    public static PosterNode createStickerItem(IconSticker sticker, int level, int x, int y) {
        String filePath = resolveStickerPath(sticker);
        boolean gif = filePath.endsWith(".gif");

        PosterNode node = new PosterNode();
        node.mType = gif ? 3 : 0;
        node.mPath = Uri.fromFile(new File(filePath)).toString();
        node.mStickerId = sticker.getId();

        node.mLayoutParams = new StickerLayoutParams();
        node.mLayoutParams.mWidth = sticker.getIntrinsicWidth();
        node.mLayoutParams.mHeight = sticker.getIntrinsicHeight();
        node.mLayoutParams.mAnchorPoint = 4;
        node.mLayoutParams.mAnchorX = x;
        node.mLayoutParams.mAnchorY = y;
        node.mLayoutParams.mScale = 1.0f;
        node.mLayoutParams.mRotation = 0.0f;
        node.mLayoutParams.mLevel = level;
        node.mLayoutParams.mControlFlag = 11;
        return node;
    }

    /**
     * A file source gives the action's path directly, while a sticker-info source is resolved to a
     * Uri and its path is taken. Any other provider gives null.
     */
    private static String resolveStickerPath(IconSticker sticker) {
        if (sticker.getProvider() instanceof FileDrawableSource) {
            return ((IconStickerAction) sticker.getAction()).mPath;
        } else if (sticker.getProvider() instanceof StickerInfoDrawableSource) {
            return StickerFileResolver.resolveUri(((IconStickerAction) sticker.getAction()).mStickerInfo).getPath();
        } else {
            return null;
        }
    }

    /**
     * Each call installs fresh layout params, replacing any earlier ones. Width and height can be
     * WRAP_CONTENT, as set by createTextItem. The node reference is what PosterExporter reads back
     * from each child.
     */
    public static void applyLayoutParams(View view, PosterNode node) {
        StickerLayoutParams stickerLayoutParams = node.mLayoutParams;
        PosterLayout.PosterLayoutParams posterLayoutParams = new PosterLayout.PosterLayoutParams(stickerLayoutParams.mWidth, stickerLayoutParams.mHeight);
        posterLayoutParams.node = node;
        view.setLayoutParams(posterLayoutParams);
        view.setScaleX(stickerLayoutParams.mScale);
        view.setScaleY(stickerLayoutParams.mScale);
        view.setRotation(stickerLayoutParams.mRotation);
    }

    /**
     * Columns follow the anchor grid. For example, anchorX 300 with width 100 gives 300 for the
     * left column, 250 for the centre and 200 for the right. Unknown anchor values are treated as
     * the right column.
     */
    public static int resolveLeft(PosterNode stickerNode, int measuredWidth) {
        switch (stickerNode.mLayoutParams.mAnchorPoint) {
            case 0:
            case 3:
            case 6:
                return stickerNode.mLayoutParams.mAnchorX;

            case 1:
            case 4:
            case 7:
                return stickerNode.mLayoutParams.mAnchorX - measuredWidth / 2;

            case 2:
            case 5:
            case 8:
            default:
                return stickerNode.mLayoutParams.mAnchorX - measuredWidth;
        }
    }

    /**
     * Works the same way for rows. For example, anchorY 300 with height 100 gives 300 for the top
     * row, 250 for the middle and 200 for the bottom. Unknown values are treated as the bottom
     * row.
     */
    public static int resolveTop(PosterNode stickerNode, int measuredHeight) {
        switch (stickerNode.mLayoutParams.mAnchorPoint) {
            case 0:
            case 1:
            case 2:
                return stickerNode.mLayoutParams.mAnchorY;
            case 3:
            case 4:
            case 5:
                return stickerNode.mLayoutParams.mAnchorY - measuredHeight / 2;
            case 6:
            case 7:
            case 8:
            default:
                return stickerNode.mLayoutParams.mAnchorY - measuredHeight;
        }
    }

    /**
     * Divides 3 by the system display density. For example, density 3 gives 1.0, density 2 gives
     * 1.5 and density 4 gives 0.75.
     */
    public static float getScaleFactor() {
        return 3.0f/Resources.getSystem().getDisplayMetrics().density;
    }
}
