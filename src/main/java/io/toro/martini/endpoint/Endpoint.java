/*
 * Names an endpoint by package and name and says which type of event fires its trigger.
 */
package io.toro.martini.endpoint;

/**
 * An endpoint of a package, whose trigger is fired by the endpoint's kind of event.
 */
interface Endpoint {

  Type type();

  /**
   * The name of the endpoint's package; may be null.
   */
  String packageName();

  String name();

  enum Type {
    /**
     * Its key starts trigger names, such as http-filter-orders:reads.
     */
    HTTP_FILTER("http-filter");

    private final String key;

    Type(String key) {
      this.key = key;
    }

    String getKey() {
      return key;
    }
  }
}
