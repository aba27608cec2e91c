/*
 * Holds one entry of the http-filter-endpoints list, bound through its constructor, and builds the
 * matching PathFilter on demand.
 */
package io.toro.martini.endpoint;

import io.toro.martini.web.HttpMethod;

import java.util.List;

import org.springframework.boot.context.properties.ConstructorBinding;

/**
 * An HTTP filter endpoint bound from the application's properties.
 */
@ConstructorBinding
record ConfiguredHttpFilterEndpoint(String packageName, String name, FilterType filterType,
    String requestPattern, List<HttpMethod> requestMethods, boolean caseSensitive,
    FilterOrder filterOrder) implements HttpFilterEndpoint {

  @Override
  public PathFilter filter() {
    // Any type but REGEX_PATH, null included when filter-type is unset, gives an AntPathFilter;
    // each call builds a new one.
    return filterType == FilterType.REGEX_PATH
        ? new RegexPathFilter(requestPattern, requestMethods, caseSensitive)
        : new AntPathFilter(requestPattern, requestMethods, caseSensitive);
  }
}
