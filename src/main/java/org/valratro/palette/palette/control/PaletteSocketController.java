/*
 * Routes palette network calls to the student or teacher socket controller through one
 * process-wide instance. Methods that take a role send the exact value "student" to the student
 * controller and any other value to the teacher controller; role must be non-null because equals
 * is called on it. Overloads without a role call one fixed controller, and getRoomConfig goes to
 * SequenceController. enterRoom stores its connection parameters in fields, so the last call wins.
 * notifyDraw is the only method that checks the socket switch in PaletteStateControl.
 */
package org.valratro.palette.palette.control;

import android.content.Context;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.palette.listener.OnClientListener;
import org.valratro.palette.palette.listener.OnEnterQueueListener;
import org.valratro.palette.palette.listener.OnExitQueueListener;
import org.valratro.palette.palette.listener.OnGetRoomConfigListener;
import org.valratro.palette.palette.listener.OnRefuseCallListener;
import org.valratro.palette.palette.listener.OnResponseCallListener;

public class PaletteSocketController {
    private static final String TAG = "PaletteSocketController";
    private String role;
    private String host;
    private String uid;
    private String roomID;
    private int port;

    /**
     * The private constructor and the nested holder class give one shared instance, which the JVM
     * creates when getInstanceOfPaletteSocketController first loads the holder class.
     */
    private PaletteSocketController() {}

    public static PaletteSocketController getInstanceOfPaletteSocketController() {
        return PaletteSocketController.PaletteSocketControllerHolder.instance;
    }

    private static class PaletteSocketControllerHolder {
        private final static PaletteSocketController instance = new PaletteSocketController();
    }


    /**
     * This overload, which takes a grade and subject, joins the student queue; the other two join
     * the teacher queue.
     */
    public void enterQueue(String myUid, String myTid, int myGrade, String mySubject, int sWidth, int sHeight, OnClientListener listener) {
        StudentSocketController.getInstanceOfStudentSocketController().enterGateSocket(myUid, myTid, myGrade, mySubject, sWidth, sHeight, listener);
    }

    public void enterQueue(Context context, int sWidth, int sHeight, OnEnterQueueListener listener) {
        TeacherSocketController.getInstanceOfTeacherSocketController().enterGateSocket(context, sWidth, sHeight, listener);
    }

    public void enterQueue(String myUid, int sWidth, int sHeight, OnClientListener listener) {
        TeacherSocketController.getInstanceOfTeacherSocketController().enterGateSocket(myUid, sWidth, sHeight, listener);
    }


    public void getRoomConfig(Context mContext, String roomID, OnGetRoomConfigListener listener) {
        SequenceController.getInstanceOfSequenceController().getRoomConfig(mContext, roomID, listener);
    }

    /**
     * Picks the side by role; the Context overload below always leaves the teacher queue.
     */
    public void leaveQueue(String role, String uid) {
        if (role.equals("student")) {
            StudentSocketController.getInstanceOfStudentSocketController().leaveQueue(uid);
        } else {
            TeacherSocketController.getInstanceOfTeacherSocketController().leaveQueue(uid);
        }
    }

    public void leaveQueue(Context mContext, OnExitQueueListener listener) {
        TeacherSocketController.getInstanceOfTeacherSocketController().leaveQueue(mContext, listener);
    }

    /**
     * For the student role this does nothing; only a teacher answers a call.
     */
    public void responseCall(String role, String roomID) {
        if (!role.equals("student")) {
            TeacherSocketController.getInstanceOfTeacherSocketController().responseCall(roomID);
        }
    }

    public void responseCall(Context mContext, String roomID, OnResponseCallListener listener) {
        TeacherSocketController.getInstanceOfTeacherSocketController().responseCall(mContext, roomID, listener);
    }

    /**
     * Keeps role, host, port, user and room in fields before connecting the chosen side to the
     * room.
     */
    public void enterRoom(String role, String host,
                          int port, String uid, String roomID, OnClientListener listener) {


        this.role = role;
        this.host = host;
        this.port = port;
        this.uid = uid;
        this.roomID = roomID;
        LogUtil.d(TAG, "enterRoom-----ROOMID=" + roomID);
        if (role.equals("student")) {
            StudentSocketController.getInstanceOfStudentSocketController().enterRoomSocket(host, port, uid, roomID, listener);
        } else {
            TeacherSocketController.getInstanceOfTeacherSocketController().enterRoomSocket(host, port, uid, roomID, listener);
        }
    }


    /**
     * Sends the drawing action only after PaletteStateControl's socket switch is on; otherwise it
     * logs and drops the action, so nothing is queued for later.
     */
    public void notifyDraw(String role, Object[] op, String roomID, String answerID) {
        LogUtil.d(TAG, "role:" + role + "\nop:" + op + "roomID:" + roomID + "answerID:" + answerID);
        if (PaletteStateControl.getInstanceOfPaletteControl().getSocketEnable()) {
            if (role.equals("student")) {
                StudentSocketController.getInstanceOfStudentSocketController().notifyDraw(op, roomID, answerID);
            } else {
                TeacherSocketController.getInstanceOfTeacherSocketController().notifyDraw(op, roomID, answerID);
            }
        } else {
            LogUtil.e(TAG, "请设置PaletteStateControl.getInstanceOfPaletteControl().setSocketEnable()");
        }
    }

    public void notifyChat(String role, String username, String roomID, String msg, String avatar) {
        if (role.equals("student")) {
            StudentSocketController.getInstanceOfStudentSocketController().notifyChat(username, roomID, msg, avatar);
        } else {
            TeacherSocketController.getInstanceOfTeacherSocketController().notifyChat(username, roomID, msg, avatar);
        }
    }

    public void updateResource(String role, Object[] argv, String roomID, String answerID) {
        if (role.equals("student")) {
            StudentSocketController.getInstanceOfStudentSocketController().updateResource(argv, roomID, answerID);
        } else {
            TeacherSocketController.getInstanceOfTeacherSocketController().updateResource(argv, roomID, answerID);
        }
    }

    public void exitRoom(String role, String roomID, String username, String uid) {
        if (role.equals("student")) {
            StudentSocketController.getInstanceOfStudentSocketController().leaveRoom(roomID, username, uid);
        } else {
            TeacherSocketController.getInstanceOfTeacherSocketController().leaveRoom(roomID, username, uid);
        }
    }

    public void closeGate(String role) {
        if (role.equals("student")) {
            StudentSocketController.getInstanceOfStudentSocketController().closeGate();
        } else {
            TeacherSocketController.getInstanceOfTeacherSocketController().closeGate();
        }
    }

    public void closeRoom(String role) {
        if (role.equals("student")) {
            StudentSocketController.getInstanceOfStudentSocketController().closeRoom();
        } else {
            TeacherSocketController.getInstanceOfTeacherSocketController().closeRoom();
        }
    }

    /**
     * Both refuseCall overloads go to the teacher controller regardless of role.
     */
    public void refuseCall(String teacherID, String roomID) {
        TeacherSocketController.getInstanceOfTeacherSocketController().refuseCall(teacherID, roomID);
    }
    public void refuseCall(Context mContext, String roomID,OnRefuseCallListener listener ){
        TeacherSocketController.getInstanceOfTeacherSocketController().refuseCall(mContext,roomID,listener);
    }
}
