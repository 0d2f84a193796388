/*
 * Builds the teacher-side request payloads for the waiting queue, rooms, drawing, chat and
 * incoming calls, serializes each one to JSON with fastjson, and passes the string to the
 * SequenceController singleton. Most operations come in pairs. One overload builds a request
 * object with role "teacher". The other forwards a Context, room ID and listener to
 * SequenceController unchanged. The class keeps no state of its own beyond its single instance.
 */
package org.valratro.palette.palette.control;

import android.content.Context;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.listener.OnClientListener;
import org.valratro.palette.palette.listener.OnEnterQueueListener;
import org.valratro.palette.palette.listener.OnExitQueueListener;
import org.valratro.palette.palette.listener.OnGetRoomConfigListener;
import org.valratro.palette.palette.listener.OnRefuseCallListener;
import org.valratro.palette.palette.listener.OnResponseCallListener;
import org.valratro.palette.palette.queue.ChatRequest;
import org.valratro.palette.palette.queue.EnterRoomRequest;
import org.valratro.palette.palette.queue.GateEnterRequest;
import org.valratro.palette.palette.queue.LeaveQueue;
import org.valratro.palette.palette.queue.LeaveRoomRequest;
import org.valratro.palette.palette.queue.NotifyDrawData;
import org.valratro.palette.palette.queue.RefuseCallData;
import org.valratro.palette.palette.queue.RequestResponse;

public class TeacherSocketController {

    private static final String TAG = "TeacherSocketController";


    /**
     * Private so that the only instance is the one held by the holder class.
     */
    private TeacherSocketController() {
    }

    /**
     * The instance is created once, when TeacherSocketControllerHolder is first loaded, which
     * happens on the first call here.
     */
    protected static TeacherSocketController getInstanceOfTeacherSocketController() {
        return TeacherSocketControllerHolder.instance;
    }

    protected void enterGateSocket(Context context, int width, int height, OnEnterQueueListener mOnEnterQueueListener) {
        // Orders the size so width is the longer side. For example, 1080x1920 becomes width 1920
        // and height 1080. A square size or one that is already landscape passes through
        // unchanged.
        if (height > width) {
            int temp = height;
            height = width;
            width = temp;
        }
        SequenceController.getInstanceOfSequenceController().enterQueue(context, width, height, mOnEnterQueueListener);
    }

    /**
     * Applies the same width/height ordering as the Context overload, then connects to the gate
     * using the "gate.queueHandler.enter" route with the teacher's device size.
     */
    protected void enterGateSocket(String uid, int width, int height, OnClientListener mOnClientListener) {
        if (height > width) {
            int temp = height;
            height = width;
            width = temp;
        }
        GateEnterRequest gateEnterRequest = new GateEnterRequest();
        gateEnterRequest.uid = uid;
        gateEnterRequest.role = "teacher";
        gateEnterRequest.device.width = width;
        gateEnterRequest.device.height = height;
        String JSON = com.alibaba.fastjson.JSON.toJSONString(gateEnterRequest);
        SequenceController.getInstanceOfSequenceController().connectGateSocket(JSON, "gate.queueHandler.enter", mOnClientListener);
    }

    /**
     * Sends only the room ID as JSON. The Context overload below forwards the raw room ID and a
     * listener instead.
     */
    protected void responseCall(String roomID) {
        RequestResponse requestResponse = new RequestResponse();
        requestResponse.roomId = roomID;
        String JSON = com.alibaba.fastjson.JSON.toJSONString(requestResponse);
        SequenceController.getInstanceOfSequenceController().responseCall(JSON);
    }

    protected void responseCall(Context context, String roomID, OnResponseCallListener mOnResponseCallListener) {
        SequenceController.getInstanceOfSequenceController().responseCall(context, roomID, mOnResponseCallListener);
    }

    /**
     * Builds the queue-leave payload from the uid and teacher role, for
     * SequenceController.exitQueue.
     */
    protected void leaveQueue(String uid) {
        LeaveQueue leaveQueue = new LeaveQueue();
        leaveQueue.uid = uid;
        leaveQueue.role = "teacher";
        String JSON = com.alibaba.fastjson.JSON.toJSONString(leaveQueue);
        SequenceController.getInstanceOfSequenceController().exitQueue(JSON);
    }

    protected void leaveQueue(Context context, OnExitQueueListener mOnExitQueueListener) {
        SequenceController.getInstanceOfSequenceController().exitQueue(context, mOnExitQueueListener);
    }

    protected void getRoomConfig(Context mContext, String roomID, OnGetRoomConfigListener mOnGetRoomConfigListener) {
        SequenceController.getInstanceOfSequenceController().getRoomConfig(mContext, roomID, mOnGetRoomConfigListener);
    }

    /**
     * The host and port come from the caller, for example from a room config fetched through
     * getRoomConfig. The serialized enter request goes along with the connection.
     */
    protected void enterRoomSocket(String host, int port, String uid, String roomID, OnClientListener mOnClientListener) {
        EnterRoomRequest enterRoomRequest = new EnterRoomRequest();
        enterRoomRequest.uid = uid;
        enterRoomRequest.roomID = roomID;
        enterRoomRequest.role = "teacher";
        String JSON = com.alibaba.fastjson.JSON.toJSONString(enterRoomRequest);
        SequenceController.getInstanceOfSequenceController().connectRoomSocket(host, port, JSON, mOnClientListener);
    }

    protected void closeGate() {
        SequenceController.getInstanceOfSequenceController().closeGateSocket();
    }

    protected void closeRoom() {
        SequenceController.getInstanceOfSequenceController().closeRoomSocket();
    }

    /**
     * Identifies the leaving teacher by room, username and uid in one payload.
     */
    protected void leaveRoom(String roomID, String username, String uid) {
        LeaveRoomRequest leaveRoomRequest = new LeaveRoomRequest();
        leaveRoomRequest.roomID = roomID;
        leaveRoomRequest.username = username;
        leaveRoomRequest.role = "teacher";
        leaveRoomRequest.uid = uid;
        String JSON = com.alibaba.fastjson.JSON.toJSONString(leaveRoomRequest);
        SequenceController.getInstanceOfSequenceController().exitRoom(JSON);
    }

    /**
     * Builds the same NotifyDrawData as notifyDraw, stamped with the current time. It is routed to
     * uploadImage instead of notifyDraw.
     */
    protected void updateResource(Object[] op, String roomID, String answerID) {
        NotifyDrawData notifyDrawData = new NotifyDrawData();
        notifyDrawData.op = op;
        notifyDrawData.roomID = roomID;
        notifyDrawData.answerID = answerID;
        notifyDrawData.role = "teacher";
        notifyDrawData.t = UtilTools.getCurrentTime();
        String JSON = com.alibaba.fastjson.JSON.toJSONString(notifyDrawData);
        SequenceController.getInstanceOfSequenceController().uploadImage(JSON);
    }

    /**
     * The chat message carries the sender's username and avatar, so each message describes who
     * sent it.
     */
    protected void notifyChat(String username, String roomID, String msg, String avatar) {
        ChatRequest chatRequest = new ChatRequest();
        chatRequest.username = username;
        chatRequest.roomID = roomID;
        chatRequest.msg = msg;
        chatRequest.role = "teacher";
        chatRequest.avatar = avatar;
        String JSON = com.alibaba.fastjson.JSON.toJSONString(chatRequest);
        SequenceController.getInstanceOfSequenceController().sendChatMsg(JSON);
    }

    /**
     * The op array is passed through as given. It is logged in JSON form before being sent through
     * SequenceController.notifyDraw.
     */
    protected void notifyDraw(Object[] op, String roomID, String answerID) {
        NotifyDrawData notifyDrawData = new NotifyDrawData();
        notifyDrawData.op = op;
        notifyDrawData.t = UtilTools.getCurrentTime();
        notifyDrawData.roomID = roomID;
        notifyDrawData.role = "teacher";
        notifyDrawData.answerID = answerID;
        String JSON = com.alibaba.fastjson.JSON.toJSONString(notifyDrawData);
        LogUtil.d(TAG, "JSON:" + JSON);
        SequenceController.getInstanceOfSequenceController().notifyDraw(JSON);
    }


    /**
     * This payload names the teacher explicitly, and its room field is roomId, while the room
     * requests use roomID. The field names follow each request class.
     */
    protected void refuseCall(String teacherID, String roomID) {
        RefuseCallData refuseCallData = new RefuseCallData();
        refuseCallData.teacher = teacherID;
        refuseCallData.roomId = roomID;
        refuseCallData.role = "teacher";
        String JSON = com.alibaba.fastjson.JSON.toJSONString(refuseCallData);
        SequenceController.getInstanceOfSequenceController().refuseCall(JSON);
    }

    protected void refuseCall(Context context, String roomID, OnRefuseCallListener mOnRefuseCallListener) {
        SequenceController.getInstanceOfSequenceController().refuseCall(context, roomID, mOnRefuseCallListener);
    }


    /**
     * Holder-class singleton: the JVM initializes the nested class, and so the instance, only when
     * getInstanceOfTeacherSocketController first reads it.
     */
    private static class TeacherSocketControllerHolder {
        private static final TeacherSocketController instance = new TeacherSocketController();
    }
}
