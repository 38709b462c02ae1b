/*
 * Draws a framed picture over an ImageView: the standard ImageView content is painted first, then
 * a border drawable stretched over the whole view, then an inner drawable inset by the border
 * width on every side. Both drawables and the width come from XML attributes in the three-argument
 * constructor. The public setters replace a drawable and call invalidate so the next onDraw uses
 * it. Rectangles are rebuilt on every onDraw from the current view size, so a resize needs no
 * extra call.
 */
package cn.brirabex.bts;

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

public class BorderImageView extends ImageView
{
    private Paint mPaint = new Paint();
    private PorterDuffXfermode pd_xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private float borderWidth;
    private Rect outRect, innerRect;
    private RectF outRectF;
    private Drawable borderDrawable, innerDrawable;

    public BorderImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context)
    {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.BorderImageView);
        // Attributes are read by raw index within the styleable array: index 2 is the border width
        // (10 pixels when absent), 0 the border drawable and 1 the inner drawable. Reordering the
        // styleable declaration changes which attribute lands where.
        borderWidth = mTypeArray.getDimension(2, 10.0f);
        borderDrawable = mTypeArray.getDrawable(0);
        innerDrawable = mTypeArray.getDrawable(1);
        mTypeArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        outRect = new Rect(0, 0, width, height);
        // The inner rectangle shrinks the outer one by borderWidth on each side, truncated to int.
        // For a 100x80 view with a width of 10.5 it becomes (10, 10, 89, 69).
        innerRect = new Rect((int) borderWidth, (int) borderWidth, (int) (width - borderWidth), (int) (height - borderWidth));
        outRectF = new RectF(outRect);

        mPaint.setAntiAlias(true);
        mPaint.setXfermode(pd_xfermode);
        // 先画边框
        drawBorder(canvas);

        int saveFlags = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG;

        canvas.saveLayer(outRectF, null, saveFlags);
        canvas.restore();
        // 再画内容区域
        drawInner(canvas);
    }

    private void drawInner(Canvas canvas)
    {
        // A drawable is drawn only if one was supplied, so with neither the attribute nor a setter
        // call the view shows just the ImageView content and the border, or nothing extra at all.
        if (innerDrawable != null)
        {
            innerDrawable.setBounds(innerRect);
            innerDrawable.draw(canvas);
        }
    }

    private void drawBorder(Canvas canvas)
    {
        if (borderDrawable != null)
        {
            borderDrawable.setBounds(outRect);
            borderDrawable.draw(canvas);
        }

    }

    /**
     * 设置边框图片
     * 
     * @param id
     */
    public void setBorderDrawableByID(int id)
    {
        borderDrawable = this.getResources().getDrawable(id);
        invalidate();
    }

    /**
     * 设置内容区域图片
     * 
     * @param id
     */
    public void setInnerDrawableByID(int id)
    {
        innerDrawable = this.getResources().getDrawable(id);
        invalidate();
    }

    /**
     * 设置内容区域图片
     * 
     * @param bitmap
     */
    public void setInnerDrawableByBitmap(Bitmap bitmap)
    {
        innerDrawable = new BitmapDrawable(bitmap);
        invalidate();
    }
}
