/*
 * Converts the strokes drawn on the motion/mask view into effect points in the video's own pixel
 * space, and also bridges those points to the native wrapper type. Motion segments become from/to
 * pairs, with segments dropped when they start off-view, end in a very short tail, or touch a mask
 * region. Each mask segment instead yields two stationary points offset sideways by half the pen
 * width. The result replaces the effect point list in editInfo, and a separate helper builds step
 * labels for undo/redo.
 */
package com.dalrario.kwik.moveeffect.util

import android.graphics.PointF
import android.graphics.Region
import com.dalrario.kwik.model.MoveEffectPoint
import com.dalrario.kwik.moveeffect.R
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditProject
import com.dalrario.kwik.moveeffect.presenter.model.step.MaskEditStep
import com.dalrario.kwik.moveeffect.presenter.model.step.MotionEditStep
import com.dalrario.kwik.moveeffect.presenter.model.step.MoveEditStep
import com.dalrario.kwik.moveeffect.presenter.model.step.SpeedEditStep
import com.dalrario.kwik.moveeffect.widget.MotionMaskView
import com.dalrario.kwik.util.ResourceUtils
import com.kwai.video.editorsdk2.EditorSdk2Utils
import org.wysaid.nativePort.CGEMoveEffectWrapper
import java.util.ArrayList
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object MoveEffectHelper {
    @JvmStatic
    fun buildEffectPoints(project: MoveEditProject, motionMaskView: MotionMaskView) {
        // A view that is not laid out yet has height 0, which would make the ratio infinite, so
        // the existing points are left untouched.
        if (motionMaskView.height == 0) {
            return
        }
        val effectPoints = ArrayList<MoveEffectPoint>()
        val motionPaths = motionMaskView.getMotionPathList()
        val maskPaths = motionMaskView.getMaskPathList()
        val maskRegions = motionMaskView.getMaskRegionList()
        val penWidth = MotionMaskView.getPenStrokeWidth() / 2
        // This ratio maps view coordinates to video pixels. Example: a video height of 1920 over a
        // view height of 960 gives 2, so the view point (100, 50) becomes (200, 100).
        val ratio = EditorSdk2Utils.getComputedHeight(project.mEditorSdkProject).toFloat() / motionMaskView.height

        run motionPath@{
            motionPaths.forEach { path ->
                val points = path.mPoints
                // Segments are consecutive point pairs, so a path with fewer than two points adds
                // nothing.
                for (i in 0 until points.size - 1) {
                    val from = points[i]
                    val to = points[i + 1]
                    val arrowRatio = MotionMaskView.ARROW_SIZE / 3
                    if (isOutOfBound(from, motionMaskView)) {
                        continue
                    }
                    // Skip a last segment shorter than a third of the arrow size
                    if (points.size > 2 && i == points.lastIndex - 1) {
                        if (isClosed(from, to, arrowRatio.toFloat())) {
                            continue
                        }
                    }
                    // A segment is dropped if either of its endpoints lies inside any mask region.
                    if (touchMask(from, to, maskRegions)) {
                        continue
                    }
                    effectPoints.add(MoveEffectPoint((from.x * ratio).toInt(), (from.y * ratio).toInt(),
                            (to.x * ratio).toInt(), (to.y * ratio).toInt()))
                }
            }
        }

        // Each mask segment adds the points half a pen width away on both of its sides
        maskPaths.forEach { path ->
            val points = path.mPoints
            for (i in 0 until points.size - 1) {
                val from = points[i]
                val to = points[i + 1]
                if (isOutOfBound(from, motionMaskView)) {
                    continue
                }
                // The slope angle lies in (-π/2, π/2). A vertical segment has a zero dx, so the
                // division gives an infinite slope and an angle of ±π/2.
                var degree = atan(((to.y - from.y) / (to.x - from.x)).toDouble()).toFloat()
                var degree1 = degree
                var degree2 = degree
                if (to.x-from.x>0){
                    degree1 -= Math.PI.toFloat()
                    degree2 += Math.PI.toFloat()
                }
                // For a horizontal segment going right, degree is 0, so p1 = (0, +penWidth) and p2
                // = (0, -penWidth). Going left leaves degree at 0 with no shift, so p1 = (0,
                // -penWidth) and p2 = (0, +penWidth). Either way the two offsets sit on opposite
                // sides of the stroke.
                val p1x = cos(degree1 - Math.PI / 2).toFloat() * penWidth
                val p1y = sin(degree1 - Math.PI / 2).toFloat() * penWidth
                val p2x = cos(degree2 + Math.PI / 2).toFloat() * penWidth
                val p2y = sin(degree2 + Math.PI / 2).toFloat() * penWidth
                effectPoints.add(toEffectPoint(PointF(from.x + p1x, from.y + p1y), ratio))
                effectPoints.add(toEffectPoint(PointF(from.x + p2x, from.y + p2y), ratio))
                // The last segment also emits the offsets at its end point. A path of n points
                // with no skipped segments therefore yields 2n points.
                if (i == path.mPoints.size - 2) {
                    effectPoints.add(toEffectPoint(PointF(to.x + p1x, to.y + p1y), ratio))
                    effectPoints.add(toEffectPoint(PointF(to.x + p2x, to.y + p2y), ratio))
                }
            }
        }
        // The whole list is replaced, so earlier points are discarded even when the new list is
        // empty.
        project.editInfo.mMoveEffectInfo.mMoveEffectPoints = effectPoints
    }

    private fun toEffectPoint(point: PointF, ratio: Float): MoveEffectPoint {
        // Equal from and to coordinates describe a point that does not move.
        return MoveEffectPoint((point.x * ratio).toInt(), (point.y * ratio).toInt(),
                (point.x * ratio).toInt(), (point.y * ratio).toInt())
    }

    private fun isOutOfBound(point: PointF, motionMaskView: MotionMaskView): Boolean {
        // Only negative coordinates count as out of bounds. The view's size is not consulted, so
        // points beyond its right or bottom edge pass.
        return point.x < 0 || point.y < 0
    }

    private fun isClosed(a: PointF, b: PointF, threshold: Float): Boolean {
        // Straight-line distance, compared strictly, so a distance equal to the threshold does not
        // count as closed.
        return sqrt((a.x - b.x).pow(2) + (a.y - b.y).pow(2)) < threshold
    }

    private fun touchMask(a: PointF, b: PointF, maskRegions: List<Region>): Boolean {
        for (region in maskRegions) {
            // Coordinates are truncated to ints before the region test.
            if (region.contains(a.x.toInt(), a.y.toInt())) {
                return true
            }
            if (region.contains(b.x.toInt(), b.y.toInt())) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun toNativePoints(list: List<MoveEffectPoint>?): ArrayList<CGEMoveEffectWrapper.Point> {
        val points = ArrayList<CGEMoveEffectWrapper.Point>()
        if (list != null) {
            for (i in list) {
                points.add(CGEMoveEffectWrapper.Point(i.mFromX, i.mFromY, i.mToX, i.mToY))
            }
        }
        return points
    }

    @JvmStatic
    fun describeStep(available: Boolean, step: MoveEditStep): String {
        var stepDescription = if (available) {
            ResourceUtils.getString(R.string.move_image_step_recover)
        } else {
            ResourceUtils.getString(R.string.move_image_step_reduce)
        }
        if (step is MotionEditStep) {
            stepDescription += " : " + ResourceUtils.getString(R.string.move_image_motion)
        } else if (step is MaskEditStep) {
            stepDescription += " : " + ResourceUtils.getString(R.string.move_image_mask)
        } else if (step is SpeedEditStep) {
            stepDescription += " : " + ResourceUtils.getString(R.string.move_image_speed)
        }
        return stepDescription
    }
}
