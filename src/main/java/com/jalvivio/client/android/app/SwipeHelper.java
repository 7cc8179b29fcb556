package com.jalvivio.client.android.app;

import android.content.Context;
import android.view.View;

import o.getLocalMatrix;

public abstract class SwipeHelper extends getLocalMatrix.invoke {

  protected SwipeHelper() {
    // Every subclass passes zero for both superclass constructor arguments.
    super(0, 0);
  }

  public static class UnderlayButton extends View {
    public UnderlayButton(Context context) {
      super(context);
    }
  }
}
