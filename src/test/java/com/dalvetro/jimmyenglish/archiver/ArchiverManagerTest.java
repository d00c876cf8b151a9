/*
 * Builds a three-entry course zip and unpacks it through ArchiverManager into a separate Class
 * folder. It then checks that the callbacks arrive in order with one progress call per entry, that
 * all of them run on the main looper, and that both files land under the course folder.
 */
package com.dalvetro.jimmyenglish.archiver;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArchiverManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipsCourseIntoParentFolderAndReportsOnMainThread() throws Exception {
        // One directory entry and two files give three entries, hence the totals of 3 below.
        File zip = new File(tmp.getRoot(), "课程-3.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip), StandardCharsets.UTF_8);
        out.putNextEntry(new ZipEntry("课程-3/"));
        out.putNextEntry(new ZipEntry("课程-3/word.json"));
        out.write("[{\"Word\":\"cat\",\"ChineseWord\":\"猫\"}]".getBytes(StandardCharsets.UTF_8));
        out.putNextEntry(new ZipEntry("课程-3/voice/3-猫.mp3"));
        out.write(new byte[]{1, 2, 3});
        out.close();
        // The trailing separator matters because the checks below append the course folder name
        // directly to dest.
        final String dest = new File(tmp.getRoot(), "Class").getPath() + File.separator;

        final StringBuilder calls = new StringBuilder();
        final boolean[] ended = {false};
        final boolean[] offMain = {false};
        ArchiverManager.getInstance().doUnArchiver(zip.getPath(), dest, "<archive-password>", new IArchiverListener() {
            @Override
            public void onStartArchiver() {
                check();
                calls.append("start;");
            }

            @Override
            public void onProgressArchiver(int current, int total) {
                check();
                calls.append(current).append('/').append(total).append(';');
            }

            @Override
            public void onEndArchiver() {
                check();
                calls.append("end");
                ended[0] = true;
            }

            private void check() {
                // Records whether any callback ran on a thread other than the main one.
                offMain[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        });
        // Callbacks posted to the paused main looper run only when it is idled; this waits up to
        // about five seconds for the end callback.
        for (int i = 0; i < 500 && !ended[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The directory entry counts as progress too, so there are three steps for two files.
        assertEquals("start;1/3;2/3;3/3;end", calls.toString());
        assertTrue(!offMain[0]);
        String json = new String(Files.readAllBytes(new File(dest + "课程-3" + File.separator + "word.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(json.contains("猫"));
        assertTrue(new File(dest + "课程-3/voice/3-猫.mp3").isFile());
    }
}
