package io.toro.martini.endpoint;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerMapping;

/**
 * A context containing a {@link HttpServletRequest}, {@link HttpServletResponse}, and
 * {@link FilterChain}. Implements a {@link Context}.
 */
final class HttpFilterContext extends DelegatingContext {

  /**
   * The dollar-prefixed keys hold the servlet objects. Stored entries take precedence over request
   * variables in get and asMap.
   */
  static final String KEY_REQUEST = "$__request";
  static final String KEY_RESPONSE = "$__response";
  static final String KEY_CHAIN = "$__chain";
  static final String KEY_REQUEST_URI = "uri";
  static final String KEY_REQUEST_URL = "url";
  static final String KEY_REQUEST_METHOD = "method";

  HttpFilterContext(HttpServletRequest request, HttpServletResponse response,
      FilterChain chain) {
    super(Context.create());
    put(KEY_REQUEST, request);
    put(KEY_RESPONSE, response);
    put(KEY_CHAIN, chain);
  }

  @Override
  public <V> V get(String key) {

    // Request variables are consulted only when the stored value is null.
    final V value = super.get(key);

    if (value != null) {
      return value;
    }

    return (V) getRequestVariables().get(key);
  }

  @Override
  public Map<String, Object> asMap() {

    final Map<String, Object> properties = super.asMap();
    // Request variables fill only the keys without a stored value, the same precedence as in get.
    getRequestVariables().forEach(properties::putIfAbsent);

    return properties;
  }

  private Map<String, Object> getRequestVariables() {
    final HttpServletRequest request = get(KEY_REQUEST);

    if (request == null) {
      return Collections.emptyMap();
    }

    final Map<String, Object> variables = new HashMap<>();

    // Template variables are present only once Spring MVC handler mapping has run. Otherwise the
    // attribute is absent and is skipped.
    final Object templateVariables = request.getAttribute(
        HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE);
    if (templateVariables != null) {
      variables.putAll((Map<? extends String, ?>) templateVariables);
    }

    final Map<String, String[]> parameters = request.getParameterMap();

    if (parameters != null && !parameters.isEmpty()) {
      parameters.forEach((key, value) -> {
        // A single-valued parameter is stored as a String and a multi-valued one as a String[].
        // Parameters override template variables of the same name.
        if (value.length == 1) {
          variables.put(key, value[0]);
        } else {
          variables.put(key, value);
        }
      });
    }

    // These are written last, so uri, url and method override any parameter or template variable
    // with the same name.
    variables.put(KEY_REQUEST_URI, request.getRequestURI());
    variables.put(KEY_REQUEST_URL, request.getRequestURL().toString());
    variables.put(KEY_REQUEST_METHOD, request.getMethod());

    return variables;
  }

}
