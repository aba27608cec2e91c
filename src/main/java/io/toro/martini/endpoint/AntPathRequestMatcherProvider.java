/*
 * Builds a Spring Security request matcher for an endpoint whose filter is an ant-style path
 * filter. It makes one AntPathRequestMatcher per configured HTTP method, each with the filter's
 * pattern and case sensitivity, and joins them so a request matches when any one of them does.
 */
package io.toro.martini.endpoint;

import io.toro.martini.web.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.OrRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * Generates a {@link RequestMatcher} from the values of an {@link AntPathFilter}.
 */
enum AntPathRequestMatcherProvider implements RequestMatcherProvider {

  INSTANCE;

  @Override
  public RequestMatcher apply(HttpFilterEndpoint endpoint) {

    // The cast throws ClassCastException when the endpoint's filter is not an AntPathFilter.
    AntPathFilter filter = (AntPathFilter) endpoint.filter();

    final List<RequestMatcher> requestMatchers = new ArrayList<>(
        filter.requestMethods().size()
    );

    for (HttpMethod httpMethod : filter.requestMethods()) {
      requestMatchers.add(new AntPathRequestMatcher(filter.requestPattern(),
          httpMethod.toString(),
          filter.caseSensitive()
      ));
    }

    return new OrRequestMatcher(requestMatchers);
  }

}
