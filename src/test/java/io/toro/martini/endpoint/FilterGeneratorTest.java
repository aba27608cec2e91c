/*
 * Checks that a generated filter fires its trigger only for matching requests and ends the request
 * when the result meets the rule, here Boolean.TRUE::equals.
 */
package io.toro.martini.endpoint;

import static io.toro.martini.endpoint.RequestMatcherProviderTest.endpoint;
import static io.toro.martini.endpoint.RequestMatcherProviderTest.get;
import static io.toro.martini.web.HttpMethod.GET;
import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.Filter;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletResponse;

class FilterGeneratorTest {

  /**
   * Counts firings within one test; JUnit makes a new instance per test, so it starts at zero.
   */
  private final AtomicInteger fired = new AtomicInteger();

  private MockFilterChain filter(boolean triggerResult, String uri) throws Exception {
    final Filter filter = new FilterGenerator<Boolean>(AntPathRequestMatcherProvider.INSTANCE,
        Boolean.TRUE::equals).apply(
        endpoint(FilterType.ANT_PATH, "/api/**", true, List.of(GET)),
        context -> {
          fired.incrementAndGet();
          return triggerResult;
        });
    // MockFilterChain records the request only if doFilter reaches it, so a null getRequest means
    // the filter ended the request.
    final MockFilterChain chain = new MockFilterChain();
    filter.doFilter(get(uri), new MockHttpServletResponse(), chain);
    return chain;
  }

  @Test
  void resultMeetingTheRuleEndsTheRequestInTheFilter() throws Exception {
    assertThat(filter(true, "/api/orders").getRequest()).isNull();
    assertThat(fired).hasValue(1);
  }

  @Test
  void otherResultLetsTheChainGoOn() throws Exception {
    assertThat(filter(false, "/api/orders").getRequest()).isNotNull();
    assertThat(fired).hasValue(1);
  }

  @Test
  void requestThatDoesNotMatchPassesWithoutFiring() throws Exception {
    assertThat(filter(true, "/other").getRequest()).isNotNull();
    assertThat(fired).hasValue(0);
  }
}
