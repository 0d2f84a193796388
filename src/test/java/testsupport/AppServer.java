package testsupport;

import java.net.BindException;

import standin.server.BackendServer;

/** Starts the stand-in backend on the port of the app's own settings, waiting while another run holds it. */
public final class AppServer {
    private AppServer() {
    }

    public static BackendServer start() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return BackendServer.start(BackendServer.DEFAULT_PORT);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }
}
