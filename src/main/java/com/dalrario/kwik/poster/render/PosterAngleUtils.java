package com.dalrario.kwik.poster.render;

/**
 * Angle helpers for rotation gestures in screen coordinates, where y grows downward.
 */
public final class PosterAngleUtils {
    /**
     * 获得两点连线与水平正方向的夹角角度
     *
     * @param px1 起点横坐标
     * @param py1 起点纵坐标
     * @param px2 终点横坐标
     * @param py2 终点纵坐标
     * @return 角度
     */
    public static double getAngle(float px1, float py1, float px2, float py2) {
        double angle = 0;
        // Degrees are measured counterclockwise on screen in the range 0 to 360. For example,
        // (0,0)→(1,−1) gives 45, and (0,0)→(1,1) gives 315.
        if (px1 < px2) {
            // 第1象限
            if (py1 > py2) {
                angle = Math.atan(1.0 * (py1 - py2) / (px2 - px1)) / Math.PI * 180;
            }
            //4象限
            else if (py1 < py2) {
                angle = 360 - Math.atan(1.0 * (py2 - py1) / (px2 - px1)) / Math.PI * 180;
            }
        } else if (px1 > px2) {
            //2象限
            if (py1 > py2) {
                angle = 180 - Math.atan(1.0 * (py1 - py2) / (px1 - px2)) / Math.PI * 180;
            }
            //3象限
            else if (py1 < py2) {
                angle = 180 + Math.atan(1.0 * (py2 - py1) / (px1 - px2)) / Math.PI * 180;
            }
            //180度
            else {
                angle = 180;
            }
        } else {
            // Equal points return 0. The same happens for px1 < px2 with equal y, which falls
            // through with angle left at 0.
            if (py1 > py2) {
                angle = 90;
            } else if (py1 < py2) {
                angle = 270;
            }
        }
        return angle;
    }

    /**
     * 手指转动的角度
     *
     * @param x1 点1的坐标
     * @param y1 点1的坐标
     * @param x2 点2的坐标
     * @param y2 点2的坐标
     * @param x3 点3的坐标
     * @param y3 点3的坐标
     * @param x4 点4的坐标
     * @param y4 点4的坐标
     * @return 返回转动的角度
     */
    public static double getAngleDelta(float x1, float y1, float x2, float y2,
                                float x3, float y3, float x4, float y4) {
        //第一组两点连线的角度
        double angleA = getAngle(x1, y1, x2, y2);
        //第二组两点连线的角度
        double angleB = getAngle(x3, y3, x4, y4);
        //两次角度一减就是旋转的角度
        return angleB - angleA;
    }
}
