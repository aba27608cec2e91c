/*
 * Marks a path filter's pattern as Ant-style; the pattern, methods and case flag are checked and
 * held by PathFilter.
 */
package io.toro.martini.endpoint;

import io.toro.martini.web.HttpMethod;

import java.util.Collection;

/**
 * A path filter whose request pattern is an Ant path pattern.
 */
final class AntPathFilter extends PathFilter {

  AntPathFilter(String requestPattern, Collection<HttpMethod> requestMethods,
      boolean caseSensitive) {
    super(requestPattern, requestMethods, caseSensitive);
  }
}
