/*
 * Runs a trigger for HTTP requests that a request matcher accepts. It then either passes the
 * request on down the filter chain or stops there when the predicate accepts the trigger's result.
 */
package io.toro.martini.endpoint;

import static java.util.Objects.requireNonNull;

import java.io.IOException;
import java.util.function.Predicate;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * A filter that matches the {@link HttpServletRequest} using a {@link
 * RequestMatcher}. It fires a {@link Trigger} to execute its triggerable upon successful
 * matching. Otherwise, it moves to the next entry in the {@link
 * javax.servlet.FilterChain}.
 */
final class RequestMatchingFilter<T> implements Filter {

  private final Trigger<T> trigger;
  private final RequestMatcher requestMatcher;
  private final Predicate<T> discontinueChain;

  /**
   * The default predicate never stops the chain, so every request continues after the trigger
   * fires.
   */
  RequestMatchingFilter(RequestMatcher requestMatcher, Trigger<T> trigger) {
    this(requestMatcher, trigger, (value) -> false);
  }

  RequestMatchingFilter(RequestMatcher requestMatcher, Trigger<T> trigger,
      Predicate<T> discontinue) {
    this.requestMatcher = requireNonNull(requestMatcher, "null requestMatcher");
    this.trigger = requireNonNull(trigger, "null trigger");
    this.discontinueChain = requireNonNull(discontinue, "null discontinueChain");
  }

  /**
   * Nothing is read from the filter config; all state comes from the constructor.
   */
  @Override
  public void init(FilterConfig filterConfig) {
  }

  @Override
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {

    // Non-HTTP requests and responses skip the matcher and go straight down the chain.
    if ((request instanceof HttpServletRequest) &&
        (response instanceof HttpServletResponse) &&
        requestMatcher.matches((HttpServletRequest) request)) {

      // A fresh context for each matching request exposes the request, response and chain to the
      // trigger.
      final Context context = new HttpFilterContext((HttpServletRequest) request,
          (HttpServletResponse) response, chain);

      final T result = trigger.fire(context);

      // Returning here skips chain.doFilter, so later filters and the target servlet don't run for
      // this request.
      if (discontinueChain.test(result)) {
        return;
      }
    }

    chain.doFilter(request, response);
  }

  @Override
  public void destroy() {
  }
}
