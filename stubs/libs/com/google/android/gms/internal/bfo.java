// Stand-in for a Google Mobile Ads internal marker annotation (not served here): ads/c/b.java is marked with it.
package com.google.android.gms.internal;

public @interface bfo {
}
