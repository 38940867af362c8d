package com.yy.base.taskexecutor.util;

import android.os.Process;

public class PriorityHelper {

    /**
     * Keeps a thread priority inside the range Linux accepts.
     */
    public static int getAdjustPriority(int priority) {
        return Math.max(Process.THREAD_PRIORITY_URGENT_AUDIO, Math.min(Process.THREAD_PRIORITY_LOWEST, priority));
    }
}
