/*
 * Robolectric tests for QrScanActivity that cover the permission path, the camera session with
 * torch and pinch zoom, frame and album decoding, and the lookup of a scanned text. Camera tests
 * grant the permission before setup through openWithCamera. A shadow back camera is registered and
 * fields that openCamera would fill are set by hand, so the screen's own state callback builds a
 * real session. Decoding fails with LinkageError, so the tests check only what the screen does
 * around that failure, such as clearing pending and showing toasts. The lookup test drives
 * QrLookupResultRunnable and QrScanCallback directly and checks the decoding and fetching flags
 * that decide when scanning resumes.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Looper;
import android.util.Size;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.caldetec.R;
import com.caldetec.TestSupport;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class QrScanActivityTest {

    /** 相机权限的名称被隐藏（空串） */
    private static ActivityController<QrScanActivity> openWithCamera() {
        // Granting before setup() lets the permission check in onCreate pass, so the screen goes
        // straight to the camera layout.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        return Robolectric.buildActivity(QrScanActivity.class).setup();
    }

    @Test
    public void withoutTheCameraPermissionThePlaceholderOffersTheAppSettings() {
        QrScanActivity activity = Robolectric.buildActivity(QrScanActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Without the grant, setup already asked for the permission with request code 401.
        assertEquals(401, shadow.getLastRequestedPermission().requestCode);

        // On denial the screen shows one toast and the placeholder, and hides both the preview and
        // as1He4Kg.
        activity.onRequestPermissionsResult(401, new String[]{""}, PackageManager.PERMISSION_DENIED);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aXJBv1gxUO).getVisibility());
        assertEquals(View.GONE, activity.textureView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.as1He4Kg).getVisibility());

        activity.findViewById(R.id.ajyRg5ul72C).performClick();
        Intent settings = shadow.getNextStartedActivity();
        // The placeholder button opens the app's system settings page through a URI whose
        // scheme-specific part is the package name.
        assertEquals(activity.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void theCameraRunsOnTheShadowDeviceWithTorchAndPinchZoomAndClosesOnPause() throws Exception {
        ActivityController<QrScanActivity> controller = openWithCamera();
        QrScanActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.aXJBv1gxUO).getVisibility());
        assertEquals(View.VISIBLE, activity.textureView.getVisibility());
        // cameraHandler exists after resume, and the camera callbacks below run on it.
        assertNotNull(activity.cameraHandler);

        // 相机服务名被隐藏：取景面就绪时 openCamera 拿不到 CameraManager，相机不打开
        SurfaceTexture texture = new SurfaceTexture(0);
        activity.onSurfaceTextureAvailable(texture, 720, 1280);
        assertNull(activity.cameraDevice);
        assertFalse(activity.opening);

        // 设备替身：Robolectric 的 camera2 影子打开后置相机，回调交给本页的状态回调
        Context context = RuntimeEnvironment.getApplication();
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // A back-facing lens is set so the shadow camera "0" matches a rear camera.
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        ((ShadowCameraManager) Shadow.extract(manager)).addCamera("0", characteristics);
        // openCamera 按设备参数设好的部分
        activity.textureView.setSurfaceTexture(texture);
        activity.previewSize = new Size(1280, 720);
        activity.imageReader = ImageReader.newInstance(1280, 720, ImageFormat.YUV_420_888, 2);
        // The sensor area of 4000 by 3000 is what the zoom crop below is computed from.
        activity.activeArea = new Rect(0, 0, 4000, 3000);
        activity.maxZoom = 4.0f;
        // Camera ids come from the shadow manager, so the device is opened by hand with the
        // screen's own state callback; the session is created from that callback.
        manager.openCamera("0", new CameraDeviceStateCallback(activity), activity.cameraHandler);
        // Session setup runs on the camera thread, so the test idles until captureSession is set.
        TestSupport.idleUntil(() -> activity.captureSession != null, 10000);
        assertNotNull(activity.cameraDevice);
        // Continuous picture autofocus shows the screen's request builder was used for the
        // preview.
        assertEquals(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
                (int) activity.requestBuilder.get(CaptureRequest.CONTROL_AF_MODE));

        // 右上角按钮开关闪光灯
        View torch = activity.findViewById(R.id.aIJ9C0Nh);
        torch.performClick();
        assertTrue(activity.flashOn);
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) activity.requestBuilder.get(CaptureRequest.FLASH_MODE));
        torch.performClick();
        assertEquals(CaptureRequest.FLASH_MODE_OFF, (int) activity.requestBuilder.get(CaptureRequest.FLASH_MODE));
        // When the torch is not available the tap shows a toast and flashOn stays false.
        activity.flashAvailable = false;
        ShadowToast.reset();
        torch.performClick();
        assertFalse(activity.flashOn);
        assertEquals(1, ShadowToast.shownToastCount());

        // 双指缩放：裁剪传感器中央区域，不超过最大倍数
        QrScanZoomListener zoom = new QrScanZoomListener(activity);
        ScaleGestureDetector detector = new ScaleGestureDetector(activity, zoom);
        shadowOf(detector).setScaleFactor(2.0f);
        assertTrue(zoom.onScale(detector));
        // A factor of 2 on the 4000 by 3000 area gives a 2000 by 1500 crop centred at (1000, 750)
        // to (3000, 2250).
        assertEquals(new Rect(1000, 750, 3000, 2250), activity.requestBuilder.get(CaptureRequest.SCALER_CROP_REGION));
        shadowOf(detector).setScaleFactor(3.0f);
        zoom.onScale(detector);
        // A further factor of 3 pushes the level past maxZoom, so it is capped at 4.
        assertEquals(4.0f, activity.zoomLevel, 0.001f);
        activity.maxZoom = 1.0f;
        // With maxZoom at 1 no zoom is possible and onScale returns false.
        assertFalse(zoom.onScale(detector));

        // 离开页面：关闭相机与相机线程；销毁时停止识别线程
        Thread decodeThread = activity.backgroundHandler.getLooper().getThread();
        // Pausing releases the session, device, reader and camera thread handler; only destroy
        // stops the decode thread.
        controller.pause();
        assertNull(activity.captureSession);
        assertNull(activity.cameraDevice);
        assertNull(activity.imageReader);
        assertNull(activity.cameraHandler);
        controller.stop().destroy();
        assertNull(activity.backgroundHandler);
        assertFalse(decodeThread.isAlive());
    }

    @Test
    public void aFrameAndAnAlbumImageReachTheDecoderWhichCannotStartInThisCopy() throws Exception {
        QrScanActivity activity = openWithCamera().get();
        BitMatrix matrix = new QRCodeWriter().encode("caldetec", BarcodeFormat.QR_CODE, 200, 200);
        byte[] luminance = new byte[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Builds a row-major luminance buffer, index y*200+x, with dark modules as 0 and
                // light ones as 255, in the format the frame decoder takes.
                luminance[y * 200 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // 取景帧：识别类的提示表以隐藏类名初始化，首次使用即失败；失败后放开下一帧
        activity.pending.set(true);
        FrameDecodeRunnable frame = new FrameDecodeRunnable(new ImageAvailableListener(activity), luminance, 200, 200, 200);
        // Even though decoding throws, pending is false afterwards, so later frames are not
        // blocked forever.
        assertThrows(LinkageError.class, frame::run);
        assertFalse(activity.pending.get());

        // 相册：选图结果先提示，再在线程里识别图片文件
        File png = File.createTempFile("scan", ".png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // The same pattern is drawn as opaque black and white pixels so the album path
                // gets a real image file.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 403 is the album request code; a cancelled result shows nothing.
        activity.onActivityResult(403, Activity.RESULT_CANCELED, new Intent().putExtra("", png.getPath()));
        assertEquals(0, ShadowToast.shownToastCount());
        // An OK result shows one toast before decoding starts on a thread; the test then runs that
        // decode step directly and expects it to fail with LinkageError.
        activity.onActivityResult(403, Activity.RESULT_OK, new Intent().putExtra("", png.getPath()));
        assertEquals(1, ShadowToast.shownToastCount());
        assertThrows(LinkageError.class, new QrLookupRunnable(activity, png.getPath())::run);
        // Removes the temporary image created for this test.
        png.delete();
    }

    @Test
    public void aScannedTextIsLookedUpOnceAndScanningResumesAfterTheAnswer() {
        QrScanActivity activity = openWithCamera().get();
        QrLookupRunnable album = new QrLookupRunnable(activity, "");

        // 没识别出内容：只提示
        new QrLookupResultRunnable(album, "").run();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.fetching);

        // 本应用的前缀被隐藏（空串），任何文字都按本应用的码去查询，查询中不重复发
        new QrLookupResultRunnable(album, " hello ").run();
        // A text result sets decoding and fetching. The "again" result that follows, while
        // fetching is still true, adds no second request.
        assertTrue(activity.decoding.get());
        assertTrue(activity.fetching);
        new QrLookupResultRunnable(album, "again").run();
        TestSupport.idleUntil(() -> !activity.fetching, 10000);
        // When the lookup answers, both flags are cleared and a second toast is shown, so scanning
        // can resume.
        assertFalse(activity.decoding.get());
        assertEquals(2, ShadowToast.shownToastCount());

        // 服务器拒绝时提示其消息，恢复扫码
        activity.decoding.set(true);
        // A rejection answer is shown as a toast with its message, and decoding is cleared.
        new QrScanCallback(activity).onSuccess("{\"\":\"404\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("404", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.decoding.get());
        activity.fetching = true;
        // A failed request also clears fetching; the four toasts come from the two answers here
        // and the earlier lookup.
        new QrScanCallback(activity).onFailure("x");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.fetching);
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void myCodeAlbumAndClose() {
        QrScanActivity activity = openWithCamera().get();
        // 目标页面类名被隐藏：Class.forName("") 失败
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.aLpPihjN92I).performClick());
        // anrv, the album button, also fails when it opens its screen.
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.anrv).performClick());
        // 402 is the storage request code: denial shows a toast, while a grant goes on to open the
        // album screen and fails the same way.
        activity.onRequestPermissionsResult(402, new String[]{""}, PackageManager.PERMISSION_DENIED);
        assertEquals(1, ShadowToast.shownToastCount());
        assertThrows(NoClassDefFoundError.class,
                () -> activity.onRequestPermissionsResult(402, new String[]{""}, PackageManager.PERMISSION_GRANTED));
        // aDO1r only finishes the activity.
        activity.findViewById(R.id.aDO1r).performClick();
        assertTrue(activity.isFinishing());
    }
}
