/*
 * Runs one pomelo socket session on its own thread: run() creates the client, connects to host and
 * port, registers the event handler and sends the first request. Each request reply passes through
 * a wrapper that records that request's route in the shared route field, then hands off to
 * mRequest, which reports success and any data to the listener under that route. Server pushes
 * reach mPomeloLister, which forwards only keys named by the subclass's getKeyList() and unwraps a
 * "data" object when present. Failures reach the listener as a null object with a message in place
 * of the key.
 */
package org.valratro.palette.palette.socket;

import com.netease.pomelo.Client;
import com.garvoto.quickbase.System.MyTextUtils;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.palette.listener.OnClientListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * request() and notify() use the client that run() creates, so they are only usable once run() has
 * reached connect.
 */
public abstract class BasicClient extends Thread {

    private static final String TAG = "BasicClient";

    private String host;
    private int port;
    private String json;

    private String route;

    private Client client;

    /**
     * Passed as the time argument of every client.request call.
     */
    private static final int REQUEST_TIME = 10;

    /**
     * Passed as the time argument of every client.notify call.
     */
    private static final int NOTIFY_TIME = 10;

    /**
     * Read at callback time, so it can be set after the thread starts; receiveObj drops items
     * while it is null.
     */
    private OnClientListener listener;
    private String enterRoomJson;
    private String enterRoomRoute;

    public BasicClient(String host, int port, String json, String route) {
        this.host = host;
        this.port = port;
        this.json = json;
        this.route = route;
        // The first route and json are kept apart because each reply sets route to its own
        // request's route, while run() must always send the original pair.
        this.enterRoomJson = json;
        this.enterRoomRoute = route;
    }

    /**
     * Returns true only when key equals an entry of the subclass list exactly; a null list, or a
     * key MyTextUtils.isEmpty flags, gives false. With GateClient, "answer.match" gives true and
     * "room.draw" gives false.
     */
    private boolean isKeyListener(String key) {

        boolean isListener = false;
        String[] data = getKeyList();

        if (data == null || MyTextUtils.isEmpty(key)) {
            return isListener;
        }

        for (int i = 0; i < data.length; i++) {
            if (key.equals(data[i])) {
                isListener = true;
                break;
            }
        }
        return isListener;
    }

    /**
     * Names the push keys the event handler passes on; it is called on every event, and a null
     * array passes none.
     */
    public abstract String[] getKeyList();

    public void setListener(OnClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (null == client) {
                client = new Client();
            }
            // The storage callbacks keep nothing: write reports -1 and read yields null.
            client.init(false, false, new Client.LocalStorage() {
                @Override
                public int write(String str) {
                    return -1;
                }

                @Override
                public String read() {
                    return null;
                }
            });

            LogUtil.i(TAG, "host: " + host + " port:" + port);
            client.connect(host, port);
            client.addEventHandler(mPomeloLister);
            // Any exception from init, connect or this first request is printed and reported to
            // the listener, and the thread ends with the client left as it is.
            request(enterRoomRoute, enterRoomJson);
        } catch (Exception e) {
            e.printStackTrace();
            // Reports failure as a null object with the network message as the key.
            receiveObj(null, "请检查网络连接");
        }

    }

    /**
     * Single exit to the listener for pushes, replies and errors.
     */
    private void receiveObj(JSONObject json, String key) {
        LogUtil.d(TAG, "receiveObj:" + json + "\nkey:" + key);
        if (null != listener) {
            listener.onReceive(json, key);
        } else {
            LogUtil.e(TAG, "listener为null");
        }
    }

    /**
     * Uses mRequest as the final handler, so a successful reply is reported under this route.
     */
    public void request(String route, String json) {
        LogUtil.i(TAG, "request请求json" + json + "\nroute:" + route);
        request(route, json, mRequest);
    }

    /**
     * The callback only logs rc, so nothing about a notify reaches the listener.
     */
    public void notify(String route, String json) {
        LogUtil.i(TAG, "发送的数据json:" + json + "\nroute:" + route);
        client.notify(route, json, NOTIFY_TIME, mNotifyCallback);
    }

    /**
     * pomelo event handler
     */
    Client.EventHandler mPomeloLister = new Client.EventHandler() {
        @Override
        public void handle(int ev_type, String arg1, String arg2) {
            LogUtil.i(TAG, "ev_type: " + ev_type + " key:" + arg1 + " message:" + arg2);

            // connection failure events
            switch (ev_type) {
                // Types -1, 2, 3, 5, 6 and 7 each report the same network message; every type,
                // listed or not, then goes on to the checks below.
                case -1:
                    receiveObj(null, "请检查网络连接");
                    break;
                case 2:
                    receiveObj(null, "请检查网络连接");
                    break;
                case 3:
                    receiveObj(null, "请检查网络连接");
                    break;
                case 5:
                    receiveObj(null, "请检查网络连接");
                    break;
                case 6:
                    receiveObj(null, "请检查网络连接");
                    break;
                case 7:
                    receiveObj(null, "请检查网络连接");
                    break;
                default:
                    break;
            }

            // Events that lack either string stop here.
            if (null == arg1 || null == arg2) {
                return;
            }

            try {
                // The message is parsed before the key is checked, so a malformed message is
                // logged even for a key no one listens for.
                JSONObject jsonObject = new JSONObject(arg2);
                if (isKeyListener(arg1)) {

                    // For key "room.draw" and message {"data":{"x":1}}, the listener gets {"x":1}
                    // with key "room.draw"; without "data" it gets the whole object.
                    if (jsonObject.has("data")) {
                        receiveObj(jsonObject.getJSONObject("data"), arg1);
                    } else {
                        receiveObj(jsonObject, arg1);
                    }

                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "jsonObject解析出错" + arg2);
                e.printStackTrace();
            }
        }
    };

    /**
     * pomelo request callback
     */
    Client.RequestCallback mRequest = new Client.RequestCallback() {
        @Override
        public void handle(int rc, String resp) {
            LogUtil.d(TAG, "rc:" + rc + "\nrequest get resp:" + resp);

            // A null reply is dropped without telling the listener.
            if (null == resp) {
                return;
            }
            try {
                JSONObject message = new JSONObject(resp);
                // The route reported here is the one that this reply's request was sent on.
                if (message.getInt("code") == 200) {
                    LogUtil.i(TAG, "pomelo:route:" + route + "响应成功" + message);

                    // Success is announced before any data goes out; {"code":200} with no "data"
                    // triggers onConnected only.
                    listener.onConnected(route);

                    if (message.has("data")) {
                        receiveObj(message.getJSONObject("data"), route);
                    }

                } else {
                    // A missing "code" or "desc" throws JSONException, which the catch below only
                    // prints.
                    LogUtil.e(TAG, "pomelo响应失败" + message);
                    // The reply's desc text takes the place of the key, with a null object.
                    receiveObj(null, message.getString("desc"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * pomelo notify callback
     */
    Client.NotifyCallback mNotifyCallback = new Client.NotifyCallback() {
        @Override
        public void handle(int rc) {
            // Only logs rc.
            LogUtil.i(TAG, "notifycallback:" + rc);

        }
    };

    /**
     * 携带response回调
     */
    private void request(String route, String json, final Client.RequestCallback connectRequest) {
        // Sets the shared route field that the response callback reads, just before it runs.
        final String requestRoute = route;
        client.request(route, json, REQUEST_TIME, new Client.RequestCallback() {
            @Override
            public void handle(int rc, String resp) {
                // Locking on this object makes the route write and the handler call a single step,
                // so two replies handled at once cannot swap routes.
                synchronized (BasicClient.this) {
                    BasicClient.this.route = requestRoute;
                    connectRequest.handle(rc, resp);
                }
            }
        });
    }

    /**
     * Does nothing if run() never created a client; the thread itself is not stopped here.
     */
    public void close() {
        if (client != null) {
            client.disconnect();
            client.destroy();
        }
    }
}
