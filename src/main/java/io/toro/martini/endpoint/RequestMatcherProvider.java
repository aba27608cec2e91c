/*
 * Names the function type that turns an HTTP filter endpoint into a Spring Security request
 * matcher.
 */
package io.toro.martini.endpoint;

import java.util.function.Function;

import org.springframework.security.web.util.matcher.RequestMatcher;

interface RequestMatcherProvider extends Function<HttpFilterEndpoint, RequestMatcher> {

}
