/*
 * Binds the http-filter-endpoints list from the environment and starts a trigger for each, then
 * stops them together when Spring destroys the httpFilterTriggers bean. Two composite filters
 * belong to the application object: the registration beans put them in the servlet chain around
 * Spring Security, and the trigger factory receives the same two instances, so filters it adds
 * later still run without new registrations.
 */
package io.toro.martini.endpoint;

import io.toro.martini.http.filter.ModifiableCompositeFilter;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.security.SecurityProperties;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;

/**
 * Starts the HTTP filter endpoints named in the application's properties, with their filters
 * just before and just after Spring Security's filter chain.
 */
@SpringBootApplication
public class HttpFilterEndpointApplication {

  private static final Logger logger = LoggerFactory.getLogger(
      HttpFilterEndpointApplication.class);

  private final ModifiableCompositeFilter preAuthenticationFilter =
      new ModifiableCompositeFilter();
  private final ModifiableCompositeFilter postAuthenticationFilter =
      new ModifiableCompositeFilter();

  public static void main(String[] args) {
    SpringApplication.run(HttpFilterEndpointApplication.class, args);
  }

  @Bean
  FilterRegistrationBean<ModifiableCompositeFilter> preAuthenticationFilterRegistration() {
    // Lower orders run first, so with the security filter order at N this composite runs at N-1,
    // just before Spring Security, and the post-authentication one at N+1, just after it.
    return register(preAuthenticationFilter, "preAuthenticationFilter",
        SecurityProperties.DEFAULT_FILTER_ORDER - 1);
  }

  @Bean
  FilterRegistrationBean<ModifiableCompositeFilter> postAuthenticationFilterRegistration() {
    return register(postAuthenticationFilter, "postAuthenticationFilter",
        SecurityProperties.DEFAULT_FILTER_ORDER + 1);
  }

  /**
   * Each composite is registered under its own name, so the container keeps both and neither is
   * skipped as already run.
   */
  private static FilterRegistrationBean<ModifiableCompositeFilter> register(
      ModifiableCompositeFilter filter, String name, int order) {
    final FilterRegistrationBean<ModifiableCompositeFilter> registration =
        new FilterRegistrationBean<>(filter);
    registration.setName(name);
    registration.setOrder(order);
    return registration;
  }

  @Bean
  HttpFilterDeferredTriggerFactory<Boolean> httpFilterDeferredTriggerFactory() {
    // Each filter type maps to its matcher provider; a type left out is refused with
    // UnsupportedOperationException. Boolean.TRUE::equals is the rule for trigger results: only
    // true ends the request in the filter, while false or null lets the chain go on, as
    // Boolean.TRUE.equals(null) is false.
    return new HttpFilterDeferredTriggerFactory<>(
        new ModifiableCompositeFilterProvider(preAuthenticationFilter, postAuthenticationFilter),
        new FilterGenerator<>(new CompositeRequestMatcherProvider(Map.of(
            FilterType.ANT_PATH, AntPathRequestMatcherProvider.INSTANCE,
            FilterType.REGEX_PATH, RegexPathRequestMatcherProvider.INSTANCE
        )), Boolean.TRUE::equals)
    );
  }

  /**
   * Starts a trigger for each endpoint under "http-filter-endpoints", and stops them all when the
   * application stops.
   */
  @Bean
  DisposableBean httpFilterTriggers(Environment environment,
      HttpFilterDeferredTriggerFactory<Boolean> factory) {
    // An absent http-filter-endpoints property binds to nothing, so orElse gives an empty list and
    // no trigger starts; every trigger is created while this bean is built.
    final List<DeferredTrigger<Boolean>> triggers = Binder.get(environment)
        .bind("http-filter-endpoints", Bindable.listOf(ConfiguredHttpFilterEndpoint.class))
        .orElse(List.of())
        .stream()
        .map(endpoint -> factory.create(endpoint, context -> {
          // Stands in for the endpoint's service, which belongs to the larger server and is not
          // part of this program: it logs the context and lets the chain go on.
          logger.info("Endpoint [{}] fired with {}", endpoint.name(), context.asMap());
          // False fails the Boolean.TRUE::equals rule, so the request continues down the chain
          // after every firing.
          return false;
        }))
        .collect(Collectors.toList());

    // The application test calls destroy and then sees no further firings.
    return () -> triggers.forEach(DeferredTrigger::stop);
  }
}
