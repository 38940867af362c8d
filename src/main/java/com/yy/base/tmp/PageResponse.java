/*
 * A static switch, off by default.
 */
package com.yy.base.tmp;

public class PageResponse {
    public static boolean sNewTaskPriorityEnable;

    public static boolean isNewTaskPriorityEnable() {
        return sNewTaskPriorityEnable;
    }
}
