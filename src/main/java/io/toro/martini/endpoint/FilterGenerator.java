package io.toro.martini.endpoint;

import static java.util.Objects.requireNonNull;

import com.google.common.annotations.VisibleForTesting;

import java.util.function.BiFunction;
import java.util.function.Predicate;

import javax.servlet.Filter;

/**
 * Generates a servlet filter from {@link HttpFilterEndpoint} and {@link Trigger}.
 *
 * @param <T> return type of {@link Trigger#fire(Context)}.
 */
final class FilterGenerator<T> implements BiFunction<HttpFilterEndpoint, Trigger<T>, Filter> {

  private final RequestMatcherProvider generateMatcher;
  /**
   * Tested against each trigger result. When it returns true, the servlet chain is not continued.
   */
  private final Predicate<T> discontinueChain;

  @VisibleForTesting
  FilterGenerator(RequestMatcherProvider requestMatcherGenerator) {
    // This default never discontinues, so the chain always proceeds after the trigger fires.
    this(requestMatcherGenerator, (value) -> false);
  }

  FilterGenerator(RequestMatcherProvider matcherProvider,
      Predicate<T> discontinueChain) {

    this.generateMatcher = requireNonNull(matcherProvider, "null matcherProvider");
    this.discontinueChain = requireNonNull(discontinueChain, "null discontinueChain");
  }

  /**
   * Generates a servlet filter from given {@code endpoint} and {@code trigger}.
   *
   * @param endpoint endpoint containing request match values for the {@link javax.servlet.Filter}
   * @return servlet filter
   */
  @Override
  public Filter apply(HttpFilterEndpoint endpoint, Trigger<T> trigger) {

    // A matcher is built on every call. Provider exceptions, such as an unsupported filter type,
    // propagate to the caller.
    return new RequestMatchingFilter<>(
        generateMatcher.apply(endpoint), trigger, discontinueChain
    );
  }

}
