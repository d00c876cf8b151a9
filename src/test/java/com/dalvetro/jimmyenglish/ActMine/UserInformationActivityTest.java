/*
 * Walks the profile screen against the stub server with native graphics, so the images are real
 * bitmaps whose pixels can be read. The test sets the nickname and gender, then picks a head
 * twice. choose taps the head and a chooser item and keeps the picker intent in lastPick, and the
 * test feeds the picker's result to the profile. crop finishes the UCrop screen and hands its
 * result back, and uploaded polls the server until the image URL changes, then compares the
 * downloaded bytes with the saved head file. headIs checks the centre pixel of the head views on
 * Today and Mine.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dalvetro.jimmyenglish.FlashActivity;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;
import com.vondear.rxtools.RxPhotoTool;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.Supplier;

import static com.dalvetro.jimmyenglish.Screens.shows;
import static com.dalvetro.jimmyenglish.Screens.topIs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11, the profile: from the Today tab's head, change the nickname (1007), the gender (1009)
 * and the head from the gallery (5002, crop, upload 1006); the new head shows on Today and Mine.
 * From the Mine tab, a head from the camera (5001) replaces it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UserInformationActivityTest {

    /**
     * Created fresh per test; launches, waits and settles go through it.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        // Clears the server's accounts and recorded requests before each test.
        StubServer.reset();
    }

    @Test
    public void nicknameGenderAndHeads() throws Exception {
        host.launch(FlashActivity.class);
        host.until("home", 30000, topIs(host, HomeActivity.class));
        HomeActivity home = (HomeActivity) host.top();
        // The head on the Today tab is one way into the profile; the Mine tab's entry is used
        // later for the second head.
        home.findViewById(R.id.today_iv_head).performClick();
        host.until("the profile", 5000, topIs(host, UserInformationActivity.class));
        UserInformationActivity info = (UserInformationActivity) host.top();

        ((EditText) info.findViewById(R.id.information_et_nikename)).setText("Tom");
        // The save button sends the nickname, and its toast is already shown when the click
        // returns.
        info.findViewById(R.id.userif_port).performClick();
        assertEquals("修改昵称成功!", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.information_gou_girl).performClick();
        // The chosen gender's tick is fully opaque and the other's fully transparent, and the
        // choice is stored as Girl.
        assertEquals(0, ((ImageView) info.findViewById(R.id.information_gou_boy)).getImageAlpha());
        assertEquals(255, ((ImageView) info.findViewById(R.id.information_gou_girl)).getImageAlpha());
        assertEquals("Girl", SharedPrefsStrListUtil.getStringValue(info, "userSex", "Boy"));

        // A red photo from the gallery.
        File photo = new File(info.getExternalFilesDir("Pictures"), "red.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg(Color.RED));
        }
        // Choosing the gallery must start an activity for a result with request code 5002.
        choose(info, "相册", 5002);
        // lastPick is the very intent the profile started, so the profile can match this result to
        // its own request.
        shadowOf(info).receiveResult(lastPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(info);
        // Starts from an empty URL, so any image URL the server reports counts as the first
        // upload.
        String firstUpload = uploaded(info, "");
        assertEquals("Tom", ServerCalls.call("code", "1034", "userId", WebAccess.userId).getString("nickName"));
        // The nickname is checked in the server's record, and the gender in the last 1009 request,
        // which sends the girl choice as 0.
        JSONArray genders = new JSONArray(StubServer.requests("1009"));
        assertEquals("0", genders.getJSONObject(genders.length() - 1).getString("gender"));

        info.findViewById(R.id.userif_back).performClick();
        host.until("home again", 5000, topIs(host, HomeActivity.class));
        host.until("Tom on Today", 5000, shows(home, "Tom"));
        // Heads load asynchronously, so this waits on the drawn colour rather than asserting at
        // once.
        host.until("the red head on Today", 5000, headIs(home, R.id.today_iv_head, Color.RED));

        home.findViewById(R.id.home_my_icon).performClick();
        host.until("the red head on Mine", 5000, headIs(home, R.id.mine_head, Color.RED));
        assertTrue(AppHost.texts(home).contains("Tom"));

        // From Mine, a blue photo from the camera replaces it.
        home.findViewById(R.id.mine_information).performClick();
        host.until("the profile", 5000, topIs(host, UserInformationActivity.class));
        info = (UserInformationActivity) host.top();
        // the head's file is named by the second it is saved in: a user's next head comes later
        Thread.sleep(1000);
        // The camera path uses request code 5001.
        choose(info, "相机", 5001);
        final byte[] blue = jpeg(Color.BLUE);
        // Reading the camera's Uri now yields the blue JPEG; it is registered before the result is
        // delivered, which is when the app reads it.
        shadowOf(info.getContentResolver()).registerInputStreamSupplier(RxPhotoTool.imageUriFromCamera,
                new Supplier<InputStream>() {
                    @Override
                    public InputStream get() {
                        return new ByteArrayInputStream(blue);
                    }
                });
        // The camera result carries no data Intent; the photo comes only through the registered
        // Uri.
        shadowOf(info).receiveResult(lastPick, Activity.RESULT_OK, null);
        crop(info);
        // The image URL must change from the first upload, so the check cannot pass on the old
        // head.
        assertNotEquals(firstUpload, uploaded(info, firstUpload));
        info.findViewById(R.id.userif_back).performClick();
        host.until("the blue head on Mine", 5000, headIs(home, R.id.mine_head, Color.BLUE));
    }

    /**
     * Set by choose and read by the test right after it; it holds only the latest picker intent.
     */
    private Intent lastPick;

    /** Taps the head, then the chooser's item; the picker asked for comes back as lastPick. */
    private void choose(UserInformationActivity info, String item, int requestCode) {
        info.findViewById(R.id.information_head_icon).performClick();
        // The chooser is a Dialog, so it is Robolectric's latest dialog; its items are found by
        // their text.
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        find(chooser.getWindow().getDecorView(), item).performClick();
        // The next activity started for a result; its request code tells the gallery apart from
        // the camera.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(requestCode, pick.requestCode);
        lastPick = pick.intent;
    }

    /** Crops the picture as it comes and hands the crop back to the profile. */
    private void crop(UserInformationActivity info) {
        host.until("the crop screen", 5000, topIs(host, UCropActivity.class));
        UCropActivity crop = (UCropActivity) host.top();
        // Lets the crop screen load and lay out the picture before the done button is tapped.
        host.settle(1000, 200);
        find(crop.getWindow().getDecorView(), "完成").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The intent that started the crop, passed back with the crop's result to the profile by
        // hand through receiveResult.
        Intent asked = crop.getIntent();
        Intent result = shadowOf(crop).getResultIntent();
        host.until("the profile again", 5000, topIs(host, UserInformationActivity.class));
        shadowOf(info).receiveResult(asked, Activity.RESULT_OK, result);
        // The cropped file named in the result must exist on disk, or the upload has nothing to
        // send.
        assertTrue(new File(UCrop.getOutput(result).getPath()).exists());
    }

    /** Waits for the server to hold a head other than before; it is the head the app saved. */
    private String uploaded(Context context, final String before) throws Exception {
        // A one-element array, so the anonymous condition can keep the latest URL for the return.
        final String[] url = {before};
        host.until("the upload", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                try {
                    // Each poll reads the account record again, and a failed call fails the test
                    // at once instead of counting as not yet.
                    url[0] = ServerCalls.call("code", "1034", "userId", WebAccess.userId).getString("imageUrl");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return !before.equals(url[0]);
            }
        });
        // The app records the saved head's file name in HeadData; the file of that name under Head
        // must match, byte for byte, what the server serves at the new URL.
        String fileName = context.getSharedPreferences("HeadData", 0).getString("fileName", "");
        byte[] saved = Files.readAllBytes(new File(context.getExternalFilesDir("Head"), fileName).toPath());
        assertArrayEquals(saved, ServerCalls.download(WebAccess.httpUrlPath + url[0]));
        return url[0];
    }

    private AppHost.Condition headIs(final Activity activity, final int id, final int colour) {
        return new AppHost.Condition() {
            @Override
            public boolean holds() {
                ImageView head = (ImageView) activity.findViewById(id);
                // Not ready while the view is missing, still shows a drawable that Glide did not
                // load, or has no width yet; a zero width would also make createBitmap throw.
                if (head == null || !(head.getDrawable() instanceof GlideDrawable) || head.getWidth() == 0) {
                    return false;
                }
                Bitmap b = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
                head.draw(new Canvas(b));
                // Samples only the centre pixel, e.g. (100, 100) in a 200 x 200 view; each channel
                // may be off by up to 29, so 230, 10, 5 still counts as Color.RED.
                int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
                // JPEG shifts a colour a little
                return Math.abs(Color.red(p) - Color.red(colour)) < 30
                        && Math.abs(Color.green(p) - Color.green(colour)) < 30
                        && Math.abs(Color.blue(p) - Color.blue(colour)) < 30;
            }
        };
    }

    /** A 600 x 400 JPEG of one colour, as a camera or gallery gives it. */
    private static byte[] jpeg(int colour) {
        Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the colour within headIs's tolerance.
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * A depth-first search for exact text that returns the first matching TextView, buttons
     * included, or null if nothing matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
