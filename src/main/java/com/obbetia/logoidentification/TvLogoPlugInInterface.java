/*
 * Declares the plugin contract: init yields a Camera, each raw frame byte array becomes a Bitmap,
 * Release reports a boolean, and getSize gives output dimensions.
 */
package com.obbetia.logoidentification;

import android.graphics.Bitmap;
import android.hardware.Camera;

public interface TvLogoPlugInInterface {
    Camera init();

    Bitmap onStart_Plugin(byte[] frame);

    boolean Release();

    int[] getSize();
}
