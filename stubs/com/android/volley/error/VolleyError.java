// Replacement for volleyplus com.android.volley.error.VolleyError, on Google Volley 1.2.1's VolleyError.
package com.android.volley.error;

public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
