/*
 * Grid that lets channels be reordered by long-press dragging while edit mode is on. Each down
 * event in edit mode installs a long-click listener that holds that press's coordinates. The long
 * click copies the item into a floating ImageView added through WindowManager and hides the
 * original item. Moves reposition that image and, when no shift animation is running, slide the
 * items between the start slot and the slot under the finger. The end of the target item's
 * animation calls moveItem on the ChannelSelectedAdapter and rebases the start slot. Release
 * removes the image and refreshes the adapter, which must be a ChannelSelectedAdapter because it
 * is cast directly.
 */
package com.teltetec.news.list.channel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zensanor.commonlib.utils.UIUtils;
import com.teltetec.news.list.channel.adapter.ChannelSelectedAdapter;

public class DragGridView extends GridView {
    /**
     * Columns per row, used for row-index math; a value of zero blocks a drag.
     */
    private int columnCount = 4;

    //移动到目标位置的ITEM所执行动画的标记
    private String lastAnimationTag;

    /**
     * Size of the pressed item, measured at long click; reorderItems expresses shift distances as
     * fractions of it.
     */
    private int itemHeight;
    private int itemWidth;

    //当前DRAG IMAGE拖动到哪个POSITION,即 目标POSITION
    private int targetPosition;

    //当前正在挪动的ITEM位置
    private int pendingPosition;

    //当前拖动ITEM所在的POSITION
    public int currentPosition ;

    //ACTION_DOWN事件在控件中的Y坐标
    public int startY;

    //ACTION_DOWN事件在控件中的X坐标
    public int startX;

    //手指按下时的X坐标
    public int lastTouchX;

    //手指按下时的Y坐标
    public int lastTouchY;

    //原始位置
    private int fromPosition;

    //是否正在播放动画，播放动画期间不重新排序
    private boolean animating = false;

    //DRAG IMAGE相对原ITEM的缩放比例
    private double scaleFactor = 1.2;

    //相邻ITEM间的横向间隔
    private int horizontalSpacing = 0;

    //相邻ITEM间的纵向间隔
    private int verticalSpacing = 0;


    // item个数
    private int itemCount;

    //按下点的屏幕坐标与控件内坐标之差
    int rawOffsetX, rawOffsetY;

    //手指按下时 拖动的item
    private ViewGroup dragItemView = null;

    // 总行数
    private int rowCount;
    // 末行显示的项数目
    private int remainderItems;


    //拖动item影像的ImageView   在上面滑动的img图片
    private View dragView = null;

    // 轨迹记录图标与手指的相对位置
    private int touchOffsetX;
    /**
     * Touch point inside the pressed item, subtracted from raw coordinates so the image keeps the
     * same spot under the finger.
     */
    private int touchOffsetY;

    //拖动的时候，WindowManager实现
    private WindowManager windowManager = null;
    /**
     * Window layout of the floating image, created in showDragImage and changed on each move.
     */
    private WindowManager.LayoutParams dragLayoutParams = null;


    // 编辑模式：true：可以进行拖动排序
    private boolean editMode = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event is examined here; it records the press for the long click and the
        // offset math, and the superclass still decides interception.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) ev.getX();
                lastTouchY = (int) ev.getY();

                startX = (int) ev.getX();
                startY = (int) ev.getY();

                if (editMode) {
                    // Re-registered on every down, so the listener's closure holds the current
                    // press's coordinates.
                    setOnItemClickListener(ev);// 注册长按事件
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height lets the grid report its full content height, so every row shows
        // inside a scrolling parent; shifting by 2 keeps the size within MeasureSpec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only while a floating image exists, that is, from a successful long
        // click until release.
        if (dragView != null && currentPosition != -1) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = (int) ev.getX();
                    startX = (int) ev.getX();
                    lastTouchY = (int) ev.getY();
                    startY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //镜像跟随手指移动，动画结束后才重新排序
                    updateDragPosition(x, y, (int) ev.getRawX(), (int) ev.getRawY());
                    // Reordering is skipped while shift animations run, so each batch of shifts
                    // finishes before the next one starts.
                    if (!animating) {
                        reorderItems(x, y);
                    }
                    pointToPosition(x, y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // On release or cancel the image goes away, the drop slot is recorded and
                    // parents may intercept again.
                    removeDragView();
                    finishDrag(x, y);
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public DragGridView(Context context) {
        super(context);
        initSpacing(context);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSpacing(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing(context);
    }

    /**
     * Does nothing when no image is shown, so showDragImage can call it unconditionally.
     */
    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }


    /**
     * Clears the adapter's dragging flag when a drag begins; finishDrag sets it back to true.
     */
    private void clearAdapterDragging() {
        ChannelSelectedAdapter adapter = ((ChannelSelectedAdapter) getAdapter());
        adapter.setDragging(false);

    }

    private void finishDrag(int x, int y) {
        //记录松手时所在的位置
        targetPosition = pointToPosition(x, y);
        // Sets the adapter's dragging flag and requests a refresh, so the grid rebinds its views
        // after the drop.
        ChannelSelectedAdapter adapt = (ChannelSelectedAdapter) getAdapter();
        adapt.setDragging(true);
        adapt.notifyDataSetChanged();// 调用来更新界面
    }

    private void updateDragPosition(int x, int y, int rawX, int rawY) {
        if (dragView != null) {
            // The image turns 60% opaque once it moves; showDragImage leaves the alpha unset.
            dragLayoutParams.alpha = 0.6f;

            // Example: a raw touch at (500, 900) with offsets (40, 30) puts the image's top-left
            // corner at (460, 870).
            dragLayoutParams.x = rawX - touchOffsetX;
            dragLayoutParams.y = rawY - touchOffsetY;

            //更新拖动时候的镜像的位置
            windowManager.updateViewLayout(dragView, dragLayoutParams);
        }
    }

    public void initSpacing(Context context) {
        horizontalSpacing = UIUtils.dip2px(context, horizontalSpacing);
    }

    public void reorderItems(int x, int y) {
        //用手指滑动到的位置找对应的item的位置
        int tempPosition = pointToPosition(x, y);
        //未找到item、位于首项或仍在当前位置时直接返回
        if (tempPosition <= 0 || tempPosition == currentPosition)
            return;
        // Example: fromPosition 2 and a target of 5 give unitIncrement 3, so items 3, 4 and 5 each
        // slide one slot back toward 2.
        targetPosition = tempPosition;

        //以拖动起始位置为基准
        if (currentPosition != fromPosition) {
            // Shifts are computed from the slot the dragged item held after the last completed
            // reorder.
            currentPosition = fromPosition;
        }


        //该单位变量代表了移动的item个数
        int unitIncrement = targetPosition - currentPosition;
        if (unitIncrement == 0) return;
        //需要挪动的ITEM个数
        int count = Math.abs(unitIncrement);
        if (tempPosition != currentPosition) {
            //隐藏当前拖动的ITEM
            ViewGroup currentGroup = (ViewGroup) getChildAt(currentPosition);
            // Hides the dragged item's slot while the others slide over it.
            currentGroup.setVisibility(View.INVISIBLE);
        }

        // Shift per slot, in units of the item's own width: a width of 200 and a spacing of 20
        // give 1.1, one width plus the gap.
        float horizontal = (float) horizontalSpacing / (float) itemWidth + 1;

        float vertical = (float) verticalSpacing / (float) itemHeight + 1;

        float horizontalValue;
        float verticalValue;
        for (int i = 0; i < count; i++) {
            horizontalValue = 0;
            verticalValue = 0;
            if (unitIncrement > 0) {    //拖动的位置比原始位置大 ，往左移动
                pendingPosition = currentPosition + i + 1;

                // Moving forward, an item at index divisible by 4 that lies on another row than
                // the origin wraps to the previous row's last column: three slots right and one
                // row up.
                if (currentPosition / columnCount != pendingPosition / columnCount && pendingPosition % 4 == 0) {
                    horizontalValue = 3 * horizontal;
                    verticalValue = -vertical;
                } else {
                    horizontalValue = -horizontal;
                }
            } else {
                //拖动的位置比原始位置小,当前位置往 右移动

                pendingPosition = currentPosition - i - 1;
                // Moving backward, an item that ends a row wraps to the next row's first column:
                // three slots left and one row down.
                if (currentPosition / columnCount != pendingPosition / columnCount && (pendingPosition + 1) % 4 == 0) {
                    horizontalValue = -3 * horizontal;
                    verticalValue = vertical;
                } else {
                    horizontalValue = horizontal;
                }
            }

            //对需要挪动的ITEM执行平移动画
            ViewGroup moveViewGroup = (ViewGroup) getChildAt(pendingPosition);
            Animation moveAnimation = createShiftAnimation(horizontalValue, verticalValue);
            moveViewGroup.startAnimation(moveAnimation);

            //标记变量,用来在动画结束时识别挪动到目标位置的ITEM的动画
            if (pendingPosition == targetPosition)
                lastAnimationTag = moveAnimation.toString();

            //注册动画执行的监听器,在动画结束时的回调函数中,加入换位处理
            moveAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the target item's animation, recognised by its stored toString value,
                    // completes the reorder, so moveItem runs once per batch rather than once per
                    // shifted item.
                    if (animation.toString().equalsIgnoreCase(lastAnimationTag) && targetPosition >=0) {

                        // 更新适配器中的顺序
                        ((ChannelSelectedAdapter) getAdapter()).moveItem(fromPosition, targetPosition);

                        // 开始记录下次拖动的item有可能是重新排序过后的item
                        fromPosition = targetPosition;
                        // Rebasing both positions makes the next reorder measure its shifts from
                        // the item's new slot.
                        currentPosition = targetPosition;

                        // Lets onTouchEvent reorder again; the flag was set when any animation in
                        // the batch started.
                        animating = false;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }
            });
        }
    }

    /**
     * 创建移动动画
     *
     * @param toXValue 终点x坐标
     * @param toYValue 移动终点y坐标
     * @return TranslateAnimatio 返回平移动画
     */
    public Animation createShiftAnimation(float toXValue, float toYValue) {
        // RELATIVE_TO_SELF makes the end values fractions of the animated item's own size, so 1.1
        // moves it 1.1 widths.
        TranslateAnimation shiftAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                toXValue, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, toYValue);
        // Fill-after keeps each item at its shifted spot after the 300 ms until the adapter
        // redraws the grid.
        shiftAnimation.setFillAfter(true);
        shiftAnimation.setDuration(300);
        return shiftAnimation;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Installs a long-click listener, not a click listener; the down coordinates it captures place
     * the image where the press began.
     */
    public void setOnItemClickListener(final MotionEvent event) {
        final float downX = event.getX();
        final float downY = event.getY();
        final float downRawX = event.getRawX();
        final float downRawY = event.getRawY();
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                int moveX = (int) downX;
                int moveY = (int) downY;

                if (editMode == false) {// 非编辑模式，直接返回
                    return false;
                }
                fromPosition = position;
                currentPosition = position;

                // 固定项不能拖动
                if (fromPosition < 1) {
                    return false;
                }

                // Children are indexed from the first visible position, so the adapter position is
                // offset before the lookup.
                ViewGroup fromGroup = (ViewGroup) getChildAt(currentPosition - getFirstVisiblePosition());
                itemHeight = fromGroup.getHeight();
                itemWidth = fromGroup.getWidth();

                itemCount = getCount();
                if (columnCount == 0) {
                    return false;
                }

                rowCount = itemCount / columnCount;
                remainderItems = itemCount % columnCount;

                //如果有余项的话 真实总行数要另加一行
                if (remainderItems != 0) {
                    rowCount += 1;
                }

                // 无效位置不能拖动
                if (currentPosition == -1)
                    return  false;

                // startX and startY come from the latest down event, giving the touch point inside
                // the item in grid coordinates.
                touchOffsetX = startX - fromGroup.getLeft();
                touchOffsetY = startY - fromGroup.getTop();

                rawOffsetX = (int) (downRawX - moveX);
                rawOffsetY = (int) (downRawY - moveY);

                dragItemView = fromGroup;
                // The drawing cache supplies a bitmap of the item; copying it before
                // destroyDrawingCache keeps the image valid after the cache is released.
                fromGroup.setDrawingCacheEnabled(true);
                Bitmap tempBitmap = Bitmap.createBitmap(fromGroup.getDrawingCache());
                //释放掉CACHE
                fromGroup.destroyDrawingCache();

                //显示拖动镜像
                showDragImage(tempBitmap, (int) downRawX, (int) downRawY);

                clearAdapterDragging();

                //原来的ITEM隐藏
                fromGroup.setVisibility(View.INVISIBLE);
                // Reset so the first move may reorder at once.
                animating = false;

                // 当长按中拖动GridView时，不能拖动整个页面
                requestDisallowInterceptTouchEvent(true);

                // Consuming the long click stops a normal click from following it.
                return true;
            }
        });
    }

    /**
     * 显示拖动过程中的bitmap
     *
     * @param bitmap 拖动镜像
     */
    public void showDragImage(Bitmap bitmap, int x, int y) {
        if (bitmap == null) return;

        // An earlier image is removed first, so at most one floating image exists.
        removeDragView();

        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        //镜像被拖动到的位置
        dragLayoutParams.x = x - touchOffsetX;
        dragLayoutParams.y = y - touchOffsetY;

        // The image window is 1.2 times the item, so a 200x100 item yields 240x120.
        dragLayoutParams.width = (int) (scaleFactor * bitmap.getWidth());
        dragLayoutParams.height = (int) (scaleFactor * bitmap.getHeight());


        // Not focusable and not touchable lets touches fall through to the grid, which keeps
        // receiving moves; layout-in-screen makes x and y screen coordinates that match the raw
        // event values.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);

        // "window" is the name of the window manager service.
        windowManager = (WindowManager) getContext().getSystemService("window");
        if (windowManager != null) {
            //显示镜像
            windowManager.addView(imageView, dragLayoutParams);
            // dragView is set only after the window is added, so onTouchEvent's drag path runs
            // only when the image is actually shown.
            dragView = imageView;
        }
    }


}
