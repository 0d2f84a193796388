package org.valratro.qiniuyun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.valratro.qiniuyun.listener.OnQiniuUploadListener;

import standin.server.BackendServer;
import testsupport.Await;

/** A picture upload: the token from the backend, the file to the store, and back from the url. */
@RunWith(RobolectricTestRunner.class)
public class QiNiuUploadTest {
    private String url;
    private String error;

    @Test
    public void uploadedPictureIsServedAtItsUrl() throws Exception {
        BackendServer server = BackendServer.start(BackendServer.DEFAULT_PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            File picture = new File(app.getCacheDir(), "answer.png");
            FileOutputStream out = new FileOutputStream(picture);
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            QiNiuController.getInstanceOfQiNiuController().uploadQiniuImg(app, picture.getPath(), 300,
                    new OnQiniuUploadListener() {
                        @Override
                        public void uploadSuccess(String fileUrl) {
                            url = fileUrl;
                        }

                        @Override
                        public void uploadFailed(String msg) {
                            error = msg;
                        }
                    });
            Await.until(() -> url != null || error != null, 10000);

            assertNull(error);
            assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/"));
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream served = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                served.write(buf, 0, n);
            }
            in.close();
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.toByteArray());
        } finally {
            server.stop();
        }
    }
}
