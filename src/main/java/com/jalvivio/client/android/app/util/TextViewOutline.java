/*
 * Draws outlined text by painting it twice per frame. onDraw first strokes the glyphs in the
 * outline color with no shadow, then fills them in the normal text color with the configured
 * shadow. Outline size, outline color and shadow come from XML attributes. textColor tracks the
 * fill color, so switching between the two passes never loses it.
 */
package com.jalvivio.client.android.app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalvivio.client.android.app.R;

public class TextViewOutline extends AppCompatTextView {

  private int outlineSize;
  private int outlineColor;
  private int textColor;
  private float shadowRadius;
  private float shadowDx;
  private float shadowDy;
  private int shadowColor;

  public TextViewOutline(Context context) {
    this(context, null);
  }

  public TextViewOutline(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs);
  }

  private void initAttributes(AttributeSet attrs) {
    outlineSize = 0;
    outlineColor = 0x0;
    // Read after the superclass constructor has applied XML styling, so the inflated text color
    // becomes the fill color.
    textColor = getCurrentTextColor();

    if (attrs != null) {
      TypedArray a =
          getContext().obtainStyledAttributes(attrs, R.styleable.TextViewOutline);

      if (a.hasValue(R.styleable.TextViewOutline_outlineSize)) {
        // getDimension returns pixels as a float, and the cast truncates them, so 2.7px becomes 2.
        outlineSize =
            (int)a.getDimension(R.styleable.TextViewOutline_outlineSize, 0);
      }

      if (a.hasValue(R.styleable.TextViewOutline_outlineColor)) {
        outlineColor = a.getColor(R.styleable.TextViewOutline_outlineColor, 0x0);
      }

      // Shadow values are read only if at least one shadow attribute is present; otherwise they
      // stay 0 and the fill pass draws no shadow.
      if (a.hasValue(R.styleable.TextViewOutline_android_shadowRadius)
          || a.hasValue(R.styleable.TextViewOutline_android_shadowDx)
          || a.hasValue(R.styleable.TextViewOutline_android_shadowDy)
          || a.hasValue(R.styleable.TextViewOutline_android_shadowColor)) {
        shadowRadius =
            a.getFloat(R.styleable.TextViewOutline_android_shadowRadius, 0);
        shadowDx = a.getFloat(R.styleable.TextViewOutline_android_shadowDx, 0);
        shadowDy = a.getFloat(R.styleable.TextViewOutline_android_shadowDy, 0);
        shadowColor =
            a.getColor(R.styleable.TextViewOutline_android_shadowColor, 0x0);
      }

      a.recycle();
    }

  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // Measurement happens while the paint is in its stroke state.
    applyOutline();
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

  }

  private void applyOutline() {
    Paint paint = getPaint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(outlineSize);
    // Calls super so that the fill color stored in textColor is not overwritten.
    super.setTextColor(outlineColor);
    super.setShadowLayer(0, 0, 0, 0);
  }

  private void applyFill() {
    Paint paint = getPaint();
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(0);
    super.setTextColor(textColor);
    super.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
  }

  /**
   * Stores the color for applyFill; the outline and fill passes bypass this override.
   */
  @Override public void setTextColor(int color) {
    super.setTextColor(color);
    textColor = color;
  }

  /**
   * Set outline size in pixels
   *
   * @param outlineSize Size in pixels
   */
  public void setOutlineSize(int outlineSize) {
    // No redraw is requested here; the new size takes effect on the next onDraw.
    this.outlineSize = outlineSize;
  }

  public void setOutlineColor(int outlineColor) {
    // Like the size, the new color is used only on the next onDraw.
    this.outlineColor = outlineColor;
  }

  @Override protected void onDraw(Canvas canvas) {
    applyOutline();
    super.onDraw(canvas);
    applyFill();
    super.onDraw(canvas);
  }
}
