// Stands in for App Check's provider factory type.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {}
