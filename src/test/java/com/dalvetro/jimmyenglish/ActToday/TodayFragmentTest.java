/*
 * Checks that the Today tab offers the version announced by the test server in a sure/cancel
 * dialog, downloads that package to a fixed path, and starts the installer for it only when its
 * signature matches the installed app's. setUp saves the announced version and announces 1.1 with
 * its bytes. tearDown puts the saved version back and deletes the download, so each test starts
 * without a saved file. Each test must call deviceReadsPackageSignedBy before reachHome, because
 * the version offer comes up while the home screen settles.
 */
package com.dalvetro.jimmyenglish.ActToday;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.ServerControl;
import com.dalvetro.stubserver.StubServer;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21, the app update: the Today tab offers a newer version once a day and installs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TodayFragmentTest {

    private static final String APK_PATH = "/download/jimmy-1.1.apk";
    /** Where the app saves the download (a fixed path on the device). */
    private static final File SAVED = new File("/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Apk/1.1.apk");
    /**
     * The first test checks that the saved file holds exactly these bytes.
     */
    private static final byte[] APK = "stand-in for the 1.1 package".getBytes(StandardCharsets.UTF_8);

    private AppHost host;
    private final Application app = RuntimeEnvironment.getApplication();
    private String version;

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
        // Deleting first keeps a file left over from an earlier test from passing the byte check,
        // or failing the check that the file does not exist.
        SAVED.delete();
        // the server announces version 1.1 (the app is 1.0) and serves its package
        version = ServerControl.announcedVersion();
        ServerControl.announceApp("1.1", WebAccess.httpUrlPath + APK_PATH, APK_PATH, APK);
    }

    @After
    public void tearDown() {
        ServerControl.announceApp(version, "", APK_PATH, null);
        SAVED.delete();
    }

    /** The device reads the downloaded package as this app's, signed with signer's key. */
    private void deviceReadsPackageSignedBy(byte[] signer) {
        PackageManager pm = app.getPackageManager();
        // The installed app is given the signature {7, 1, 7, 1}. A signer with these same bytes
        // makes the downloaded archive match, and any other bytes make it differ.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{7, 1, 7, 1})};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature(signer)};
        // The archive info is registered under SAVED's path, so the package manager reports it
        // only for a package read from that path.
        shadowOf(pm).setPackageArchiveInfo(SAVED.getPath(), archive);
    }

    private HomeActivity reachHome() {
        Screens.reachHome(host, 20000);
        // Settling gives the Today tab time to finish its version check and show its dialog before
        // a test looks for it.
        host.settle(5000, 1000);
        return (HomeActivity) host.top();
    }

    private RxDialogSureCancel updateDialog() {
        // Returns null both when the latest dialog is of another type and when it has been
        // dismissed, so one assertNull covers both cases.
        return ShadowDialog.getLatestDialog() instanceof RxDialogSureCancel
                && ShadowDialog.getLatestDialog().isShowing() ? (RxDialogSureCancel) ShadowDialog.getLatestDialog() : null;
    }

    /** Runs the main looper until the app asks for an Activity or timeMs pass. */
    private Intent nextStarted(long timeMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeMs;
        while (System.currentTimeMillis() < end) {
            // Idling runs the main-thread tasks that are due, so work posted when the download
            // ends can start the install before the next poll.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void newerVersionIsOfferedOnceADayDownloadedAndHandedToTheInstaller() throws Exception {
        deviceReadsPackageSignedBy(new byte[]{7, 1, 7, 1});
        HomeActivity home = reachHome();

        RxDialogSureCancel dialog = updateDialog();
        assertEquals("发现新版本1.1,修复了一些问题,是否更新", dialog.getContentView().getText().toString());
        dialog.getSureView().performClick();
        Intent install = nextStarted(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is pointed at the saved file itself, and the next line checks the file's
        // contents byte for byte.
        assertEquals(SAVED, new File(install.getData().getPath()));
        assertArrayEquals(APK, Files.readAllBytes(SAVED.toPath()));

        // the user comes back to the app the same day: no second offer
        ShadowDialog.reset();
        ActivityController<?> screen = host.screens.get(host.screens.size() - 1);
        // Pausing, stopping, restarting and resuming the same screen acts out a same-day return
        // without creating a new Activity. The 600 ms of idling after it leaves time for a second
        // offer to appear.
        screen.pause().stop();
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertSame(home, host.top());
        assertNull(updateDialog());
    }

    @Test
    public void packageSignedByAnotherKeyIsDeletedNotInstalled() throws Exception {
        deviceReadsPackageSignedBy(new byte[]{6, 6, 6});
        reachHome();

        updateDialog().getSureView().performClick();
        // the progress dialog shows until the download ends
        final Dialog progress = ShadowDialog.getLatestDialog();
        // After Sure is tapped, the latest dialog must be a showing ProgressDialog. It is captured
        // here because the download ends by dismissing it.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        host.until("download", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return !progress.isShowing();
            }
        });
        // One second with no Activity started, plus the missing file, shows that the mismatched
        // package was deleted rather than installed.
        assertNull(nextStarted(1000));
        assertFalse(SAVED.exists());
    }
}
