/*
 * Picks an endpoint's filter class and, through the application's map, its request matcher
 * provider.
 */
package io.toro.martini.endpoint;

/**
 * The kinds of path filter: an {@link AntPathFilter} or a {@link RegexPathFilter}.
 */
enum FilterType {
  ANT_PATH, REGEX_PATH
}
