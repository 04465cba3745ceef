/* Stand-in for the in-app billing helper's result: a response code and a message. */
package com.android.iab;

public final class c {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;

    private final int response;
    private final String message;

    public c(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /** Whether the call succeeded. */
    public boolean a() {
        return response == OK;
    }

    /** Whether the call failed. */
    public boolean b() {
        return !a();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
