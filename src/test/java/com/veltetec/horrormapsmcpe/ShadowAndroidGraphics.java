// Stands in for the GL renderer: no GL runs under Robolectric, so libGDX's graphics skip it.
package com.veltetec.horrormapsmcpe;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    /** The GL version check passes, as on a device with GL ES 2.0. */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    /** No GL thread runs, so there is no frame to wait for. */
    @Implementation
    protected void destroy() {
    }
}
