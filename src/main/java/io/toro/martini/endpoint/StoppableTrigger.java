/*
 * Base trigger that carries a name for toString and hands stop to a callback, leaving fire to
 * subclasses.
 */
package io.toro.martini.endpoint;

import static java.util.Objects.requireNonNull;

/**
 * A {@link DeferredTrigger} known by its name, whose stop runs the given callback.
 */
abstract class StoppableTrigger<T> implements DeferredTrigger<T> {

  private final String name;
  private final Runnable stopCallback;

  StoppableTrigger(String name, Runnable stopCallback) {
    this.name = requireNonNull(name, "null name");
    this.stopCallback = requireNonNull(stopCallback, "null stopCallback");
  }

  @Override
  public void stop() {
    stopCallback.run();
  }

  /**
   * Tests read trigger names through this, such as http-filter-reads.
   */
  @Override
  public String toString() {
    return name;
  }
}
