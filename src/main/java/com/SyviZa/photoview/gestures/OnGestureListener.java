package com.SyviZa.photoview.gestures;

/**
 * 手势口实现接口
 */
public interface OnGestureListener {

	/**
	 * 实现拖动
	 */
    void onDrag(float dx, float dy);

    /**
     * 飞
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * 尺度
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
