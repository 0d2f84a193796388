/*
 * Stand-in for the pomelo client (libpomelo2's Java binding, a native library that no registry
 * serves). Nothing goes on the network: connect(host, port) picks the in-process gate/room hub
 * (standin.hub.Hub) listening under that address. connect returns at once; requests and notifies
 * issued before the connection is up wait in order and go out once it is. Every callback runs on
 * the client's own background thread. Events: 0 = push (route, JSON body), 1 = connected,
 * 2 = connect error (no hub at that address), 4 = disconnected.
 * A request's reply is the hub's JSON text {code, desc, data} with rc 0; rc -1 when not connected.
 */
package com.netease.pomelo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import standin.hub.Hub;

public class Client {

    public static final int PC_RC_OK = 0;
    public static final int PC_RC_ERROR = -1;

    public static final int PC_EV_USER_DEFINED_PUSH = 0;
    public static final int PC_EV_CONNECTED = 1;
    public static final int PC_EV_CONNECT_ERROR = 2;
    public static final int PC_EV_DISCONNECT = 4;

    public interface LocalStorage {
        int write(String str);

        String read();
    }

    public interface EventHandler {
        void handle(int ev, String arg1, String arg2);
    }

    public interface RequestCallback {
        void handle(int rc, String resp);
    }

    public interface NotifyCallback {
        void handle(int rc);
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "pomelo-client");
        t.setDaemon(true);
        return t;
    });
    private final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private volatile Hub.Session session;

    public int init(boolean enableTLS, boolean enablePoll, LocalStorage storage) {
        return PC_RC_OK;
    }

    public int connect(String host, int port) {
        post(() -> {
            Hub hub = Hub.at(host, port);
            if (hub == null) {
                event(PC_EV_CONNECT_ERROR, "no hub at " + host + ":" + port, null);
                return;
            }
            session = hub.open((route, body) -> post(() -> event(PC_EV_USER_DEFINED_PUSH, route, body)));
            event(PC_EV_CONNECTED, null, null);
        });
        return PC_RC_OK;
    }

    public int addEventHandler(EventHandler handler) {
        handlers.add(handler);
        return PC_RC_OK;
    }

    public int request(String route, String msg, int timeout, RequestCallback callback) {
        post(() -> {
            Hub.Session s = session;
            if (s == null) {
                callback.handle(PC_RC_ERROR, null);
            } else {
                callback.handle(PC_RC_OK, s.request(route, msg));
            }
        });
        return PC_RC_OK;
    }

    public int notify(String route, String msg, int timeout, NotifyCallback callback) {
        post(() -> {
            Hub.Session s = session;
            if (s != null) {
                s.notify(route, msg);
            }
            callback.handle(s == null ? PC_RC_ERROR : PC_RC_OK);
        });
        return PC_RC_OK;
    }

    public int disconnect() {
        post(() -> {
            Hub.Session s = session;
            session = null;
            if (s != null) {
                s.close();
                event(PC_EV_DISCONNECT, null, null);
            }
        });
        return PC_RC_OK;
    }

    public int destroy() {
        worker.shutdown();
        return PC_RC_OK;
    }

    /** Work posted after destroy() is dropped, as the real client drops it once destroyed. */
    private void post(Runnable work) {
        try {
            worker.execute(work);
        } catch (RejectedExecutionException e) {
            // destroyed
        }
    }

    private void event(int ev, String arg1, String arg2) {
        for (EventHandler handler : handlers) {
            handler.handle(ev, arg1, arg2);
        }
    }
}
