/*
 * Runs the old class flow from the launcher to the picture quiz, then plays five rounds, tapping
 * the wrong picture in the odd rounds. Each picture is identified by its centre pixel: every quiz
 * asset numbered up to 5 is decoded once, and each displayed drawable is matched to the asset
 * whose centre colour is nearest. The test then checks three things: each round shows a new word
 * among four distinct pictures including its own, the mistakes recorded match the words tapped
 * wrongly, and all five words were asked.
 */
package com.dalvetro.jimmyenglish;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.ActToday.LastScoreActivity;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old class flow: class 1 of ClassActivity, MainActivity, then SelectActivity's picture quiz from its assets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectActivityTest {

    private AppHost host;

    @Test
    public void classOneQuizShowsEachWordWithItsOwnPictureAndRecordsTheWrongTaps() throws Exception {
        host = new AppHost();
        StubServer.reset();
        host.launch(FlashActivity.class);
        waitFor(HomeActivity.class);
        host.settle(20000, 1500);

        host.launch(ClassActivity.class).findViewById(R.id.btn_class1).performClick();
        waitFor(MainActivity.class).findViewById(R.id.main_start).performClick();
        final SelectActivity quiz = waitFor(SelectActivity.class);

        // class 1 asks for the words numbered 1 to 5; each picture's colour tells which asset it shows
        Map<String, String> numberOfWord = new HashMap<>();
        Map<String, Integer> colourOfAsset = new HashMap<>();
        // Asset names begin with their number and a dash, so "3-..." gives "3"; a name without a
        // numeric prefix makes parseInt throw.
        for (String name : quiz.getAssets().list("image")) {
            String number = name.split("-")[0];
            if (Integer.parseInt(number) <= 5) {
                numberOfWord.put(PublicManager.getWordName(name), number);
                try (InputStream in = quiz.getAssets().open("image/" + name)) {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    colourOfAsset.put(name, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
                }
            }
        }
        // Five entries only if getWordName gives a different name for each asset up to 5, since a
        // repeated name would overwrite its key.
        assertEquals(5, numberOfWord.size());

        final ImageView[] pictures = {(ImageView) quiz.findViewById(R.id.lastSelect_pic0),
                (ImageView) quiz.findViewById(R.id.lastSelect_pic1), (ImageView) quiz.findViewById(R.id.lastSelect_pic2),
                (ImageView) quiz.findViewById(R.id.lastSelect_pic3)};
        ProgressBar progress = (ProgressBar) quiz.findViewById(R.id.lastSelect_progressBar);
        HashSet<String> shown = new HashSet<>();
        List<String> wrong = new ArrayList<>();
        for (int round = 0; round < 5; round++) {
            String word = ((TextView) quiz.findViewById(R.id.lastSelect_wordname)).getText().toString();
            // shown.add returns false for a word already asked, so a word repeated in a later
            // round fails here.
            assertTrue(word, numberOfWord.containsKey(word) && shown.add(word));
            // The progress bar counts rounds from 1.
            assertEquals(round + 1, progress.getProgress());
            // The pictures load after the word appears, so the colours are only read once all four
            // have a drawable.
            host.until("the four pictures", 10000, new AppHost.Condition() {
                @Override
                public boolean holds() {
                    for (ImageView p : pictures) {
                        if (p.getDrawable() == null) {
                            return false;
                        }
                    }
                    return true;
                }
            });
            // one picture is the word's own, the other three are other words of the class
            int own = -1;
            HashSet<String> numbers = new HashSet<>();
            for (int i = 0; i < 4; i++) {
                String number = nearestAsset(centreColour(pictures[i]), colourOfAsset).split("-")[0];
                numbers.add(number);
                if (number.equals(numberOfWord.get(word))) {
                    own = i;
                }
            }
            assertTrue(own >= 0);
            // Four distinct numbers mean no asset is shown twice in one round.
            assertEquals(4, numbers.size());
            // Rounds 1 and 3 are answered wrongly, so the expected mistake list holds those two
            // words in that order.
            if (round % 2 == 1) {
                wrong.add(word);
                // (own + 1) % 4 is always another picture; own = 3 gives picture 0.
                pictures[(own + 1) % 4].performClick();
            } else {
                pictures[own].performClick();
            }
            host.step();
        }
        waitFor(LastScoreActivity.class);
        assertEquals(wrong, PublicManager.LastMistakeList);
        assertEquals(numberOfWord.keySet(), shown);
    }

    private <T extends Activity> T waitFor(final Class<T> cls) {
        host.until(cls.getSimpleName(), 20000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return cls.isInstance(host.top());
            }
        });
        return cls.cast(host.top());
    }

    /**
     * Draws the drawable into a bitmap of its own intrinsic size and reads the middle pixel,
     * independent of the view's scaling.
     */
    private static int centreColour(ImageView view) {
        Drawable d = view.getDrawable();
        // A TransitionDrawable's last layer is the picture being faded in, which is the one to
        // identify.
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
        }
        // Intrinsic sizes are -1 for drawables without one; the lower limit of 1 keeps
        // createBitmap valid.
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Rect bounds = d.copyBounds();
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(b));
        // The view's own bounds are put back so its later drawing is unchanged.
        d.setBounds(bounds);
        return b.getPixel(w / 2, h / 2);
    }

    /**
     * Picks the asset with the smallest summed red, green and blue difference; on a tie the first
     * entry met in HashMap order wins, and an empty map gives null.
     */
    private static String nearestAsset(int colour, Map<String, Integer> colourOfAsset) {
        String best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Map.Entry<String, Integer> e : colourOfAsset.entrySet()) {
            int c = e.getValue();
            int d = Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour))
                    + Math.abs(Color.blue(c) - Color.blue(colour));
            if (d < bestDistance) {
                bestDistance = d;
                best = e.getKey();
            }
        }
        return best;
    }
}
