/*
 * Shows a drawable fitted and centered in the view, then lets the user drag it with one finger and
 * pinch-zoom it, all through one shared Matrix that is pushed to the view with setImageMatrix.
 * Each onMeasure rebuilds that matrix from scratch and resets saveScale to 1, so any pan or zoom
 * the user made is replaced whenever the view is measured again. onTouchEvent hands every event to
 * the ScaleGestureDetector first and then applies drag steps. The ScaleListener reads the fitted
 * size stored by onMeasure to decide where to pivot the zoom.
 */
package com.belsatra.lightleakphotoeditor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomableImageView extends AppCompatImageView
{
    /**
     * Set in onScale to how far the scaled image extends past the view's bottom edge; negative
     * while the image is shorter than the view.
     */
    float bottom;
    private float right;
    /**
     * Counts onMeasure calls, only for the log line printed there.
     */
    int measureCount = 0;

    /**
     * Drawable size after the fit scale of the last onMeasure, i.e. the size at saveScale 1.
     */
    private float originalBitmapWidth, originalBitmapHeight;

    /**
     * View space left over around the fitted image; half of each becomes the centering offset.
     */
    private float redundantXSpace, redundantYSpace;

    /**
     * last is the previous touch point, so each drag step is a difference; start is where the
     * gesture began, kept for tap detection.
     */
    private PointF last = new PointF();
    private PointF start = new PointF();

    private Matrix matrix = new Matrix();

    /**
     * Buffer of the matrix's nine entries, as Matrix.getValues requires.
     */
    private float[] matrixValues;

    /**
     * 1 while a drag or pinch is active, 0 otherwise.
     */
    private int mode = 0;

    private ScaleGestureDetector mScaleDetector;


    /**
     * ImageView now supports ZOOMING !
     * The trick here is to move/translate an image keeping the area you want to zoom as invariable as possible.
     * If you want to zoom in the center of an ImageView bounds, just scale the image
     * If you want to zoom in a top-right corner of an ImageView, scale the image AND translate the image
     * on some pixels to the left.
     */
    private float saveScale = 1f;  // the current zoom value
    private float minScale = 0.5f;
    private float maxScale = 100f; // maximum scale

    public ZoomableImageView(Context context)
    {
        super(context);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attr)
    {
        super(context, attr);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * With no drawable this gives 0; drawables with no intrinsic size report -1.
     */
    private int getBmHeight()
    {
        Drawable mDrawable = getDrawable();
        if (mDrawable != null)
            return mDrawable.getIntrinsicHeight();
        else
            return 0;
    }

    private int getBmWidth()
    {
        Drawable mDrawable = getDrawable();

        if (mDrawable != null)
            return mDrawable.getIntrinsicWidth();
        else
            return 0;
    }

    private void init(Context context)
    {
        // Makes the view clickable so a tap detected in onTouchEvent can act through performClick.
        super.setClickable(true);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int centerX = dm.widthPixels / 2;
        int centerY = dm.heightPixels / 2;

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        matrixValues = new float[9];

        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@init");

        // This 0.6 scale about the screen center only holds until the first onMeasure, whose
        // setScale replaces the whole matrix.
        matrix.postScale(0.6f, 0.6f, centerX, centerY);
        setImageMatrix(matrix);
        // MATRIX scale type is what makes the view draw with the image matrix instead of its own
        // fitting.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        measureCount++;

        System.out.println("***************ONMESURE*****************" + measureCount);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int centerX = dm.widthPixels / 2;
        int centerY = dm.heightPixels / 2;

        // If there is no drawable these are 0, and float division by 0 yields Infinity or NaN
        // instead of throwing.
        int bmHeight = getBmHeight();
        int bmWidth = getBmWidth();

        float measuredWidth = this.getMeasuredWidth();
        float measuredHeight = this.getMeasuredHeight();
        float scale;

        // The fit scale uses the view's shorter side. Example: in a 1080x1920 view, a 2000x1000
        // bitmap gets 1080/2000 = 0.54 and fits at 1080x540.
        if (measuredWidth > measuredHeight)
            scale = measuredHeight / bmHeight;
        else
            scale = measuredWidth / bmWidth;

        matrix.setScale(scale,scale);

        saveScale = 1f;

        originalBitmapWidth = (bmWidth * scale);
        originalBitmapHeight = (bmHeight * scale);

        // Continuing the example, the vertical space left is 1920 - 540 = 1380, so the next step
        // shifts the image down 690 to center it.
        redundantYSpace = measuredHeight - originalBitmapHeight;
        redundantXSpace = (measuredWidth - originalBitmapWidth);

        matrix.postTranslate(redundantXSpace / 2, redundantYSpace / 2);
        matrix.postScale(1, 1, centerX, centerY);

        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector runs first, so a pinch already changes the matrix before the drag logic
        // below.
        mScaleDetector.onTouchEvent(event);

        matrix.getValues(matrixValues);
        float x = matrixValues[2];
        float y = matrixValues[5];

        PointF curr = new PointF(event.getX(), event.getY());

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                start.set(last);
                mode = 1;
                break;

            case MotionEvent.ACTION_UP:
                mode = 0;
                int xDiff = (int) Math.abs(curr.x - start.x);
                int yDiff = (int) Math.abs(curr.y - start.y);
                // A release within 3 pixels of the press on both axes counts as a tap. Example: a
                // press at (100,100) and a release at (102,101) give diffs 2 and 1.
                if (xDiff < 3 && yDiff < 3)
                {
                    performClick();
                    break;
                }
                // not a tap: falls through and re-anchors the drag point
            case MotionEvent.ACTION_MOVE:
                // The drag only moves the image by the finger's movement since the last event,
                // then re-anchors. It applies only while mode is 1.
                if (mode == 1)
                {
                    matrix.postTranslate(curr.x - last.x, curr.y - last.y);
                    last.set(curr.x, curr.y);
                    break;
                }
                // not dragging: falls through and starts a new drag from here
            case MotionEvent.ACTION_POINTER_DOWN:
                last.set(event.getX(), event.getY());
                start.set(last);
                mode = 1;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
        }

        // One call here applies both the drag translation and any scale the detector made for this
        // event.
        setImageMatrix(matrix);
        invalidate();
        return true;
    }

    /**
     * The new limit applies from the next onScale; the current zoom is not clamped to it.
     */
    public void setMaxZoom(float x)
    {
        maxScale = x;
    }

    /**
     * A custom ScaleGestureListener which will handle all the scaling actions
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {

        /**
         * Returning true lets the detector go on to send onScale for this gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            mode = 1;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // The factor is relative to the last consumed scale event, so the product with
            // saveScale tracks the total zoom over the fitted size.
            float mScaleFactor = detector.getScaleFactor();
            float newScale = saveScale * mScaleFactor;

            try{
                // A step that would reach minScale or maxScale, or go beyond either, is dropped
                // whole, leaving saveScale and the matrix unchanged. Example: at saveScale 1 a
                // factor of 1.1 gives 1.1 and is accepted.
                if (newScale < maxScale && newScale > minScale)
                {
                    saveScale = newScale;

                    float width = ZoomableImageView.this.getWidth();
                    float height = ZoomableImageView.this.getHeight();

                    right = originalBitmapWidth * saveScale - width;
                    bottom = originalBitmapHeight * saveScale - height;

                    float origWidth = originalBitmapWidth * saveScale;
                    float origHeight = originalBitmapHeight * saveScale;

                    try
                    {
                        // While the zoomed image is no larger than the view in either dimension,
                        // it zooms about the view center. Once it overflows in both, it zooms
                        // about the fingers' focus point. Example: 1080x540 at saveScale 2 is
                        // 2160x1080, and 1080 ≤ 1920, so the pivot is the center.
                        if (origWidth <= width || origHeight <= height)
                            matrix.postScale(mScaleFactor, mScaleFactor, width / 2, height / 2);
                        else
                            matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

                    } catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e)
                    {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e)
                    {
                        e.printStackTrace();
                    } catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    } catch (StackOverflowError e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            catch (StackOverflowError e)
            {
                e.printStackTrace();
            }

            // Returning true even for a rejected step tells the detector the event was consumed,
            // so the next factor is measured from this event.
            return true;
        }
    }
}
