package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api key (not served here): names a service a
 * GoogleApiClient is built with; O is the type of the options handed with it to addApi.
 */
public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
