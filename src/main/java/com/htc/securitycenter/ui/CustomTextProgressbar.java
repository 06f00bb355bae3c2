/*
 * A progress bar that draws an optional text label centered over itself, after the bar is drawn.
 * The label, color and size come from the TextProgressBar styleable attributes or from the
 * setters, and default to black and 24. Each setter stores its value and calls postInvalidate, so
 * it may be called off the UI thread. A null label is not drawn.
 */
package com.htc.securitycenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.htc.securitycenter.R;

public class CustomTextProgressbar extends ProgressBar
{
  /**
   * Shared by all instances and reconfigured on every draw with the current instance's color and
   * size.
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

  public CustomTextProgressbar(Context context)
  {
    super(context);
    this.text = null;
    this.textColor = Color.BLACK;
    this.textSize = 24.0F;
  }

  public CustomTextProgressbar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.text = null;
    this.textColor = Color.BLACK;
    this.textSize = 24.0F;
    setAttrs(attrs);
  }

  public CustomTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.text = null;
    this.textColor = Color.BLACK;
    this.textSize = 24.0F;
    setAttrs(attrs);
  }

  private void setAttrs(AttributeSet attrs)
  {
    if (attrs != null)
    {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextProgressBar, 0, 0);
      // Missing values fall back to the constructor defaults.
      setTextData(typedArray.getString(R.styleable.TextProgressBar_progressText));
      setTextColor(typedArray.getColor(R.styleable.TextProgressBar_progressTextColor, Color.BLACK));
      // getDimension yields pixels, so the fallback of 24 is in pixels as well.
      setTextSize(typedArray.getDimension(R.styleable.TextProgressBar_progressTextSize, 24.0F));
      typedArray.recycle();
    }
  }

  protected synchronized void onDraw(Canvas canvas) {
	  super.onDraw(canvas);
	  if (this.text == null)
	    return;
	  this.textPaint.setColor(this.textColor);
	  this.textPaint.setTextSize(this.textSize);
	  this.textPaint.setAntiAlias(true);
	  // Centering example: a width of 200 and bounds from 0 to 60 give x = 100 - 30 = 70; a height
	  // of 40 and bounds from -16 to 0 give baseline y = 20 + 8 = 28.
	  this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
	  canvas.drawText(this.text, getWidth() / 2 - this.textBounds.centerX(), getHeight() / 2 - this.textBounds.centerY(),
	    this.textPaint);
  }

  public synchronized void setTextColor(int color)
  {
    this.textColor = color;
    postInvalidate();
  }

  public synchronized void setTextData(String text)
  {
    // A null argument keeps the current label, so a label cannot be cleared this way.
    if (text != null)
    {
      this.text = text;
      postInvalidate();
    }
  }

  public synchronized void setTextSize(float size)
  {
    this.textSize = size;
    postInvalidate();
  }
}
