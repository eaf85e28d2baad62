package com.valredex.vividcamera.billing;

/**
 * The billing service's answer: response 0 is success, any other code a failure.
 */
public class PurchaseResult {
    public PurchaseResult(final int response, final String message) {
        this.response = response;
        this.message = message;
    }

    private final int response;
    private final String message;

    public boolean isFailure() { return response != 0; }

    @Override
    public String toString() { return message + " (response " + response + ")"; }
}
