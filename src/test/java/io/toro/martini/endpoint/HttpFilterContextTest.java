/*
 * Checks what an HttpFilterContext offers: the servlet request, response and chain under $__ keys,
 * request details, parameters and URI template variables, with entries stored by put or by the
 * constructor winning over request values.
 */
package io.toro.martini.endpoint;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.HandlerMapping;

class HttpFilterContextTest {

  private final MockHttpServletRequest request = new MockHttpServletRequest("POST",
      "/api/orders/7");
  private final MockHttpServletResponse response = new MockHttpServletResponse();
  private final MockFilterChain chain = new MockFilterChain();

  @Test
  void holdsServletObjectsAndRequestVariables() {
    request.addParameter("x", "1");
    request.addParameter("tag", "a", "b");
    // Template variables are read from this attribute, as a handler mapping would set it.
    request.setAttribute(HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE, Map.of("id", "7"));
    final HttpFilterContext context = new HttpFilterContext(request, response, chain);

    assertThat(context.<Object>get("$__request")).isSameAs(request);
    assertThat(context.<Object>get("$__response")).isSameAs(response);
    assertThat(context.<Object>get("$__chain")).isSameAs(chain);
    assertThat(context.<String>get("uri")).isEqualTo("/api/orders/7");
    // The mock's default server is localhost on port 80, so the url carries no port.
    assertThat(context.<String>get("url")).isEqualTo("http://localhost/api/orders/7");
    assertThat(context.<String>get("method")).isEqualTo("POST");
    assertThat(context.<Object>get("x")).isEqualTo("1");
    // A parameter with one value reads as a String, one with several as the String array.
    assertThat(context.<Object>get("tag")).isEqualTo(new String[] {"a", "b"});
    assertThat(context.<String>get("id")).isEqualTo("7");
    assertThat(context.asMap()).containsEntry("x", "1").containsEntry("id", "7")
        .containsEntry("uri", "/api/orders/7").containsEntry("$__chain", chain);
  }

  @Test
  void storedEntriesComeBeforeRequestVariablesInGetAndAsMap() {
    // A parameter named like the chain key must not hide the real chain.
    request.addParameter("$__chain", "text");
    final HttpFilterContext context = new HttpFilterContext(request, response, chain);
    // Overrides the uri taken from the request, in get and asMap alike.
    context.put("uri", "stored");

    assertThat(context.<Object>get("$__chain")).isSameAs(chain);
    assertThat(context.asMap().get("$__chain")).isSameAs(chain);
    assertThat(context.<String>get("uri")).isEqualTo("stored");
    assertThat(context.asMap().get("uri")).isEqualTo("stored");
  }
}
