/*
 * Marks a path filter's pattern as a regular expression; the pattern, methods and case flag are
 * checked and held by PathFilter.
 */
package io.toro.martini.endpoint;

import io.toro.martini.web.HttpMethod;

import java.util.Collection;

/**
 * A path filter whose request pattern is a regular expression.
 */
final class RegexPathFilter extends PathFilter {

  RegexPathFilter(String requestPattern, Collection<HttpMethod> requestMethods,
      boolean caseSensitive) {
    super(requestPattern, requestMethods, caseSensitive);
  }
}
