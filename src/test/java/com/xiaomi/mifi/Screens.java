/*
 * Shows a screen for inspection. texts walks the view tree depth-first and collects what a user
 * would read. show prints that list, draws the decor view into a bitmap and writes it as a PNG.
 * The Activity overload only takes the window's decor view and hands it on.
 */
package com.xiaomi.mifi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the start shows of a screen: the texts of its visible views, printed, and a PNG of its window
 * under target/screens/.
 */
final class Screens {
    /**
     * A relative path, so the images land under the working directory of the test run.
     */
    static final File DIR = new File("target/screens");

    private Screens() {
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Returning here skips an invisible or gone view together with its whole subtree.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            // EditText is tested before TextView because it is a subclass of it. Typed text is
            // masked, so five characters print as [*****]. An empty field prints its hint in
            // brackets, and prints [null] when there is no hint.
            out.add(e.length() > 0 ? "[" + "*".repeat(e.length()) + "]" : "[" + e.getHint() + "]");
        } else if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty labels are left out of the list.
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    static void show(String name, Activity activity) throws IOException {
        show(name, activity.getWindow().getDecorView());
    }

    /** Prints the texts and writes target/screens/NAME.png from the window's decor view. */
    static void show(String name, View decor) throws IOException {
        System.out.println("=== " + name);
        for (String t : texts(decor)) {
            System.out.println("    " + t);
        }
        // A view that has not been laid out reports zero size, so a 320 by 470 bitmap is used
        // instead.
        int w = decor.getWidth() > 0 ? decor.getWidth() : 320;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // If the directory can't be made, the FileOutputStream below throws IOException to the
        // caller.
        DIR.mkdirs();
        File file = new File(DIR, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    -> " + file.getPath());
    }
}
