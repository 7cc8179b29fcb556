package app.factory2;

import anr.AnrSupport;
import app.locale2.LazyValue;
import kotlin.LazyKt;

/**
 * Both values are created on first access through LazyKt.b.
 */
public abstract class Services {
  public static final LazyValue lazyDelegate = LazyKt.b(ComponentFactory.firstFactory);
  public static final LazyValue lazyInstance = LazyKt.b(ComponentFactory.secondFactory);

  /**
   * The cast throws ClassCastException if lazyInstance yields any other type.
   */
  public static final AnrSupport getInstance() {
    return (AnrSupport) lazyInstance.getValue();
  }
}
