/*
 * Bitmap helpers: both zoom methods hand straight to Utils.zoom, and toRoundCorner draws a new
 * bitmap with rounded corners.
 */
package cn.brirabex.bts.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.brirabex.bts.utils.tools.Utils;

/**
 * 图片工具：缩放、圆角
 */
public class ImageUtil {

	public static Bitmap zoom(Bitmap bitmap, float height) {
		return Utils.zoom(bitmap, height);
	}

	public static Bitmap zoom(Bitmap bitmap, float width, float height) {
		return Utils.zoom(bitmap, width, height);
	}

	/**
	 * 四角切成圆角（半径为短边的八分之一）的副本；null 仍为 null
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Example: a 400x240 bitmap gets corners of radius 240 / 8 = 30 px.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// The rounded rectangle drawn first acts as a mask: with SRC_IN the bitmap drawn next
		// keeps only the pixels inside it, so the corners of the ARGB_8888 output stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
