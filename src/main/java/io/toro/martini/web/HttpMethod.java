/*
 * The values accepted in an endpoint's request-methods property, such as GET,POST.
 */
package io.toro.martini.web;

/**
 * The HTTP request methods. Each constant's name is the method name Spring's matchers expect.
 */
public enum HttpMethod {
  GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE
}
