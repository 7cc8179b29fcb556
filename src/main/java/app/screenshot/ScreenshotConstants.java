package app.screenshot;

import kotlin.LazyKt;

import kotlin.Lazy;

public abstract class ScreenshotConstants {

  /**
   * Each delegate wraps one ScreenshotInitializers entry as a Lazy.
   */
  public static final Lazy primary$delegate = LazyKt.lazy(ScreenshotInitializers.PRIMARY);
    public static final Lazy secondary$delegate = LazyKt.lazy(ScreenshotInitializers.SECONDARY);
}
