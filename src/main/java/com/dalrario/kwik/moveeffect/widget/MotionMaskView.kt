/*
 * Records finger strokes as lists of points and draws them in one of two modes: motion mode shows
 * dots joined by thin lines with an arrowhead at the stroke's end, and mask mode shows thick
 * translucent strokes. onTouchEvent drives each stroke through startPath, adds points spaced at
 * least an interval apart, and ends it in finishCurrentPath, which drops one-point strokes or
 * notifies listeners. Each mode keeps its own path list plus a recover stack for undo and redo,
 * and setters and getters let callers save and restore these. getMaskRegionList turns each mask
 * stroke into a closed outline and returns it as a Region clipped to the view. editMode should be
 * set before a stroke begins, because startPath and finishCurrentPath both branch on it.
 */
package com.dalrario.kwik.moveeffect.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.moveeffect.R
import com.dalrario.kwik.moveeffect.presenter.model.MovePath
import com.dalrario.util.DensityUtils
import java.util.Stack
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so layout inflation can
 * use the two-argument form.
 */
class MotionMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    companion object {

        /**
         * Every size here is converted from dp to pixels once, when the companion object is first
         * loaded.
         */
        private val DOT_RADIUS = DensityUtils.dpToPx(4f).toFloat()
        val ARROW_SIZE = DensityUtils.dpToPx(6f)
        private val LINE_WIDTH: Float = DensityUtils.dpToPx(1.5f).toFloat()

        /**
         * Checked per axis, and only by isFarEnough on finger lift.
         */
        private val MOVE_THRESHOLD = DensityUtils.dpToPx(10f) // 抖动阈值

        /**
         * Minimum distance between recorded points in mask mode; getIntervalDis chooses between
         * this and MOTION_INTERVAL.
         */
        private val MASK_INTERVAL = DensityUtils.dpToPx(20f)
        private val MOTION_INTERVAL = DensityUtils.dpToPx(30f)

        /**
         * Serves as the mask stroke width, its corner radius at half, and the offset at half used
         * when building mask regions.
         */
        private val PEN_STROKE_WIDTH = DensityUtils.dpToPx(24f).toFloat()

        fun getMotionIntervalSize() = MOTION_INTERVAL

        fun getPenStrokeWidth() = PEN_STROKE_WIDTH
    }


    /**
     * Last recorded point; the distance to the next point is measured from here, and
     * finishCurrentPath zeroes it.
     */
    private var anchorX = 0f
    private var anchorY = 0f
    /**
     * Latest position of the active finger, and the tip of the live arrow that is drawn while a
     * motion stroke is in progress.
     */
    private var currentX = 0f
    private var currentY = 0f

    /**
     * True only while a motion-mode stroke is in progress; while true, the last path gets no end
     * arrow and a live arrow is drawn instead.
     */
    private var motionPathActive = false

    /**
     * Set once the finger first leaves the view and the stroke has been ended, so that later
     * outside moves are ignored and re-entry starts a new path.
     */
    private var isOutOfBounds = false

    /**
     * Assigned by startPath on ACTION_DOWN; the MOVE and UP branches read it, so they depend on a
     * DOWN having come first.
     */
    private lateinit var currentPath: MovePath
    // 0 为运动轨迹模式，1 为蒙版模式
    private var editMode: Int = 0

    /**
     * Created on the first addPathListener call; null means there are no listeners.
     */
    private var pathListeners: ArrayList<OnPathFinishedListener>? = null

    /**
     * Id of the finger from ACTION_DOWN; events whose pointer id differs are refused.
     */
    private var activePointerId = -1

    /**
     * 运动轨迹相关的
     */
    private val motionPaint = Paint()

    /**
     * Holds finished strokes and the stroke in progress; undone strokes move to the stack below
     * until redone.
     */
    private var motionPathList: ArrayList<MovePath> = arrayListOf()
    private var motionPathRecoverStack: Stack<MovePath> = Stack()

    /**
     * 蒙版轨迹相关的
     */
    private val maskPaint = Paint()

    private var maskPathList: ArrayList<MovePath> = arrayListOf()
    private var maskPathRecoverStack: Stack<MovePath> = Stack()

    init {
        // Colors are read through the application context's resources, not the view's own context.
        motionPaint.color = Activities.getAppContext().resources.getColor(R.color.color_ffffff)
        motionPaint.isAntiAlias = true
        motionPaint.strokeCap = Paint.Cap.ROUND
        motionPaint.strokeWidth = LINE_WIDTH
        motionPaint.setShadowLayer(
            10f,
            1f,
            1f,
            Activities.getAppContext().resources.getColor(R.color.color_000000_alpha_12)
        )


        maskPaint.color = Activities.getAppContext().resources.getColor(R.color.color_ff6000_alpha_38)
        maskPaint.isAntiAlias = true
        // Rounds the joints of each polyline with a radius of half the pen width.
        maskPaint.pathEffect = CornerPathEffect(PEN_STROKE_WIDTH/2)
        maskPaint.style = Paint.Style.STROKE
        maskPaint.strokeCap = Paint.Cap.ROUND
        maskPaint.strokeWidth = PEN_STROKE_WIDTH
        // Mask strokes are composited in the layer that onDraw saves. With DST_ATOP, where the
        // layer already holds paint, the result takes the new stroke's alpha rather than adding to
        // it, so overlapping strokes do not darken.
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)

        // Hardware rendering draws setShadowLayer on lines only on newer API levels, so the
        // software layer keeps the motion-line shadow visible.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // For ACTION_MOVE, actionIndex is 0, so the check below compares the event's first
        // pointer, which event.x and event.y also read.
        val pointerIndex = event.actionIndex
        val maskedAction = event.actionMasked
        when (maskedAction) {
            MotionEvent.ACTION_DOWN -> {
                // Returning true for DOWN is what makes the MOVE and UP events for this gesture
                // arrive.
                activePointerId = event.getPointerId(0)

                startPath(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (activePointerId != event.getPointerId(pointerIndex)) {
                    // 没有处于活动中的手指, return
                    return false
                }

                currentX = event.x
                currentY = event.y

                Log.d("MotionMaskView", "move x = $currentX  y = $currentY")

                // A point that lies exactly on the edge counts as inside.
                if (isOutOfBounds(currentX, currentY)) {
                    /*
                        移动点位有出界现象，第一个出界的点本质上是一个跳跃点（当成up事件处理），因此
                        想法是该点直接设定点位，然后作为一个终点保存，这时候就需要我们在这个点做结束操作。
                     */
                    // 出界修正
                    if (!isOutOfBounds) {
                        isOutOfBounds = true

                        ////////////// finish operation begin //////////////
                        clampCurrentPoint()
                        // The clamped point is stored as the stroke's last point; for example, x =
                        // -12 on a 1080-px-wide view is stored as 0.
                        currentPath.mPoints.add(PointF(currentX, currentY))

                        // This also zeroes the anchors and the current point.
                        finishCurrentPath()
                        ////////////// finish operation end //////////////
                    }
                    /*中间点和终点都不做处理*/
                    return true
                }

                //没有出界，判断一下是否原来就出界，如果出界则刊启动绘制操作然后重置标志位
                if (isOutOfBounds) {
                    // 重绘
                    isOutOfBounds = false
                    // The new path starts at the point where the finger re-entered the view.
                    startPath(event)
                    return true
                }

                /*
                    如果满足条件才添加一个点
                 */
                if (distance(currentX, anchorX, currentY, anchorY) >= getIntervalDis()) {
                    // Example with a 90-px interval and the anchor at (100,100): a finger at
                    // (160,160) is about 84.9 px away and is skipped, while (170,170) is about 99
                    // px away, so it is recorded and becomes the new anchor.
                    currentPath.mPoints.add(PointF(currentX, currentY))

                    anchorX = currentX
                    anchorY = currentY

                    // A redraw happens only after a point is recorded.
                    invalidate()
                }

                return true
            }
            // A POINTER_UP from any finger other than the active one fails the id check below;
            // here actionIndex is the index of the lifted finger.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP
            -> {
                if (activePointerId != event.getPointerId(pointerIndex)) {
                    // 没有处于活动中的手指, return
                    return false
                }

                Log.d(
                        "MotionMaskView",
                        "pointer up x = " + event.x + "  y = " + event.y
                )

                // After an out-of-bounds finish the clamped point was already stored and the path
                // already finished, so it is not finished again here.
                if (!isOutOfBounds) {
                    // 非越界，需要将当前点加入path中
                    if (currentPath.mPoints.size >= 1) {
                        val pre = currentPath.mPoints[currentPath.mPoints.size - 1]

                        val new = PointF(event.x, event.y)
                        // The lift point is kept only if it moved more than MOVE_THRESHOLD along
                        // at least one axis from the last recorded point.
                        if (isFarEnough(pre.x, new.x, pre.y, new.y)) {
                            currentPath.mPoints.add(new)
                        }
                    }
                    finishCurrentPath()
                }

                // Cleared here rather than on DOWN, so the next gesture starts in bounds.
                isOutOfBounds = false
                return true
            }
        }
        return true
    }

    /**
     * Pulls the current point into the range [0,width] by [0,height].
     */
    private fun clampCurrentPoint() {

        if (currentX < 0) {
            currentX = 0f
        }
        if (currentY < 0) {
            currentY = 0f
        }
        if (currentX > width) {
            currentX = width.toFloat()
        }
        if (currentY > height) {
            currentY = height.toFloat()
        }
    }

    private fun finishCurrentPath() {
        // Cleared first, so the redraw below gives this path its end arrow.
        motionPathActive = false
        resetAnchors()

        // For a mode other than 0 or 1, nothing is removed and no one is notified.
        when (editMode) {

            0 -> {
                /*
                    移动轨迹只有一个点的，直接不添加，并且从队列中删除
                 */
                if (currentPath.mPoints.size <= 1) {
                    // A tap leaves a single point, so the stroke is discarded without notifying
                    // listeners.
                    motionPathList.remove(currentPath)
                } else {
                    notifyMotionPathFinished()
                }

            }

            1 -> {
                /*
                    轨迹只有一个点的，直接不添加，并且从队列中删除
                 */
                if (currentPath.mPoints.size <= 1) {
                    maskPathList.remove(currentPath)
                } else {
                    notifyMaskPathFinished()
                }
            }
        }

        invalidate()
    }


    private fun startPath(event: MotionEvent) {
        anchorX = event.x
        anchorY = event.y
        // The path is added to its list right away, so it is drawn while the stroke is still in
        // progress.
        currentPath = MovePath()
        currentPath.mPoints.add(PointF(event.x, event.y))

        when (editMode) {
            0 -> {
                motionPathList.add(currentPath)
                motionPathActive = true
            }
            1 -> {
                maskPathList.add(currentPath)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Motion paths go straight onto the canvas, while mask paths go into an offscreen layer,
        // so the DST_ATOP blending combines mask strokes only with each other.
        drawMotionPaths(canvas)

        // The saveLayer overload without flags exists from API 21; older versions need
        // ALL_SAVE_FLAG.
        val saveLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.saveLayer(0f, 0f, width.toFloat(),height.toFloat(), null)
        }else{
            canvas.saveLayer (
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                null,
                Canvas.ALL_SAVE_FLAG
            )
        }
        drawMaskPaths(canvas)
        // Restoring composites the mask layer back over the motion paths.
        canvas.restoreToCount(saveLayout)
    }

    private fun drawMaskPaths(canvas: Canvas) {
        if (maskPathList.isEmpty()) {
            return
        }

        // One Path is reused and reset after each stroke, so each stroke is drawn and blended on
        // its own.
        val path = Path()
        for (movePath in maskPathList) {
            if (movePath.mPoints.isEmpty()) {
                continue
            }

            for ((index, point) in movePath.mPoints.withIndex()) {
                if (index == 0) {
                    path.moveTo(point.x, point.y)
                } else {
                    path.lineTo(point.x, point.y)
                }
            }

            canvas.drawPath(path, maskPaint)

            path.reset()

        }

    }

    private fun drawMotionPaths(canvas: Canvas) {
        if (motionPathList.isEmpty()) {
            return
        }

        motionPathList.forEachIndexed { pathIndex, movePath ->
            if (movePath.mPoints.isEmpty()) {
                return@forEachIndexed
            }

            // Only the last path can be the stroke in progress.
            val currentPathActive = pathIndex == motionPathList.lastIndex && motionPathActive
            movePath.mPoints.forEachIndexed { index, pointF ->


                if (index == movePath.mPoints.lastIndex && movePath.mPoints.size > 1 && !currentPathActive) {
                    // 最后一个箭头
                    drawArrowSegment(movePath.mPoints[index - 1], pointF, canvas)
                } else {
                    drawDot(pointF, canvas)
                }

                var nextPointIndex = index + 1
                if (nextPointIndex < movePath.mPoints.size) {
                    val nextPointF = movePath.mPoints[nextPointIndex]
                    drawSegment(pointF, nextPointF, canvas)
                }
            }
        }

        if (editMode == 0 && motionPathActive) {
            // Live arrow from the last recorded point to the finger.
            drawArrow(anchorX, anchorY, currentX, currentY, canvas)
        }
    }


    /**
     * 绘制线段
     */
    private fun drawSegment(start: PointF, end: PointF, canvas: Canvas) {
        // Uses motionPaint, which has no style set, so the default fill style applies.
        canvas.drawLine(start.x, start.y, end.x, end.y, motionPaint)
    }

    /**
     * 绘制点
     */
    private fun drawDot(point: PointF, canvas: Canvas) {
        canvas.drawCircle(point.x, point.y, DOT_RADIUS, motionPaint)
    }

    /**
     * 绘制箭头线段
     */
    private fun drawArrowSegment(start: PointF, end: PointF, canvas: Canvas) {
        drawArrow(start.x, start.y, end.x, end.y, canvas)
    }

    /**
     * 绘制箭头 用两根直线组成三角形的样子
     */
    private fun drawArrow(startX: Float, startY: Float, endX: Float, endY: Float, canvas: Canvas) {
        // 箭头线段
        canvas.drawLine(startX, startY, endX, endY, motionPaint)

        // 两根直线组成的箭头
        val tan = atan(((endY - startY) / (endX - startX))).toFloat()
        // atan folds the line's angle into (-π/2, π/2). For a rightward line, yj and ck are turned
        // by ∓π/2 so that the head strokes below still point back toward the start.
        var yj = tan
        var ck = tan
        if (endX - startX > 0) {
            yj -= Math.PI.toFloat() / 2
            ck += Math.PI.toFloat() / 2
        }
        // Rightward horizontal line: angle 0, yj = -π/2, so the direction is -3π/4, giving a
        // stroke back-left and up on screen. For a leftward line yj stays 0, so the direction is
        // -π/4, which points back to the right.
        canvas.drawLine(
                endX,
                endY,
                (endX + ARROW_SIZE * cos((yj - Math.PI / 4))).toFloat(),
                (endY + ARROW_SIZE * sin((yj - Math.PI / 4))).toFloat(),
                motionPaint
        )

        // Mirror stroke: for a rightward horizontal line ck = π/2, so the direction is 3π/4,
        // giving a stroke back-left and down.
        canvas.drawLine(
                endX,
                endY,
                (endX + ARROW_SIZE * cos((ck + Math.PI / 4))).toFloat(),
                (endY + ARROW_SIZE * sin((ck + Math.PI / 4))).toFloat(),
                motionPaint
        )
    }

    private fun distance(x1: Float, x2: Float, y1: Float, y2: Float): Float {
        // Straight-line (Euclidean) distance.
        return sqrt(
                (x1 - x2).toDouble().pow(2.0).toFloat() + (y1 - y2).toDouble().pow(2.0)
                        .toFloat()
        )
    }

    private fun isFarEnough(x1: Float, x2: Float, y1: Float, y2: Float): Boolean {
        if (x1 == 0f && y1 == 0f) {
            // 起始点
            return false
        }

        // The two axes are compared separately rather than by diagonal length: with a 30-px
        // threshold, a move of 25 px in x and 25 px in y fails, even though it is about 35 px
        // long.
        val dx = abs(x1 - x2)
        val dy = abs(y1 - y2)

        return dx > MOVE_THRESHOLD || dy > MOVE_THRESHOLD
    }

    private fun isOutOfBounds(x: Float, y: Float): Boolean {
        return x < 0 || x > width || y < 0 || y > height
    }

    private fun resetAnchors() {
        // Zeroing matters to isFarEnough only through the stored points, not through these fields.
        anchorX = 0f
        anchorY = 0f

        currentX = 0f
        currentY = 0f
    }

    fun setEditMode(editMode: Int) {
        // Takes effect for the next stroke; changing it mid-stroke makes finishCurrentPath check
        // the other list.
        this.editMode = editMode
    }

    /**
     * Each mask stroke becomes a closed polygon: its points shifted half a pen width to one side
     * going forward, then the reversed points shifted to the other side. It has no round caps, and
     * a one-point stroke yields an empty region.
     */
    fun getMaskRegionList(): List<Region> {
        // Clip region: setPath limits each region to the view's rectangle.
        var wholeRegion = Region()
        wholeRegion.set(0, 0, width, height)

        val regionList = ArrayList<Region>()
        if (maskPathList.isEmpty()) {
            // 空集合
            return regionList
        }

        for (movePath in maskPathList) {
            val path = Path()
            // For a one-point stroke, lastIndex is 0, so neither loop runs and an empty region is
            // added.
            val lastIndex = movePath.mPoints.size - 1

            for (index in 0 until lastIndex) {
                val pointF = movePath.mPoints[index]
                val nextPoint = movePath.mPoints[index + 1]
                val offset = computeOffset(movePath.mPoints, index)

                if (index == 0) {
                    /*
                        添加第一个点
                     */
                    path.moveTo(pointF.x + offset.x, pointF.y + offset.y)
                    // For a two-point stroke, index 0 is also the second-to-last index, so both
                    // endpoints are added here.
                    if (index == movePath.mPoints.size - 2) {
                        path.lineTo(nextPoint.x + offset.x, nextPoint.y + offset.y)
                    }
                } else {
                    path.lineTo(pointF.x + offset.x, pointF.y + offset.y)

                    // The final point reuses the last segment's offset, because computeOffset
                    // needs a following point.
                    if (index == movePath.mPoints.size - 2) {
                        // 已经到了最后一次，再画一个点，将最后一个点的宽度弥补上
                        path.lineTo(nextPoint.x + offset.x, nextPoint.y + offset.y)
                    }
                }
            }

            val reverseIndex = 0
            // Reversing a copy leaves the stored stroke's order untouched.
            val copyList = ArrayList<PointF>(movePath.mPoints)
            copyList.reverse()
            val reverseLastIndex = copyList.size - 1
            for (index in reverseIndex until reverseLastIndex) {
                val pointF = copyList[index]
                val nextPoint = copyList[index + 1]

                val offset = computeOffset(copyList, index)
                // Walking backwards flips the direction, so the offset lands on the opposite side;
                // the first lineTo joins the two sides at the stroke's end.
                path.lineTo(pointF.x + offset.x, pointF.y + offset.y)

                if (index == copyList.size - 2) {
                    path.lineTo(nextPoint.x + offset.x, nextPoint.y + offset.y)
                }
            }

            // close joins the return side back to the start of the forward side.
            path.close()


            val region = Region()
            region.setPath(path, wholeRegion)

            regionList.add(region)

        }

        return regionList
    }

    /**
     * Returns the vector perpendicular to segment index→index+1 with length PEN_STROKE_WIDTH/2.
     * Example with a 24-px pen: from (0,100) to (100,100), yj = -π, so the offset is (0,12); the
     * reversed direction gives (0,-12), and the outline spans y = 88 to 112.
     */
    private fun computeOffset(points: List<PointF>, index: Int): Offset {
        val pointF = points[index]
        val nextPoint = points[index + 1]
        val tan = atan(((nextPoint.y - pointF.y) / (nextPoint.x - pointF.x))).toFloat()
        val yj = if (nextPoint.x - pointF.x > 0) {
            tan - Math.PI.toFloat()
        } else {
            tan
        }

        return Offset((PEN_STROKE_WIDTH / 2 * cos((yj - Math.PI / 2))).toFloat(), (PEN_STROKE_WIDTH / 2 * sin((yj - Math.PI / 2))).toFloat())
    }

    private data class Offset(val x: Float, val y: Float)

    fun undoMotion(): Boolean {
        if (!canUndoMotion()) {
            return false;
        }

        /**
         * Removes the newest stroke and pushes it for redo.
         */
        val path = motionPathList.removeAt(motionPathList.lastIndex)

        motionPathRecoverStack.push(path)
        invalidate()

        return true
    }

    fun redoMotion(): Boolean {
        if (!canRedoMotion()) {
            return false
        }

        // Restores the most recently undone stroke to the end of the list.
        val path = motionPathRecoverStack.pop()
        motionPathList.add(path)
        invalidate()

        return true
    }

    fun undoMask(): Boolean {
        if (!canUndoMask()) {
            return false
        }

        // Same as undoMotion, applied to the mask list and stack.
        val path = maskPathList.removeAt(maskPathList.lastIndex)

        maskPathRecoverStack.push(path)
        invalidate()

        return true
    }

    fun redoMask(): Boolean {
        if (!canRedoMask()) {
            return false
        }

        val path = maskPathRecoverStack.pop()
        maskPathList.add(path)
        invalidate()

        return true
    }


    /**
     * 设置历史绘制数据
     */
    fun setMotionPath(pathList: ArrayList<MovePath>) {
        // Keeps the caller's list itself, so later strokes and undo calls change it; no redraw is
        // requested here.
        motionPathList = pathList
    }

    fun setMaskPath(pathList: ArrayList<MovePath>) {
        maskPathList = pathList
    }

    fun setMotionPathRecoverStack(pathStack: Stack<MovePath>) {
        motionPathRecoverStack = pathStack
    }

    fun setMaskPathRecoverStack(pathStack: Stack<MovePath>) {
        maskPathRecoverStack = pathStack
    }

    /**
     * Returns the live list, which later strokes, undos and redos keep changing.
     */
    fun getMotionPathList(): ArrayList<MovePath> {
        return motionPathList
    }

    fun getMaskPathList(): ArrayList<MovePath> {
        return maskPathList
    }

    fun getMotionPathRecoverStack(): Stack<MovePath> {
        return motionPathRecoverStack
    }

    fun getMaskPathRecoverStack(): Stack<MovePath> {
        return maskPathRecoverStack
    }

    private fun getIntervalDis(): Float {
        // Any mode other than 0 uses the mask interval.
        return if (editMode == 0) {
            MOTION_INTERVAL.toFloat()
        }else{
            MASK_INTERVAL.toFloat()
        }
    }

    private fun canUndoMotion(): Boolean {
        return motionPathList.isNotEmpty()
    }

    private fun canRedoMotion(): Boolean {
        return motionPathRecoverStack.isNotEmpty()
    }

    private fun canUndoMask(): Boolean {
        return maskPathList.isNotEmpty()
    }

    private fun canRedoMask(): Boolean {
        return maskPathRecoverStack.isNotEmpty()
    }

    public fun addPathListener(listener: OnPathFinishedListener) {
        if (pathListeners == null) {
            pathListeners = ArrayList()
        }

        // Duplicates are allowed; a listener added twice is notified twice.
        pathListeners?.add(listener)
    }

    private fun notifyMotionPathFinished() {
        // Reached only from finishCurrentPath, for motion strokes that have at least two points.
        pathListeners?.forEach {
            it.onMotionPathFinished()
        }
    }

    private fun notifyMaskPathFinished() {
        pathListeners?.forEach {
            it.onMaskPathFinished()
        }
    }


    public fun clearPathListeners() {
        // Empties the list but keeps it, so adding again reuses it.
        pathListeners?.clear()
    }

    /**
     * Callbacks run on the thread that delivers touch events, right after a stroke of two or more
     * points ends.
     */
    interface OnPathFinishedListener {

        fun onMotionPathFinished()

        fun onMaskPathFinished()

    }

}
