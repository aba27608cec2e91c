/*
 * A single method, so endpoints' services are written as lambdas.
 */
package io.toro.martini.endpoint;

/**
 * Runs an endpoint's service with a {@link Context}.
 *
 * @param <T> the type of the result
 */
interface Trigger<T> {

  T fire(Context context);
}
