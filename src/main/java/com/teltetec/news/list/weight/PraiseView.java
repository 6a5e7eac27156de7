/*
 * Plays like animations on a transparent surface placed above the window. Each addPraise call adds
 * a heart particle at a point, and a background HandlerThread draws all live particles frame by
 * frame until each ends its 46-frame run. The particle list is shared between the caller's thread
 * and the render thread, and both synchronize on it. The drawing flag keeps addPraise from queuing
 * a second draw loop while one is marked active. Each particle shrinks in while fading up, holds,
 * then rises, tilts, grows and fades out.
 */
package com.teltetec.news.list.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beltemex.R;
import com.alneria.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PraiseView extends SurfaceView implements SurfaceHolder.Callback {

  private SurfaceHolder holder;

  /**
   * Set by addPraise when it queues a draw loop; cleared when the loop finds no particles, when
   * the canvas cannot be locked, and by clearParticles.
   */
  private boolean drawing;

  private Paint paint;

  /**
   * Live particles: addPraise and clearParticles change the list from the caller's side, and
   * drawTask removes finished ones on the render thread, all while holding this list's lock.
   */
  private ArrayList<Particle> particles;

  /**
   * Frames loaded from BitmapLoader for imageRes; a particle draws only while this holds exactly
   * one bitmap.
   */
  private List<Bitmap> bitmaps;

  private HandlerThread renderThread;

  private Handler renderHandler;

  private int imageRes = R.drawable.news2345_mini_center_love;

  /**
   * Minimum milliseconds between frame-count increments, so a particle takes at least 45 × 16 =
   * 720 ms to go from frame 1 to frame 46.
   */
  private long frameInterval = 16;

  /**
   * Upward distance in pixels a particle covers over its rise phase, set from 112 dp in init.
   */
  public int travelDistance;

  /**
   * Posted to the render thread just before each draw loop, so bitmaps is loaded before any
   * particle draws.
   */
  private Runnable loadBitmapsTask = new Runnable() {
    @Override
    public void run() {
      bitmaps = BitmapLoader.getInstance().load(imageRes).getBitmaps();
    }
  };

  /**
   * Render-thread loop: until the list is empty, it locks the canvas, clears it, draws each
   * particle at the current time and posts the frame.
   */
  private Runnable drawTask = new Runnable() {
    @Override
    public void run() {
      while (hasParticlesToDraw()) {
        Canvas canvas = holder.lockCanvas();
        // A null canvas means the surface is not available; the loop ends, and clearing drawing
        // lets the next addPraise queue a new one.
        if (canvas == null) {
          drawing = false;
          return;
        }
        setTransparentBg(canvas);
        long now = System.currentTimeMillis();
        synchronized (particles) {
          for (int i = 0; i < particles.size(); i++) {
            Particle particle = particles.get(i);
            boolean shouldRemove = particle == null || !particle.draw(canvas, now);
            // Finished or null particles are removed in place, and i-- keeps the next one from
            // being skipped. The size check keeps removal within the list bounds.
            if (shouldRemove && i < particles.size()) {
              particles.remove(i);
              i--;
            }
          }
        }
        holder.unlockCanvasAndPost(canvas);
      }
      drawing = false;
    }
  };

  /**
   * Posts a single fully transparent frame to wipe leftover particles off the surface.
   */
  private Runnable clearTask = new Runnable() {
    @Override
    public void run() {
      if (holder == null) {
        return;
      }
      Canvas canvas = holder.lockCanvas();
      if (canvas != null) {
        setTransparentBg(canvas);
        holder.unlockCanvasAndPost(canvas);
      }
    }
  };

  public PraiseView(Context context) {
    this(context, null);
  }

  public PraiseView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
  }

  /**
   * Drops all particles without drawing, since the surface is going away.
   */
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    clearParticles(false);
  }

  /**
   * Makes a new render thread only after a detach has quit and nulled it; the first attach keeps
   * the thread started in init.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (renderThread == null) {
      renderThread = new HandlerThread("PraiseView");
      renderThread.start();
      renderHandler = new Handler(renderThread.getLooper());
      drawing = false;
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // quit ends the looper and discards any tasks still queued on it.
    if (renderThread != null) {
      renderThread.quit();
      renderThread = null;
    }
  }

  /**
   * Checked before each frame under the list lock; clearing drawing on false lets a later
   * addPraise start a new loop.
   */
  private boolean hasParticlesToDraw() {
    synchronized (particles) {
      if (!particles.isEmpty() && holder != null) {
        return true;
      }
      drawing = false;
      return false;
    }
  }

  private void init() {
    // The surface sits above the window and uses a transparent format, so only the particles cover
    // the content beneath.
    setZOrderOnTop(true);
    renderThread = new HandlerThread("PraiseView");
    renderThread.start();
    renderHandler = new Handler(renderThread.getLooper());
    holder = getHolder();
    holder.addCallback(this);
    holder.setFormat(PixelFormat.TRANSPARENT);
    paint = new Paint();
    particles = new ArrayList<>();
    bitmaps = new ArrayList<>();
    travelDistance = ResourceUtils.dpToPx(112.0f);
  }

  private void setTransparentBg(Canvas canvas) {
    if (canvas != null) {
      // CLEAR mode sets every pixel to transparent instead of blending over the previous frame.
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }
  }

  /**
   * The particle is added under the lock; bitmaps are reloaded and a loop is queued only when no
   * loop is marked active, otherwise the running loop picks up the new particle on its next pass.
   */
  public void addPraise(PointF position) {
    if (position == null || renderHandler == null) {
      return;
    }
    Particle praise = new Particle(this);
    praise.setPosition(position);
    synchronized (particles) {
      particles.add(praise);
      if (!drawing) {
        drawing = true;
        renderHandler.post(loadBitmapsTask);
        renderHandler.post(drawTask);
      }
    }
  }

  public void clearParticles(boolean clearScreen) {
    synchronized (particles) {
      particles.clear();
    }
    // Passing null removes every queued load, draw or clear task; a loop already running ends at
    // its next check because the list is now empty.
    renderHandler.removeCallbacksAndMessages(null);
    drawing = false;
    if (clearScreen) {
      renderHandler.post(clearTask);
    }
  }

  /**
   * Centers the bitmap on the particle position with a rect-to-rect matrix, then applies that
   * frame's rotation, scale, rise and alpha about the bitmap's center.
   */
  private void drawParticle(Canvas canvas, PointF position, Bitmap bmp, int frameCount) {
    if (canvas == null || position == null || bmp == null) {
      return;
    }
    int bmpWidth = bmp.getWidth();
    int bmpHeight = bmp.getHeight();
    RectF src = new RectF(0, 0, bmpWidth, bmpHeight);
    float dstLeft = position.x - bmpWidth * 1.0f / 2;
    float dstTop = position.y - bmpHeight * 1.0f / 2;
    RectF dst = new RectF(dstLeft, dstTop, dstLeft + bmpWidth, dstTop + bmpHeight);
    Matrix matrix = new Matrix();
    matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    float scaleVar, dy;
    int alpha = 255;
    // Frames 1–8 map linearly: frame 4 gives scale 1.5 − 4 × 0.5 / 8 = 1.25 and alpha 4 × 255 / 8
    // = 127.
    if (frameCount < 9) {
      scaleVar = 1.5f - ((float) frameCount * 0.5f / 8);
      dy = 0;
      alpha = (int) ((float) frameCount * 255f / 8);
      // 缩小，渐显
    } else if (frameCount >= 9 && frameCount < 21) {
      // 维持临界点，daley
      scaleVar = 1f;
      dy = 0;
    } else {
      // Frames 21–45 give deltaFrame 1–25 over a 26-step span; frame 33 gives deltaFrame 13,
      // percent 0.5, a −5° turn, a rise of half of travelDistance, scale 1.4 and alpha 127.
      float deltaFrame = frameCount - 20;
      float pecent = deltaFrame * 1f / 26;
      // 旋转
      matrix.postRotate(-10 * pecent, dstLeft + bmpWidth / 2, dstTop + bmpHeight / 2);
      // 上升
      dy = -travelDistance * pecent;
      // 放大
      scaleVar = 1f + 0.8f * deltaFrame / 26;
      // 透明度
      alpha = (int) (255 - deltaFrame * 255f / 26);
    }
    matrix.postScale(scaleVar, scaleVar, dstLeft + bmpWidth / 2, dstTop + bmpHeight / 2);
    if (dy != 0) {
      matrix.postTranslate(0, dy);
    }
    paint.setAlpha(alpha);
    canvas.drawBitmap(bmp, matrix, paint);
  }

  /**
   * One like animation: its center point, the time of its last frame increment and its current
   * frame count.
   */
  private class Particle {
    private PointF position;
    private long startTime;
    private int frameCount;
    final PraiseView owner;

    /**
     * Returning false makes drawTask remove the particle, whether it has finished or could not be
     * drawn.
     */
    public boolean draw(Canvas canvas, long now) {
      // A startTime of 0 marks the first draw, which starts at frame 1; after that the count rises
      // by one only once frameInterval ms have passed, so a faster loop redraws the same frame.
      if (startTime == 0) {
        startTime = now;
        frameCount = 1;
      } else {
        if (now - startTime >= owner.frameInterval) {
          startTime = now;
          frameCount++;
        }
      }
      /**
       * 设置最终总帧数
       */
      int TOTALFRAMENUM = 46;
      if (frameCount >= TOTALFRAMENUM) {
        return false;
      }
      // When bitmaps holds anything other than exactly one entry, the particle is dropped without
      // drawing.
      if (owner.bitmaps != null && bitmaps.size() == 1) {
        drawParticle(canvas, position, bitmaps.get(0), frameCount);
        return true;
      }
      return false;
    }

    public void setPosition(PointF position) {
      this.position = position;
    }

    private Particle(PraiseView praiseview1) {
      owner = praiseview1;
    }
  }
}
