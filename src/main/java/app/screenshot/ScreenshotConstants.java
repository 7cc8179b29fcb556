package app.screenshot;

import kotlin.LazyKt;

import app.locale2.LazyValue;

public abstract class ScreenshotConstants {

  /**
   * Each delegate wraps one ScreenshotInitializers entry as a LazyValue.
   */
  public static final LazyValue primary$delegate = LazyKt.b(ScreenshotInitializers.PRIMARY);
    public static final LazyValue secondary$delegate = LazyKt.b(ScreenshotInitializers.SECONDARY);
}
