/*
 * Robolectric tests of the premium flow. The action button reads Upgrade or Capture from the
 * premium flag, and a press either runs a purchase or captures. A purchase is accepted only when
 * its developer payload passes canPurchase, and the flag is saved in the activity's preferences.
 * The inventory query at start can grant premium, and billing results that arrive after destroy
 * change nothing. Each test sets store state through BillingHelper before it acts, and resetStore
 * clears that state afterwards.
 */
package com.valredex.vividcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Button;

import com.valredex.vividcamera.billing.BillingHelper;
import com.valredex.vividcamera.billing.Purchase;
import com.valredex.vividcamera.billing.PurchaseResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * Runs after every test, so the next test starts from the state BillingHelper.reset leaves
     * rather than from what markPaid or failQuery set.
     */
    @After
    public void resetStore() {
        BillingHelper.reset();
    }

    /**
     * Reads the label that updateActionButton sets from isCaptureAllowed.
     */
    private static CharSequence buttonText(final VividCameraActivity activity) {
        return ((Button) activity.findViewById(R.id.action_button)).getText();
    }

    /**
     * Lists the folder that CameraPreview.capture writes into, so its length counts the pictures
     * taken.
     */
    private static File[] pictures(final VividCameraActivity activity) {
        return activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
    }

    /**
     * Reads the flag that savePremiumState writes, defaulting to false, which is the value a later
     * start would load.
     */
    private static boolean savedPremium(final VividCameraActivity activity) {
        return activity.getPreferences(Activity.MODE_PRIVATE).getBoolean("premium", false);
    }

    @Test
    public void unpaidPurchaseFailsAndTakesNoPicture() {
        VividCameraActivity activity = VividCameraStart.launch();
        // A frame is delivered first, so a capture would have a bitmap to save; the empty folder
        // below then shows that the failed purchase did not capture.
        VividCameraStart.deliverFrame(activity, 200, 128);
        assertEquals("Upgrade", buttonText(activity));
        activity.findViewById(R.id.action_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing: Purchase of premium failed"));
        assertFalse(activity.premium);
        assertFalse(savedPremium(activity));
        assertEquals(0, pictures(activity).length);
    }

    @Test
    public void acceptedPurchaseMakesPremiumAndTheNextPressCaptures() {
        VividCameraActivity activity = VividCameraStart.launch();
        VividCameraStart.deliverFrame(activity, 200, 128);
        // Marks the item paid with the payload that canPurchase accepts, before the press that
        // starts the purchase.
        BillingHelper.markPaid("premium", "");
        activity.findViewById(R.id.action_button).performClick();
        assertEquals("Thank you for upgrading to premium", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.premium);
        assertTrue(savedPremium(activity));
        assertEquals("Capture", buttonText(activity));
        // The press that buys premium saves no picture; only the next press captures.
        assertEquals(0, pictures(activity).length);

        activity.findViewById(R.id.action_button).performClick();
        File[] pictures = pictures(activity);
        assertEquals(1, pictures.length);
        Bitmap picture = BitmapFactory.decodeFile(pictures[0].getPath());
        // The picture has the camera frame size, 320 by 240, because capture compresses the frame
        // bitmap that configure creates at frame size, not at view size.
        assertEquals(320, picture.getWidth());
        assertEquals(240, picture.getHeight());
    }

    @Test
    public void purchaseWithAnotherPayloadFailsVerification() {
        VividCameraActivity activity = VividCameraStart.launch();
        // A payload other than the accepted one makes the purchase fail verification even though
        // it is marked paid.
        BillingHelper.markPaid("premium", "forged");
        activity.findViewById(R.id.action_button).performClick();
        assertEquals("Error purchasing. Authenticity verification failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.premium);
        assertFalse(savedPremium(activity));
    }

    @Test
    public void ownedPremiumAtStartIsVerifiedAndSaved() {
        BillingHelper.markPaid("premium", "forged");
        // This activity's start-up query finds the purchase with the wrong payload, and
        // verification rejects it.
        VividCameraActivity forged = Robolectric.buildActivity(VividCameraActivity.class).setup().get();
        assertFalse(forged.premium);

        BillingHelper.markPaid("premium", "");
        // A second activity started after the purchase carries the accepted payload gets premium
        // from its start-up query and saves it.
        VividCameraActivity owner = Robolectric.buildActivity(VividCameraActivity.class).setup().get();
        assertTrue(owner.premium);
        assertTrue(savedPremium(owner));
        assertEquals("Capture", buttonText(owner));
    }

    @Test
    public void savedPremiumIsReadAtStartWhenTheQueryFails() {
        BillingHelper.markPaid("premium", "");
        // The first activity buys premium, which saves the flag in the preferences that the next
        // instance of the same activity class reads.
        Robolectric.buildActivity(VividCameraActivity.class).setup().get().findViewById(R.id.action_button).performClick();
        BillingHelper.reset();
        // With the start-up query failing, premium can come only from the saved flag;
        // billingAvailable being false shows that the failure path ran.
        BillingHelper.failQuery(true);
        VividCameraActivity activity = Robolectric.buildActivity(VividCameraActivity.class).setup().get();
        assertFalse(activity.billingAvailable);
        assertTrue(activity.premium);
        assertEquals("Capture", buttonText(activity));
    }

    @Test
    public void resultsAfterDestroyChangeNothing() {
        ActivityController<VividCameraActivity> controller = Robolectric.buildActivity(VividCameraActivity.class).setup();
        VividCameraActivity activity = controller.get();
        // Destroying the activity disposes of billing and sets the field to null, as checked next.
        controller.destroy();
        assertNull(activity.billing);
        // Late results are fed straight to the listeners: a successful purchase, and a failed
        // query whose response 6 is non-zero. The test requires that neither grants premium,
        // clears billingAvailable or shows a toast.
        activity.purchaseObserver.onPurchaseFinished(new PurchaseResult(0, "Success"), new Purchase("premium", ""));
        new PremiumInventoryListener(activity).onInventoryLoaded(new PurchaseResult(6, "Error"), null);
        assertFalse(activity.premium);
        assertTrue(activity.billingAvailable);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
