/*
 * Chooses which of two composite filters an HTTP filter endpoint belongs to, based on whether its
 * filter order is pre- or post-authentication. The same two instances are returned for every
 * endpoint.
 */
package io.toro.martini.endpoint;

import static java.lang.String.format;
import static java.util.Objects.requireNonNull;

import io.toro.martini.http.filter.ModifiableCompositeFilter;

import java.util.function.Function;

final class ModifiableCompositeFilterProvider implements
    Function<HttpFilterEndpoint, ModifiableCompositeFilter> {

  private final ModifiableCompositeFilter postAuthFilter;
  private final ModifiableCompositeFilter preAuthFilter;

  ModifiableCompositeFilterProvider(ModifiableCompositeFilter preAuthenticationFilter,
      ModifiableCompositeFilter postAuthenticationFilter) {
    this.preAuthFilter = requireNonNull(preAuthenticationFilter, "null preAuthFilter");
    this.postAuthFilter = requireNonNull(postAuthenticationFilter, "null postAuthFilter");
  }

  @Override
  public ModifiableCompositeFilter apply(HttpFilterEndpoint endpoint) {

    final FilterOrder filterOrder = endpoint.filterOrder();

    // A null filter order makes this switch throw NullPointerException.
    switch (filterOrder) {
      case PRE_AUTHENTICATION:
        return preAuthFilter;
      case POST_AUTHENTICATION:
        return postAuthFilter;
      // Any other order constant has no composite filter and fails with the endpoint's name,
      // package and order key.
      default:
        throw new UnsupportedOperationException(
            format("No wired composite filter for endpoint [%s] of package [%s] with " +
                    "order [%s]",
                endpoint.name(), endpoint.packageName(), filterOrder.getKey()
            ));
    }
  }
}
