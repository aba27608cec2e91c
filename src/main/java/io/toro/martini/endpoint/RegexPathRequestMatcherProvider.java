/*
 * Builds a request matcher for an endpoint whose filter is a regex path filter. It makes one
 * RegexRequestMatcher per configured HTTP method over the same pattern and ORs them together.
 */
package io.toro.martini.endpoint;

import io.toro.martini.web.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.web.util.matcher.OrRequestMatcher;
import org.springframework.security.web.util.matcher.RegexRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * Generates a {@link RequestMatcher} from the values of a {@link RegexPathFilter}.
 */
enum RegexPathRequestMatcherProvider implements RequestMatcherProvider {

  INSTANCE;

  @Override
  public RequestMatcher apply(HttpFilterEndpoint endpoint) {

    RegexPathFilter filter = (RegexPathFilter) endpoint.filter();

    final List<RequestMatcher> requestMatchers = new ArrayList<>(
        filter.requestMethods().size()
    );

    for (HttpMethod httpMethod : filter.requestMethods()) {
      // RegexRequestMatcher's third argument means case-insensitive, so the filter's
      // case-sensitive flag is negated here, unlike the ant matcher, which takes the flag as is.
      requestMatchers.add(new RegexRequestMatcher(
              filter.requestPattern(),
              httpMethod.toString(),
              !filter.caseSensitive()
          )
      );
    }

    return new OrRequestMatcher(requestMatchers);
  }

}
