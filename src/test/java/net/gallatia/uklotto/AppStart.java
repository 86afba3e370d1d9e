/*
 * Starts MainActivity online through TestSupport and waits until the Latest page's draw date has
 * text. It then prints every tab title and the text of every visible TextView under the content
 * root. Finally it lays the root out at a fixed 1080 by 1920 pixels, draws it into a bitmap of the
 * same size and writes that bitmap as a PNG under target.
 */
package net.gallatia.uklotto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as its host does, with the server stand-in up and the network reported,
 * prints the tab titles and the visible page's text, and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = TestSupport.startMainOnline();
        TextView date = activity.findViewById(R.id.tvDrawDate);
        // A filled draw date means the download has finished and filled the page; printing earlier
        // would show an empty screen.
        TestSupport.waitFor(() -> date.getText().length() > 0);

        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText());
        }
        View root = activity.findViewById(android.R.id.content);
        printText(root);

        // Measure and layout are forced to exactly the bitmap's size, so the root draws at that
        // size and not at zero or at whatever layout it last had.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs makes the output folder when it is absent; without it the stream below would fail
        // to open.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/start.png");
    }

    private static void printText(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so text inside a GONE or
        // INVISIBLE container is never printed; empty TextViews are skipped as well.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i));
        }
    }
}
