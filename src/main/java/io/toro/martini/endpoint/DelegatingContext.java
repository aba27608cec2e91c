/*
 * Forwards every Context call to the wrapped context, so a subclass can override single methods
 * and keep the rest.
 */
package io.toro.martini.endpoint;

import static java.util.Objects.requireNonNull;

import java.util.Map;

/**
 * A {@link Context} that hands its calls to the context it wraps.
 */
class DelegatingContext implements Context {

  private final Context delegate;

  /**
   * A null delegate fails here, not on first use.
   */
  DelegatingContext(Context delegate) {
    this.delegate = requireNonNull(delegate, "null delegate");
  }

  @Override
  public <V> V get(String key) {
    return delegate.get(key);
  }

  @Override
  public void put(String key, Object value) {
    delegate.put(key, value);
  }

  @Override
  public Map<String, Object> asMap() {
    return delegate.asMap();
  }
}
