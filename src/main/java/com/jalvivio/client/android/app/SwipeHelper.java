/*
 * Abstract ItemTouchHelper.SimpleCallback base that passes zero drag and zero swipe directions to
 * its parent, and nests UnderlayButton, a View subclass adding nothing.
 */
package com.jalvivio.client.android.app;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {

  protected SwipeHelper() {
    super(0, 0);
  }

  public static class UnderlayButton extends View {
    public UnderlayButton(Context context) {
      super(context);
    }
  }
}
