/*
 * Builds a filter name from the type key, a dash, then the package and a colon when a package is
 * set, then the endpoint name. With key k, package p and name n the result is "k-p:n"; with no
 * package it is "k-n".
 */
package io.toro.martini.endpoint;

import java.util.Objects;
import java.util.function.Function;

enum FilterNameGenerator implements Function<Endpoint, String> {

  INSTANCE;

  @Override
  public String apply(Endpoint endpoint) {

    Objects.requireNonNull(endpoint, "[endpoint] must not be null");

    final StringBuilder name = new StringBuilder();

    name.append(endpoint.type().getKey());
    name.append("-");
    if (endpoint.packageName() != null) {
      name.append(endpoint.packageName());
      name.append(":");
    }
    name.append(endpoint.name());

    return name.toString();
  }

}
