/*
 * Base for factories that turn an endpoint and its trigger into a DeferredTrigger, which fires on
 * the endpoint's events until stopped; subclasses say which endpoint type they serve.
 */
package io.toro.martini.endpoint;

import static java.util.Objects.requireNonNull;

/**
 * Creates the {@link DeferredTrigger}s of one class of endpoint.
 *
 * @param <E> the class of endpoint served
 * @param <T> return type of {@link Trigger#fire(Context)}
 */
abstract class BaseDeferredTriggerFactory<E extends Endpoint, T> {

  private final Class<E> endpointClass;

  BaseDeferredTriggerFactory(Class<E> endpointClass) {
    this.endpointClass = requireNonNull(endpointClass, "null endpointClass");
  }

  abstract DeferredTrigger<T> create(E endpoint, Trigger<T> trigger);

  abstract Endpoint.Type getTriggerType();
}
