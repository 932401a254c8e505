package com.velvevo.databean;

/**
 * 常量
 *
 */

public class MyConstant {
    //屏幕的宽度
    public static int displayWidth;
    //屏幕的高度
    public static int displayHeight;
}
