// Stand-in for the Facebook sign-in service: c.i.s is com.facebook.GraphResponse.
package c.i;

/**
 * The response a Graph request's callback is given with its object. The code reads nothing from
 * it.
 */
public class s {
    s() {
    }
}
