/*
 * Image view that draws the normal ImageView content, then a border drawable stretched over the
 * whole view, then an inner drawable inset by borderWidth on every side. Both drawables and the
 * width come from styleable attributes. The setters replace a drawable later and call invalidate,
 * so onDraw repaints with it.
 */
package cn.jalvodex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.brirabex.bts.R;

public class BorderImageView extends ImageView {

	/**
	 * Gap in pixels between the view edges and the inner drawable; 10 when the attribute is
	 * absent.
	 */
	private float borderWidth;
	private Paint mPaint = new Paint();
	private Rect innerRect;
	private Drawable innerDrawable;
	private Drawable borderDrawable;
	private Rect outRect ;
	private RectF outRectF ;
	private PorterDuffXfermode pd_xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

	public BorderImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BorderImageView(Context context) {
		this(context, null);
	}

	public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray mTypeArray = context.obtainStyledAttributes(attrs,
				R.styleable.BorderImageView);

		// styleable indices: 0 = border drawable, 1 = inner drawable, 2 = border width
		borderWidth = mTypeArray
				.getDimension(2, 10f);
		borderDrawable = mTypeArray
				.getDrawable(0);
		innerDrawable = mTypeArray
				.getDrawable(1);

		mTypeArray.recycle();

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();
		// The rectangles are rebuilt on every draw from the current size; a 100×100 view with
		// borderWidth 10 gives an inner rect from (10,10) to (90,90), with fractional widths
		// truncated by the int casts.
		outRect=new Rect(0, 0, width, height);
		innerRect=new Rect(
				(int) (borderWidth), 
				(int) (borderWidth), 
				(int) (width - borderWidth), 
				(int) (height - borderWidth));
		
		
		outRectF=new RectF(outRect);
		mPaint.setAntiAlias(true);
		mPaint.setXfermode(pd_xfermode);
		
		// Drawing order sets the layering: the border goes first and the inner drawable last, so
		// the inner image covers the middle of the border.
		drawBorder(canvas);
		canvas.saveLayer(outRectF, null, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.restore();
		
		drawInner(canvas);

	}

	private void drawInner(Canvas canvas) {
		// Nothing is drawn while no inner drawable has been set by attribute or setter.
		if (innerDrawable != null) {
			innerDrawable.setBounds(innerRect);
			innerDrawable.draw(canvas);
		}
	}

	private void drawBorder(Canvas canvas) {
		// Without a border drawable only the ImageView content and the inner drawable appear.
		if(borderDrawable!=null){
			borderDrawable.setBounds(outRect);
			borderDrawable.draw(canvas);
		}
	}

	/**
	 * 通过资源ID来设置边框
	 * @param res
	 */
	public void setBorderDrawableByID(int res){
		borderDrawable=getResources().getDrawable(res);
		invalidate();
	}
	

	/**
	 * 通过资源ID来设置内部图像
	 * @param res
	 */
	public void setInnerDrawableByID(int res){
		innerDrawable=getResources().getDrawable(res);
		invalidate();
	}
	
	/**
	 * 通过位图设置内部图像
	 * @param bitmap
	 */
	public void setInnerDrawableByBitmap(Bitmap bitmap){
		// The bitmap is wrapped in a BitmapDrawable, which the next draw stretches to innerRect.
		innerDrawable=new BitmapDrawable(bitmap);
		invalidate();
	};
}
