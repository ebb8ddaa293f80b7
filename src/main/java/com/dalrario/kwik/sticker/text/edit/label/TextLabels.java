/*
 * Holds a fixed catalogue of twelve text label styles and builds their thumbnails and backgrounds.
 * The first three entries are built from two drawable ids. The rest are built from a drawable id,
 * a 0, and an array of resolved colors. createBackground turns a label into a drawable according
 * to its type: a drawable resource, a left-to-right gradient shape, or null for any other type.
 */
package com.dalrario.kwik.sticker.text.edit.label;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class TextLabels {
    /**
     * The list is filled in an anonymous ArrayList initializer, so all colors are resolved through
     * ResourceUtils when the class loads. The first constructor argument runs 0 to 11, matching
     * each entry's list position.
     */
    public static final List<TextLabel> LABELS = new ArrayList<TextLabel>() {{
        add(new TextLabel(0, R.drawable.ic_universal_disable, R.drawable.ic_universal_disable));
        add(new TextLabel(1, R.drawable.ic_text_label_quotation_marks, R.drawable.ic_text_label_quotation_marks));
        add(new TextLabel(2, R.drawable.ic_text_label_white_hollow, R.drawable.ic_text_label_white_hollow));
        add(new TextLabel(3, R.drawable.ic_text_label_red,  0,
                new int[]{ResourceUtils.getColor(R.color.color_d9224f)}));
        add(new TextLabel(4, R.drawable.ic_text_label_rainbow, 0,
                new int[]{ResourceUtils.getColor(R.color.color_2268ed), ResourceUtils.getColor(R.color.color_4fca5b), ResourceUtils.getColor(R.color.color_f8c636), ResourceUtils.getColor(R.color.color_e63a4e)}));
        add(new TextLabel(5, R.drawable.ic_text_label_white, 0,
                new int[]{ResourceUtils.getColor(R.color.color_ffffff)}));
        add(new TextLabel(6, R.drawable.ic_text_label_black, 0,
                new int[]{ResourceUtils.getColor(R.color.color_000000)}));
        add(new TextLabel(7, R.drawable.ic_text_label_black54, 0,
                new int[]{ResourceUtils.getColor(R.color.color_000000_alpha_50)}));
        add(new TextLabel(8, R.drawable.ic_text_label_orange, 0,
                new int[]{ResourceUtils.getColor(R.color.color_ff9900), ResourceUtils.getColor(R.color.color_ff6600)}));
        add(new TextLabel(9, R.drawable.ic_text_label_yellow, 0,
                new int[]{ResourceUtils.getColor(R.color.color_f9d50e)}));
        add(new TextLabel(10, R.drawable.ic_text_label_pink, 0,
                new int[]{ResourceUtils.getColor(R.color.color_fd2170), ResourceUtils.getColor(R.color.color_ff21ff)}));
        add(new TextLabel(11, R.drawable.ic_text_label_white_pink, 0,
                new int[]{ResourceUtils.getColor(R.color.color_d9224f)}));
    }};

    public static Drawable getThumbnail(int index) {
        // The index must lie within 0 to 11; ArrayList.get throws IndexOutOfBoundsException
        // otherwise.
        TextLabel label = LABELS.get(index);
        return ResourceUtils.getDrawable(label.mThumbResourceId);
    }

    public static Drawable createBackground(TextLabel label) {
        switch (label.mType) {
            // Type 1 needs a valid mResourceId; type 2 needs a non-empty mColors array.
            case 1: {
                // Background taken from a drawable resource
                return ResourceUtils.getDrawable(label.mResourceId);
            }
            case 2: {
                // Background drawn as a shape filled with the label's colors
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(label.mShape);
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                // Two or more colors, such as label 4's four, form a left-to-right gradient. A
                // single color, as for label 3, becomes a solid fill.
                if (label.mColors.length > 1) {
                    drawable.setColors(label.mColors);
                } else {
                    drawable.setColor(label.mColors[0]);
                }
                return drawable;
            }
            default: {
                // Labels of any other type have no background, so callers must handle null.
                return null;
            }
        }
    }
}
