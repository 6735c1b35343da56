/*
 * Image view that layers a user zoom and pan matrix on top of the base fit matrix from
 * BaseImageView and draws with their product. Zooming, panning and alignment all post-multiply
 * userMatrix. updateMatrix then rebuilds drawMatrix as baseMatrix followed by userMatrix and
 * applies it. getContentRect maps the drawable's bounds through that matrix to measure where the
 * image sits on screen. Zooms apply at once or are animated by ZoomAnimation on the view's
 * handler, and both paths end in ensureLoaded.
 */
package com.xiaomi.mifi.common.imageviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.mifi.common.TaskExecutor;

public class ZoomImageView extends BaseImageView {

  /**
   * Last mode chosen by animateToFitMode; the modes are listed there.
   */
  private int fitMode = 2;

  private final DisplayMetrics displayMetrics = new DisplayMetrics();

  protected Matrix userMatrix = new Matrix();
  private boolean startAnimationWhenLoaded = true;
  private final Matrix drawMatrix = new Matrix();
  /**
   * Scratch buffer reused by every getMatrixValue call so that reading a matrix allocates nothing.
   */
  private final float[] matrixValues = new float[9];

  /**
   * Set by DrawableLoadTask before it loads and cleared when the load yields nothing; ensureLoaded
   * does nothing while this is true.
   */
  protected boolean loading;
  /**
   * Largest user scale, recomputed by configureMatrix from the base scale.
   */
  float maxScale = 1f;
  /**
   * Bound to the thread that built the view; ZoomAnimation posts every frame here.
   */
  final Handler handler = new Handler();
  RawDataListener fetchListener;

  public ZoomImageView(Context context) {
    super(context);
    initDisplay();
  }

  private void initDisplay() {
    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();

    display.getMetrics(displayMetrics);
    setClickable(false);
    setLongClickable(false);
  }

  @Override
  protected boolean configureMatrix() {
    if (!super.configureMatrix()) {
      return false;
    }

    Drawable drawable = getDrawable();
    if (hasImage && drawable != null) {
      float matrixScale = getMatrixScale(baseMatrix);
      float scaleFactor = (matrixScale == 0) ? 1 : matrixScale;

      // This keeps the combined scale capped at 3x. A base scale of 0.5 gives maxScale 6, and 6 ×
      // 0.5 = 3. A base scale of 0 is treated as 1 to avoid dividing by zero.
      maxScale = 1;
      maxScale = ((maxScale * 3) / scaleFactor);
      drawMatrix.set(baseMatrix);
      drawMatrix.postConcat(userMatrix);
      setImageMatrix(drawMatrix);
    }

    return true;
  }

  public float getMaxScale() {
    return maxScale;
  }

  private RectF getContentRect() {
    Matrix matrix = getViewMatrix();
    Drawable drawable = getDrawable();

    RectF rectF = drawable != null ? new RectF(0, 0, drawable.getIntrinsicWidth(),
        drawable.getIntrinsicHeight()) : new RectF(0, 0, 0, 0);
    matrix.mapRect(rectF);
    return rectF;
  }

  public boolean isContentOutOfBounds() {
    boolean result = false;
    // Only an image that is zoomed in or scaled down is tested. The edges are truncated to int, so
    // an overflow of less than one pixel does not count.
    if (hasImage && (scaledDown || !(getScale() <= 1.0f))) {
      RectF rectF = getContentRect();
      if ((int) rectF.top < 0 || ((int) rectF.bottom > getHeight())) {
        result = true;
      }
    }
    return result;
  }

  /**
   * The exceed offsets give how far the content reaches past each view edge, clamped at zero; top
   * and bottom are truncated to int, left and right are not.
   */
  public int getTopExceedOffset() {
    return hasImage ? Math.max((int) -getContentRect().top, 0) : 0;
  }

  public int getBottomExceedOffset() {
    return hasImage ? Math.max((int) getContentRect().bottom - getHeight(), 0) : 0;
  }

  public float getLeftExceedOffset() {
    return hasImage ? Math.max(-getContentRect().left, 0) : 0;
  }

  public float getRightExceedOffset() {
    return hasImage ? Math.max(getContentRect().right - getWidth(), 0) : 0;
  }

  @Override
  public void setImageBitmap(Bitmap bitmap) {
    showDrawable(new BitmapDrawable(getResources(), bitmap));
  }

  /**
   * On each axis, content smaller than the view is centered. Otherwise a gap at the leading edge
   * is closed first, then a gap at the trailing edge. With view height 1000, content top 200 and
   * height 400: deltaY = (1000 − 400)/2 − 200 = 100, which moves the top to 300.
   */
  public void alignContent(boolean horizontal, boolean vertical) {
    if (hasImage) {
      float deltaY = 0;
      float deltaX = 0;
      RectF rectF = getContentRect();

      float height = rectF.height();
      float width = rectF.width();

      if (vertical) {
        int vp = getHeight();
        if (height < vp) {
          deltaY = ((vp - height) / 2) - rectF.top;
        } else if (rectF.top > 0) {
          deltaY = -rectF.top;
        } else if (rectF.bottom < vp) {
          deltaY = (getHeight() - rectF.bottom);
        }
      }

      if (horizontal) {
        int vp = getWidth();
        if (width < vp) {
          deltaX = ((vp - width) / 2) - rectF.left;
        } else if (rectF.left > 0) {
          deltaX = -rectF.left;
        } else if (rectF.right < vp) {
          deltaX = vp - rectF.right;
        }
      }

      translateBy(deltaX, deltaY);
      updateMatrix();
      invalidate();
    }
  }

  /**
   * Moves the content so its left edge meets the view's left edge, or its right edge meets the
   * view's right edge, without changing the scale.
   */
  public void snapHorizontally(boolean left) {
    if (hasImage) {
      RectF rectF = getContentRect();

      if (left) {
        translateBy(-rectF.left, 0);
      } else {
        translateBy(getWidth() - rectF.right, 0);
      }

      updateMatrix();
      invalidate();
    }
  }

  /**
   * Reads into the shared matrixValues buffer, so the result must be taken before the next read.
   */
  protected float getMatrixValue(Matrix matrix, int valueIndex) {
    matrix.getValues(matrixValues);
    return matrixValues[valueIndex];
  }

  /**
   * Reads only the X scale entry, which equals the zoom factor only while the matrix has no
   * rotation or skew.
   */
  protected float getMatrixScale(Matrix matrix) {
    return getMatrixValue(matrix, Matrix.MSCALE_X);
  }

  public float getScale() {
    return getMatrixScale(userMatrix);
  }

  /**
   * A scaled-down image goes to actual pixel size, one zoomed in returns to scale 1, and any other
   * zooms to 3x, each over 300 ms.
   */
  public void toggleZoom() {
    if (!hasImage) {
      return;
    }

    if (scaledDown) {
      animateToFitMode(4, 300);
    } else if (getScale() > 1) {
      animateToFitMode(0, 300);
    } else {
      animateToFitMode(3, 300);
    }
  }

  // Modes: 0 resets the zoom, 1 fills the view, 2 uses a third of the max scale,
  // 3 zooms to 3x, 4 shows the image at its actual pixel size.
  private void animateToFitMode(int fitType, float durationInMs) {
    float scale = 1f;

    fitMode = fitType;
    if (fitMode == 0) {
      scale = 1f;
    } else if (fitMode == 3) {
      scale = 3f;
    } else if (fitMode == 1) {
      int viewPortWidth = getWidth() - getPaddingLeft() - getPaddingRight();
      int viewPortHeight = getHeight() - getPaddingTop() - getPaddingBottom();

      Drawable drawable = getDrawable();
      float bmWidth = drawable.getIntrinsicWidth();
      float bmHeight = drawable.getIntrinsicHeight();

      float ratio1;
      float ratio2;

      // At 90 or 270 degrees the view's sides are swapped against the image's. The larger ratio
      // makes the image cover the view, divided by the base scale to get a user scale. A 1080×1920
      // view, a 540×480 image and base scale 2 give max(2, 4)/2 = 2.
      if (rotation / 90 % 2 == 0) {
        ratio1 = viewPortWidth / bmWidth;
        ratio2 = viewPortHeight / bmHeight;
      } else {
        ratio1 = viewPortHeight / bmWidth;
        ratio2 = viewPortWidth / bmHeight;
      }

      float matrixScale = getMatrixScale(baseMatrix);
      scale = Math.max(ratio1, ratio2) / matrixScale;
    } else if (fitMode == 2) {
      scale = maxScale / 3;
    } else if (fitMode == 4) {
      float matrixScale = getMatrixScale(baseMatrix);

      // Below user scale 1 this returns to 1. Otherwise 1 divided by the base scale makes the
      // combined scale 1, one image pixel per screen pixel.
      scale = (getScale() < 1f) ? 1f : (1 / matrixScale);
    }

    // A duration of zero or less is raised to 100 ms, so this path always animates.
    zoomAt(scale, durationInMs <= 0 ? 100 : durationInMs);
  }

  /**
   * Rebuilds and applies drawMatrix before returning it, so the caller sees the current user
   * transform.
   */
  protected Matrix getViewMatrix() {
    updateMatrix();
    return drawMatrix;
  }

  protected void updateMatrix() {
    drawMatrix.set(baseMatrix);
    drawMatrix.postConcat(userMatrix);
    setImageMatrix(drawMatrix);
  }

  /**
   * newScale is absolute and is turned into a factor relative to the current scale: going from 2
   * to 3 posts 1.5 about (x, y). The content is then realigned so no gap is left at an edge.
   */
  public void zoomTo(float newScale, float x, float y) {
    float scaleFactor = newScale / getScale();
    userMatrix.postScale(scaleFactor, scaleFactor, x, y);
    alignContent(true, true);
  }

  /**
   * Starts a DrawableLoadTask when there is no image, no drawable or no image data, or when the
   * drawable's width differs from the data's width; otherwise it only sets loading, so later calls
   * return at once.
   */
  public void ensureLoaded() {
    if (!loading) {
      if (!hasImage || getDrawable() == null || imageData == null
          || getDrawable().getIntrinsicWidth() != imageData.getWidth()) {
        TaskExecutor.executeTask(new DrawableLoadTask(this), new Void[0]);
      } else {
        loading = true;
      }
    }
  }

  public void setStartAnimationWhenLoaded(boolean on) {
    this.startAnimationWhenLoaded = on;
  }

  /**
   * Marks the view as holding an image before BaseImageView installs the drawable, passing whether
   * animation should start.
   */
  @Override
  public void setImageDrawable(Drawable drawable) {
    hasImage = true;
    super.setDrawable(drawable, startAnimationWhenLoaded);
  }

  /**
   * The rate is fixed from the scale at call time, so changes to the scale made while the
   * animation runs are overwritten by each frame.
   */
  public void animateZoom(float newScale, final float x, final float y, final float durationInMs) {
    float scaleDelta = (newScale - getScale()) / durationInMs;
    final float startScale = getScale();

    long startTime = System.currentTimeMillis();
    handler.post(new ZoomAnimation(this, durationInMs, startTime, startScale, scaleDelta, x, y));
  }

  /**
   * Zooms about the view center. A positive duration animates and calls ensureLoaded when it ends;
   * otherwise the zoom applies at once and ensureLoaded runs straight away.
   */
  public void zoomAt(float scale, float durationInMs) {
    final float centerX = getWidth() / 2f;
    final float centerY = getHeight() / 2f;

    if (durationInMs > 0) {
      animateZoom(scale, centerX, centerY, durationInMs);
    } else {
      zoomTo(scale, centerX, centerY);
      ensureLoaded();
    }
  }

  protected void translateBy(float x, float y) {
    userMatrix.postTranslate(x, y);
  }

  /**
   * Unlike zoomTo, panning does not realign, so the image can move past the view edges; the exceed
   * and border methods measure how far.
   */
  public void panBy(float x, float y) {
    translateBy(x, y);
    updateMatrix();
    invalidate();
  }

  /**
   * Tries the pan on copies of both matrices, leaving the view untouched. It returns true when the
   * moved content would leave a gap above its top or below its bottom.
   */
  public boolean canPanVertically(float panByY) {
    Matrix matrix = new Matrix();
    matrix.set(baseMatrix);

    Matrix userMatrix = new Matrix();
    userMatrix.set(this.userMatrix);
    userMatrix.postTranslate(0, panByY);
    matrix.postConcat(userMatrix);

    Drawable drawable = getDrawable();
    RectF rectF = drawable != null ? new RectF(0, 0, drawable.getIntrinsicWidth(),
        drawable.getIntrinsicHeight()) : new RectF(0, 0, 0, 0);

    matrix.mapRect(rectF);
    return rectF.top > 0 || (getHeight() - rectF.bottom) > 0;
  }

  public boolean isBottomExceeded() {
    return getBorderBottomPan() > 0;
  }

  public boolean isTopExceeded() {
    RectF rectF = getContentRect();
    return rectF.top < 0;
  }

  /**
   * Positive when the content reaches below the view's bottom edge and negative when a gap
   * remains; isBottomExceeded tests for the positive case.
   */
  public float getBorderBottomPan() {
    return getContentRect().bottom - getHeight();
  }

  public float getBorderTopPan() {
    return getContentRect().top;
  }

  public void setFetchRawDataListener(RawDataListener fetchListener) {
    this.fetchListener = fetchListener;
  }
}
