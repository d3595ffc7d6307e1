// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry): a
// failed call with its status code (e.g. 12501 = sign-in cancelled, 4 = sign-in required).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
