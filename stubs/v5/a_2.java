// Stands in for the app's App Check provider factory supplier.
package v5;

import com.google.firebase.appcheck.AppCheckProviderFactory;

public final class a_2 {
    private static final AppCheckProviderFactory FACTORY = new AppCheckProviderFactory() {};

    public static AppCheckProviderFactory b() { return FACTORY; }
}
