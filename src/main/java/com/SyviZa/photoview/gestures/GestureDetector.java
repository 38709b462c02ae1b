package com.SyviZa.photoview.gestures;

import android.view.MotionEvent;

/**
 * 手势识别接口
 */
public interface GestureDetector {

	/**
	 * 手势监听
	 */
	void setOnGestureListener(OnGestureListener listener);

	/**
	 * 手势事件
	 */
    boolean onTouchEvent(MotionEvent event);

    /**
     * 缩放
     */
    boolean isScaling();
}
