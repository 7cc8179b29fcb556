/*
 * Draws a PIN field as a row of underlined cells, one per allowed character, with each typed
 * character centred above its cell. The constructor converts dp sizes to pixels, reads the cell
 * count from android:maxLength and installs its own selection action mode and click handler.
 * onDraw lays out the cells across the padded width on every draw and highlights the next empty
 * cell while the field is focused. The public setters for the action mode callback and click
 * listener are overridden, so they do not replace what the constructor installed.
 */
package com.torlarel.app.customView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.View;

import app.coroutines.ClickHandler;

import app.bugreport.ActionModeCallback;

import com.instabug.all.R;

import app.config4.AppConfig;

import androidx.appcompat.widget.AppCompatEditText;

public class PinEntryEditText extends AppCompatEditText {

    public static final int DEFAULT_STYLE_ATTR = 0;

    public final Paint paint;
    /**
     * Gap between cells, in dp until the constructor multiplies it by density. A negative value
     * makes onDraw use cells and gaps of equal width.
     */
    public float spacing = 24;
    public float cellWidth;
    /**
     * Number of cells, taken from android:maxLength with a default of 4. Because it is a float,
     * the width divisions in onDraw are not truncated.
     */
    public float maxLength = 4;
    public float textBottomMargin = 8;
    public float lineWidth = 1;
    public float focusedLineWidth = 2;
    public View.OnClickListener onClickListener;

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        int[][] colorStates = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_focused},
                new int[]{-android.R.attr.state_focused}
        };
        int[] colors = new int[]{
                Color.GREEN,
                Color.BLACK,
                Color.GRAY
        };
        ColorStateList mColorStates = new ColorStateList(colorStates, colors);
        // Line widths, spacing and margin are given in dp and scaled here. For example, at density
        // 2 the focused line becomes 4 px and the spacing 48 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        lineWidth = lineWidth * density;
        focusedLineWidth = focusedLineWidth * density;
        // A copy of the text paint, so changing the stroke width and colour for the lines does not
        // change how the text is drawn.
        paint = new Paint(getPaint());
        paint.setStrokeWidth(lineWidth);

        if (!isInEditMode()) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorControlActivated, outValue, true);
            colors[0] = outValue.data;
            context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, outValue, true);
            colors[1] = outValue.data;
            context.getTheme().resolveAttribute(R.attr.colorControlHighlight, outValue, true);
            colors[2] = outValue.data;
        }

        // Removing the background drops the default EditText underline, leaving only the lines
        // drawn in onDraw.
        setBackgroundResource(0);

        spacing = spacing * density;
        textBottomMargin = textBottomMargin * density;
        // attrs is read here without a null check, so this constructor needs attributes from XML
        // inflation.
        maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
        super.setCustomSelectionActionModeCallback(new ActionModeCallback(1));
        super.setOnClickListener(new ClickHandler(this, 26));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Example with spacing 48 px, 4 cells and 600 px available: cellWidth = (600 - 48*3) / 4 =
        // 114 px. With negative spacing, the width is split into 7 equal parts: 4 cells and 3
        // gaps.
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        if (spacing < 0) {
            cellWidth = availableWidth / (maxLength * 2 - 1);
        } else {
            cellWidth = (availableWidth - (spacing * (maxLength - 1))) / maxLength;
        }
        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        CharSequence text = getText();
        int textLength = text.length();
        float[] textWidths = new float[textLength];

        // The width of each typed character, used to centre it horizontally within its cell.
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);
        for (int i = 0; i < maxLength; i++) {
            // The cell right after the last typed character is the one drawn in the theme colour
            // while focused. Once every cell is filled, no cell matches.
            boolean isCurrent =
                    i == textLength;
            if (isFocused()) {
                paint.setStrokeWidth(focusedLineWidth);
                paint.setColor(getResources().getColor(com.jalvivio.client.android.app.gpm.R.color.TILE_GREY));
                if(isCurrent)
                {
                    // AppConfig.themeColor must be a colour string that Color.parseColor accepts,
                    // or drawing throws.
                    int colorValue = Color.parseColor(AppConfig.themeColor);
                    paint.setColor(colorValue);
                }
            } else {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(getResources().getColor(com.jalvivio.client.android.app.gpm.R.color.TILE_GREY));
            }
            canvas.drawLine(startX, bottom, startX + cellWidth, bottom, paint);

            // Characters beyond maxLength have no cell, so they are never drawn.
            if (getText().length() > i) {
                canvas.drawText(text, i, i + 1, startX + cellWidth / 2 - textWidths[i] / 2, bottom - textBottomMargin, getPaint());
            }

            if (spacing < 0) {
                startX += cellWidth * 2;
            } else {
                startX += (cellWidth + spacing);
            }
        }

    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Always throws, so the only callback in place is the one the constructor set through
        // super.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener is only stored, not registered with the view. The ClickHandler from the
        // constructor stays installed as the view's click listener.
        this.onClickListener = onClickListener;
    }
}
