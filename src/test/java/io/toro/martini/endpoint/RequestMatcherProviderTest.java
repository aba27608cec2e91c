/*
 * Checks the request matcher providers: the case flag, refusal of endpoints without methods, and
 * how the composite provider treats filter types it lacks and null providers; its endpoint and get
 * helpers serve the other tests.
 */
package io.toro.martini.endpoint;

import static io.toro.martini.web.HttpMethod.GET;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.toro.martini.web.HttpMethod;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.web.util.matcher.RequestMatcher;

class RequestMatcherProviderTest {

  /**
   * Fixed package orders and name reads, which the naming and error-message checks depend on.
   */
  static ConfiguredHttpFilterEndpoint endpoint(FilterType type, String pattern,
      boolean caseSensitive, List<HttpMethod> methods) {
    return new ConfiguredHttpFilterEndpoint("orders", "reads", type, pattern, methods,
        caseSensitive, FilterOrder.PRE_AUTHENTICATION);
  }

  /**
   * A GET request whose servlet path, which Spring's matchers read, is the given path.
   */
  static MockHttpServletRequest get(String path) {
    final MockHttpServletRequest request = new MockHttpServletRequest("GET", path);
    request.setServletPath(path);
    return request;
  }

  private static void assertCaseFlag(RequestMatcherProvider provider, FilterType type,
      String pattern) {
    // The same pattern built twice, differing only in the case flag.
    final RequestMatcher insensitive = provider.apply(endpoint(type, pattern, false, List.of(GET)));
    final RequestMatcher sensitive = provider.apply(endpoint(type, pattern, true, List.of(GET)));

    // Upper-case /API/orders separates the two; the sensitive one must still accept the lower-case
    // path.
    assertThat(insensitive.matches(get("/API/orders"))).isTrue();
    assertThat(sensitive.matches(get("/API/orders"))).isFalse();
    assertThat(sensitive.matches(get("/api/orders"))).isTrue();
  }

  @Test
  void caseFlagDecidesWhetherLetterCaseMatters() {
    assertCaseFlag(AntPathRequestMatcherProvider.INSTANCE, FilterType.ANT_PATH, "/api/**");
    assertCaseFlag(RegexPathRequestMatcherProvider.INSTANCE, FilterType.REGEX_PATH, "^/api/.*");
  }

  @Test
  void endpointWithoutMethodsIsRefused() {
    // An empty method list passes PathFilter but is refused when the matcher is built.
    assertThatThrownBy(() -> AntPathRequestMatcherProvider.INSTANCE.apply(
        endpoint(FilterType.ANT_PATH, "/api/**", true, List.of())))
        .isInstanceOf(IllegalArgumentException.class);
  }

  @Test
  void filterTypeWithoutProviderIsRefusedNamingEndpointAndPackage() {
    // Only ANT_PATH has a provider, so the regex endpoint below has none.
    final CompositeRequestMatcherProvider provider = new CompositeRequestMatcherProvider(
        Map.of(FilterType.ANT_PATH, AntPathRequestMatcherProvider.INSTANCE));

    assertThatThrownBy(() -> provider.apply(
        endpoint(FilterType.REGEX_PATH, "^/api/.*", true, List.of(GET))))
        .isInstanceOf(UnsupportedOperationException.class)
        .hasMessageContaining("[reads]")
        .hasMessageContaining("[orders]");
  }

  @Test
  void nullProviderIsRefused() {
    // Map.of refuses null values, so singletonMap is used to hand the constructor a null provider.
    final Map<FilterType, Function<HttpFilterEndpoint, RequestMatcher>> providers =
        Collections.singletonMap(FilterType.ANT_PATH, null);

    assertThatThrownBy(() -> new CompositeRequestMatcherProvider(providers))
        .isInstanceOf(IllegalArgumentException.class);
  }
}
