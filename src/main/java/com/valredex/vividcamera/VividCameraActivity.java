package com.valredex.vividcamera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.valredex.vividcamera.billing.BillingHelper;
import com.valredex.vividcamera.billing.Purchase;
import com.valredex.vividcamera.billing.PurchaseListener;
import com.valredex.vividcamera.filters.BwSketchEffect;
import com.valredex.vividcamera.filters.FilterEffect;

import java.util.List;

/**
 * The camera screen: the back camera's preview through the chosen sketch filter, the filter menu,
 * the torch icon and the action button, which captures for premium users and offers the upgrade
 * to others.
 */
public class VividCameraActivity extends Activity implements SurfaceHolder.Callback {
    Camera camera;
    CameraPreview preview;
    byte[] frameBuffer;
    boolean hasFlash;
    /** The torch state; see FlashToggleListener. */
    boolean torchEnabled;
    SurfaceHolder surfaceHolder;
    /** The camera frame size that the effects work at and the textures are scaled to. */
    int previewWidth, previewHeight;
    FilterEffect filter;
    BillingHelper billing;
    PurchaseListener purchaseObserver;
    boolean billingAvailable = true;
    boolean premium;
    private View selectedEntry;
    private Button actionButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        preview = findViewById(R.id.preview);
        SurfaceView surface = findViewById(R.id.camera_surface);
        surface.getHolder().addCallback(this);
        hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        findViewById(R.id.filter_menu_bw_sketch).setOnClickListener(new BwSketchListener(this));
        findViewById(R.id.filter_menu_bw_texture_sketch).setOnClickListener(new PencilTextureSketchListener(this));
        findViewById(R.id.filter_menu_bw_texture_sketch_two).setOnClickListener(new CharcoalSketchTwoClickListener(this));
        findViewById(R.id.filter_menu_colour_texture_sketch).setOnClickListener(new ColourTextureSketchListener(this));
        findViewById(R.id.filter_menu_bw_grunge_sketch).setOnClickListener(new GrungeSketchListener(this));
        findViewById(R.id.filter_menu_pencil).setOnClickListener(new PencilSketchListener(this));
        selectFilter(new BwSketchEffect(this), findViewById(R.id.filter_menu_bw_sketch));

        ImageView flashIcon = findViewById(R.id.flash);
        flashIcon.setOnClickListener(new FlashToggleListener(this, flashIcon));
        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(new PremiumClickListener(this));
        GestureDetector gestures = new GestureDetector(this, new GestureListener(this));
        preview.setOnTouchListener((view, event) -> gestures.onTouchEvent(event));

        premium = getPreferences(MODE_PRIVATE).getBoolean("premium", false);
        updateActionButton();
        purchaseObserver = new PurchaseResultListener(this);
        billing = new BillingHelper();
        billing.queryInventory(new PremiumInventoryListener(this));

        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[] {Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startCamera();
    }

    @Override
    protected void onDestroy() {
        if (billing != null) {
            billing.dispose();
            billing = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        // The preview size is chosen from the display when the camera opens.
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        stopCamera();
        surfaceHolder = null;
    }

    void openCamera(final SurfaceHolder holder) {
        new CameraStarter(this, torchEnabled, holder).run();
    }

    /** Starts the camera again on the surface when it is stopped. */
    void startCamera() {
        if (camera == null && surfaceHolder != null)
            openCamera(surfaceHolder);
    }

    /** Stops the preview and releases the camera. */
    void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The id of the first back-facing camera; a device without one fails here. */
    int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                return id;
        }
        throw new RuntimeException("No back camera");
    }

    int getCameraOrientation(final int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    /**
     * Picks the size closest in height to the target among those within 0.1 of its aspect ratio,
     * or among all sizes when none is. Camera sizes are landscape, so the target is turned when
     * the camera is not sideways.
     */
    Camera.Size getOptimalPreviewSize(final List<Camera.Size> sizes, final int width, final int height, final int orientation) {
        boolean sideways = orientation == 90 || orientation == 270;
        int targetWidth = sideways ? width : height;
        int targetHeight = sideways ? height : width;
        double targetRatio = (double) targetWidth / targetHeight;
        Camera.Size optimal = null;
        boolean optimalFits = false;
        for (Camera.Size size : sizes) {
            boolean fits = Math.abs((double) size.width / size.height - targetRatio) <= 0.1;
            if (optimal == null || fits && !optimalFits || fits == optimalFits
                    && Math.abs(size.height - targetHeight) < Math.abs(optimal.height - targetHeight)) {
                optimal = size;
                optimalFits = fits;
            }
        }
        return optimal;
    }

    /** Makes the effect the active filter and highlights its menu entry instead of the last one. */
    void selectFilter(final FilterEffect effect, final View menuEntry) {
        filter = effect;
        if (selectedEntry != null)
            selectedEntry.setSelected(false);
        menuEntry.setSelected(true);
        selectedEntry = menuEntry;
    }

    /** Capture is for premium users only. */
    boolean isCaptureAllowed() {
        return premium;
    }

    /** A purchase is genuine when it carries the developer payload that the purchase flow sent. */
    boolean canPurchase(final Purchase purchase) {
        return "".equals(purchase.getDeveloperPayload());
    }

    void savePremiumState() {
        getPreferences(MODE_PRIVATE).edit().putBoolean("premium", premium).apply();
    }

    void updateActionButton() {
        actionButton.setText(isCaptureAllowed() ? R.string.capture : R.string.upgrade);
    }

    void showMessage(final String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
