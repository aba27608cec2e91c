/*
 * Wraps a trigger under a name and a stop callback, both handed to StoppableTrigger. It forwards
 * each fire to the wrapped trigger, but only for HTTP filter contexts.
 */
package io.toro.martini.endpoint;

import static java.util.Objects.requireNonNull;

final class HttpFilterDeferredTrigger<T> extends StoppableTrigger<T> {

  private final Trigger<T> delegate;

  HttpFilterDeferredTrigger(String name, Trigger<T> delegate, Runnable stopCallback) {
    super(name, stopCallback);

    this.delegate = requireNonNull(delegate, "Delegate trigger can't be null");
  }

  @Override
  public T fire(Context context) {

    // Any other context type, including null, is rejected before the delegate runs.
    if (!(context instanceof HttpFilterContext)) {
      throw new IllegalArgumentException(
          String.format("Expected [%s] context; got [%s]",
              HttpFilterContext.class, context
          )
      );
    }

    return delegate.fire(context);
  }
}
