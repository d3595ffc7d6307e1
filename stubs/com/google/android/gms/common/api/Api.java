// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry): an
// API that a GoogleApiClient can be built with, with its options type.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
