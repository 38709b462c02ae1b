/*
 * Draws the ImageView's normal content through a circular clip whose diameter is the view's
 * shorter side.
 */
package cn.brirabex.bts.ui.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image clipped to the largest circle centred in the view (head
 * images).
 */
public class RoundImageView extends ImageView {
	private final Path clipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 裁成圆形再画图片
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// For example, a 200x100 view gives radius 50 and a circle centred at (100, 50), so the
		// parts to the left and right of it are cut away.
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius,
				Path.Direction.CW);
		// save and restore confine the clip to this image, so later drawing on the canvas is not
		// cut.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
