/*
 * Holds a Handler and a state number for use as a TimerTask; run has an empty body, so firing it
 * does nothing.
 */
package cn.brirabex.bts.util;

import android.os.Handler;

import java.util.TimerTask;

/**
 * 定时器任务
 * 
 */
public class MyTimerTask extends TimerTask {
    
    private int mChangVar;// 表示当前需要执行的操作的状态号
    private Handler mHandler;

    public MyTimerTask(Handler handler, int changVar) {
        mHandler = handler;
        mChangVar = changVar;
    }

    @Override
    public void run() {
    }
}
