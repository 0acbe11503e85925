// Stand-in for the Facebook sign-in service: com.facebook.FacebookException.
package com.facebook;

/**
 * A login error. The stand-in login does not fail, so none is made.
 */
public class FacebookException extends RuntimeException {
}
