/*
 * Captures frames from a camera and crops each one into one shared 600x252 ARGB bitmap. init must
 * run first: it creates that bitmap and its canvas, opens camera 4, reapplies its parameters and
 * starts preview, returning null if any step throws. onStart_Plugin copies a raw 1920x1080 frame
 * into a temporary bitmap, draws its top-left region onto the shared bitmap and returns that same
 * object on every call. After Release recycles it, onStart_Plugin returns null until init runs
 * again.
 */
package com.obbetia.logoidentification;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import java.nio.ByteBuffer;

public class TvLogoPlugin implements TvLogoPlugInInterface {
    public static final String TAG = "lj";

    public Camera mCameraDevice;

    public int width = 600;
    public int height = 252;

    public Bitmap dstbmp;
    public Canvas canvas;

    public TVLogoIdentification logoIdentifi;

    @Override
	public Camera init() {
            Log.d(TAG, "onCreate");
            dstbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(dstbmp);
            mCameraDevice = null;
            try {
                    mCameraDevice = Camera.open(4);
                    Camera.Parameters parameters = mCameraDevice.getParameters();
                    Camera.Size size = parameters.getPictureSize();
                    Log.d(TAG, "mCameraDevice.getParameters() width:" + size.width);
                    Log.d(TAG, "mCameraDevice.getParameters() height:" + size.height);

                    mCameraDevice.setParameters(parameters);
                    mCameraDevice.startPreview();
            } catch (Exception ex) {
                    if (mCameraDevice != null) mCameraDevice.release();
                    return null;
            }

            return mCameraDevice;
    }

    public Bitmap onStart_Plugin(byte[] frame){
        Bitmap bm;
        try {
            // The array must hold at least 1920*1080*4 = 8,294,400 bytes in ARGB_8888 layout; a
            // shorter one makes the copy throw, and the catch turns that into null.
            bm = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
            ByteBuffer buffer = ByteBuffer.wrap(frame);
            bm.copyPixelsFromBuffer(buffer);
            buffer.clear();
            if (bm == null) {
                Log.v(TAG,"bm ==null===decodeFailed");
                return null;
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
            // Source and destination rectangles are equal, so pixels are copied 1:1 without
            // scaling and everything outside the top-left 600x252 is dropped.
            canvas.drawBitmap(bm,new Rect(0, 0,width, height), new Rect(0, 0, width, height), null);

            /*清空变量 释放内存*/
            if ((null != bm) && (!bm.isRecycled())) {
                // Recycling frees the temporary full-frame pixels on every call instead of waiting
                // for garbage collection.
                bm.recycle();
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.v(TAG,"bm ==null===Exception e");
            return null;
        }
        return dstbmp;
    }

    public boolean Release(){
        if ((null != dstbmp) && (!dstbmp.isRecycled())) {
            canvas = null;
            dstbmp.recycle();
            dstbmp = null;
        }
        Log.d(TAG,"Release DSTBMP");
        return true;
    }

    // define output size
    public int[] getSize(){
        // These literals are separate from the width and height fields, so changing the fields
        // does not change this result.
        return new int[]{600,252};
    }
}
