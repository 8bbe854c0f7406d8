// Stand-in for Google Play services' Api: a named API that GoogleApiClient.Builder.addApi takes
// together with its options (O), e.g. Auth.GOOGLE_SIGN_IN_API with GoogleSignInOptions.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Api{" + name + "}";
    }
}
