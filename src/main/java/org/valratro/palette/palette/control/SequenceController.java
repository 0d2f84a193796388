/*
 * Single shared object holding the gate and room socket clients and the HTTP helpers for the queue
 * and answer flow, with one method per server route. Connect methods build a client, attach the
 * listener and start it; send methods forward a JSON string to a fixed route and do nothing while
 * the matching client is null, before connecting or after closing. HTTP methods reuse their helper
 * while the same listener instance is passed and report results through that listener's success
 * and failure callbacks. Overloads with the same name split into a gate socket request and an HTTP
 * call.
 */
package org.valratro.palette.palette.control;

import android.content.Context;
import android.os.Message;

import com.garvoto.quickhttp.Inter.HttpEnd;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.palette.http.EnterAnswerHttp;
import org.valratro.palette.palette.http.EnterQueueHttp;
import org.valratro.palette.palette.http.EnterRoomHttp;
import org.valratro.palette.palette.http.ExitQueueHttp;
import org.valratro.palette.palette.http.RefuseAnswerHttp;
import org.valratro.palette.palette.listener.OnClientListener;
import org.valratro.palette.palette.listener.OnEnterQueueListener;
import org.valratro.palette.palette.listener.OnExitQueueListener;
import org.valratro.palette.palette.listener.OnGetRoomConfigListener;
import org.valratro.palette.palette.listener.OnRefuseCallListener;
import org.valratro.palette.palette.listener.OnResponseCallListener;
import org.valratro.palette.palette.socket.GateClient;
import org.valratro.palette.palette.socket.RoomClient;

/**
 * SOCKET 连接控制类；采用此类封装简化调用；使用单例模式
 */
public class SequenceController {
    private static final String TAG = "SequenceController";

    /**
     * Replaced on each connectGateSocket and set to null by closeGateSocket, which turns gate
     * sends into no-ops.
     */
    protected GateClient mGateClient;

    /**
     * Replaced on each connectRoomSocket and set to null by closeRoomSocket, which turns room
     * sends into no-ops.
     */
    protected RoomClient mRoomClient;

    private EnterQueueHttp enterQueueHttp;

    /**
     * Kept to detect when a different listener is passed, since the helper's callback holds the
     * listener it was built with.
     */
    private OnEnterQueueListener mEnterQueueListener;

    private OnResponseCallListener mResponseCallListener;

    private OnExitQueueListener mExitQueueListener;

    private OnRefuseCallListener mRefuseCallListener;

    private EnterAnswerHttp enterAnswerHttp;

    private RefuseAnswerHttp refuseAnswerHttp;

    private ExitQueueHttp exitQueueHttp;

    private EnterRoomHttp mEnterRoomHttp;

    /**
     * Private, so the instance from getInstanceOfSequenceController is the only one.
     */
    private SequenceController() {
    }

    /**
     * Holder idiom: the instance is created once, when getInstanceOfSequenceController first loads
     * this class.
     */
    private static class ClassHolder {
        private static final SequenceController mController = new SequenceController();
    }

    protected static SequenceController getInstanceOfSequenceController() {
        return ClassHolder.mController;
    }

    /**
     * Connects to a fixed host and port 3020; json and type are passed through to the client
     * unchanged.
     */
    protected void connectGateSocket(String json, String type, OnClientListener listtener) {
        mGateClient = new GateClient("qa.palette.example", 3020, json, type);
        mGateClient.setListener(listtener);
        mGateClient.start();
    }

    protected void enterQueue(Context context, int w, int h, OnEnterQueueListener listener) {
        // The HTTP helper and its callback are reused while the same listener is passed; a different
        // listener gets a new helper bound to it.
        if (enterQueueHttp == null || mEnterQueueListener != listener) {
            mEnterQueueListener = listener;
            enterQueueHttp = new EnterQueueHttp(context, new HttpEnd() {

                @Override
                public void doSucess(Message msg) {
                    listener.onEnterQueue(true, null);
                }

                @Override
                public void doError(String mErrorMsg) {
                    LogUtil.e(TAG, "enterQueue:" + mErrorMsg);
                    listener.onEnterQueue(false, mErrorMsg);
                }
            });
        }

        // Width and height are set on every call, so a reused helper sends the current values.
        enterQueueHttp.setWidth(w);
        enterQueueHttp.setHeight(h);
        enterQueueHttp.connectionHttp(true);
    }

    protected void getRoomConfig(Context mContext, String roomID, OnGetRoomConfigListener listener) {
            // Unlike the other HTTP methods, this builds a new helper on every call and passes
            // false to connectionHttp, where the others pass true.
            mEnterRoomHttp = new EnterRoomHttp(mContext, new HttpEnd() {
                @Override
                public void doSucess(Message msg) {
                    // Host, port and answer id are read from mEnterRoomHttp inside the callback, so
                    // they reflect that request's result.
                    listener.onOnGetRoomConfigSuccess(mEnterRoomHttp.mBase.host, mEnterRoomHttp.mBase.port,
                            mEnterRoomHttp.mBase.answerID);
                }

                @Override
                public void doError(String mErrorMsg) {
                    listener.onOnGetRoomConfigFailed(mErrorMsg);
                }
            });
        mEnterRoomHttp.setRoomId(roomID);
        mEnterRoomHttp.connectionHttp(false);
    }

    protected void connectRoomSocket(String host, int port, String json, OnClientListener listtener) {
        // The room client is built with the enter route, while later draw, chat, leave and upload
        // messages use their own routes.
        mRoomClient = new RoomClient(host, port, json, "connector.roomHandler.enter");
        mRoomClient.setListener(listtener);
        mRoomClient.start();
    }

    protected void notifyDraw(String json) {
        if (null != mRoomClient) {
            // Draw, leave and resource updates go out as notify calls; chat and gate actions use
            // request.
            mRoomClient.notify("connector.roomHandler.draw", json);
        }
    }

    protected void sendChatMsg(String json) {
        if (null != mRoomClient) {
            mRoomClient.request("connector.roomHandler.chat", json);
        }
    }

    protected void responseCall(String json) {
        if (null != mGateClient) {
            // Socket form of the call response; the overload below does the same step over HTTP.
            mGateClient.request("gate.queueHandler.response", json);
        }
    }

    protected void responseCall(Context context, String room, OnResponseCallListener listener) {
        if (enterAnswerHttp == null || mResponseCallListener != listener) {
            mResponseCallListener = listener;
            enterAnswerHttp = new EnterAnswerHttp(context, new HttpEnd() {

                @Override
                public void doSucess(Message msg) {
                    listener.onResponseCall(true, null);
                }

                @Override
                public void doError(String mErrorMsg) {
                    listener.onResponseCall(false, mErrorMsg);
                }
            });
        }
        // The room is set on every call, so a reused helper sends the current room.
        enterAnswerHttp.setRoom(room);
        enterAnswerHttp.connectionHttp(true);
    }

    protected void closeGateSocket() {
        if (null != mGateClient) {
            mGateClient.close();
            mGateClient = null;
        }
    }

    protected void closeRoomSocket() {
        if (null != mRoomClient) {
            mRoomClient.close();
            mRoomClient = null;
        }
    }

    protected void exitQueue(String json) {
        if (null != mGateClient) {
            mGateClient.request("gate.queueHandler.leave", json);
        }
    }

    protected void exitQueue(Context context, OnExitQueueListener listener) {
        if (exitQueueHttp == null || mExitQueueListener != listener) {
            mExitQueueListener = listener;
            exitQueueHttp = new ExitQueueHttp(context, new HttpEnd() {

                @Override
                public void doSucess(Message msg) {
                    listener.onExitQueue(true, null);
                }

                @Override
                public void doError(String mErrorMsg) {
                    listener.onExitQueue(false, mErrorMsg);
                }
            });
        }
        // Takes no parameters besides the context; only the listener decides whether the helper is
        // rebuilt.
        exitQueueHttp.connectionHttp(true);
    }

    protected void exitRoom(String json) {
        if (null != mRoomClient) {
            mRoomClient.notify("connector.roomHandler.leave", json);
        }
    }

    protected void uploadImage(String json) {
        if (null != mRoomClient) {
            mRoomClient.notify("connector.roomHandler.updateResource", json);
        }
    }

    protected void refuseCall(String json) {
        // Logs the payload before checking the gate client, so it is logged even when nothing is
        // sent.
        LogUtil.d(TAG, "refuseCall:" + json);
        if (null != mGateClient) {
            mGateClient.request("gate.queueHandler.decline", json);
        }
    }

    protected void refuseCall(Context context, String room, OnRefuseCallListener listener) {
        if (refuseAnswerHttp == null || mRefuseCallListener != listener) {
            mRefuseCallListener = listener;
            refuseAnswerHttp = new RefuseAnswerHttp(context, new HttpEnd() {

                @Override
                public void doSucess(Message msg) {
                    listener.onRefuseCall(true, null);
                }

                @Override
                public void doError(String mErrorMsg) {
                    listener.onRefuseCall(false, mErrorMsg);
                }
            });
        }
        // The room is set on every call, so a reused helper sends the current room.
        refuseAnswerHttp.setRoom(room);
        refuseAnswerHttp.connectionHttp(true);
    }

}
