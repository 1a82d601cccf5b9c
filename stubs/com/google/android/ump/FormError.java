// Stand-in for Google's consent SDK (UMP), which is not served here: a consent error.
package com.google.android.ump;

public class FormError {}
