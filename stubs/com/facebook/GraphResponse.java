// Stand-in for the Facebook sign-in service: com.facebook.GraphResponse.
package com.facebook;

/**
 * The response a Graph request's callback is given with its object. The code reads nothing from
 * it.
 */
public class GraphResponse {
    GraphResponse() {
    }
}
