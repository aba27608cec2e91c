/*
 * An endpoint fired by HTTP requests, describing its filter, filter type and place relative to
 * authentication.
 */
package io.toro.martini.endpoint;

/**
 * An endpoint whose trigger is fired by HTTP requests that its filter matches.
 */
interface HttpFilterEndpoint extends Endpoint {

  @Override
  default Type type() {
    return Type.HTTP_FILTER;
  }

  PathFilter filter();

  FilterType filterType();

  FilterOrder filterOrder();
}
