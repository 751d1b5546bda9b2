/*
 * Runs a Camera2 preview for scanning codes, zooming by pinch and switching the torch, then acts
 * on each decoded result. onCreate or onResume calls startPreview, which opens the camera once the
 * TextureView has a surface; openCamera picks a size and builds a YUV ImageReader, and
 * createPreviewSession then sends frames to both the texture and the reader. A result that starts
 * with one decoded prefix goes to a server lookup whose reply can open another screen. A result
 * that passes toValidUrl opens a URL screen. Any other result shows a toast and schedules a
 * restart. A semaphore and the opening flag keep opens and closes in order, and onPause tears down
 * the camera and its thread.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Size;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.ImageLoader2;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;
import com.caldetec.views.ScanFrameView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Listens to its own TextureView so the camera opens only after a surface exists and closes when
 * that surface goes away.
 */
public class QrScanActivity extends Activity implements TextureView.SurfaceTextureListener {

    TextureView textureView;
    private ScanFrameView scanFrame;
    private LinearLayout placeholderLayout;
    private TextView hintView;
    ImageView flashButton;

    private CameraManager cameraManager;
    CameraDevice cameraDevice;
    CameraCaptureSession captureSession;
    CaptureRequest.Builder requestBuilder;
    ImageReader imageReader;

    Size previewSize;
    private String cameraId;
    /**
     * One permit: openCamera takes it before starting an open and closeCamera takes it before
     * releasing the device, session and reader, so the two never overlap.
     */
    final Semaphore cameraLock = new Semaphore(1);
    boolean flashOn = false;
    boolean flashAvailable = true;
    /**
     * True from the moment openCamera commits to an open until a failure path, closeCamera or
     * clearOpening resets it; stops a second open while the first is still asynchronous.
     */
    boolean opening = false;
    /**
     * Sensor active array from the camera characteristics; setZoom crops inside it and does
     * nothing while it is null.
     */
    Rect activeArea;
    /**
     * Highest digital zoom the camera reports, 1.0 when unreported; setZoom clamps zoomLevel to
     * the range 1.0 to maxZoom.
     */
    float maxZoom = 1.0f;
    float zoomLevel = 1.0f;
    private ScaleGestureDetector scaleDetector;
    private HandlerThread cameraThread;
    Handler cameraHandler;
    /**
     * Bound to the main looper so work posted from other threads, such as the delayed scan
     * restart, runs on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Atomic because these flags are read and written from the camera thread as well as the main
     * thread; resetScanState clears both.
     */
    final AtomicBoolean decoding = new AtomicBoolean(false);
    final AtomicBoolean pending = new AtomicBoolean(false);
    /**
     * Plain flag, touched only by handleScanResult, handleLookupResponse and clearFetching, that
     * allows one server lookup at a time.
     */
    boolean fetching = false;
    private HandlerThread backgroundThread;
    /**
     * Handler on a second worker thread created in onCreate and stopped in onDestroy, so it
     * outlives the camera thread across pause and resume.
     */
    Handler backgroundHandler;

    private final CameraDevice.StateCallback cameraStateCallback = new CameraDeviceStateCallback(this);

    private final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageAvailableListener(this);

    /**
     * Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5 + 0.5 = 17 px.
     */
    private int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Keeps sizes with neither side above 1920, or every size when none qualifies, then returns
     * the first after sorting with CameraSizeComparator for the view's long-to-short ratio. An
     * empty sizes array leaves candidates empty, and get(0) then throws.
     */
    private Size chooseOptimalSize(Size[] sizes, int viewWidth, int viewHeight) {
        int maxDim = 1920;
        List<Size> candidates = new ArrayList<>();
        int i = 0;
        while (i < sizes.length) {
            if (sizes[i].getWidth() > maxDim || sizes[i].getHeight() > maxDim) {
                // too large, skipped
            } else {
                candidates.add(sizes[i]);
            }
            i++;
        }
        if (candidates.isEmpty()) {
            candidates.addAll(Arrays.asList(sizes));
        }
        // 16:9 is used only while a view dimension is still 0; a 1080x2340 view gives 2340 / 1080
        // ≈ 2.17.
        float targetRatio = 16.0f / 9.0f;
        if (viewWidth != 0 && viewHeight != 0) {
            targetRatio = (float) Math.max(viewWidth, viewHeight) / Math.min(viewWidth, viewHeight);
        }
        Collections.sort(candidates, new CameraSizeComparator(this, targetRatio));
        return candidates.get(0);
    }

    /**
     * Returns null for null, empty or whitespace-containing input. A string starting with either
     * of two decoded prefixes is returned unchanged only if Uri.parse finds a non-empty host. A
     * string starting with a third decoded prefix gets a decoded prefix prepended if it has a '.'
     * past index 4. Everything else is null.
     */
    private static String toValidUrl(String raw) {
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        for (int i = 0; i < raw.length(); i++) {
            if (Character.isWhitespace(raw.charAt(i))) {
                return null;
            }
        }
        String lower = raw.toLowerCase(Locale.ROOT);
        if (lower.startsWith(StringDecoder.decode("")) || lower.startsWith(StringDecoder.decode(""))) {
            Uri uri = Uri.parse(raw);
            if (uri.getHost() != null && !uri.getHost().isEmpty()) {
                return raw;
            }
            return null;
        }
        // indexOf from index 4 must find a dot beyond position 4, so at least one character sits
        // between the prefix area and the first dot that counts.
        if (lower.startsWith(StringDecoder.decode("")) && lower.indexOf('.', 4) > 4) {
            return StringDecoder.decode("") + raw;
        }
        return null;
    }

    /**
     * Idempotent: returns at once while a thread exists. onPause nulls the field so the next
     * startPreview builds a fresh thread.
     */
    private void startCameraThread() {
        if (cameraThread != null) {
            return;
        }
        cameraThread = new HandlerThread(StringDecoder.decode(""));
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    /**
     * Returns silently without the checked permission, without a CameraManager, or while an open
     * is in progress or a device is already open. On success, the semaphore stays held and opening
     * stays true after the asynchronous openCamera call is handed off. Every failure path releases
     * the lock and clears opening itself.
     */
    private void openCamera(int width, int height) {
        if (checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (cameraManager == null) {
            return;
        }
        if (opening || cameraDevice != null) {
            return;
        }
        opening = true;
        try {
            // Waits at most 2.5 s for closeCamera to finish, then gives up with a toast instead of
            // blocking the UI thread indefinitely.
            if (!cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                opening = false;
                ToastUtil.showToast(this, StringDecoder.decode(""));
                return;
            }
            String id = findBackCameraId();
            if (id == null) {
                cameraLock.release();
                opening = false;
                ToastUtil.showToast(this, StringDecoder.decode(""));
                return;
            }
            cameraId = id;
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (configMap == null) {
                cameraLock.release();
                opening = false;
                ToastUtil.showToast(this, StringDecoder.decode(""));
                return;
            }
            Class outputClass;
            try {
                outputClass = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            // The view's width and height only set the target ratio; the chosen size is one the
            // camera advertises for the output class looked up above.
            previewSize = chooseOptimalSize(configMap.getOutputSizes(outputClass), width, height);
            Boolean flashInfo = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            flashAvailable = flashInfo != null && flashInfo;
            Float maxZoomVal = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            maxZoom = maxZoomVal != null ? maxZoomVal : 1.0f;
            activeArea = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            zoomLevel = 1.0f;
            // Cleared before the new reader starts delivering frames so a flag left from the
            // previous session cannot hold back the first frame.
            pending.set(false);
            if (imageReader != null) {
                imageReader.close();
            }
            // YUV_420_888 at the preview size with at most two images in flight; its listener runs
            // on cameraHandler, so startCameraThread must have run first.
            imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(imageAvailableListener, cameraHandler);
            // The transform needs previewSize, so it is applied only after the size is chosen and
            // before the device opens.
            configureTransform(width, height);
            cameraManager.openCamera(cameraId, cameraStateCallback, cameraHandler);
        } catch (CameraAccessException e) {
            cameraLock.release();
            opening = false;
            ToastUtil.showToast(this, StringDecoder.decode(""));
        } catch (SecurityException e) {
            cameraLock.release();
            opening = false;
        } catch (InterruptedException e) {
            cameraLock.release();
            opening = false;
        }
    }

    /**
     * Does nothing until a session, a request builder and the sensor area all exist. Failures from
     * setRepeatingRequest are swallowed, so zoomLevel can differ from what the camera shows.
     */
    static void setZoom(QrScanActivity activity, float zoom) {
        if (activity.activeArea != null && activity.requestBuilder != null && activity.captureSession != null) {
            float level = Math.max(1.0f, Math.min(zoom, activity.maxZoom));
            activity.zoomLevel = level;
            // centered crop of the sensor area, shrunk by the zoom level
            int cropWidth = (int) (activity.activeArea.width() / level);
            int cropHeight = (int) (activity.activeArea.height() / level);
            int left = (activity.activeArea.width() - cropWidth) / 2;
            int top = (activity.activeArea.height() - cropHeight) / 2;
            Rect crop = new Rect(left, top, cropWidth + left, cropHeight + top);
            try {
                activity.requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, crop);
                activity.captureSession.setRepeatingRequest(activity.requestBuilder.build(), null, activity.cameraHandler);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Vibrates, then routes the trimmed text in this order: lookup prefix, then URL, then toast.
     * Only the last case schedules QrScanRestartRunnable after 1.5 s. The lookup branch returns
     * without it, and the URL branch finishes the activity.
     */
    static void handleScanResult(QrScanActivity activity, String result) {
        // The labeled block lets a successful reflective vibrate break out past the plain
        // vibrate(35) fallback.
        vibrate:
        {
            try {
                Vibrator vibrator = (Vibrator) activity.getSystemService(StringDecoder.decode(""));
                if (vibrator != null) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        // newer API reached through reflection, falls back to the plain call on failure
                        try {
                            Class factoryClass = Class.forName(StringDecoder.decode(""));
                            int fieldValue = factoryClass.getField(StringDecoder.decode("")).getInt(null);
                            Object instance = factoryClass.getMethod(StringDecoder.decode(""), long.class, int.class)
                                    .invoke(null, 35L, fieldValue);
                            Class targetClass;
                            try {
                                targetClass = Class.forName(StringDecoder.decode(""));
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            targetClass.getMethod(StringDecoder.decode(""), factoryClass).invoke(vibrator, instance);
                            break vibrate;
                        } catch (Exception e) {
                        }
                    }
                    vibrator.vibrate(35L);
                }
            } catch (Exception e) {
            }
        }
        String text = result == null ? "" : result.trim();
        if (text.toLowerCase(Locale.ROOT).startsWith(StringDecoder.decode(""))) {
            // While a lookup is running, further matching results are dropped rather than queued,
            // and handleLookupResponse clears the flag.
            if (!activity.fetching) {
                activity.fetching = true;
                String token = Preferences.getSavedString(activity);
                // The saved token and the scanned text are each Uri.encode'd before being joined
                // to the base URL and the two decoded segments.
                HttpUtil.fetchAsync(ApiUrls.BASE_URL
                        + StringDecoder.decode("")
                        + Uri.encode(token)
                        + StringDecoder.decode("")
                        + Uri.encode(text), new QrScanCallback(activity));
            }
            return;
        }
        String url = toValidUrl(text);
        if (url != null) {
            Class target;
            try {
                target = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            Intent intent = new Intent(activity, target);
            intent.putExtra(StringDecoder.decode(""), url);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        ToastUtil.showToast(activity, StringDecoder.decode(""));
        activity.mainHandler.postDelayed(new QrScanRestartRunnable(activity), 1500L);
    }

    /**
     * Shows the camera views in place of the placeholder. If the surface is not ready yet,
     * onSurfaceTextureAvailable opens the camera later. Repeated calls from onCreate and onResume
     * are absorbed by the guards in startCameraThread and openCamera.
     */
    private void startPreview() {
        placeholderLayout.setVisibility(View.GONE);
        textureView.setVisibility(View.VISIBLE);
        scanFrame.setVisibility(View.VISIBLE);
        startCameraThread();
        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        }
    }

    /**
     * Builds a matrix for the TextureView from the display rotation; rotation 0 leaves the
     * identity.
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        if (previewSize == null || textureView == null) {
            return;
        }
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0.0f, 0.0f, viewWidth, viewHeight);
        // Width and height are swapped because the preview buffer is landscape relative to the
        // portrait-natural view.
        RectF bufferRect = new RectF(0.0f, 0.0f, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        // For 90° and 270° (rotation 1 or 3), it centers the swapped buffer on the view, maps the
        // view onto it, scales up so the preview fills the view, and rotates by (rotation − 2) ×
        // 90, giving −90° for 1 and +90° for 3. Example: a 2340x1080 view with a 1920x1080 preview
        // scales by max(1080/1080, 2340/1920) = 1.21875.
        if (1 == rotation || 3 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max((float) viewHeight / previewSize.getHeight(), (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate((rotation - 2) * 90, centerX, centerY);
        } else if (2 == rotation) {
            matrix.postRotate(180.0f, centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    /**
     * Clears fetching before parsing, so a new lookup is possible even when parsing throws. An int
     * field equal to 200 plus a positive id in a nested object opens another activity with that id
     * and finishes. Every other outcome shows the server message, or a decoded fallback when the
     * message is empty, and re-arms scanning through resetScanState.
     */
    static void handleLookupResponse(QrScanActivity activity, String response) {
        activity.fetching = false;
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt(StringDecoder.decode(""), 0) == 200) {
                int resultId = json.getJSONObject(StringDecoder.decode("")).optInt(StringDecoder.decode(""), 0);
                if (resultId > 0) {
                    Class target;
                    try {
                        target = Class.forName(StringDecoder.decode(""));
                    } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    Intent intent = new Intent(activity, target);
                    intent.putExtra(StringDecoder.decode(""), resultId);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
            }
            String message = json.optString(StringDecoder.decode(""), "");
            ToastUtil.showToast(activity, message.isEmpty() ? StringDecoder.decode("") : message);
        } catch (Exception e) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
        }
        activity.resetScanState();
    }

    /**
     * Returns the first camera reporting LENS_FACING_BACK, falls back to the first listed id, and
     * returns null only when the device lists no cameras.
     */
    private String findBackCameraId() throws CameraAccessException {
        String[] ids = cameraManager.getCameraIdList();
        int i = 0;
        while (i < ids.length) {
            CameraCharacteristics chars = cameraManager.getCameraCharacteristics(ids[i]);
            Integer facing = chars.get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                return ids[i];
            }
            i++;
        }
        return ids.length > 0 ? ids[0] : null;
    }

    static void clearOpening(QrScanActivity activity) {
        activity.opening = false;
    }

    /**
     * Blocks until the semaphore is free, so an open in flight completes before teardown. Session,
     * device and reader close in that order and each field is nulled, which lets openCamera's
     * cameraDevice check pass afterwards.
     */
    private void closeCamera() {
        try {
            cameraLock.acquire();
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            opening = false;
        } catch (InterruptedException e) {
        } finally {
            cameraLock.release();
        }
    }

    /**
     * Starts a decoded activity class with a boolean extra, and its answer comes back to
     * onActivityResult under request code 403.
     */
    final void startQrCapture() {
        Class target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(this, target);
        intent.putExtra(StringDecoder.decode(""), true);
        startActivityForResult(intent, 403);
    }

    final void resetScanState() {
        decoding.set(false);
        pending.set(false);
    }

    static void clearFetching(QrScanActivity activity) {
        activity.fetching = false;
    }

    /**
     * Builds an Intent for a decoded action, with a URI of a decoded scheme plus this app's
     * package name as its data.
     */
    static void startPackageIntent(QrScanActivity activity) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(Uri.fromParts(StringDecoder.decode(""), activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Needs an open device, a chosen previewSize and a live SurfaceTexture, and otherwise returns
     * without creating anything. Both the texture surface and the ImageReader surface go into the
     * request and the session, so every preview frame also reaches the reader. Setting the default
     * buffer size first makes the texture's buffers match previewSize.
     */
    static void createPreviewSession(QrScanActivity activity) {
        try {
            if (activity.cameraDevice != null && activity.previewSize != null) {
                SurfaceTexture texture = activity.textureView.getSurfaceTexture();
                if (texture == null) {
                    return;
                }
                texture.setDefaultBufferSize(activity.previewSize.getWidth(), activity.previewSize.getHeight());
                Surface previewSurface = new Surface(texture);
                Surface readerSurface = activity.imageReader.getSurface();
                activity.requestBuilder = activity.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                activity.requestBuilder.addTarget(previewSurface);
                activity.requestBuilder.addTarget(readerSurface);
                activity.cameraDevice.createCaptureSession(Arrays.asList(previewSurface, readerSurface),
                        new CaptureSessionStateCallback(activity), activity.cameraHandler);
            }
        } catch (CameraAccessException e) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
        }
    }

    /**
     * Sets continuous autofocus and auto-exposure on the shared builder before starting the
     * repeating request. Those settings stay in the builder, so later setZoom and toggleFlash
     * requests keep them.
     */
    static void startPreviewRequest(QrScanActivity activity) {
        if (activity.captureSession != null) {
            CaptureRequest.Builder builder = activity.requestBuilder;
            if (builder != null) {
                try {
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                    activity.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    activity.captureSession.setRepeatingRequest(activity.requestBuilder.build(), null, activity.cameraHandler);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Flips flashOn before sending the request and flips it back when the request throws, so the
     * flag matches the last request that succeeded. Devices without a flash unit get a toast
     * instead.
     */
    static void toggleFlash(QrScanActivity activity) {
        CaptureRequest.Builder builder = activity.requestBuilder;
        if (builder != null && activity.captureSession != null) {
            String message;
            if (activity.flashAvailable) {
                try {
                    activity.flashOn ^= true;
                    builder.set(CaptureRequest.FLASH_MODE,
                            activity.flashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
                    activity.captureSession.setRepeatingRequest(activity.requestBuilder.build(), null, activity.cameraHandler);
                    ImageLoader2.loadImage(activity, StringDecoder.decode(activity.flashOn ? "" : ""), activity.flashButton);
                    return;
                } catch (Exception e) {
                    // restore the previous state when the request fails
                    activity.flashOn ^= true;
                    message = "";
                }
            } else {
                message = "";
            }
            ToastUtil.showToast(activity, StringDecoder.decode(message));
        }
    }

    /**
     * Passes a saved int and a saved text from Preferences to a decoded activity class.
     */
    static void openUserPage(QrScanActivity activity) {
        Class target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, target);
        intent.putExtra(StringDecoder.decode(""), Preferences.getSavedInt(activity));
        intent.putExtra(StringDecoder.decode(""), Preferences.getSavedText(activity));
        activity.startActivity(intent);
    }

    /**
     * Asks for the decoded permission only on API 23 through 28, under code 402. Elsewhere, or
     * once it is granted, the capture starts directly.
     */
    static void requestPermissionAndCapture(QrScanActivity activity) {
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29
                && activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{StringDecoder.decode("")}, 402);
            return;
        }
        activity.startQrCapture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled results and a null string extra. A usable text
        // gets a toast, then a new thread runs QrLookupRunnable so the lookup stays off the UI
        // thread.
        if (requestCode == 403 && resultCode == RESULT_OK && data != null) {
            String text = data.getStringExtra(StringDecoder.decode(""));
            if (text == null) {
                return;
            }
            ToastUtil.showToast(this, StringDecoder.decode(""));
            new Thread(new QrLookupRunnable(this, text)).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        setContentView(R.layout.aG35Tmk);

        textureView = findViewById(R.id.asM9uQ_cye);
        scanFrame = findViewById(R.id.as1He4Kg);
        placeholderLayout = findViewById(R.id.aXJBv1gxUO);
        hintView = findViewById(R.id.ajyRg5ul72C);

        // The close, gear and flash controls are pushed below the status bar because the status
        // bar is made transparent above. At density 2.75, 6 dp adds 17 px and 64 dp adds 176 px.
        int statusBarHeight = StatusBarPadding.getStatusBarHeight(this);
        View closeButton = findViewById(R.id.aDO1r);
        View gearButton = findViewById(R.id.aIJ9C0Nh);
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        closeParams.topMargin = statusBarHeight + dpToPx(6);
        closeButton.setLayoutParams(closeParams);
        RelativeLayout.LayoutParams gearParams = (RelativeLayout.LayoutParams) gearButton.getLayoutParams();
        gearParams.topMargin = statusBarHeight + dpToPx(6);
        gearButton.setLayoutParams(gearParams);
        View flashSection = findViewById(R.id.aDM3qWTrCpCt);
        RelativeLayout.LayoutParams flashParams = (RelativeLayout.LayoutParams) flashSection.getLayoutParams();
        flashParams.topMargin = statusBarHeight + dpToPx(64);
        flashSection.setLayoutParams(flashParams);

        cameraManager = (CameraManager) getSystemService(StringDecoder.decode(""));
        textureView.setSurfaceTextureListener(this);

        // The same view as closeButton above, now given its icon and click handler.
        ImageView closeIcon = findViewById(R.id.aDO1r);
        ImageLoader2.loadImage(this, StringDecoder.decode(""), closeIcon);
        closeIcon.setOnClickListener(new QrCloseListener(this));

        // The same view as gearButton above; despite the field name, its click goes to
        // QrScanResetListener.
        flashButton = findViewById(R.id.aIJ9C0Nh);
        ImageLoader2.loadImage(this, StringDecoder.decode(""), flashButton);
        flashButton.setOnClickListener(new QrScanResetListener(this));

        LinearLayout flashBtn2 = findViewById(R.id.aLpPihjN92I);
        ImageView flashIcon = findViewById(R.id.aKZaxorpEB);
        ImageLoader2.loadImage(this, StringDecoder.decode(""), flashIcon);
        flashIcon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        flashBtn2.setOnClickListener(new QrScanTorchListener(this));

        LinearLayout switchBtn = findViewById(R.id.anrv);
        ImageView switchIcon = findViewById(R.id.avlt3TRT5);
        ImageLoader2.loadImage(this, StringDecoder.decode(""), switchIcon);
        switchBtn.setOnClickListener(new QrScanSwitchCameraListener(this));

        hintView.setOnClickListener(new QrScanGalleryListener(this));

        // Receives touches from onTouchEvent; QrScanZoomListener handles the pinch gestures.
        scaleDetector = new ScaleGestureDetector(this, new QrScanZoomListener(this));

        backgroundThread = new HandlerThread(StringDecoder.decode(""));
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());

        // Without the permission, it requests code 401, and onRequestPermissionsResult starts the
        // preview or shows the placeholder.
        if (checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            startPreview();
        } else {
            requestPermissions(new String[]{StringDecoder.decode("")}, 401);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quits after queued messages are handled and joins, so nothing runs on the background
        // handler once the activity is gone.
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
            } catch (InterruptedException e) {
            }
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is closed before its thread quits, because the device, session and reader
        // deliver their callbacks on cameraHandler.
        closeCamera();
        if (cameraThread != null) {
            cameraThread.quitSafely();
            try {
                cameraThread.join();
            } catch (InterruptedException e) {
            }
            cameraThread = null;
            cameraHandler = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int... grantResults) {
        // Code 401 governs the live preview: a denial hides the camera views and shows the
        // placeholder. Code 402 governs the capture path started by requestPermissionAndCapture.
        if (requestCode == 401) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPreview();
            } else {
                ToastUtil.showToast(this, StringDecoder.decode(""));
                textureView.setVisibility(View.GONE);
                scanFrame.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 402) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQrCapture();
            } else {
                ToastUtil.showToast(this, StringDecoder.decode(""));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera after onPause tore it down. When called right after onCreate, the
        // open-in-progress guards make the second startPreview harmless.
        if (checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            startPreview();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Starts the thread itself because this callback can arrive before startPreview has run.
        if (checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            startCameraThread();
            openCamera(width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        configureTransform(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the view release the SurfaceTexture once the camera no longer draws
        // into it.
        closeCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so the scale detector receives the whole pinch sequence.
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }
        return true;
    }
}
