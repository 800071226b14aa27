/*
 * Runs a toilet-paper pulling game on a SurfaceView, where downward drags and flings unroll paper
 * from a roll that shrinks as more is pulled. Touches go through a GestureDetector: scrolls move
 * the paper directly, and fast downward flings set a velocity that the drawing thread spends frame
 * by frame. The thread started in surfaceCreated runs run(), which shares fields such as paperY,
 * scrollOffset, flingOffset and finished with the gesture callbacks, rescales the roll bitmaps and
 * redraws the scene about every 33 ms. Once scrollOffset reaches maxScroll, the paper slides off
 * with growing speed, a closing sound plays, and after 1500 ms FinishActivity is started with
 * currentTime.
 */
package com.weltevan.ToiletPaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Random;

public class GameView extends SurfaceView implements GestureDetector.OnGestureListener,
    SurfaceHolder.Callback, View.OnTouchListener, Runnable {
  private GestureDetector gestureDetector;
  private Paint paint;
  private Typeface typeface;
  private Random random = new Random();
  private Resources resources;
  private Context context;
  private SurfaceHolder surfaceHolder;
  private GameActivity gameActivity;
  public Thread thread;
  public boolean running;
  public boolean finished;
  private Bitmap backgroundBitmap, shadowBitmap, stickBitmap, speedBitmap,
      rollCenterBitmap, pointerBitmap, rotatedPointerBitmap, handBitmap,
      shadowScaledBitmap, paperBitmap;
  private Bitmap[] bodyBitmaps = new Bitmap[3];
  private Bitmap[] scaledBodyBitmaps = new Bitmap[3];
  private int screenWidth;
  private int screenHeight;
  private boolean firstTouch = true;
  private float scale = 1.0f, lastScale = 1.0f;
  private int centerX;
  private float bodyHalfWidth, bodyHalfHeight, edgeHalfWidth, rollHalfHeight,
      rollHalfWidth, rollWidth, rollHeight;
  private int pivotY, paperHeight, paperY;
  /**
   * acceleration starts at -1 so that a fling slows by one unit per frame; when the game finishes
   * it becomes 1 and instead speeds up the final slide.
   */
  private int maxScroll, flingOffset, acceleration = -1;
  private float pixelsPerUnit;
  /**
   * scrollOffset counts the total pixels pulled downward and is capped at maxScroll. slideStep is
   * the per-frame paper step once finished, starting at 1.
   */
  private int scrollOffset, slideStep = 1;
  private int elapsedTime;
  public boolean touched;
  private int topY;
  private int textOffsetY;
  public int currentTime = 0;
  private int textBaselineOffset = 10;
  private float pointerHalfWidth, pointerHalfHeight;
  private int textHalfHeight, textHalfWidth;
  private Rect clipRect;
  private Matrix matrix;
  private float heightScale;
  private SharedPreferences preferences;
  private boolean soundEnabled;

  private boolean endSoundPending = true;
  private boolean finishPending = true;
  /**
   * surfaceCreated starts the drawing thread only while this is 0, so a surface created after
   * surfaceChanged has set it to 2 starts no new thread.
   */
  private int surfaceState = 0; // 0: unchanged, 2: changed
  private long frameStartTime, frameDuration, frameDelay = 33;
  private Canvas canvas;

  public GameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    resources = context.getResources();

    gestureDetector = new GestureDetector(this);
    gestureDetector.setIsLongpressEnabled(true);
    setLongClickable(true);
    setOnTouchListener(this);
    // The hosting Context must be a GameActivity, because screen size, the window manager,
    // finish() and the FinishActivity launch all come from it.
    gameActivity = (GameActivity) context;

    paint = new Paint();

    typeface = Typeface.createFromAsset(context.getAssets(),
                                        "fonts/Infinite.ttf");
    paint.setColor(Color.WHITE);
    paint.setTypeface(typeface);
    paint.setTextSize(54);
    paint.setAntiAlias(true);

    screenWidth = gameActivity.screenWidth;
    screenHeight = gameActivity.screenHeight;
    // The pull length is 40 screen heights, capped at 32000 px. For example, a height of 700 gives
    // 28000, and 800 or more gives 32000.
    maxScroll =
        screenHeight * 40 > 32000 ? 32000 : screenHeight * 40;
    // pixelsPerUnit turns a fling's drag distance into a per-frame speed. It is height/40 up to
    // 800 px, so 480 gives 12, and it is fixed at 20 above that.
    pixelsPerUnit = screenHeight > 800 ? 20 : screenHeight / 40f;
    pivotY = (int) (screenHeight * 3.6 / 8);

    // Two small exact resolutions get a smaller font, a smaller baseline offset and a lower pivot,
    // since the default proportions are tuned for larger screens.
    if (screenWidth == 320 && screenHeight == 480) {
      paint.setTextSize(36);
      textBaselineOffset = 4;
      pivotY = (int) (screenHeight * 3.8f / 8);
    } else if (screenWidth == 240 && screenHeight == 320) {
      paint.setTextSize(26);
      textBaselineOffset = 2;
      pivotY = (int) (screenHeight * 4.3f / 8);
    }

    surfaceHolder = getHolder();
    surfaceHolder.addCallback(this);
    setKeepScreenOn(true);
    matrix = new Matrix();
    // loadBitmaps must run before the lines below, which read the widths and heights of the body,
    // roll, paper and pointer bitmaps.
    loadBitmaps();

    centerX = (screenWidth >> 1);
    bodyHalfWidth = bodyBitmaps[1].getWidth() / 2;
    bodyHalfHeight = bodyBitmaps[1].getHeight() / 2;
    edgeHalfWidth = bodyBitmaps[0].getWidth() / 2;
    // The roll's hole size is taken as a fixed fraction of the rollcenter image, and the stick and
    // roll-center drawing offsets use these halves.
    rollWidth = (28 * rollCenterBitmap.getWidth()) / 141f;
    rollHeight = (63 * rollCenterBitmap.getHeight()) / 238f;
    rollHalfWidth = rollWidth / 2;
    rollHalfHeight = rollHeight / 2;
    paperHeight = paperBitmap.getHeight();
    // The paper strip starts vertically centred on pivotY, the height of the roll axis.
    paperY = pivotY - (paperHeight >> 1);
    topY = (int) (screenHeight / 8f);
    pointerHalfWidth = pointerBitmap.getWidth() / 2;
    pointerHalfHeight = pointerBitmap.getHeight() / 2;

    Paint.FontMetrics metrics = paint.getFontMetrics();
    textHalfHeight =
        (int) Math.ceil(metrics.descent - metrics.ascent) / 2;
    // The text width is measured once for the formatted currentTime at construction. The text
    // stays centred by this width even if the formatted string later changes length.
    textHalfWidth =
        (int) paint.measureText(FinishActivity.formatTime(currentTime)) >> 1;

    // The locked canvas area spans the roll's full width (middle plus one edge half on each side)
    // from topY to the bottom of the screen.
    clipRect =
        new Rect(centerX - (int) bodyHalfWidth - (int) edgeHalfWidth, topY,
                 centerX + (int) bodyHalfWidth + (int) edgeHalfWidth,
                 screenHeight);
    // heightScale is the roll-hole height relative to the full body height, so it is the smallest
    // scale the roll shrinks to when scrollOffset reaches maxScroll.
    heightScale = rollHeight / bodyBitmaps[1].getHeight();
    
    preferences = context.getSharedPreferences("toiletPaper",
                                               Context.MODE_PRIVATE);
    soundEnabled =
        preferences.getBoolean("sound", true);
    // The "activity" preference is written synchronously with commit(), so it holds "game" before
    // the constructor returns.
    preferences.edit().putString("activity", "game").commit();
  }

  /**
   * Returns a new filtered bitmap drawn through the matrix, or null when the source is null or
   * already recycled. The source bitmap is left as it is.
   */
  private static Bitmap transformBitmap(final Bitmap bitmap,
                                        final Matrix matrix) {
    if (bitmap != null && !bitmap.isRecycled()) {
      return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                 bitmap.getHeight(), matrix, true);
    }
    return null;
  }

  /**
   * Works the same way as transformBitmap. It is used where the rotated pointer is rebuilt from
   * pointerBitmap.
   */
  private static Bitmap transformBitmapCopy(Bitmap bitmap, Matrix matrix) {
    if (bitmap != null && !bitmap.isRecycled()) {
      return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                 bitmap.getHeight(), matrix, true);
    }
    return null;
  }

  /**
   * Decodes every sprite, keeping separate "scaled" copies of the shadow, pointer and body pieces,
   * because run() rebuilds those copies from the originals each time the scale changes.
   */
  private void loadBitmaps() {
    backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg);
    shadowBitmap = BitmapFactory
        .decodeResource(resources, R.drawable.shadow);
    shadowScaledBitmap = BitmapFactory.decodeResource(resources,
                                                      R.drawable.shadow);
    stickBitmap = BitmapFactory.decodeResource(resources, R.drawable.stick);
    speedBitmap = BitmapFactory.decodeResource(resources, R.drawable.speed);
    pointerBitmap = BitmapFactory.decodeResource(resources,
                                                 R.drawable.pointer);
    rotatedPointerBitmap = BitmapFactory.decodeResource(resources,
                                                        R.drawable.pointer);

    bodyBitmaps[0] = BitmapFactory
        .decodeResource(resources, R.drawable.body_l);
    bodyBitmaps[1] = BitmapFactory
        .decodeResource(resources, R.drawable.body_m);
    bodyBitmaps[2] = BitmapFactory
        .decodeResource(resources, R.drawable.body_r);
    scaledBodyBitmaps[0] = BitmapFactory.decodeResource(resources,
                                                        R.drawable.body_l);
    scaledBodyBitmaps[1] = BitmapFactory.decodeResource(resources,
                                                        R.drawable.body_m);
    scaledBodyBitmaps[2] = BitmapFactory.decodeResource(resources,
                                                        R.drawable.body_r);
    rollCenterBitmap = BitmapFactory.decodeResource(resources,
                                                    R.drawable.rollcenter);
    handBitmap = BitmapFactory.decodeResource(resources, R.drawable.hand);
    paperBitmap = BitmapFactory.decodeResource(resources, R.drawable.paper);
    // 初始化指针方向
    Matrix matrix = new Matrix();
    matrix.reset();
    matrix.setRotate(50f);
    pointerBitmap = transformBitmapCopy(pointerBitmap, matrix);
    // Both pointer images start turned 50 degrees. run() later rebuilds rotatedPointerBitmap from
    // this already rotated pointerBitmap.
    rotatedPointerBitmap = transformBitmapCopy(rotatedPointerBitmap, matrix);

    // Scaling only happens when the width is at least 480 and the height is above 800; smaller
    // screens use the images at their decoded size.
    if (screenWidth < 480 || screenHeight <= 800) {
      return;
    }
    float scaleX = screenWidth / 480f;
    float scaleY = screenHeight / 800f;
    Matrix scaleMatrix = new Matrix();
    // The background is scaled uniformly by the height ratio so it keeps its aspect. For example,
    // a height of 1600 gives 2.0 on both axes.
    scaleMatrix.setScale(scaleY, scaleY);
    backgroundBitmap = transformBitmap(backgroundBitmap, scaleMatrix);
    scaleMatrix.reset();
    scaleMatrix.setScale(scaleX, scaleY);
    // On these exact resolution and density pairs, only the background is scaled and every other
    // sprite keeps its decoded size.
    if ((screenHeight == 1280 && screenWidth == 800 && getDensityDpi() == 320)
        || (screenHeight == 1280 && screenWidth == 720 && getDensityDpi() == 320)
        || (screenHeight == 1184 && screenWidth == 720 && getDensityDpi() == 320)
        || (screenHeight == 1920 && screenWidth == 1080 && getDensityDpi() == 480)
        || (screenHeight == 1776 && screenWidth == 1080 && getDensityDpi() == 480))
    {
      return;
    }
    // The remaining sprites stretch by the width and height ratios separately. For example,
    // 1080x1920 gives 2.25 by 2.4.
    shadowBitmap = transformBitmap(shadowBitmap, scaleMatrix);
    shadowScaledBitmap = transformBitmap(shadowScaledBitmap, scaleMatrix);
    stickBitmap = transformBitmap(stickBitmap, scaleMatrix);
    speedBitmap = transformBitmap(speedBitmap, scaleMatrix);
    pointerBitmap = transformBitmap(pointerBitmap, scaleMatrix);
    rotatedPointerBitmap = transformBitmap(rotatedPointerBitmap, scaleMatrix);
    for (int i = 0; i < 3; i++) {
      bodyBitmaps[i] = transformBitmap(bodyBitmaps[i], scaleMatrix);
      scaledBodyBitmaps[i] = transformBitmap(scaledBodyBitmaps[i], scaleMatrix);
    }
    rollCenterBitmap = transformBitmap(rollCenterBitmap, scaleMatrix);
    handBitmap = transformBitmap(handBitmap, scaleMatrix);
    paperBitmap = transformBitmap(paperBitmap, scaleMatrix);
  }

  /**
   * Reads densityDpi from the activity's default display each time it is called.
   */
  private int getDensityDpi() {
    Display display = gameActivity.getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    return metrics.densityDpi;
  }

  /**
   * Recycles every sprite. The draw loop checks isRecycled before each draw, so frames drawn
   * afterwards skip these images.
   */
  public final void recycleBitmaps() {
    resources = null;
    backgroundBitmap.recycle();
    shadowBitmap.recycle();
    shadowScaledBitmap.recycle();
    stickBitmap.recycle();
    speedBitmap.recycle();
    pointerBitmap.recycle();
    rotatedPointerBitmap.recycle();
    for (int i = 0; i < 3; i++) {
      bodyBitmaps[i].recycle();
      scaledBodyBitmaps[i].recycle();
    }
    rollCenterBitmap.recycle();
    handBitmap.recycle();
    paperBitmap.recycle();
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                         float velocityY) {
    // 下拉
    if (e2.getY() - e1.getY() > 0 && velocityY > 500) {
      flingOffset = (int) ((e2.getY() - e1.getY()) / pixelsPerUnit);
      if (soundEnabled) {
        SoundManager.getInstance().playEffect(2);
      }
      Log.d("tag", "" + flingOffset);
    }
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                          float distanceY) {
    if (distanceY < 0) {
      paperY += -distanceY;
      scrollOffset += -distanceY;
    }
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    touched = true;
    if (firstTouch && soundEnabled) {
      SoundManager.getInstance();
      SoundManager.playBgm2(context);
    }
    firstTouch = false;
    return gestureDetector.onTouchEvent(event);
  }

  @Override
  public void run() {
    while (running) {
      synchronized (surfaceHolder) {
        frameStartTime = System.currentTimeMillis();
        canvas = surfaceHolder.lockCanvas(clipRect);
        if (canvas != null) {
          if (!finished) {
            // The paper is drawn as three stacked tiles, so moving it back up by one tile height
            // once it passes the screen bottom keeps the strip looking endless.
            if (paperY > screenHeight) {
              paperY -= paperHeight;
            }
            // 处理拖动
            if (flingOffset > 0) {
              paperY += flingOffset;
              scrollOffset += flingOffset;
              flingOffset += acceleration;
              if (flingOffset <= 0) {
                flingOffset = 0;
              }
              // The pointer angle follows the remaining fling speed, at 2.5 degrees per unit:
              // after the first frame of a 12-unit fling it is 11 × 2.5 = 27.5 degrees, and it
              // reaches 0 degrees when the fling ends.
              Matrix matrix = new Matrix();
              matrix.reset();
              matrix.setRotate(flingOffset * 2.5f);
              rotatedPointerBitmap = transformBitmapCopy(pointerBitmap, matrix);
              pointerHalfWidth = rotatedPointerBitmap.getWidth() / 2;
              pointerHalfHeight = rotatedPointerBitmap.getHeight() / 2;
            }
            // Reaching the pull limit ends play. acceleration flips to +1 so the paper falls
            // faster each frame, and paperY jumps one tile down.
            if (scrollOffset >= maxScroll) {
              scrollOffset = maxScroll;
              finished = true;
              touched = false;
              acceleration = 1;
              paperY += paperHeight;
            }
            // The scale falls linearly from 1 at scrollOffset 0 to heightScale at maxScroll. For
            // example, with heightScale 0.3, halfway gives 0.5 × 0.7 + 0.3 = 0.65.
            scale = ((maxScroll - scrollOffset * 1f) / maxScroll)
                * (1 - heightScale) + heightScale;
            // The bitmaps are rebuilt only when the scale changes. The edge pieces shrink on both
            // axes, while the middle body and the shadow shrink only in height, and the half sizes
            // used for layout are refreshed from the new images.
            if (scale != lastScale) {
              lastScale = scale;
              matrix.reset();
              matrix.postScale(scale, scale);
              scaledBodyBitmaps[0] = transformBitmap(bodyBitmaps[0], matrix);
              scaledBodyBitmaps[2] = transformBitmap(bodyBitmaps[2], matrix);
              matrix.reset();
              matrix.postScale(1f, scale);
              shadowScaledBitmap = transformBitmap(shadowBitmap, matrix);
              scaledBodyBitmaps[1] = transformBitmap(bodyBitmaps[1], matrix);
              bodyHalfWidth = scaledBodyBitmaps[1].getWidth() >> 1;
              bodyHalfHeight = scaledBodyBitmaps[1].getHeight() >> 1;
              edgeHalfWidth = scaledBodyBitmaps[0].getWidth() >> 1;
            }
          } else {
            // After the finish, the paper moves 1, 2, 3 px and so on per frame, because slideStep
            // grows by acceleration, which is now 1.
            paperY += slideStep;
            slideStep += acceleration;
            // 纸快卷完到达滑轮下方
            if (paperY - paperHeight * 2 >= pivotY && endSoundPending) {
              endSoundPending = false;
              if (soundEnabled) {
                SoundManager.getInstance();
                SoundManager.stopBgm2();
                switch ((Math.abs(random.nextInt()) % 3)) {
                case 0:
                  SoundManager.getInstance().playEffect(3);
                  break;
                case 1:
                  SoundManager.getInstance().playEffect(4);
                  break;
                case 2:
                  SoundManager.getInstance().playEffect(5);
                  break;
                default:
                  break;
                }
              }
            }
            // Finished time is counted in whole frame budgets of 33 ms, not measured time, so the
            // switch happens on the 46th finished frame (46 × 33 = 1518).
            elapsedTime += frameDelay;
            if (elapsedTime >= 1500 && finishPending) {
              finishPending = false;
              // finishPending keeps the FinishActivity launch and gameActivity.finish() to a
              // single call even though the loop keeps running.
              Intent intent =
                  new Intent(gameActivity, FinishActivity.class);
              intent.putExtra("currentTime", currentTime);
              context.startActivity(intent);
              gameActivity.finish();
            }
          }
          try {
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
              canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            }
            if (shadowScaledBitmap != null && !shadowScaledBitmap.isRecycled()) {
              // Every roll part is shifted right by screenWidth/16 from the centred position and
              // placed relative to pivotY and the current scaled half sizes.
              canvas.drawBitmap(shadowScaledBitmap, centerX - bodyHalfWidth
                  - edgeHalfWidth + screenWidth / 16,
                                pivotY - bodyHalfHeight, null);
            }
            if (stickBitmap != null && !stickBitmap.isRecycled()) {
              canvas.drawBitmap(stickBitmap, centerX + bodyHalfWidth
                  - rollHalfWidth - 0.78f * stickBitmap.getWidth()
                  + screenWidth / 16, pivotY - rollHalfHeight - 0.765f
                  * stickBitmap.getHeight(), null);
            }
            if (speedBitmap != null && !speedBitmap.isRecycled()) {
              canvas.drawBitmap(speedBitmap, screenWidth * 0.36458f
                  - speedBitmap.getWidth() / 2, screenHeight * 0.29f
                  - speedBitmap.getHeight() / 2, null);
            }
            // The pointer is centred on a fixed point as a fraction of the screen, the same point
            // the speed dial image is centred on, using the half sizes of the current rotated
            // image.
            if (rotatedPointerBitmap != null
                && !rotatedPointerBitmap.isRecycled()) {
              canvas.drawBitmap(rotatedPointerBitmap, screenWidth * 0.36458f
                  - pointerHalfWidth, screenHeight * 0.29f - pointerHalfHeight,
                                null);
            }
            // The right edge is drawn first, then the middle and the left edge over it. Its
            // position is adjusted by half the size difference from the left edge image, so both
            // edges line up.
            if (scaledBodyBitmaps[2] != null
                && !scaledBodyBitmaps[2].isRecycled()) {
              canvas.drawBitmap(scaledBodyBitmaps[2], centerX + bodyHalfWidth
                  - edgeHalfWidth
                  + (scaledBodyBitmaps[0].getWidth() - scaledBodyBitmaps[2]
                      .getWidth()) / 2 + screenWidth / 16, pivotY
                  - bodyHalfHeight
                  + (scaledBodyBitmaps[0].getHeight() - scaledBodyBitmaps[2]
                      .getHeight()) / 2, null);
            }
            if (scaledBodyBitmaps[1] != null
                && !scaledBodyBitmaps[1].isRecycled()) {
              canvas.drawBitmap(scaledBodyBitmaps[1], centerX - bodyHalfWidth
                  + screenWidth / 16, pivotY - bodyHalfHeight, null);
            }
            if (scaledBodyBitmaps[0] != null
                && !scaledBodyBitmaps[0].isRecycled()) {
              canvas.drawBitmap(scaledBodyBitmaps[0], centerX - bodyHalfWidth
                  - edgeHalfWidth + screenWidth / 16, pivotY - bodyHalfHeight,
                                null);
            }
            if (rollCenterBitmap != null && !rollCenterBitmap.isRecycled()) {
              canvas.drawBitmap(rollCenterBitmap, centerX - bodyHalfWidth
                  - rollHalfWidth - 0.8f * rollCenterBitmap.getWidth()
                  + screenWidth / 16, pivotY - rollHalfHeight - 0.735f
                  * rollCenterBitmap.getHeight(), null);
            }
            // The paper is clipped to the roll's width below pivotY, so the tiles seem to come out
            // from under the roll. restore() then removes this clip before the hand and text are
            // drawn.
            canvas.save();
            canvas.clipRect(centerX - bodyHalfWidth + edgeHalfWidth
                                + screenWidth / 16, pivotY, centerX
                                + bodyHalfWidth + edgeHalfWidth
                                + screenWidth / 16, screenHeight);
            if (paperBitmap != null && !paperBitmap.isRecycled()) {
              canvas.drawBitmap(paperBitmap, centerX - bodyHalfWidth
                  + edgeHalfWidth - 3f + screenWidth / 16, paperY, null);
              canvas.drawBitmap(paperBitmap, centerX - bodyHalfWidth
                  + edgeHalfWidth - 3f + screenWidth / 16, paperY - paperHeight,
                                null);
              canvas.drawBitmap(paperBitmap, centerX - bodyHalfWidth
                  + edgeHalfWidth - 3f + screenWidth / 16, paperY - paperHeight
                  * 2, null);
            }
            canvas.restore();
            if (firstTouch) {
              if (handBitmap != null && !handBitmap.isRecycled()) {
                canvas.drawBitmap(handBitmap, centerX - bodyHalfWidth
                    + edgeHalfWidth + screenWidth / 7, pivotY, null);
              }
            }
            // The time text is centred by the width measured in the constructor. Its vertical
            // place uses textOffsetY and the baseline offset chosen for the screen size.
            canvas.drawText(FinishActivity.formatTime(currentTime), centerX
                - textHalfWidth, topY + textOffsetY + textHalfHeight
                - textBaselineOffset, paint);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // The sleep covers only the time left in the 33 ms budget, so a frame that overruns it is
        // followed directly by the next one.
        frameDuration = System.currentTimeMillis() - frameStartTime;
        try {
          if (frameDuration < frameDelay) {
            Thread.sleep(frameDelay - frameDuration);
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        } finally {
          if (canvas != null) {
            surfaceHolder.unlockCanvasAndPost(canvas);
          }
        }
      }
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
                             int height) {
    // Marks the surface as changed, which keeps surfaceCreated from starting another drawing
    // thread.
    surfaceState = 2;
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (surfaceState == 0) {
      running = true;
      thread = new Thread(this);
      thread.start();
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
  }
}
