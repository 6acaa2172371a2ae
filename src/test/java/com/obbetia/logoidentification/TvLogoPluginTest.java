/*
 * Tests TvLogoPlugin against 1920x1080 frames with 4 bytes per pixel, so 8,294,400 bytes each. The
 * output must be the frame's top-left 600x252 region. The same bitmap is reused across frames,
 * recycled by Release, and restored by a later init. A short frame, or a frame before init, gives
 * null.
 */
package com.obbetia.logoidentification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import java.nio.ByteBuffer;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvLogoPluginTest {
    private final TvLogoPlugInInterface plugin = new TvLogoPlugin();

    /**
     * Each seed gives the same pseudo-random frame, so failures repeat.
     */
    private static byte[] frame(long seed) {
        byte[] data = new byte[1920 * 1080 * 4];
        new Random(seed).nextBytes(data);
        // Starting at index 3 and stepping by 4 forces every alpha byte opaque, so premultiplied
        // ARGB_8888 storage leaves colour bytes unchanged and pixel comparisons hold.
        for (int i = 3; i < data.length; i += 4) data[i] = (byte) 0xFF;
        return data;
    }

    /**
     * Rebuilds the full frame as a bitmap and compares its top-left 600x252 pixels, with row
     * stride 600, to the output.
     */
    private static void assertTopLeftOf(byte[] frame, Bitmap out) {
        Bitmap full = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        full.copyPixelsFromBuffer(ByteBuffer.wrap(frame));
        int[] expected = new int[600 * 252], actual = new int[600 * 252];
        full.getPixels(expected, 0, 600, 0, 0, 600, 252);
        out.getPixels(actual, 0, 600, 0, 0, 600, 252);
        assertArrayEquals(expected, actual);
    }

    @Test
    public void initOpensCameraAndStartsPreview() {
        Camera camera = plugin.init();
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Parameters params = camera.getParameters();
        // Removing "picture-size" makes the second init fail and return null; the value is put
        // back afterwards.
        String size = params.get("picture-size");
        params.remove("picture-size");
        assertNull(plugin.init());
        params.set("picture-size", size);
        // After that failed init, the camera the plugin holds must be released.
        assertTrue(shadowOf(((TvLogoPlugin) plugin).mCameraDevice).isReleased());
    }

    @Test
    public void onStartPluginCropsEachFrameIntoTheSameBitmap() {
        plugin.init();
        byte[] first = frame(1), second = frame(2);
        Bitmap out = plugin.onStart_Plugin(first);
        assertEquals(600, out.getWidth());
        assertEquals(252, out.getHeight());
        assertTopLeftOf(first, out);
        // A second frame returns the same object, overwritten in place.
        assertSame(out, plugin.onStart_Plugin(second));
        assertTopLeftOf(second, out);
    }

    @Test
    public void releaseRecyclesBitmapUntilInitRunsAgain() {
        byte[] full = frame(1);
        plugin.init();
        Bitmap out = plugin.onStart_Plugin(full);
        assertTrue(plugin.Release());
        assertTrue(out.isRecycled());
        // After Release, frames give null until init runs again.
        assertNull(plugin.onStart_Plugin(full));
        plugin.init();
        assertNotNull(plugin.onStart_Plugin(full));
    }

    @Test
    public void getSizeGivesOutputSize() {
        assertArrayEquals(new int[]{600, 252}, plugin.getSize());
    }

    @Test
    public void onStartPluginGivesNullForShortFrameOrBeforeInit() {
        assertNull(plugin.onStart_Plugin(frame(1)));
        plugin.init();
        // One byte short of 8,294,400 is enough to be rejected.
        assertNull(plugin.onStart_Plugin(new byte[1920 * 1080 * 4 - 1]));
    }
}
