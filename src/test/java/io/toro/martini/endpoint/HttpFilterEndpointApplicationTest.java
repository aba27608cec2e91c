/*
 * Starts the whole application on a random port with basic-auth user admin and two endpoints,
 * sends real HTTP requests and reads the log to see which fired. api-calls is Ant-path, GET only,
 * case-insensitive by default and before authentication; order-reads is regex, GET or POST,
 * case-sensitive and after authentication, so Spring Security can refuse a request before it
 * fires.
 */
package io.toro.martini.endpoint;

import static io.toro.martini.web.HttpMethod.GET;
import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.test.annotation.DirtiesContext;

/**
 * order-reads' pattern ends in [?]x=1 and the tests fire it for /api/orders/7?x=1, so its regex
 * sees the query string as well as the path.
 */
@ExtendWith(OutputCaptureExtension.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
    "spring.security.user.name=admin",
    "spring.security.user.password=secret",
    "http-filter-endpoints[0].name=api-calls",
    "http-filter-endpoints[0].filter-type=ant-path",
    "http-filter-endpoints[0].request-pattern=/api/**",
    "http-filter-endpoints[0].request-methods=GET",
    "http-filter-endpoints[0].filter-order=pre-authentication",
    "http-filter-endpoints[1].package-name=orders",
    "http-filter-endpoints[1].name=order-reads",
    "http-filter-endpoints[1].filter-type=regex-path",
    "http-filter-endpoints[1].request-pattern=^/api/orders/[0-9]+[?]x=1$",
    "http-filter-endpoints[1].request-methods=GET,POST",
    "http-filter-endpoints[1].case-sensitive=true",
    "http-filter-endpoints[1].filter-order=post-authentication"
})
class HttpFilterEndpointApplicationTest {

  @LocalServerPort
  private int port;

  @Autowired
  private HttpFilterDeferredTriggerFactory<Boolean> factory;

  /**
   * Sends the request and returns what the program logged meanwhile.
   */
  private String send(CapturedOutput output, String method, String path, boolean authenticated)
      throws Exception {
    // Log length before the call; only text written after it is returned, so earlier output does
    // not count.
    final int start = output.length();
    send(method, path, authenticated);
    return output.subSequence(start, output.length()).toString();
  }

  private int send(String method, String path, boolean authenticated) throws Exception {
    final HttpRequest.Builder request = HttpRequest.newBuilder(
        URI.create("http://localhost:" + port + path))
        .method(method, HttpRequest.BodyPublishers.noBody());
    if (authenticated) {
      request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(
          "admin:secret".getBytes(StandardCharsets.UTF_8)));
    }
    return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.discarding())
        .statusCode();
  }

  @Test
  void preAuthenticationEndpointFiresForRefusedRequestAndPostAuthenticationDoesNot(
      CapturedOutput output) throws Exception {
    final int start = output.length();
    // Without credentials Spring Security answers 401; the pre-authentication filter has already
    // run, the post-authentication one never does.
    assertThat(send("GET", "/api/orders/7?x=1", false)).isEqualTo(401);

    // The logged context map holds the uri and the x parameter.
    assertThat(output.subSequence(start, output.length()).toString())
        .contains("Endpoint [api-calls] fired").contains("uri=/api/orders/7").contains("x=1")
        .doesNotContain("Endpoint [order-reads]");
  }

  @Test
  void authenticatedRequestFiresEndpointsWhoseCaseRuleItMeets(CapturedOutput output)
      throws Exception {
    // Upper-case API still matches api-calls, whose case flag defaults to false, but not the
    // case-sensitive order-reads.
    assertThat(send(output, "GET", "/API/orders/7?x=1", true))
        .contains("Endpoint [api-calls]").doesNotContain("Endpoint [order-reads]");
    // Lower case, authenticated and with x=1, this meets both patterns and methods.
    assertThat(send(output, "GET", "/api/orders/7?x=1", true))
        .contains("Endpoint [api-calls]").contains("Endpoint [order-reads] fired");
  }

  @Test
  void requestMatchingNoEndpointFiresNone(CapturedOutput output) throws Exception {
    // PUT is in neither endpoint's methods; /other is under neither pattern.
    assertThat(send(output, "PUT", "/api/orders/7?x=1", true)).doesNotContain("fired with");
    assertThat(send(output, "GET", "/other", true)).doesNotContain("fired with");
  }

  @Test
  void stoppedTriggerNoLongerFires() throws Exception {
    final AtomicInteger fired = new AtomicInteger();
    // Added after startup; the result is false on the first firing, letting the request go on, and
    // true from the second.
    final DeferredTrigger<Boolean> trigger = factory.create(new ConfiguredHttpFilterEndpoint(
        null, "pings", FilterType.ANT_PATH, "/ping", List.of(GET), true,
        FilterOrder.PRE_AUTHENTICATION), context -> fired.incrementAndGet() > 1);

    // No credentials are needed, as the filter runs before authentication.
    send("GET", "/ping", false);
    trigger.stop();
    send("GET", "/ping", false);

    // Had stop not taken effect, the second request would fire too and the count would be 2.
    assertThat(fired).hasValue(1);
  }

  // DirtiesContext rebuilds the context afterwards, as destroy stops triggers that the other tests
  // rely on.
  @Test
  @DirtiesContext
  void stoppingTheProgramStopsEveryTrigger(@Autowired DisposableBean httpFilterTriggers,
      CapturedOutput output) throws Exception {
    httpFilterTriggers.destroy();

    // Even an authenticated request meeting both endpoints now fires nothing.
    assertThat(send(output, "GET", "/api/orders/7?x=1", true)).doesNotContain("fired with");
  }
}
