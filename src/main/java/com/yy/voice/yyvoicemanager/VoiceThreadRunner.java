/*
 * Runs work on one lazily created HandlerThread shared by all callers, whose priority is chosen
 * once when it is created. Each post variant funnels into postDelayedWithCallback, which starts
 * the thread on first use and then queues a wrapper that runs the task and, if one is given, posts
 * a callback to the main thread afterwards.
 */
package com.yy.voice.yyvoicemanager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.yy.base.env.RuntimeContext;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.taskexecutor.util.PriorityHelper;
import com.yy.base.tmp.PageResponse;

public class VoiceThreadRunner {
    private static HandlerThread thread = null;
    private static Handler handler = null;

    private static synchronized void initThread() {
        if (thread == null) {
            // With the new priority scheme, phone type 1 starts from background priority and other
            // types from the default priority, then PriorityHelper adjusts it.
            if(PageResponse.isNewTaskPriorityEnable()){
                int priorityBase = Process.THREAD_PRIORITY_DEFAULT;
                if (RuntimeContext.sPhoneType == 1) {
                    priorityBase = Process.THREAD_PRIORITY_BACKGROUND;
                }
                thread = new HandlerThread("YYVoiceHandlerThread", PriorityHelper.getAdjustPriority(priorityBase));
            }else{
                thread = new HandlerThread("YYVoiceHandlerThread", Process.THREAD_PRIORITY_DEFAULT);
            }
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }
    
    public static void post(final Runnable runnable) {
        postDelayedWithCallback(runnable, null, 0L);
    }
    
    public static void postDelayed(final Runnable runnable, Long delay) {
        postDelayedWithCallback(runnable, null, delay);
    }
    
    public static void postDelayedWithCallback(final Runnable runnable, final Runnable callback, Long delay) {
        if(runnable == null) {
            return;
        }
        
        // Must run before handler is used; initThread is synchronized, so concurrent first posts
        // create just one thread.
        initThread();
        
        Runnable rInvoke = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                // The callback runs only if the task returns normally; an exception thrown by
                // runnable skips it.
                if(callback != null) {
                    YYTaskExecutor.postToMainThread(callback);
                }
            }
        };
        handler.postDelayed(rInvoke, delay);
    }
    
    public static boolean isOnVoiceThread() {
        return Thread.currentThread() == thread;
    }
    
    public static void runOnVoiceThread(Runnable runnable) {
        // Runs inline when already on the voice thread, avoiding a queue hop; otherwise the task
        // is queued behind earlier posts.
        if(isOnVoiceThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
