package com.yahoo.mobile.client.share.imagecache;

import static com.zaldedex.sportacular.ClientTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.yahoo.mobile.client.share.account.util.AccountImageLoader;
import com.yahoo.mobile.client.share.imagecache.loader.WriteWhileReadingInputStream;

import dataservice.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The image cache fetches an image once, then returns the stored one. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheLoaderTest {

    @Test
    public void loadedImageComesBackFromTheCache() throws Exception {
        HttpServer server = DataService.start(0);
        try {
            // As the account screens get it.
            IImageCacheLoader loader = AccountImageLoader.getAccountImageLoader(RuntimeEnvironment.getApplication());
            Uri uri = Uri.parse("http://127.0.0.1:" + DataService.port(server) + "/api/v6/team/mlb.t.1/yslogo/64");
            Listener listener = new Listener();
            Drawable[] ready = listener.ready;
            int[] failed = listener.failed;
            // Nothing is stored yet: the first load answers through the listener only.
            assertNull(loader.loadImageWithOpts(uri, listener, null, new ImageLoadOptions()));
            waitFor(() -> ready[0] != null || failed[0] != 0, "load");
            assertEquals("no failure", 0, failed[0]);
            Bitmap bitmap = ((BitmapDrawable) ready[0]).getBitmap();
            assertEquals(64, bitmap.getWidth());

            // The second load is a memory hit, handed back at once without a listener.
            Drawable again = loader.loadImageWithOpts(uri, null, null,
                    new ImageLoadOptions().setNotifyOption(ImageLoadOptions.NotifyOption.ASYNC_ONLY));
            assertNotNull(again);
            assertSame(bitmap, ((BitmapDrawable) again).getBitmap());

            // An image put under a memory uri is what getImage returns; an unknown one is absent.
            loader.putImage(Uri.parse("memory://stored"), bitmap);
            assertSame(bitmap, loader.getImage(Uri.parse("memory://stored")));
            assertNull(loader.getImage(Uri.parse("memory://other")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void storedImageComesBackFromDiskWithoutNetwork() throws Exception {
        HttpServer server = DataService.start(0);
        IImageCacheLoader loader = AccountImageLoader.getAccountImageLoader(RuntimeEnvironment.getApplication());
        Uri uri = Uri.parse("http://127.0.0.1:" + DataService.port(server) + "/api/v6/team/mlb.t.2/yslogo/64");
        Listener listener = new Listener();
        Drawable[] ready = listener.ready;
        int[] failed = listener.failed;
        try {
            loader.loadImageWithOpts(uri, listener, null, new ImageLoadOptions());
            waitFor(() -> ready[0] != null || failed[0] != 0, "load");
        } finally {
            server.stop(0);
        }
        // With the network gone and the memory cache skipped, the stored copy on disk is what
        // comes back.
        ready[0] = null;
        loader.loadImageWithOpts(uri, listener, null, new ImageLoadOptions().setUseMemoryCache(false));
        waitFor(() -> ready[0] != null || failed[0] != 0, "disk load");
        assertEquals("no failure", 0, failed[0]);
        assertEquals(64, ((BitmapDrawable) ready[0]).getBitmap().getWidth());
    }

    @Test
    public void copyOfAStreamReadAgainFromItsMarkTwiceHoldsEveryByteOnce() throws Exception {
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // as an image decoder reads: marks after a header, peeks twice from there, then reads it all
        WriteWhileReadingInputStream in = new WriteWhileReadingInputStream(new ByteArrayInputStream(data), copy);
        in.read(new byte[10]);
        in.mark(100);
        in.read(new byte[20]);
        in.reset();
        in.read(new byte[20]);
        in.reset();
        while (in.read(new byte[16]) != -1) { }
        assertArrayEquals(data, copy.toByteArray());
    }

    /** Keeps the drawable a load hands back, or its failure code (-1 for a failure with code 0). */
    private static class Listener implements IImageCacheLoader.ILoadListener4 {
        final Drawable[] ready = new Drawable[1];
        final int[] failed = {0};

        @Override public void onImageReady(Drawable d) { }
        @Override public void onImageReady(Drawable d, Uri u) { }
        @Override public void onImageReady(Drawable d, Uri u, ImageLoadOptions o) { ready[0] = d; }
        @Override public void onImageLoadFailed(Uri u, int code) { failed[0] = code == 0 ? -1 : code; }
    }
}
