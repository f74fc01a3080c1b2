/*
 * Starts MainActivity through its full lifecycle under Robolectric. It prints the text of every
 * shown TextView in the window and writes the drawn window to a PNG.
 */
package xyz.obviren.tomatotimer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: `mvn -q test -Dtest=Launcher` launches MainActivity as the system would,
 * prints the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
  @Test
  public void launch() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View screen = activity.getWindow().getDecorView();
    printTexts(screen);

    // The bitmap takes the size the decor view was laid out at. NATIVE graphics mode makes the
    // draw render real pixels.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // FileOutputStream throws if the target directory is missing. PNG is lossless, so quality 100
    // has no effect.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen written to target/screen.png");
  }

  private static void printTexts(View view) {
    // Hidden TextViews print nothing, and the walk never goes into a TextView's children.
    if (view instanceof TextView && view.isShown()) {
      System.out.println(((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
