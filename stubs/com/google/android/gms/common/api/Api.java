// Stand-in for the Google sign-in service: com.google.android.gms.common.api.Api, the type of the
// API (Auth.GOOGLE_SIGN_IN_API) a GoogleApiClient is built with.
package com.google.android.gms.common.api;

/**
 * An API the stand-in GoogleApiClient can be built with; it serves every API alike.
 */
public final class Api<O> {
}
