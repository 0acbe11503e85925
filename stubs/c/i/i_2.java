// Stand-in for the Facebook sign-in service: c.i.i_2 is com.facebook.FacebookException.
package c.i;

/**
 * A login error. The stand-in login does not fail, so none is made.
 */
public class i_2 extends RuntimeException {
}
