/*
 * Chooses whether an HTTP filter endpoint's filter runs before or after Spring Security's chain.
 */
package io.toro.martini.endpoint;

/**
 * Where an HTTP filter endpoint sits: before or after authentication.
 */
enum FilterOrder {
  PRE_AUTHENTICATION("pre-authentication"),
  POST_AUTHENTICATION("post-authentication");

  private final String key;

  FilterOrder(String key) {
    this.key = key;
  }

  String getKey() {
    return key;
  }
}
