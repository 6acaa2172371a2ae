/*
 * Runs a TvLogoPlugin once under Robolectric as a manual harness. It calls init, getSize, one
 * frame and Release in that order, printing each result. The frame is read from the file named by
 * the "frame" system property, and any output bitmap is saved as PNG to the path in "out".
 */
package com.obbetia.logoidentification;

import android.graphics.Bitmap;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginHost {
    @Test
    public void run() throws Exception {
        TvLogoPlugInInterface plugin = new TvLogoPlugin();
        System.out.println("init: " + plugin.init());
        int[] size = plugin.getSize();
        System.out.println("size: " + size[0] + "x" + size[1]);
        // The whole file is passed as one frame, so its byte length must match what the plugin
        // expects.
        Bitmap out = plugin.onStart_Plugin(Files.readAllBytes(Paths.get(System.getProperty("frame"))));
        // A null result means nothing is written; the tests show this for short frames or calls
        // before init.
        if (out == null) {
            System.out.println("onStart_Plugin: null");
        } else {
            // Try-with-resources closes the output stream even if compress throws.
            try (FileOutputStream file = new FileOutputStream(System.getProperty("out"))) {
                out.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
        }
        // Release runs whether or not a bitmap was produced.
        System.out.println("Release: " + plugin.Release());
    }
}
