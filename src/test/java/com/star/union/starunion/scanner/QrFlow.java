package com.star.union.starunion.scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.star.stubs.server.PlatformBackend;
import com.star.union.elvator.R;
import com.star.union.elvator.third.ThirdQr;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.SdkHarness;
import com.star.union.starunion.scanner.app.ApplyPermissionActivity;
import com.star.union.starunion.scanner.app.QRResultActivity;
import com.star.union.starunion.scanner.app.QRScannerActivity;
import com.star.union.starunion.scanner.utils.AESUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Starts the SDK against the platform stand-in and walks the QR login the way the bridge starts it. */
final class QrFlow {
    /**
     * The authorisation endpoint. The tests count requests to it.
     */
    static final String SCAN_PATH = "recharge/account/scan_code";
    final Application app = RuntimeEnvironment.getApplication();
    final Activity host;

    QrFlow() {
        PlatformBackend.reset();
        ElvaTorSDK.getInstance().attachBaseContext(app);
        ElvaTorSDK.getInstance().setTServer("Beta");
        PlatformBackend.pointSdk();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** ThirdQr.openScanCode as StarUnityActivity.qrCodeScan calls it; returns the permission step. */
    Activity open() {
        ThirdQr.openScanCode(host, 1, 1001, "100001", "nick", "r1");
        return next(host, ApplyPermissionActivity.class);
    }

    /** With the camera granted, shows the scanner a frame holding a QR code of text; returns the result screen. */
    QRResultActivity scan(String text) throws Exception {
        // Granted before opening, so the permission step goes straight on to the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QRScannerActivity scanner = next(open(), QRScannerActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // Robolectric does not create the surface itself, so the callbacks are fired by hand
        // before the camera is read below. The list is copied in case a callback changes it.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        // Reads a private field by name; renaming it breaks every scan.
        Field field = QRScannerActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        // The frame size must match the width and height passed to frame().
        shadowOf((Camera) field.get(scanner)).invokePreviewCallback(frame(text, 640, 480));
        // The scanner finishes once it has read the code, then starts the result screen.
        until(scanner::isFinishing);
        return next(scanner, QRResultActivity.class);
    }

    /** Seals text as the server does for the app's key (AESUtil's scheme), or for another key. */
    String seal(String text, String key) throws Exception {
        if (key == null) {
            // With no key given, uses the app's key from the manifest meta-data named
            // AESUtil.KEY_META.
            key = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(AESUtil.KEY_META);
        }
        // The 16-byte IV goes in front of the ciphertext, then both are Base64 encoded. For
        // example, "scan-1" pads to 16 bytes, making 32 bytes and 44 Base64 characters. A key must
        // be 16, 24 or 32 bytes in UTF-8.
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] sealed = new byte[16 + body.length];
        System.arraycopy(iv, 0, sealed, 0, 16);
        System.arraycopy(body, 0, sealed, 16, body.length);
        return Base64.getEncoder().encodeToString(sealed);
    }

    /** An NV21 preview frame: black modules on white in the luminance plane. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 is a full luminance plane plus half as many chroma bytes: 640×480 = 307200, plus
        // 153600, gives 460800. Only the luminance plane is written; the chroma bytes stay 0.
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            // A set matrix bit is a dark module, so it is written as 0 (black).
            for (int x = 0; x < width; x++) nv21[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
        }
        return nv21;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reading the intent consumes it, so each started activity can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most 5 seconds. */
    static void until(BooleanSupplier condition) {
        SdkHarness.until(() -> "the screen", condition);
    }
}
