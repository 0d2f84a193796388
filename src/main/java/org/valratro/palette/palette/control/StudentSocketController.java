/*
 * Turns student actions into request objects with role "student", serializes each with fastjson
 * and passes the JSON to the SequenceController singleton. The actions are queueing, entering and
 * leaving a room, chat, drawing ops and answer uploads. The class holds no state, its single
 * instance comes from a holder class, and its methods are protected, so only code in this package
 * can call them. Gate calls (enterGateSocket, leaveQueue, closeGate) and room calls
 * (enterRoomSocket, notifyChat, notifyDraw, leaveRoom, closeRoom) go to separate
 * SequenceController methods.
 */
package org.valratro.palette.palette.control;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.listener.OnClientListener;
import org.valratro.palette.palette.listener.OnGetRoomConfigListener;
import org.valratro.palette.palette.queue.CallRequest;
import org.valratro.palette.palette.queue.ChatRequest;
import org.valratro.palette.palette.queue.EnterRoomRequest;
import org.valratro.palette.palette.queue.LeaveQueue;
import org.valratro.palette.palette.queue.LeaveRoomRequest;
import org.valratro.palette.palette.queue.NotifyDrawData;

/**
 * description：学生模式，与服务器通信的类
 */
public class StudentSocketController {

    private final static String TAG = "StudentSocketController";

    /**
     * Private so that the only instance is the one the holder creates.
     */
    private StudentSocketController() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and once,
     * with the JVM's class initialization making that thread-safe.
     */
    protected static StudentSocketController getInstanceOfStudentSocketController() {
        return StudentSocketControllerHolder.instance;
    }

    /**
     * 离开队列
     *
     * @param uid 学生登录id
     */
    protected void leaveQueue(String uid) {
        LeaveQueue leaveQueue = new LeaveQueue();
        leaveQueue.uid = uid;
        leaveQueue.role = "student";
        String leaveQueueJson = JSON.toJSONString(leaveQueue);
        // Only the uid and the fixed role go into the leave message.
        SequenceController.getInstanceOfSequenceController().exitQueue(leaveQueueJson);
    }

    /**
     * 进入讲堂
     *
     * @param uid         //uid-学生登录身份认证信息
     * @param tid         //tid-老师登录id
     * @param grade       //年级
     * @param subject     //主题
     * @param width       //屏幕宽度
     * @param height      //屏幕高度
     * @param onClientListener
     */
    protected void enterGateSocket(String uid, String tid, int grade, String subject, int width, int height,
                                   OnClientListener onClientListener) {
        CallRequest callRequest = new CallRequest();
        callRequest.uid = uid;
        callRequest.role = "student";
        callRequest.tid = tid;
        // question and device are written through directly, so a new CallRequest must already hold
        // non-null objects for them.
        callRequest.question.grade = grade;
        callRequest.question.subject = subject;
        callRequest.device.width = width;
        callRequest.device.height = height;
        String callRequestJson = JSON.toJSONString(callRequest);
        // The request is sent under the route string "gate.queueHandler.call", and
        // onClientListener is handed on with it.
        SequenceController.getInstanceOfSequenceController().connectGateSocket(callRequestJson,
                "gate.queueHandler.call", onClientListener);
    }

    /**
     * 获取房间配置
     *
     * @param mContext  上下文对象
     * @param roomID           房间号
     * @param getRoomConfigListener 房间配置回调的接口
     */
    protected void getRoomConfig(Context mContext, String roomID, OnGetRoomConfigListener getRoomConfigListener) {
        // Pure delegation; the context, roomID and listener are passed through unchanged.
        SequenceController.getInstanceOfSequenceController().getRoomConfig(mContext, roomID, getRoomConfigListener);
    }

    /**
     * 进入讲堂长连接
     *
     * @param host
     * @param port
     * @param uid
     * @param roomID
     * @param onClientListener
     */
    protected void enterRoomSocket(String host, int port, String uid, String roomID,
                                   OnClientListener onClientListener) {
        EnterRoomRequest enterRoomRequest = new EnterRoomRequest();
        enterRoomRequest.uid = uid;
        enterRoomRequest.role = "student";
        enterRoomRequest.roomID = roomID;
        String enterRoomJson = JSON.toJSONString(enterRoomRequest);
        // host and port are handed to SequenceController together with the enter-room JSON and the
        // listener.
        SequenceController.getInstanceOfSequenceController().connectRoomSocket(host, port, enterRoomJson,
                onClientListener);
    }

    /**
     * 通知所有用户
     *
     * @param username 用户名
     * @param roomID   房间号
     * @param msg      消息内容
     * @param avatar   头像
     */
    protected void notifyChat(String username, String roomID, String msg, String avatar) {
        ChatRequest chatRequest = new ChatRequest();
        chatRequest.username = username;
        chatRequest.roomID = roomID;
        chatRequest.msg = msg;
        chatRequest.role = "student";
        chatRequest.avatar = avatar;
        String chatRequestJson = JSON.toJSONString(chatRequest);
        SequenceController.getInstanceOfSequenceController().sendChatMsg(chatRequestJson);
    }

    /**
     * 关闭排队长连接
     */
    protected void closeGate() {
        SequenceController.getInstanceOfSequenceController().closeGateSocket();
    }

    /**
     * 关闭讲堂对话长连接
     */
    protected void closeRoom() {
        SequenceController.getInstanceOfSequenceController().closeRoomSocket();
    }

    /**
     * 通知所老师
     *
     * @param op       操作
     * @param roomID 房间号
     */
    protected void notifyDraw(Object[] op, String roomID, String answerID) {
        NotifyDrawData notifyDrawData = new NotifyDrawData();
        notifyDrawData.op = op;
        // The timestamp is taken here, at send time, not when the caller built the op.
        notifyDrawData.t = UtilTools.getCurrentTime();
        notifyDrawData.roomID = roomID;
        notifyDrawData.role = "student";
        notifyDrawData.answerID = answerID;
        String notifyDrawDataJson = JSON.toJSONString(notifyDrawData);
        LogUtil.d(TAG, "JSON:" + notifyDrawDataJson);
        // The full JSON is logged before it is handed on.
        SequenceController.getInstanceOfSequenceController().notifyDraw(notifyDrawDataJson);
    }

    /**
     * 离开讲堂，但是不关闭长连接
     *
     * @param roomID 房间号
     * @param uid
     */
    protected void leaveRoom(String roomID, String username, String uid) {
        LeaveRoomRequest leaveRoomRequest = new LeaveRoomRequest();
        leaveRoomRequest.roomID = roomID;
        leaveRoomRequest.username = username;
        leaveRoomRequest.role = "student";
        leaveRoomRequest.uid = uid;
        String leaveRoomRequestJson = JSON.toJSONString(leaveRoomRequest);
        SequenceController.getInstanceOfSequenceController().exitRoom(leaveRoomRequestJson);
    }

    /**
     * 学生提交答案
     *
     * @param op
     * @param roomID
     */
    protected void updateResource(Object[] op, String roomID, String answerID) {
        // Builds the same payload shape as notifyDraw but hands it to uploadImage instead.
        NotifyDrawData notifyDrawData = new NotifyDrawData();
        notifyDrawData.op = op;
        notifyDrawData.roomID = roomID;
        notifyDrawData.answerID = answerID;
        notifyDrawData.role = "student";
        notifyDrawData.t = UtilTools.getCurrentTime();
        String json = JSON.toJSONString(notifyDrawData);

        SequenceController.getInstanceOfSequenceController().uploadImage(json);
    }

    /**
     * Holds the single instance; being a nested static class, it is initialized only when
     * getInstanceOfStudentSocketController first touches it.
     */
    private static class StudentSocketControllerHolder {
        private static final StudentSocketController instance = new StudentSocketController();
    }
}
