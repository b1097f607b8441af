package com.star.union.starunion.scanner.app;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.star.union.elvator.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera preview whose frames are decoded one at a time off the UI thread; the first QR code read
 * closes the scanner and opens QRResultActivity with its text.
 */
public class QRScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    /**
     * Touched only on the main thread. Frames arrive on the thread that opened the camera
     * (surfaceCreated), and the reset is posted with runOnUiThread.
     */
    private boolean decoding;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, QRScannerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        SurfaceView preview = findViewById(R.id.preview_view);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // open() returns null when there is no back camera; the next call then throws and the
            // catch closes the scanner.
            camera = Camera.open();
            // The screen is held in portrait (manifest) and back cameras deliver landscape frames.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // setParameters throws on an unsupported focus mode, hence the check.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e("ElvaTorSDK", "相机打开失败：" + e);
            // Released before finishing, so a half-configured camera is not held.
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Frames that arrive while one is being decoded are dropped. The preview format is the default
     * NV21, whose first width*height bytes are the luminance plane.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoding) return;
        decoding = true;
        // The size is read for every frame. NV21 luminance is width*height bytes, so 1280x720
        // gives 921600.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        decoder.execute(() -> {
            String text = decode(data, width, height);
            runOnUiThread(() -> {
                decoding = false;
                // A result that arrives after the camera was released (surface gone or activity
                // closing) is dropped, so QRResultActivity never opens from a closed scanner.
                if (text != null && this.camera != null) {
                    releaseCamera();
                    finish();
                    QRResultActivity.start(this, text);
                }
            });
        });
    }

    private String decode(byte[] data, int width, int height) {
        // Decodes the whole frame, with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // The reader is reused for every frame. The single-thread executor keeps one decode at
            // a time, and reset clears state between attempts.
            reader.reset();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first, so no frame is delivered to a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        // Queued frames are discarded. A decode already running still posts back, finds camera
        // null and is ignored.
        decoder.shutdownNow();
    }
}
