package com.obdanix.cube.widget.gesturepwd.common;

/**
 * 常量
 *
 */
public class Constants {

    /**
     * 未按下
     */
    public final static int POINT_STATE_NORMAL = 0;

    /**
     * 按下选中
     */
    public final static int POINT_STATE_SELECTED = 1;

    /**
     * 选中手势错误
     */
    public final static int POINT_STATE_WRONG = 2;

}
