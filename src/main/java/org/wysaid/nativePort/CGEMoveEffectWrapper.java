/*
 * Holds the Java handle for a native effect driven by pairs of start and end points, rendered into
 * a texture. The constructor creates the native object and caches its per-frame time. The setters
 * push size, border, mesh display and point lists to it, and they are skipped once it is released.
 * render turns the caller's timestamps into an accumulated effect time, rescales that time when
 * the native frame time changes, then updates and draws. release frees the native object once;
 * later calls do nothing.
 */
package org.wysaid.nativePort;

import java.util.List;
import java.util.Locale;

public final class CGEMoveEffectWrapper {
    /**
     * Native object address; 0 when creation failed or after release.
     */
    private long mSelf;
    /**
     * Timestamp passed to the previous render call, in ms.
     */
    private long mCacheLastRunTime;
    /**
     * Effect time built up from the deltas between render calls, in ms.
     */
    private long mCacheCurrentTime;
    /**
     * Frame time seen at the last check; render compares it with the current native value to
     * detect a change.
     */
    private long mCacheFrameTime;
    private boolean isRelease;
    private void initCacheFrameTime(){
        if (!isActive()){
            return;
        }
        mCacheFrameTime = nativeGetOneFrameTime(mSelf);
    }

    public CGEMoveEffectWrapper() {
        mSelf = nativeCreateMoveEffect();
        // A failed native create counts as already released, so every guarded method is skipped.
        isRelease = (mSelf == 0);
        initCacheFrameTime();
    }

    /**
     * set move point one frame time
     * @param time unit ms
     */
    public void setFrameTime(long time){
        // Zero and negative times are ignored.
        if (time <= 0 || isRelease){
            return;
        }
        nativeSetOneFrameTime(mSelf, time);
    }

    /**
     * set move point one frame time
     * @param second unit s
     */
    public void setFrameTime(double second){
        // Truncates to whole ms, so 0.0334 s becomes 33.
        long time = (long) (second * 1000.0);
        setFrameTime(time);
    }

    /**
     * is active
     */
    public boolean isActive(){
        return mSelf != 0;
    }

    /**
     * one frame time
     * @return unit ms
     */
    public long getFrameTime(){
        if (isRelease){
            // Returns -1 once released, without calling native code.
            return -1;
        }
        return nativeGetOneFrameTime(mSelf);
    }

    /**
     * set showing move point grid
     * @param enable show the grid
     */
    public void setMeshEnable(boolean enable) {
        if (isRelease) return;
        nativeMeshEnable(mSelf, enable);
    }

    // clamps to the range 0-1
    private float trim(float v){
        // For example, -0.5 gives 0, 1.3 gives 1, and 0.4 is kept.
        return Math.min(Math.max(0, v), 1);
    }

    /**
     * color of grid
     * @param r red
     * @param g green
     * @param b blue
     * @param a alpha
     */
    public void setMeshColor(float r, float g, float b, float a) {
        if (isRelease) return;
        nativeMeshColor(mSelf, trim(r), trim(g), trim(b), trim(a));
    }

    public void setEmptyPoints() {
        if (isRelease || !isActive()) return;
        nativeSetEmptyPoint(mSelf);
    }


    /**
     * border width
     * @param widthRatio border width ratio
     */
    public void setBorderWidth(final float widthRatio) {
        if (isRelease || !isActive()) {
            return;
        }
        nativeSetBorder(mSelf, widthRatio);
    }

    /**
     * Set the output size of the effect
     * @param w width
     * @param h height
     */
    public void setSize(int w, int h){
        if (w < 1 || h < 1 || isRelease) {
            return;
        }
        nativeSetSize(mSelf, w, h);
    }

    /**
     * set move points
     * @param points move points, use pixel
     */
    public void setMovePoint(List<Point> points) {
        // A null or empty list returns without calling native code.
        if (points == null || points.size() < 1) return;
        int j = 0;
        // Four floats per point, in fx, fy, tx, ty order, so two points give eight floats. Pixel
        // values are passed as they are.
        float[] tmp = new float[points.size() * 4];
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            tmp[j++] =  point.fx;
            tmp[j++] =  point.fy;
            tmp[j++] =  point.tx;
            tmp[j++] =  point.ty;
        }

        if (isRelease) return;
        nativeSetMovePointNotNormalization(mSelf, tmp);
    }

    /**
     * set move points, normalized by the native side
     * @param points move points
     */
    public void setMovePointNormalizing(List<Point> points) {
        if (points == null || points.size() < 1) return;
        int j = 0;
        // Same layout as setMovePoint, but sent to the native call that normalizes the values.
        float[] tmp = new float[points.size() * 4];
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            tmp[j++] =  point.fx;
            tmp[j++] =  point.fy;
            tmp[j++] =  point.tx;
            tmp[j++] =  point.ty;
        }

        if (isRelease) return;
        nativeSetMovePoint(mSelf, tmp);
    }

    public void release() {
        if (isRelease) return;
        // isRelease is set here, so later calls return early; mSelf being 0 also stops them.
        nativeRelease(mSelf);
        mSelf = 0;
        isRelease = true;
    }

    public void setDebugLog(boolean enable){
        // Checks mSelf rather than isRelease; release resets both together.
        if (mSelf == 0){
            return;
        }
        nativeSetDebugLog(mSelf, enable);
    }

    /**
     * render
     * @param frameTime unit ms
     * @param w width
     * @param h height
     * @param textureID texture
     * @return is render ok
     */
    public boolean render(long frameTime, int w, int h, int textureID) {
        if (!isActive() || isRelease) return false;
        final long oneFrameTime = nativeGetOneFrameTime(mSelf);
        // Delta since the last call; a timestamp that goes backwards adds nothing. On the first
        // call the previous time is 0, so the whole timestamp is added.
        long add = frameTime - mCacheLastRunTime;
        if (add <= 0) add = 0;
        // When the native frame time changes, the accumulated time is reduced to its position
        // within one old frame and scaled to the new length. For old 100, new 200 and current 250:
        // 250 % 100 = 50, then 50 / 100 * 200 = 100. The modulo needs the cached frame time to be
        // nonzero, or the long arithmetic throws ArithmeticException.
        if (mCacheFrameTime != oneFrameTime){
            mCacheCurrentTime %= mCacheFrameTime;
            mCacheCurrentTime = (long) (mCacheCurrentTime / (mCacheFrameTime * 1f) * oneFrameTime);
        }

        mCacheLastRunTime = frameTime;
        mCacheCurrentTime += add;
        mCacheFrameTime = oneFrameTime;
        // A zero or negative timestamp draws without advancing the native clock.
        if (frameTime > 0) {
            nativeUpdateTime(mSelf, mCacheCurrentTime);
        }

        return nativeRender(mSelf, w, h, textureID);
    }

    public boolean render(double second, int w, int h, int textureID){
        // Converts seconds to ms, truncated, then takes the same path as the ms overload.
        long frameTime = (long) (second * 1000.0);
        return render(frameTime, w, h, textureID);
    }

    private native long nativeCreateMoveEffect();
    private native void nativeRelease(long self);
    private native void nativeMeshEnable(long self, boolean enable);
    private native void nativeMeshColor(long self, float r, float g, float b, float a);
    private native void nativeSetEmptyPoint(long self);
    private native void nativeSetBorder(long self, float widthRatio);
    private native void nativeSetSize(long self, int w, int h);
    private native void nativeSetOneFrameTime(long self, long time);
    private native void nativeSetDebugLog(long self, boolean enable);
    private native long nativeGetOneFrameTime(long self);
    private native void nativeSetMovePoint(long self, float[] points);
    private native void nativeSetMovePointNotNormalization(long self, float[] points);

    private native void nativeUpdateTime(long self, long nowTime);
    private native boolean nativeRender(long self, int w, int h, int textureID);

    /**
     * Start point (fx, fy) and end point (tx, ty) of one move, in int pixels.
     */
    public static class Point{
        private int fx;
        private int fy;
        private int tx;
        private int ty;

        public Point() {

        }

        public Point(int fx, int fy, int tx, int ty) {
            this.fx = fx;
            this.fy = fy;
            this.tx = tx;
            this.ty = ty;
        }

        public void setStartCoordinate(int x, int y){
            fx = x;
            fy = y;
        }

        public void setEndCoordinate(int x, int y){
            tx = x;
            ty = y;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Point)){
                return false;
            }

            Point point = (Point) obj;
            // Equal only when all four coordinates match.
            return point.tx == tx && point.ty == ty && point.fx == fx && point.fy == fy;
        }

        @Override
        public String toString() {
            // Formats as (1, 2)->(3, 4).
            return String.format(Locale.CHINA, "(%d, %d)->(%d, %d)", fx, fy, tx, ty);
        }

        public int distance(int x, int y){
            // Euclidean distance from the start point to (x, y), truncated; from (0, 0) to (3, 4)
            // it gives 5.
            return (int) Math.sqrt(Math.pow(fx - x, 2) + Math.pow(fy - y, 2));
        }
    }
}
