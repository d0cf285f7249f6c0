/*
 * Mutable request settings whose setters return this for chaining, as in
 * setUrl(u).setTimeoutMs(5000); enabled is only set directly.
 */
package com.cx.cm.model;

public class RequestBuilder {

    public boolean enabled = false;
    public String url;
    public long timeoutMs;

    public RequestBuilder setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
