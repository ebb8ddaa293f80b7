/*
 * Builds one rounded background Path for each non-blank line of a StaticLayout, like a highlight
 * that hugs ragged text. buildBackgroundPaths first measures each line's box, widening it to
 * neighbours whose edges lie close by and padding it sideways. It then compares each box's width
 * with the previous and next boxes to pick one of four corner shapes and their radii. CornerFlags
 * records which edges line up exactly with a neighbouring box, so those corners are drawn square
 * and the shapes join.
 */
package com.dalrario.kwik.sticker.text.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class RadiusPathBuilder {

    /**
     * The prev fields describe the top edge shared with the previous line and the next fields the
     * bottom edge shared with the next line; a true flag means that side's x equals the
     * neighbour's, so the corner gets no arc and no overhang.
     */
    static class CornerFlags {
        boolean nextLeftAligned;
        boolean nextRightAligned;
        boolean prevLeftAligned;
        boolean prevRightAligned;
    }

    // Top corners flare outward, bottom corners are rounded inward.
    private static Path buildRoundedPath1(RectF rectF, float horizontalRadius, float verticalRadius, CornerFlags flags) {
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        float horizontalDiameter = horizontalRadius * 2.0f;
        float verticalDiameter = 2.0f * verticalRadius;
        Path path = new Path();
        // An unaligned top corner starts horizontalRadius outside the box and arcs back into the
        // side, drawing a concave flare of that width and height which meets the wider line above.
        path.moveTo(left - (flags.prevLeftAligned ? 0.0f : horizontalRadius), top);
        path.lineTo((flags.prevRightAligned ? 0.0f : horizontalRadius) + right, top);
        if (!flags.prevRightAligned) {
            path.arcTo(new RectF(right, top, right + horizontalDiameter, top + horizontalDiameter), -90.0f, -90.0f, false);
        }
        // Bottom corners are convex quarter arcs of verticalRadius inside the box; with the flag
        // set, the side runs straight into the corner.
        path.lineTo(right, bottom - (flags.nextRightAligned ? 0.0f : verticalRadius));
        if (!flags.nextRightAligned) {
            path.arcTo(new RectF(right - verticalDiameter, bottom - verticalDiameter, right, bottom), 0.0f, 90.0f, false);
        }
        path.lineTo((flags.nextLeftAligned ? 0.0f : verticalRadius) + left, bottom);
        if (!flags.nextLeftAligned) {
            path.arcTo(new RectF(left, bottom - verticalDiameter, verticalDiameter + left, bottom), 90.0f, 90.0f, false);
        }
        path.lineTo(left, (flags.prevLeftAligned ? 0.0f : horizontalRadius) + top);
        if (!flags.prevLeftAligned) {
            path.arcTo(new RectF(left - horizontalDiameter, top, left, horizontalDiameter + top), 0.0f, -90.0f, false);
        }
        path.close();
        return path;
    }

    // Top corners are rounded inward, bottom corners flare outward.
    private static Path buildRoundedPath2(RectF rectF, float horizontalRadius, float verticalRadius, CornerFlags flags) {
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        float horizontalDiameter = horizontalRadius * 2.0f;
        float verticalDiameter = 2.0f * verticalRadius;
        Path path = new Path();
        // Top corners are convex arcs of horizontalRadius that stay inside the box.
        path.moveTo((flags.prevLeftAligned ? 0.0f : horizontalRadius) + left, top);
        path.lineTo(right - (flags.prevRightAligned ? 0.0f : horizontalRadius), top);
        if (!flags.prevRightAligned) {
            path.arcTo(new RectF(right - horizontalDiameter, top, right, top + horizontalDiameter), 270.0f, 90.0f, false);
        }
        path.lineTo(right, bottom - (flags.nextRightAligned ? 0.0f : verticalRadius));
        if (!flags.nextRightAligned) {
            // The bottom corners arc outward and reach verticalRadius past each side along the
            // bottom edge, meeting the wider line below.
            path.arcTo(new RectF(right, bottom - verticalDiameter, right + verticalDiameter, bottom), -180.0f, -90.0f, false);
        }
        path.lineTo(left - (flags.nextLeftAligned ? 0.0f : verticalRadius), bottom);
        if (!flags.nextLeftAligned) {
            path.arcTo(new RectF(left - verticalDiameter, bottom - verticalDiameter, left, bottom), -270.0f, -90.0f, false);
        }
        path.lineTo(left, (flags.prevLeftAligned ? 0.0f : horizontalRadius) + top);
        if (!flags.prevLeftAligned) {
            path.arcTo(new RectF(left, top, left + horizontalDiameter, horizontalDiameter + top), 180.0f, 90.0f, false);
        }
        path.close();
        return path;
    }

    // All corners flare outward.
    private static Path buildRoundedPath3(RectF rectF, float horizontalRadius, float verticalRadius, CornerFlags flags) {
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        float horizontalDiameter = horizontalRadius * 2.0f;
        float verticalDiameter = 2.0f * verticalRadius;
        // Combines the outward top of buildRoundedPath1 with the outward bottom of
        // buildRoundedPath2.
        Path path = new Path();
        path.moveTo(left - (flags.prevLeftAligned ? 0.0f : horizontalRadius), top);
        path.lineTo((flags.prevRightAligned ? 0.0f : horizontalRadius) + right, top);
        if (!flags.prevRightAligned) {
            path.arcTo(new RectF(right, top, right + horizontalDiameter, top + horizontalDiameter), -90.0f, -90.0f, false);
        }
        path.lineTo(right, bottom - (flags.nextRightAligned ? 0.0f : verticalRadius));
        if (!flags.nextRightAligned) {
            path.arcTo(new RectF(right, bottom - verticalDiameter, right + verticalDiameter, bottom), -180.0f, -90.0f, false);
        }
        path.lineTo(left - (flags.nextLeftAligned ? 0.0f : verticalRadius), bottom);
        if (!flags.nextLeftAligned) {
            path.arcTo(new RectF(left - verticalDiameter, bottom - verticalDiameter, left, bottom), -270.0f, -90.0f, false);
        }
        path.lineTo(left, (flags.prevLeftAligned ? 0.0f : horizontalRadius) + top);
        if (!flags.prevLeftAligned) {
            path.arcTo(new RectF(left - horizontalDiameter, top, left, horizontalDiameter + top), 0.0f, -90.0f, false);
        }
        path.close();
        return path;
    }

    // All corners are rounded inward.
    private static Path buildRoundedPath4(RectF rectF, float horizontalRadius, float verticalRadius, CornerFlags flags) {
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        float horizontalDiameter = horizontalRadius * 2.0f;
        float verticalDiameter = 2.0f * verticalRadius;
        // Combines the inward top of buildRoundedPath2 with the inward bottom of
        // buildRoundedPath1, so the shape never leaves the box.
        Path path = new Path();
        path.moveTo((flags.prevLeftAligned ? 0.0f : horizontalRadius) + left, top);
        path.lineTo(right - (flags.prevRightAligned ? 0.0f : horizontalRadius), top);
        if (!flags.prevRightAligned) {
            path.arcTo(new RectF(right - horizontalDiameter, top, right, top + horizontalDiameter), 270.0f, 90.0f, false);
        }
        path.lineTo(right, bottom - (flags.nextRightAligned ? 0.0f : verticalRadius));
        if (!flags.nextRightAligned) {
            path.arcTo(new RectF(right - verticalDiameter, bottom - verticalDiameter, right, bottom), 0.0f, 90.0f, false);
        }
        path.lineTo((flags.nextLeftAligned ? 0.0f : verticalRadius) + left, bottom);
        if (!flags.nextLeftAligned) {
            path.arcTo(new RectF(left, bottom - verticalDiameter, verticalDiameter + left, bottom), 90.0f, 90.0f, false);
        }
        path.lineTo(left, (flags.prevLeftAligned ? 0.0f : horizontalRadius) + top);
        if (!flags.prevLeftAligned) {
            path.arcTo(new RectF(left, top, left + horizontalDiameter, horizontalDiameter + top), 180.0f, 90.0f, false);
        }
        path.close();
        return path;
    }

    // Lines outside the layout, empty lines and lines starting with a newline count as blank.
    private static boolean isBlankLine(StaticLayout layout, int line) {
        boolean blank = true;
        if (TextUtils.isEmpty(layout.getText())) {
            return true;
        }
        // Out-of-range indices such as -1 or lineCount stay blank; buildBackgroundPaths relies on
        // this so its neighbour lookups never index outside its list.
        if (line >= 0 && line < layout.getLineCount()) {
            int start = layout.getLineStart(line);
            int end = layout.getLineEnd(line);
            // The start equal to the text length test catches the empty last line that follows a
            // final newline.
            if (start != end && start != layout.getText().length() && (start < 0 || layout.getText().charAt(start) != 10)) {
                blank = false;
            }
        }
        return blank;
    }

    /**
     * Caps the top-corner radius by the width difference to the previous box: half of it when a
     * top edge is aligned, a quarter otherwise. Example: radius 12 and widths 100 and 140 give a
     * difference of 40, so the radius is 10 when unaligned and 12 when aligned; equal widths give
     * 0 and square corners.
     */
    private static float horizontalRadius(float radius, float widthDiff, CornerFlags flags) {
        if (flags.prevLeftAligned || flags.prevRightAligned) {
            return Math.min(radius, widthDiff / 2.0f);
        }
        return Math.min(radius, widthDiff / 2.0f / 2.0f);
    }

    /**
     * Applies the same rule to the bottom corners, using the next-line flags and the width
     * difference to the next box.
     */
    private static float verticalRadius(float radius, float widthDiff, CornerFlags flags) {
        if (flags.nextLeftAligned || flags.nextRightAligned) {
            return Math.min(radius, widthDiff / 2.0f);
        }
        return Math.min(radius, widthDiff / 2.0f / 2.0f);
    }

    // Snaps the rect to neighbouring lines whose edges lie within twice the corner radius.
    private static void extendRectOverLines(StaticLayout layout, RectF rect, float padding, float cornerRadius, int line) {
        // Walks upward from the line above and stops at the first line that fails
        // adjustRectToLine. The loop body is empty because the condition does the work, and each
        // accepted line can widen rect, so later tests use the widened edges.
        for (int i = line - 1; i >= 0 && adjustRectToLine(layout, rect, cornerRadius, i); i--) {
        }
        // Then walks downward from line + 1, because the do-while increments before its first
        // test.
        do {
            line++;
        } while (line < layout.getLineCount() && adjustRectToLine(layout, rect, cornerRadius, line));
        // Padding is added to both sides only after snapping, so the thresholds compare unpadded
        // edges.
        rect.inset(-padding, 0.0f);
    }

    private static boolean adjustRectToLine(StaticLayout layout, RectF rect, float cornerRadius, int line) {
        float boundThreshold = cornerRadius * 2.0f;
        float layoutLeft = layout.getLineLeft(line);
        float layoutRight = layout.getLineRight(line);
        float rightDiff = layoutRight - rect.right;
        float leftDiff = rect.left - layoutLeft;
        boolean updated = false;
        if (rightDiff < boundThreshold && rightDiff >= 0.0f) {
            rect.right = layoutRight;
            updated = true;
        } else if (rightDiff < 0.0f && rightDiff > (-boundThreshold)) {
            updated = true;
        }
        if (leftDiff < boundThreshold && leftDiff >= 0.0f) {
            rect.left = layoutLeft;
            updated = true;
        } else if (leftDiff < 0.0f && leftDiff > (-boundThreshold)) {
            updated = true;
        }
        return updated;
    }

    /**
     * Returns paths only for non-blank lines, so the list can be shorter than the line count and
     * its indices need not match line numbers. All boxes are built first because each line's flags
     * and shape depend on the final boxes of both neighbours.
     */
    public List<Path> buildBackgroundPaths(StaticLayout layout, float cornerRadius, float padding) {
        List<Path> list = new ArrayList<>();
        List<RectF> rectFs = new ArrayList<>();
        CornerFlags cornerFlags = new CornerFlags();
        int lineCount = layout.getLineCount();
        for (int line = 0; line < lineCount; line++) {
            // One extra unit at the bottom makes each box overlap the next line, since a line's
            // bottom equals the next line's top.
            RectF bounds = new RectF(layout.getLineLeft(line), layout.getLineTop(line), layout.getLineRight(line), layout.getLineBottom(line) + 1);
            extendRectOverLines(layout, bounds, padding, cornerRadius, line);
            rectFs.add(bounds);
        }
        // prevWidth holds the width of the last non-blank box; it is 0 before the first line and
        // after a blank line, so such a line never counts as narrower than its predecessor.
        float prevWidth = 0.0f;
        for (int line = 0; line < lineCount; line++) {
            float currentWidth = rectFs.get(line).width();
            // The last line gets nextWidth 0, so its bottom corners never flare.
            float nextWidth = line < lineCount - 1 ? rectFs.get(line + 1).width() : 0.0f;
            // isBlankLine runs first so that the out-of-range index at the first or last line
            // short-circuits before rectFs.get. All four flags are rewritten on every pass, so the
            // shared CornerFlags carries nothing over between lines.
            cornerFlags.prevLeftAligned = !isBlankLine(layout, line - 1) && rectFs.get(line).left == rectFs.get(line - 1).left;
            cornerFlags.prevRightAligned = !isBlankLine(layout, line - 1) && rectFs.get(line).right == rectFs.get(line - 1).right;
            cornerFlags.nextLeftAligned = !isBlankLine(layout, line + 1) && rectFs.get(line).left == rectFs.get(line + 1).left;
            cornerFlags.nextRightAligned = !isBlankLine(layout, line + 1) && rectFs.get(line).right == rectFs.get(line + 1).right;
            float horizontalRadius = horizontalRadius(cornerRadius, Math.abs(currentWidth - prevWidth), cornerFlags);
            float verticalRadius = verticalRadius(cornerRadius, Math.abs(currentWidth - nextWidth), cornerFlags);
            if (isBlankLine(layout, line)) {
                prevWidth = 0.0f;
            } else {
                // A box narrower than both neighbours flares all corners, one narrower than only
                // the previous box flares its top, one narrower than only the next box flares its
                // bottom, and any other box rounds all corners inward. Example: widths 140, 100
                // and 120 make the middle line narrower than both, so it takes buildRoundedPath3.
                if (currentWidth < prevWidth && currentWidth < nextWidth) {
                    list.add(buildRoundedPath3(rectFs.get(line), horizontalRadius, verticalRadius, cornerFlags));
                } else if (currentWidth < prevWidth && currentWidth >= nextWidth) {
                    list.add(buildRoundedPath1(rectFs.get(line), horizontalRadius, verticalRadius, cornerFlags));
                } else if (currentWidth >= prevWidth && currentWidth < nextWidth) {
                    list.add(buildRoundedPath2(rectFs.get(line), horizontalRadius, verticalRadius, cornerFlags));
                } else {
                    list.add(buildRoundedPath4(rectFs.get(line), horizontalRadius, verticalRadius, cornerFlags));
                }
                prevWidth = currentWidth;
            }
        }
        return list;
    }
}
