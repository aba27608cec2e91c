/*
 * Named values passed to a trigger, with a map-backed default from create; get and asMap read the
 * same entries that put writes.
 */
package io.toro.martini.endpoint;

import java.util.HashMap;
import java.util.Map;

/**
 * The named values that a {@link Trigger} is fired with.
 */
interface Context {

  <V> V get(String key);

  void put(String key, Object value);

  /**
   * @return a copy of the entries, which the caller may change
   */
  Map<String, Object> asMap();

  /**
   * @return an empty context kept in a map
   */
  static Context create() {
    final Map<String, Object> entries = new HashMap<>();

    return new Context() {
      @Override
      @SuppressWarnings("unchecked")
      public <V> V get(String key) {
        // The cast is unchecked, so asking for the wrong type fails only where the caller uses the
        // value.
        return (V) entries.get(key);
      }

      @Override
      public void put(String key, Object value) {
        entries.put(key, value);
      }

      @Override
      public Map<String, Object> asMap() {
        return new HashMap<>(entries);
      }
    };
  }
}
