/*
 * Holds the pattern, HTTP methods and case flag a request matcher is built from; subclasses only
 * say how the pattern is read.
 */
package io.toro.martini.endpoint;

import static java.util.Objects.requireNonNull;

import io.toro.martini.web.HttpMethod;

import java.util.Collection;
import java.util.List;

/**
 * The request pattern, methods and case sensitivity that a path filter matches requests by.
 */
abstract class PathFilter {

  private final String requestPattern;
  private final List<HttpMethod> requestMethods;
  private final boolean caseSensitive;

  PathFilter(String requestPattern, Collection<HttpMethod> requestMethods, boolean caseSensitive) {
    this.requestPattern = requireNonNull(requestPattern, "null requestPattern");
    // List.copyOf makes an unmodifiable copy and rejects null elements; an empty list passes here
    // but is refused when a matcher is built.
    this.requestMethods = List.copyOf(requireNonNull(requestMethods, "null requestMethods"));
    this.caseSensitive = caseSensitive;
  }

  String requestPattern() {
    return requestPattern;
  }

  List<HttpMethod> requestMethods() {
    return requestMethods;
  }

  boolean caseSensitive() {
    return caseSensitive;
  }
}
