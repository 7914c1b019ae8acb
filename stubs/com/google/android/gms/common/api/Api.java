// Stand-in for Google Play services' Api: names a Play services API that a GoogleApiClient is
// built with (Auth.GOOGLE_SIGN_IN_API, LocationServices.API). The real one comes from the Play
// services library, which needs the Play services app on a device.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }

        interface NotRequiredOptions extends ApiOptions {
        }

        interface Optional extends HasOptions, NotRequiredOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }
}
