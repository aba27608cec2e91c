/*
 * Checks how triggers and their filters are named and that an HTTP filter trigger refuses a plain
 * Context.
 */
package io.toro.martini.endpoint;

import static io.toro.martini.endpoint.RequestMatcherProviderTest.endpoint;
import static io.toro.martini.web.HttpMethod.GET;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.toro.martini.http.filter.ModifiableCompositeFilter;

import java.util.List;

import org.junit.jupiter.api.Test;

class HttpFilterDeferredTriggerTest {

  @Test
  void filterNameIsTypeKeyPackageAndName() {
    // Type key http-filter, a hyphen, the package orders, a colon and the name reads.
    assertThat(FilterNameGenerator.INSTANCE.apply(
        endpoint(FilterType.ANT_PATH, "/api/**", true, List.of(GET))))
        .isEqualTo("http-filter-orders:reads");
  }

  @Test
  void factoryNamesEndpointWithoutPackageWithoutNull() {
    // The per-endpoint composite lambda and the one-argument FilterGenerator are enough here,
    // since only the name is checked.
    final HttpFilterDeferredTriggerFactory<Boolean> factory =
        new HttpFilterDeferredTriggerFactory<>(
            endpoint -> new ModifiableCompositeFilter(),
            new FilterGenerator<>(AntPathRequestMatcherProvider.INSTANCE));
    final HttpFilterEndpoint endpoint = new ConfiguredHttpFilterEndpoint(null, "reads",
        FilterType.ANT_PATH, "/api/**", List.of(GET), true, FilterOrder.PRE_AUTHENTICATION);

    // With a null package the name drops both the package and its colon.
    assertThat(factory.create(endpoint, context -> false)).hasToString("http-filter-reads");
  }

  @Test
  void firingWithAnotherContextIsRefused() {
    final HttpFilterDeferredTrigger<Boolean> trigger = new HttpFilterDeferredTrigger<>("name",
        context -> true, () -> { });

    // Context.create gives a map-backed context, not the HTTP one this trigger is fired with.
    assertThatThrownBy(() -> trigger.fire(Context.create()))
        .isInstanceOf(IllegalArgumentException.class);
  }
}
