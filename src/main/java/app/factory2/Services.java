package app.factory2;

import anr.AnrSupport;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Both values are created on first access through LazyKt.lazy.
 */
public abstract class Services {
  public static final Lazy lazyDelegate = LazyKt.lazy(ComponentFactory.firstFactory);
  public static final Lazy lazyInstance = LazyKt.lazy(ComponentFactory.secondFactory);

  /**
   * The cast throws ClassCastException if lazyInstance yields any other type.
   */
  public static final AnrSupport getInstance() {
    return (AnrSupport) lazyInstance.getValue();
  }
}
