package com.valredex.vividcamera.billing;

/**
 * One purchase of an item, with the developer payload that the purchase flow sent.
 */
public class Purchase {
    public Purchase(final String sku, final String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    private final String sku;
    private final String developerPayload;

    public String getSku() { return sku; }

    public String getDeveloperPayload() { return developerPayload; }
}
