package io.toro.martini.endpoint;

import static io.toro.martini.endpoint.RequestMatcherProviderTest.endpoint;
import static io.toro.martini.web.HttpMethod.GET;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.List;

import org.junit.jupiter.api.Test;

class HttpFilterDeferredTriggerTest {

  @Test
  void filterNameIsTypeKeyPackageAndName() {
    assertThat(FilterNameGenerator.INSTANCE.apply(
        endpoint(FilterType.ANT_PATH, "/api/**", true, List.of(GET))))
        .isEqualTo("http-filter-orders:reads");
  }

  @Test
  void firingWithAnotherContextIsRefused() {
    final HttpFilterDeferredTrigger<Boolean> trigger = new HttpFilterDeferredTrigger<>("name",
        context -> true, () -> { });

    assertThatThrownBy(() -> trigger.fire(Context.create()))
        .isInstanceOf(IllegalArgumentException.class);
  }
}
