/*
 * Launches LoginActivity on a Robolectric device with native graphics and picks a view to capture:
 * the showing dialog's window if one is up, otherwise the activity's window. It prints the title
 * and every visible, non-empty text under that view, then draws the view into an ARGB bitmap saved
 * as a PNG. printTexts walks the view tree depth-first.
 */
package com.nordevio.huawei;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevio.huawei.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does (MainApplication, then LoginActivity) on a Robolectric
 * device, prints what is on screen and writes its picture to target/start-screen.png. Run it with
 * the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the newest dialog is considered, and a dismissed one is ignored, so the picture
        // shows whatever sits on top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = (dialog != null && dialog.isShowing())
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();

        System.out.println("Screen: " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(screen);

        // The view is measured at the size it already has, using EXACTLY specs; a view that was
        // never laid out would have width and height 0, and Bitmap.createBitmap throws on a zero
        // size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE ends the walk for its whole subtree, because its
        // children cannot be seen either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
