/*
 * Draws a full-screen dimmed overlay for a first-use guide, clears a circle over an anchor
 * rectangle pinned to the bottom edge, and draws an optional centered image plus arrow and hand
 * bitmaps around that circle. setHighlight supplies the anchor and image and requests a redraw;
 * onDraw then computes the click area and every drawn rectangle. onTouchEvent consumes all touches
 * and calls the stored listener only for a tap inside that click area, so no tap is reported
 * before the first draw with a non-empty anchor.
 */
package com.beltemex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.beltemex.R;

/**
 * 新手任务引导图层.
 */
public class NoviceTaskGuideView extends View {
    /**
     * Set on ACTION_DOWN and compared on ACTION_UP to tell a tap from a drag.
     */
    private float downX, downY;
    private int touchSlop;
    private Bitmap arrowBitmap;
    private Bitmap handBitmap;

    private RectF arrowRect = new RectF();
    private RectF handRect = new RectF();

    private Paint paint;
    private Xfermode xfermode;

    /**
     * 锚定的目标视图位置范围.
     */
    private Rect anchorRect;

    /**
     * 目标视图背景.
     */
    private Bitmap targetBitmap;


    /**
     * 蒙版.
     */
    private Bitmap maskBitmap;

    /**
     * Null until onDraw runs with a non-empty anchor, so taps before that are ignored.
     */
    private Rect clickArea;
    /**
     * Computed once from the measured size on the first draw that has a target bitmap; later size
     * changes do not recompute it.
     */
    private RectF centerRect;

    private OnClickListener clickListener;

    public NoviceTaskGuideView(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("ResourceType")
    private void init(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // DST_OUT removes destination pixels (here the dim color) wherever the source mask is
        // opaque, which cuts the circle out of the overlay.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (null == arrowBitmap) {
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_novice_task_guide_arrow);
        }
        if (null == handBitmap) {
            handBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_novice_task_guide_hand);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dim color is filled on every draw, so with no anchor or a zero-sized one the whole
        // view is just dimmed.
        canvas.drawColor(getResources().getColor(R.color.pop_news_color_b3000000));
        if (null == anchorRect) {
            return;
        }
        paint.setXfermode(null);
        int width = anchorRect.width();
        int height = anchorRect.height();
        if (0 == width || 0 == height) {
            return;
        }
        // Keeps left and size but moves the rectangle to the bottom of the view; this mutates the
        // Rect object passed to setHighlight.
        anchorRect.offsetTo(anchorRect.left, getMeasuredHeight() - height);
        // 点击区域宽度为圆的直径，水平居中于目标视图.
        int radius = (int) getResources().getDimension(R.dimen.common_30_5dp);
        // The circle is centered horizontally on the anchor; e.g. anchor left 100, width 200,
        // radius 60 gives left 140 and right 260, and taps count across the anchor's full height.
        int left = (int) (anchorRect.left + width / 2f - radius);
        int right = left + radius * 2;
        if (null == clickArea) {
            clickArea = new Rect();
        }
        clickArea.left = left;
        clickArea.right = right;
        clickArea.top = anchorRect.top;
        clickArea.bottom = anchorRect.bottom;
        // 首先绘制一个跟目标视图大小的蒙版图片.
        if (null == maskBitmap || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas maskCanvas = new Canvas(maskBitmap);
            float cx = anchorRect.width() / 2f;
            float cy = anchorRect.height() / 2f;
            maskCanvas.drawCircle(cx, cy, radius, paint);
        }
        // 把蒙版图片绘制到视图指定位置上.
        paint.setXfermode(xfermode);
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            canvas.drawBitmap(maskBitmap, anchorRect.left, anchorRect.top, paint);
        }
        if (null != targetBitmap && !targetBitmap.isRecycled()) {
            if (null == centerRect) {
                float dstWidth = getResources().getDimension(R.dimen.common_217dp);
                float dstHeight = getResources().getDimension(R.dimen.common_370dp);
                centerRect = new RectF();
                // Centers the image in the view; e.g. a 1080 px wide view and a 651 px image give
                // left 214.5 and right 865.5.
                centerRect.left = getMeasuredWidth() / 2f - dstWidth / 2f;
                centerRect.right = centerRect.left + dstWidth;
                centerRect.top = getMeasuredHeight() / 2f - dstHeight / 2f;
                centerRect.bottom = centerRect.top + dstHeight;
            }
            // A null source rectangle scales the whole bitmap into centerRect, and a null paint
            // keeps it clear of the DST_OUT mode.
            canvas.drawBitmap(targetBitmap, null, centerRect, null);
        }
        arrowRect.setEmpty();
        // The arrow sits 3dp left of the click area and 87dp above the anchor top, sized 39dp by
        // 73dp.
        arrowRect.left = left - getResources().getDimension(R.dimen.common_3dp);
        arrowRect.top = anchorRect.top - getResources().getDimension(R.dimen.common_87dp);
        arrowRect.right = arrowRect.left + getResources().getDimension(R.dimen.common_39dp);
        arrowRect.bottom = arrowRect.top + getResources().getDimension(R.dimen.common_73dp);
        // 箭头与中间图片重叠时下移.
        if (null != centerRect) {
            // The whole arrow moves down; its size stays.
            if (arrowRect.top <= centerRect.bottom) {
                arrowRect.offsetTo(arrowRect.left, centerRect.bottom + getResources().getDimension(R.dimen.common_3dp));
            }
        }
        if (arrowBitmap != null && !arrowBitmap.isRecycled()) {
            canvas.drawBitmap(arrowBitmap, null, arrowRect, null);
        }
        handRect.setEmpty();
        // The hand starts 22dp inside the click area's right edge and 6dp below the anchor top,
        // sized 43dp by 33dp, so it overlaps the circle's right side.
        handRect.left = right - getResources().getDimension(R.dimen.common_22dp);
        handRect.top = anchorRect.top + getResources().getDimension(R.dimen.common_6dp);
        handRect.right = handRect.left + getResources().getDimension(R.dimen.common_43dp);
        handRect.bottom = handRect.top + getResources().getDimension(R.dimen.common_33dp);
        if (handBitmap != null && !handBitmap.isRecycled()) {
            canvas.drawBitmap(handBitmap, null, handRect, null);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here rather than passed to View, so View's own click handling never
        // fires it; only onTouchEvent does.
        clickListener = l;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so multi-touch pointer events fall into the default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int deltaX = (int) Math.abs(event.getX() - downX);
                int deltaY = (int) Math.abs(event.getY() - downY);
                // Both axes must move less than the touch slop; with a slop of 24, moves of 10 and
                // 30 do not count as a tap.
                if (deltaX < touchSlop && deltaY < touchSlop) {
                    if (null != clickArea && clickArea.contains((int) event.getX(), (int) event.getY())) {
                        if (null != clickListener) {
                            clickListener.onClick(this);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so views beneath the overlay receive no touches.
        return true;
    }

    public void setHighlight(final Drawable drawable, Rect rect) {
        // A drawable that is not a BitmapDrawable leaves the previous target bitmap in place.
        if (drawable instanceof BitmapDrawable) {
            targetBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        anchorRect = rect;
        invalidate();
    }
}
