/*
 * Dispatches request matcher creation by the endpoint's filter type. Each type maps to its own
 * provider function, and apply looks up the endpoint's type and delegates to that function.
 */
package io.toro.martini.endpoint;

import static java.lang.String.format;
import static java.util.Objects.requireNonNull;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.springframework.security.web.util.matcher.RequestMatcher;

final class CompositeRequestMatcherProvider implements RequestMatcherProvider {

  private final Map<FilterType, Function<HttpFilterEndpoint, RequestMatcher>> matcherProviders;

  public CompositeRequestMatcherProvider(
      Map<FilterType, Function<HttpFilterEndpoint, RequestMatcher>> matcherProviders
  ) {
    // The map is kept as passed in, not copied, so the null-value check below covers only the
    // entries present at construction.
    this.matcherProviders = requireNonNull(matcherProviders, "null matcherProviders");

    final boolean hasNull = this.matcherProviders.values()
        .stream()
        .anyMatch(Objects::isNull);

    if (hasNull) {
      throw new IllegalArgumentException("matcherProviders has null valued entry");
    }
  }

  @Override
  public RequestMatcher apply(HttpFilterEndpoint endpoint) {

    // A filter type with no entry fails here with the endpoint's name and package, rather than
    // returning null.
    if (!matcherProviders.containsKey(endpoint.filterType())) {
      throw new UnsupportedOperationException(format(
          "Could not generate request matcher for endpoint [%s] of package [%s]",
          endpoint.name(),
          endpoint.packageName()
      ));
    }

    return matcherProviders.get(endpoint.filterType()).apply(endpoint);
  }
}
