package com.htc.securitycenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.htc.securitycenter.StyleableAttrs;

/**
 * ProgressBar that draws an optional text label centred over the bar.
 */
public class CustomTextProgressbar extends ProgressBar
{
  /**
   * Shared by every instance. onDraw resets colour and size each time before measuring.
   */
  private static Paint textPaint;
  private static Rect textBounds;
  private String text;
  private int textColor;
  private float textSize;

  static
  {
    textPaint = new Paint();
    textBounds = new Rect();
  }

  public CustomTextProgressbar(Context paramContext)
  {
    super(paramContext);
    this.text = null;
    this.textColor = -16777216;
    this.textSize = 24.0F;
  }

  public CustomTextProgressbar(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.text = null;
    this.textColor = -16777216;
    this.textSize = 24.0F;
    setAttrs(paramAttributeSet);
  }

  public CustomTextProgressbar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.text = null;
    this.textColor = -16777216;
    this.textSize = 24.0F;
    setAttrs(paramAttributeSet);
  }

  private void setAttrs(AttributeSet paramAttributeSet)
  {
    if (paramAttributeSet != null)
    {
      TypedArray localTypedArray = getContext().obtainStyledAttributes(paramAttributeSet, StyleableAttrs.TextProgressBar, 0, 0);
      // Styleable indices 0, 1 and 2 are text, colour and size. Missing values fall back to the
      // constructor defaults.
      setTextData(localTypedArray.getString(0));
      setTextColor(localTypedArray.getColor(1, -16777216));
      setTextSize(localTypedArray.getDimension(2, 24.0F));
      localTypedArray.recycle();
    }
  }

  protected synchronized void onDraw(Canvas canvas) {
	  super.onDraw(canvas);
	  // setTextData ignores null, so once text is set it can be replaced but not cleared.
	  if (this.text == null)
	    return;
	  this.textPaint.setColor(this.textColor);
	  this.textPaint.setTextSize(this.textSize);
	  this.textPaint.setAntiAlias(true);
	  this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
	  // Bounds are relative to the baseline. Width 200 with bounds 0..80 gives x = 60. Height 40
	  // with bounds top -18, bottom 0 gives baseline y = 29.
	  canvas.drawText(this.text, getWidth() / 2 - this.textBounds.centerX(), getHeight() / 2 - this.textBounds.centerY(),
	    this.textPaint);
  }

  public synchronized void setTextColor(int paramInt)
  {
    this.textColor = paramInt;
    // postInvalidate lets these setters be called from a non-UI thread.
    postInvalidate();
  }

  public synchronized void setTextData(String paramString)
  {
    if (paramString != null)
    {
      this.text = paramString;
      postInvalidate();
    }
  }

  public synchronized void setTextSize(float paramFloat)
  {
    this.textSize = paramFloat;
    postInvalidate();
  }
}
