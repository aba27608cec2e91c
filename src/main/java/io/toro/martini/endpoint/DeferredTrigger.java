/*
 * A trigger that keeps firing on events until stop is called.
 */
package io.toro.martini.endpoint;

/**
 * A {@link Trigger} that is fired by events until it is stopped.
 */
interface DeferredTrigger<T> extends Trigger<T> {

  void stop();
}
