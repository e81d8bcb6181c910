/*
 * Runs the sticker shop's pack download against a local ContentServer that serves a temp folder,
 * and runs DownloadTask directly on local archives. The server's base URL is written to the
 * ServerConfig preferences before each test so that the app's requests reach it. One test swaps in
 * a bare HttpServer to control when the answer arrives. The shop tests check the progress dialog,
 * toasts, pack status, unpacked images and shop rows. The task tests check that every failure or
 * cancel reports onFailure and leaves no image in the folder.
 */
package com.fennolor.art.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.fennolor.art.studio.common.DeviceUtils;
import com.fennolor.art.studio.common.SessionState;
import com.fennolor.art.studio.g.DownloadTask;
import com.fennolor.art.studio.helper.PreviewNavigator;
import com.fennolor.art.studio.k.ServerConfig;
import com.fennolor.art.studio.model.StickerItem;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cas.halloween.photo.frame.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private ContentServer server;
    private File root;

    /** The Pumpkins pack, a zip of three PNGs, and its thumbnail on the content server. */
    @Before
    public void startServer() throws Exception {
        root = Files.createTempDirectory("content").toFile();
        new File(root, "packs").mkdirs();
        new File(root, "thumbs").mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "packs/pumpkins.zip")))) {
            for (String name : new String[]{"one.png", "two.png", "three.png"}) {
                // The entries sit in a pumpkins/ folder inside the zip; three images are later
                // expected in the pack's folder.
                zip.putNextEntry(new ZipEntry("pumpkins/" + name));
                AppTestSupport.solidPhoto(16, 16, Color.rgb(255, 128, 0)).compress(Bitmap.CompressFormat.PNG, 100, zip);
                zip.closeEntry();
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(root, "thumbs/pumpkins.png"))) {
            AppTestSupport.solidPhoto(16, 16, Color.YELLOW).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server = new ContentServer(root);
        setBaseUrl(server.getBaseUrl());
    }

    private static void setBaseUrl(String url) {
        // commit writes synchronously, so the URL is stored before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(ServerConfig.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(ServerConfig.KEY_BASE_URL, url).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static StickerItem pack(String name) {
        // Looks the pack up by its display name in the session's list; an unknown name fails the
        // test instead of returning null.
        for (StickerItem item : SessionState.data.getStickers()) {
            if (item.getName().equals(name)) return item;
        }
        throw new AssertionError(name);
    }

    @Test
    public void getDownloadsAndUnpacksThePackWithProgress() throws Exception {
        MainActivity activity = ShopTest.openShop(R.id.button_open_sticker_shop);
        // Row 0 of tab 0 is Pumpkins; its button starts the download and shows a ProgressDialog.
        AppTestSupport.click(ShopTest.button(activity, 0, 0));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String completed = activity.getString(R.string.download_completed);
        // The download runs off the main thread, so the test polls until the completion toast
        // appears.
        AppTestSupport.waitUntil(() -> completed.equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().endsWith(" B"));
        assertFalse(dialog.isShowing());
        String[] images = new File(pack("Pumpkins").getFolder(activity)).list((dir, name) -> DeviceUtils.isImageFile(name));
        assertEquals(3, images.length);
        // A finished pack has status 2, and its row's button reads USE.
        assertEquals(2, pack("Pumpkins").getStatus());
        assertTrue(ShopTest.rows(activity, 0).startsWith("Pumpkins:USE"));
        ShopTest.selectTab(activity, 4);
        assertEquals("Pumpkins:USE Bats:USE", ShopTest.rows(activity, 4));
        // the reloaded tab's first picture previews the new pack
        AppTestSupport.click(ShopTest.row(activity, 4, 0).findViewById(R.id.img_item_sticker_shop));
        assertEquals(pack("Pumpkins").getThumbPath(activity), PreviewNavigator.findPreview(activity).getArguments().getString("path"));
    }

    @Test
    public void aMissingArchiveFailsAndCancelEndsWithoutSuccess() throws Exception {
        MainActivity activity = ShopTest.openShop(R.id.button_open_sticker_shop);
        // Row 3 is Moons, which has no archive on the server.
        AppTestSupport.click(ShopTest.button(activity, 0, 3));
        String failure = activity.getString(R.string.download_failure);
        AppTestSupport.waitUntil(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, pack("Moons").getStatus());

        // a server that holds its answer until Cancel has been pressed, then sends the real pack
        CountDownLatch cancelled = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port; the handler waits up to 5 seconds on
        // the latch, so its answer can only come after Cancel.
        HttpServer held = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        held.createContext("/", exchange -> {
            try {
                cancelled.await(5, TimeUnit.SECONDS);
                // Resolves the request path under root, so it serves the same files as
                // ContentServer.
                byte[] zip = Files.readAllBytes(new File(root, exchange.getRequestURI().getPath()).toPath());
                exchange.sendResponseHeaders(200, zip.length);
                exchange.getResponseBody().write(zip);
            } catch (Exception e) {
                // the client went away
            }
            exchange.close();
        });
        held.start();
        setBaseUrl("http://127.0.0.1:" + held.getAddress().getPort() + "/");
        // Clears earlier toasts so the null check below only sees what this download produces.
        ShadowToast.reset();
        AppTestSupport.click(ShopTest.button(activity, 0, 0));
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        // Only now may the server send the pack, after the cancel has been handled.
        cancelled.countDown();
        // About a second of looper drains, so that any late result could reach the main thread
        // before the test asserts that nothing happened.
        for (int i = 0; i < 20; i++) {
            AppTestSupport.idle();
            Thread.sleep(50);
        }
        held.stop(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Cancelled, the pack stays at status 1, the same as after a failure, and never reaches 2.
        assertEquals(1, pack("Pumpkins").getStatus());
    }

    /**
     * Flags are kept in an array so the anonymous listener can set them: outcome[0] from onSuccess
     * and outcome[1] from onFailure. waitUntil returns as soon as either one is set.
     */
    private static boolean[] run(DownloadTask task, String folder, String archive) throws Exception {
        boolean[] outcome = new boolean[2];
        task.setListener(new DownloadTask.Listener() {
            @Override
            public void onSuccess(List<String> files) {
                outcome[0] = true;
            }

            @Override
            public void onFailure() {
                outcome[1] = true;
            }
        });
        task.execute("", folder, archive);
        AppTestSupport.waitUntil(() -> outcome[0] || outcome[1]);
        return outcome;
    }

    /** A pack archive of the named images, a hundred bytes each. */
    private static File archive(File folder, String file, String... names) throws Exception {
        File archive = new File(folder, file);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(new byte[100]);
            }
        }
        return archive;
    }

    @Test
    public void aBadArchiveOrACancelFailsTheUnpackingAndLeavesNoImage() throws Exception {
        File folder = Files.createTempDirectory("pack").toFile();
        // A text file under an archive's name, so opening it as a zip must fail.
        Files.write(new File(folder, "bad.io").toPath(), "not a zip".getBytes());
        assertTrue(run(new DownloadTask(), folder.getPath(), "bad.io")[1]);

        // the third of four images is damaged, after two have been unpacked
        File damaged = archive(folder, "damaged.io", "a.png", "b.png", "c.png", "d.png");
        byte[] bytes = Files.readAllBytes(damaged.toPath());
        // Finds c.png's name in its local file header. The entry's data starts after the name and
        // the extra field, whose length is the two little-endian bytes just before the name; only
        // the low byte is read here.
        int name = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("c.png");
        bytes[name + 5 + (bytes[name - 2] & 0xff)] = (byte) 0xff; // a deflate block of no valid type
        Files.write(damaged.toPath(), bytes);
        assertTrue(run(new DownloadTask(), folder.getPath(), "damaged.io")[1]);
        // a.png and b.png, unpacked before the damaged entry, must have been removed as well.
        assertEquals(0, folder.list((dir, file) -> DeviceUtils.isImageFile(file)).length);

        archive(folder, "good.io", "a.png");
        DownloadTask cancelled = new DownloadTask();
        // With the flag set from the start, the task fails and a.png never appears.
        cancelled.setCancelFlag(new AtomicBoolean(true));
        assertTrue(run(cancelled, folder.getPath(), "good.io")[1]);
        assertFalse(new File(folder, "a.png").exists());

        // Cancel pressed after the unpack, before its result reaches the main thread
        archive(folder, "good.io", "a.png", "b.png");
        AtomicBoolean flag = new AtomicBoolean(false);
        // Setting the flag only after the whole unpack means the cancel can only be seen by the
        // step that delivers the result.
        DownloadTask late = new DownloadTask() {
            @Override
            protected List<String> doInBackground(String... params) {
                List<String> images = super.doInBackground(params);
                flag.set(true);
                return images;
            }
        };
        late.setCancelFlag(flag);
        assertTrue(run(late, folder.getPath(), "good.io")[1]);
        // Both images were on disk when the flag went up, and none may remain.
        assertEquals(0, folder.list((dir, file) -> DeviceUtils.isImageFile(file)).length);
    }
}
