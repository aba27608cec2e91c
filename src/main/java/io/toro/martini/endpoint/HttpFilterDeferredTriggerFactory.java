package io.toro.martini.endpoint;

import static java.util.Objects.requireNonNull;

import io.toro.martini.http.filter.ModifiableCompositeFilter;

import java.util.function.BiFunction;
import java.util.function.Function;

import javax.servlet.Filter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates a {@link DeferredTrigger} from an {@link HttpFilterEndpoint}.
 */
final class HttpFilterDeferredTriggerFactory<T> extends
    BaseDeferredTriggerFactory<HttpFilterEndpoint, T> {

  private static final Logger logger = LoggerFactory.getLogger(
      HttpFilterDeferredTriggerFactory.class);

  private final Function<HttpFilterEndpoint, ModifiableCompositeFilter> getCompositeFilter;
  private final BiFunction<HttpFilterEndpoint, Trigger<T>, Filter> generateFilter;

  HttpFilterDeferredTriggerFactory(
      Function<HttpFilterEndpoint, ModifiableCompositeFilter> getCompositeFilter,
      BiFunction<HttpFilterEndpoint, Trigger<T>, Filter> generateFilter
  ) {
    super(HttpFilterEndpoint.class);

    this.getCompositeFilter = requireNonNull(getCompositeFilter, "null getCompositeFilter");
    this.generateFilter = requireNonNull(generateFilter, "null generateFilter");
  }

  /**
   * Creates a {@link DeferredTrigger} from given {@code endpoint} and {@code trigger}.
   * The generated filter is added to the endpoint's composite filter and removed when the
   * returned trigger is stopped.
   *
   * @param endpoint endpoint to generate the filter for
   * @param trigger trigger associated with given {@code endpoint}
   * @return deferred trigger
   */
  @Override
  public DeferredTrigger<T> create(HttpFilterEndpoint endpoint, Trigger<T> trigger) {

    // Chooses the pre- or post-authentication composite according to the endpoint's filter order.
    final ModifiableCompositeFilter compositeFilter = getCompositeFilter.apply(endpoint);
    final Filter filter = generateFilter.apply(endpoint, trigger);
    final String filterName = FilterNameGenerator.INSTANCE.apply(endpoint);

    logger.debug("Adding filter for [{}] to composite filter [{}]",
        filterName, compositeFilter);
    // The filter is live once added, so matching requests can fire the trigger before the returned
    // trigger is used.
    compositeFilter.add(filter);

    // The stop callback captures this exact filter instance, so removal targets what was added. It
    // is removed before destroy, so new requests no longer reach it.
    return new HttpFilterDeferredTrigger<>(filterName, trigger, () -> {
      logger.debug(
          "Removing filter for [{}] from composite filter [{}]",
          filterName, compositeFilter
      );
      compositeFilter.remove(filter);
      filter.destroy();
    });
  }

  @Override
  public Endpoint.Type getTriggerType() {
    return Endpoint.Type.HTTP_FILTER;
  }
}
