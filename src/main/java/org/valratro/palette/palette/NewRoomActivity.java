/*
 * Runs a two-party whiteboard room with voice. toRoomActivity starts it with room and user extras,
 * and onCreate turns on the palette socket and, for the student and teacher roles, the voice SDK.
 * Socket replies reach onClientListener and are routed by name to the screen-size, draw, chat and
 * leave handlers. Work from these and from the draw view, show view, float windows and SDK
 * callbacks is posted as message codes to mHandler, which runs on the main thread. Each callback
 * writes a shared field (mAnchor, completeBmp, index, maxCanvas, callID, initInfo) just before it
 * sends the matching code, and the handler reads it. Leaving the room goes through dialogShow and
 * finishActivity, and hasReleased keeps releaseResources from running twice.
 */
package org.valratro.palette.palette;

import General.CropPic.Listener.CropListener;
import General.CropPic.PhotoGraph;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garvoto.photograph.OnPhotoGraphListener;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.MySharedPreference;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.R;
import org.valratro.palette.palette.control.PaletteSocketController;
import org.valratro.palette.palette.control.PaletteStateControl;
import org.valratro.palette.palette.floatview.FloatWindowManager;
import org.valratro.palette.palette.floatview.OnFloatViewListener;
import org.valratro.palette.palette.http.NoEvaluateHttp;
import org.valratro.palette.palette.listener.OnClientListener;
import org.valratro.palette.palette.listener.OnPaletteDrawListener;
import org.valratro.palette.palette.listener.OnPaletteShowListener;
import org.valratro.palette.palette.queue.RoomRequestReceive;
import org.valratro.palette.palette.view.PaletteDrawView;
import org.valratro.palette.palette.view.PaletteShowView;
import org.valratro.rlytx.control.RLYTXSDKControl;
import org.valratro.rlytx.listener.RLYTXCallStateListener;
import org.valratro.rlytx.listener.RLYTXSDKInitListener;
import org.valratro.rlytx.listener.RLYTXSDKLoginListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Palette房间Activity
 */
public class NewRoomActivity extends Activity implements CropListener{

    /**
     * Draw layer taken from the layout in initView. It draws what the other side sends, and its
     * touchability is switched as the tool and float windows change.
     */
    private PaletteDrawView paletteDrawView;
    /**
     * Overlay that holds the chat, tools, progress tips and canvas info. It is shown or hidden by
     * the float-window and tool callbacks.
     */
    private PaletteShowView paletteShowView;
    /**
     * A new instance is built each time an image is inserted. onActivityResult forwards camera and
     * gallery results to it.
     */
    private PhotoGraph mPhotoGraph;
    /**
     * Broadcast action registered in onCreate and handed to the SDK in onInitSuccess. When it
     * arrives, receiver reads the callID from the SDK and answers the call.
     */
    public static final String FLOAT_ACTION_CALLID="FLOAT_ACTION_CALLID";
    public static final String FLOAT_FLAG_CALLID="FLOAT_FLAG_CALLID";

    private static final String TAG = "NewRoomActivity";

    private int screenWidth,screenHeight,contactWidth,contactHeight;//屏幕高度、宽度;通讯方终端的宽度和高度
    private String role,roomID,contactID,username,avatar,answerID,callID;//角色、房间ID、对方ID、昵称、头像、答疑ID、通话ID
    private String host;//域名地址
    private String uid;//用户ID
    private int port;//端口号
    /**
     * Last anchor reported by the draw view. It is kept in a field so that the ANCHOR_REFRESHED
     * case can pass it to the float window.
     */
    private Point mAnchor;

    /**
     * Static flag that other classes can read. It is true from onCreate until releaseResources.
     */
    public static boolean isInRoom=false;

    /**
     * Message codes for mHandler. Every sender stores its data in a field, or in a Bundle under
     * "desc", before it sends the code.
     */
    private static final int INIT_VIEW = 0x01;//初始化显示
    private static final int LONG_CLICKED = 0x02;//长点击白板
    private static final int ANCHOR_REFRESHED = 0x03;//锚点更新
    private static final int START_LOAD_IMAGE = 0x04;//开始加载图片
    private static final int LOAD_IMAGE_COMPLETE = 0x05;//图片加载完成
    private static final int LOAD_IMAGE_FAILED = 0x06;//图片加载失败
    private static final int RECEIVE_IMAGE_MINI = 0x07;//接收到最小化图片
    private static final int REFRESH_STATE_INFO=0x08;
    private static final int RECEIVE_CALLID = 0x09;//接收到通讯方SDK分配的callID
    private static final int UPDATE_CANVAS_INFO=0x0a;//更新画布信息
    private static final int RECEIVE_LEAVE_ROOM=0x0b;//对方退出房间
    private static final int RECEIVE_IMAGE_CONTINUE=0x0c;//接收继续点击
    private static final int RECEIVE_ERROR=0x0d;//接收错误

    /**
     * index and maxCanvas are written together in onUpdateCanvasInfo and then shown through
     * UPDATE_CANVAS_INFO.
     */
    private int index=0;//当前画布的索引
    private int maxCanvas = 1;//最大画布值

    /**
     * Hands the loaded image from onLoadImageComplete to the LOAD_IMAGE_COMPLETE case.
     */
    private Bitmap completeBmp;

    /**
     * The handler is created with the activity, so it runs on the main thread. Returning false
     * lets Handler.handleMessage run as well, and that method is not overridden here, so it does
     * nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case INIT_VIEW:
                    // Adds the room-ready text to the cumulative progress tip and shows the full
                    // text.
                    initInfo.append("\n房间建立成功...\n正在初始化房间...");
                    LogUtil.d(TAG, "\n房间建立成功...\n正在初始化房间...");
                    paletteShowView.setMsgTips(initInfo.toString());
                    // Example: a local 1080x1920 screen becomes width 1920 and height 1080, and a
                    // contact 720x1280 becomes 1280x720. A device already in landscape is left as
                    // it is.
                    if (paletteDrawView != null){
                        int temp = 0;//交换用临时值
                        //统一为横屏方向：宽度取较大值
                        if (screenHeight > screenWidth){
                            temp = screenHeight;
                            screenHeight =screenWidth;
                            screenWidth =temp;
                        }
                        if (contactHeight > contactWidth){
                            temp = contactHeight;
                            contactHeight = contactWidth;
                            contactWidth = temp;
                        }
                        // Passes both landscape sizes to the draw view along with role, room and
                        // answer IDs. The draw listener is attached only after the view has been
                        // added.
                        paletteDrawView.addPaletteView(screenWidth,screenHeight,contactWidth,contactHeight,role,roomID,answerID);
                        paletteDrawView.setOnPaletteDrawListener(paletteDrawListener);
                    }
                    // Hides the tip 2000 ms later. Earlier hides are not cancelled, so a newer tip
                    // can disappear less than 2000 ms after it was set.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            paletteShowView.setMsgTipsVisibility(View.GONE);
                        }
                    },2000);
                    break;
                // Only non-student roles send this code. It opens the edit view and removes the
                // tool float window while editing.
                case LONG_CLICKED:
                    paletteShowView.setVisibility(View.VISIBLE);
                    paletteShowView.setPaletteShow(false,role);
                    paletteShowView.setEditViewShow(true);
                    FloatWindowManager.removeFloatToolsWindow(NewRoomActivity.this);
                    break;
                case ANCHOR_REFRESHED:
                    if (mAnchor != null){
                        FloatWindowManager.refreshAnchorLocation(mAnchor);
                    }
                    break;
                case START_LOAD_IMAGE:
                    MyLog.show(NewRoomActivity.this,"开始加载图片");
                    break;
                case LOAD_IMAGE_COMPLETE:
                    if (completeBmp != null){
                        paletteShowView.setMiniBitmap(completeBmp);
                    }
                    break;
                case LOAD_IMAGE_FAILED:
                    MyLog.show(NewRoomActivity.this,msg.getData().getString("desc"));
                    break;
                case RECEIVE_IMAGE_MINI:
                    paletteShowView.miniEditView();
                    break;
                case REFRESH_STATE_INFO:
                    paletteShowView.setMsgTips(initInfo.toString());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            paletteShowView.setMsgTipsVisibility(View.GONE);
                        }
                    },2000);
                    break;
                // Answers the incoming call with the callID the receiver read, then resets the
                // audio routes. Nothing happens if the SDK gave no callID.
                case RECEIVE_CALLID:
                    if (callID != null){
                        rlytxsdkControl.acceptCall(callID);
                        RLYTXSDKControl.getInstanceOfRLYTXSDKControl().setDefAudio();
                        RLYTXSDKControl.getInstanceOfRLYTXSDKControl().setDefCallAudio();
                    }
                    break;
                case UPDATE_CANVAS_INFO:
                    paletteShowView.setCanvasInfo(index,maxCanvas);
                    break;
                // Sent only when another user leaves, so the dialog opens in receive mode.
                case RECEIVE_LEAVE_ROOM:
                    receiveLeaveRoom();
                    break;
                // Runs the same path as a local continue: setEditContinue on the draw view, then
                // the tool window comes back.
                case RECEIVE_IMAGE_CONTINUE:
                    if (paletteShowListener != null){
                        paletteShowListener.onEditContinue();
                    }
                    break;
                case RECEIVE_ERROR:
                    MyLog.show(NewRoomActivity.this,msg.getData().getString("desc"));
                    break;
            }
            return false;
        }
    });
    /**
     * Registered in onCreate and unregistered only in releaseResources. The callID comes from the
     * SDK, not from the intent extras.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(FLOAT_ACTION_CALLID)) {
                callID= rlytxsdkControl.getCallID();
                LogUtil.d(TAG, "broadcastReceiver接收到数据：callID:" + callID);
                mHandler.sendEmptyMessage(RECEIVE_CALLID);
            }
        }
    };

    /**
     * Replaced on each dialogShow call. The back button dismisses whichever dialog was built last.
     */
    AlertDialog dialog ;
    private RLYTXSDKControl rlytxsdkControl;

    /**
     * The extra keys must match those read in onCreate. FLAG_ACTIVITY_NEW_TASK lets a context that
     * is not an activity start the room.
     */
    public static void toRoomActivity(Context ctx,String role,String host,int port,String uid,String roomID,String contactID,
            String username,String avatar,String answerID,String callID){
            LogUtil.d(TAG, "toRoomActivity------------------roomID=" + roomID);
        ctx.startActivity(new Intent(ctx, NewRoomActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("user_role",role)
                .putExtra("room_host",host)
                .putExtra("room_port",port)
                .putExtra("user_id",uid)
                .putExtra("room_id",roomID)
                .putExtra("contact_id",contactID)
                .putExtra("user_nickname",username)
                .putExtra("user_photo",avatar)
                .putExtra("question_answerID",answerID)
                .putExtra("answer_callID",callID));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that isInRoom is true while the rest of setup runs.
        isInRoom=true;
        setContentView(R.layout.activity_room);
        // The receiver is registered before the SDK is told this action in onInitSuccess, so no
        // answer broadcast can come before it is listening.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(FLOAT_ACTION_CALLID);
        registerReceiver(receiver,intentFilter);

        role = getIntent().getStringExtra("user_role");
        host = getIntent().getStringExtra("room_host");
        // Port falls back to 0 when the extra is missing.
        port = getIntent().getIntExtra("room_port",0);
        uid = getIntent().getStringExtra("user_id");
        roomID = getIntent().getStringExtra("room_id");
        LogUtil.d(TAG, "onCreate------------------roomID=" + roomID);
        contactID = getIntent().getStringExtra("contact_id");
        username = getIntent().getStringExtra("user_nickname");
        avatar = getIntent().getStringExtra("user_photo");
        answerID = getIntent().getStringExtra("question_answerID");
        callID = getIntent().getStringExtra("answer_callID");

        // Read in the current orientation. INIT_VIEW later swaps them to landscape.
        screenWidth = UtilTools.getScreenWidth(NewRoomActivity.this);
        screenHeight = UtilTools.getScreenHeight(NewRoomActivity.this);

        // Must run before initSDK, because initSDK at once sends REFRESH_STATE_INFO, and that case
        // uses paletteShowView.
        initView();
        rlytxsdkControl=RLYTXSDKControl.getInstanceOfRLYTXSDKControl();
        // Both roles start the voice SDK; only the student places the call, and the teacher waits
        // for the call broadcast. role must not be null here.
        if (role.equals("student") || role.equals("teacher")){
            initSDK();
        }

        LogUtil.d(TAG, "ROOMID--------------------------" + roomID);
        // Opens the socket last. Its "connector.roomHandler.enter" reply carries the contact's
        // screen size, which leads to INIT_VIEW.
        PaletteStateControl.getInstanceOfPaletteControl().setSocketEnable(true,role,host,port,uid,roomID,onClientListener);
    }

    /**
     * 收到对方终端宽度和高度之后执行
     * @param width：宽度
     * @param height：高度
     */
    public void onContactScreenInfo(float width, float height){
        // The floats are truncated, not rounded: 1280.9 becomes 1280.
        this.contactWidth = (int) width;
        this.contactHeight = (int) height;
        LogUtil.d(TAG,"OnPaletteSocketListener:\n"+
                "contactWidth:"+contactWidth+"\n"+
                "contactHeight:"+contactHeight);
        // Posted to the handler because it touches views, and the caller may not be on the main
        // thread.
        mHandler.sendEmptyMessage(INIT_VIEW);
    }

    /**
     * 接收到绘制信息后执行
     * @param json：绘制信息
     */
    public void onReceiveDrawInfo(String json){
        // Skipped until initView has found the draw view.
        if (paletteDrawView != null){
            paletteDrawView.drawReceive(json);
        }
    }

    /**
     * 接收到聊天信息后执行
     * @param json：聊天信息
     */
    public void onReceiveChatInfo(String json){
        if (paletteShowView != null){
            // When the overlay is hidden, the float tool window is marked as having an unread
            // message. initView and onResume clear that mark.
            if (paletteShowView.getVisibility()!=View.VISIBLE){
                FloatWindowManager.changeToMsgReceive(true);
            }
            paletteShowView.onReceiveMsg(json);
        }
    }

    /**
     * 收到退出房间消息，退出者不是自己时显示对话框
     * @param json
     */
    public void onReceiveLeaveRoom(String json){
        LogUtil.d(TAG, "onReceiveLeaveRoom:" + json);
        // Reads uid with fastjson. A leave message with this user's own uid is ignored, so only
        // the other side's leave opens the dialog.
        String leaveID = JSON.parseObject(json).getString("uid");
        LogUtil.d(TAG,"leaveID:"+leaveID);
        if (!leaveID.equals(uid)){
            mHandler.sendEmptyMessage(RECEIVE_LEAVE_ROOM);
        }
    }

    /**
     * 接收到错误信息后执行：数据传输时出现错误
     * @param mError：错误内容
     */
    public void onReceiveErrorMsg(String mError){
        // createMessage stores the text under "desc", the key that the RECEIVE_ERROR case reads.
        mHandler.sendMessage(UtilTools.createMessage("desc",mError,RECEIVE_ERROR));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the tool window if it disappeared while paused and clears its unread mark. The
        // canvas is then redrawn.
        if (FloatWindowManager.isWindowDisppear()) {
            FloatWindowManager.createFloatToolsWindow(this,floatToolsListener);
            FloatWindowManager.changeToMsgReceive(false);
        }
        if (paletteDrawView != null){
            paletteDrawView.refreshCanvas();
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        paletteDrawView = (PaletteDrawView) findViewById(R.id.palette_room_draw_view);
        // The canvas accepts touches from the start. The tool and float callbacks switch this off
        // and on later.
        paletteDrawView.setIsTouchable(true);
        paletteShowView = (PaletteShowView) findViewById(R.id.palette_room_show_view);
        // The chat sends as this device's own user; username and avatar are the other side's.
        paletteShowView.initParams(role,contactID,MySharedPreference.getStringExtras(this, R.string.user_nickname),
                roomID,MySharedPreference.getStringExtras(this, R.string.user_head_img));
        paletteShowView.initToolsViews(role);
        paletteShowView.setOnPaletteShowListener(paletteShowListener);
        // The tool window is created here at first launch. onResume only recreates it once it has
        // disappeared.
        FloatWindowManager.createFloatToolsWindow(this,floatToolsListener);
        FloatWindowManager.changeToMsgReceive(false);
    }

    /**
     * Set at the end of releaseResources. onDestroy and finishActivity both check it first.
     */
    private boolean hasReleased = false;

    @Override
    protected void onDestroy() {
        // Releases only if finishActivity has not already done so. closeRoom and unInstallSDK
        // below run on every destroy, after super.onDestroy.
        if (!hasReleased){
            LogUtil.d(TAG, "onDestroy--------------------releaseResources");
            releaseResources();
        }
        super.onDestroy();
        PaletteSocketController.getInstanceOfPaletteSocketController().closeRoom("teacher");
        RLYTXSDKControl.getInstanceOfRLYTXSDKControl().unInstallSDK();
        LogUtil.d(TAG, "onDestroy--------------------releaseResources2");
    }

    /**
     * 退出房间后释放资源
     */
    private void releaseResources(){
        // Start time for the elapsed-time log at the end.
        long start = UtilTools.getCurrentTime();
        FloatWindowManager.removeFloatAnchorWindow(this);
        FloatWindowManager.removeFloatToolsWindow(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. This is why the whole method is guarded by hasReleased.
        if (receiver != null){
            unregisterReceiver(receiver);
        }
        if (paletteDrawView != null){
            paletteDrawView.releaseResources();
        }
        if (paletteShowView != null){
            paletteShowView.releaseResources();
        }
        // Cleared before the socket exit, so isInRoom is already false when the room is left.
        isInRoom=false;
        PaletteSocketController.getInstanceOfPaletteSocketController().exitRoom(role,roomID,username,uid);
        // callID may still be null here if no call was placed or received.
        RLYTXSDKControl.getInstanceOfRLYTXSDKControl().releaseCall(callID);
        hasReleased = true;
        long end = UtilTools.getCurrentTime();
        LogUtil.d(TAG, "releaseResources time : " + (end-start));
    }

    private void receiveLeaveRoom(){
        LogUtil.d(TAG, "接收到退出房间信息，显示dialog");
        dialogShow(true);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the room directly. It opens the dialog in self-initiated mode.
        dialogShow(false);
    }

    /**
     * isReceive is true when the other side left. For a teacher, "solved" is hidden. In receive
     * mode "back" is hidden too, so exiting is the only choice; otherwise "end class" is shown
     * along with "back". A student sees all three buttons with the layout's text.
     */
    private void dialogShow(boolean isReceive){
        dialog = new AlertDialog.Builder(this,R.style.MyFullScreenDialog).create();
        // The window type is set before show(), because it cannot change once the window has been
        // added.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // The layout is set after show(), because AlertDialog installs its own content when first
        // shown and would otherwise replace it.
        dialog.show();
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.evaluate_dialog_style);
        window.setContentView(R.layout.palette_evaluate);
        // Zero padding and MATCH_PARENT in both directions make the dialog fill the screen from
        // the top.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        TextView solved = (TextView) window.findViewById(R.id.palette_evaluate_complete);
        solved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the evaluation screen with the answer, avatar and nickname, then closes
                // the room.
                EvaluateActivity.toEvaluateActivity(NewRoomActivity.this, answerID, avatar, username);
                finishActivity();
            }
        });
        TextView unsolved = (TextView) window.findViewById(R.id.palette_evaluate_unsolved);
        unsolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A teacher leaves at once. A student first reports "unsolved" through noEvaluate.
                if (role.equals("teacher")){
                    finishActivity();
                }else{
                    noEvaluate();
                }
            }
        });
        TextView back = (TextView) window.findViewById(R.id.palette_evaluate_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (role.equals("teacher")){
            solved.setVisibility(View.GONE);
            if (isReceive){
                back.setVisibility(View.GONE);
                unsolved.setText("对方已结束上课，退出");
            }else{
                back.setVisibility(View.VISIBLE);
                unsolved.setText("结束上课");
            }
        }
    }

    private NoEvaluateHttp noEvaluateHttp;

    /**
     * The request object is built once and reused on later taps. Success and error both finish the
     * activity, so the room closes even if the request fails.
     */
    private void noEvaluate() {
        if (noEvaluateHttp == null) {
            noEvaluateHttp = new NoEvaluateHttp(this, new HttpEnd() {
                @Override
                public void doSucess(Message msg) {
                    finishActivity();
                }
                @Override
                public void doError(String mErrorMsg) {
                    finishActivity();
                }
            });
        }
        noEvaluateHttp.setAnswerID(answerID);
        noEvaluateHttp.connectionHttp(false);
    }

    /**
     * 悬浮显示画笔锚点
     */
    private OnFloatViewListener floatAnchorListener = new OnFloatViewListener() {
        @Override
        public void onFloatClicked() {

        }
        // Passes the anchor point chosen in the anchor window to the draw view. The no-argument
        // click does nothing for this window.
        @Override
        public void onFloatClicked(Point anchor) {
            paletteDrawView.setAnchor(anchor);
        }
    };

    /**
     * 悬浮显示工具栏
     */
    private OnFloatViewListener floatToolsListener = new OnFloatViewListener() {
        // Opens the tool panel and stops drawing, and removes the tool window. The back, close and
        // tool callbacks bring the window back.
        @Override
        public void onFloatClicked() {
            paletteShowView.setVisibility(View.VISIBLE);
            paletteShowView.setPaletteShow(true,role);
            paletteDrawView.setIsTouchable(false);
            FloatWindowManager.removeFloatToolsWindow(NewRoomActivity.this);
        }

        @Override
        public void onFloatClicked(Point anchor) {

        }
    };

    /**
     * 画板绘制事件监听
     */
    private OnPaletteDrawListener paletteDrawListener = new OnPaletteDrawListener() {
        @Override
        public void onLongClicked() {
            // Students cannot open the edit view by long press.
            if (!role.equals("student")){
                mHandler.sendEmptyMessage(LONG_CLICKED);
            }
        }
        @Override
        public void onAnchorRefreshed(Point anchor) {
            // Stored before the message is sent, so the handler reads the newest anchor.
            mAnchor = anchor;
            mHandler.sendEmptyMessage(ANCHOR_REFRESHED);
        }
        @Override
        public void onStartLoadImage() {
            mHandler.sendEmptyMessage(START_LOAD_IMAGE);
        }
        @Override
        public void onLoadImageComplete(Bitmap bmp) {
            // Stored before sending, like mAnchor. A second load before the handler runs replaces
            // the first bitmap.
            completeBmp = bmp;
            mHandler.sendEmptyMessage(LOAD_IMAGE_COMPLETE);
        }
        @Override
        public void onLoadImageFailed(String error) {
            mHandler.sendMessage(UtilTools.createMessage("desc",error,LOAD_IMAGE_FAILED));
        }
        @Override
        public void onReceiveImageMini() {
            mHandler.sendEmptyMessage(RECEIVE_IMAGE_MINI);
        }

        @Override
        public void onUpdateCanvasInfo(int curIndex, int max) {
            // Both values are set before the single UPDATE_CANVAS_INFO message is sent.
            index = curIndex;
            maxCanvas = max;
            mHandler.sendEmptyMessage(UPDATE_CANVAS_INFO);
        }
//        编辑切换完成
        @Override
        public void onContinue() {
            mHandler.sendEmptyMessage(RECEIVE_IMAGE_CONTINUE);
        }
    };

    /**
     * Set after the first enter reply. Later enter replies, such as after a reconnect, are only
     * logged, so the room view is not set up twice.
     */
    private boolean isReConnect = false;
    private OnClientListener onClientListener = new OnClientListener() {
        @Override
        public void onConnected(String key) {

        }
        @Override
        public void onReceive(JSONObject json, String name) {
            // A null json means an error reply. The name then carries the error text, which is
            // shown as a toast.
            if (json == null){
                onReceiveErrorMsg(name);
            }else{
                LogUtil.d(TAG, "接收到的json数据" + json + "\nname:" + name);
                if (name.equals("connector.roomHandler.enter")) {
                    if (isReConnect) {
                        LogUtil.d(TAG, "onReceive:断网重连json数据" + json + "\nname:" + name);
                    } else {
                        // As teacher (uid matches the teacher field), the student's device size is
                        // used. As student (the student field equals "dayi" followed by uid, e.g.
                        // "dayi42" for uid "42"), the teacher's is used. If neither matches, both
                        // sizes stay 0.
                        RoomRequestReceive mRoomRequestReceive=JSON.parseObject(json.toString(),RoomRequestReceive.class);
                        float contactWidth=0;
                        float contactHeight=0;
                        if (mRoomRequestReceive.teacher.equals(uid)){
                            LogUtil.i(TAG,"身份为教员\n"+"width:"+mRoomRequestReceive.sdevice.width);
                            contactWidth=mRoomRequestReceive.sdevice.width;
                            contactHeight=mRoomRequestReceive.sdevice.height;
                        } else if (mRoomRequestReceive.student.equals("dayi"+uid)){
                            LogUtil.i(TAG,"身份为学生\n"+"width:"+mRoomRequestReceive.tdevice.width);
                            contactWidth=mRoomRequestReceive.tdevice.width;
                            contactHeight=mRoomRequestReceive.tdevice.height;
                        }
                        isReConnect = true;
                        onContactScreenInfo(contactWidth,contactHeight);
                    }
                } else if (name.equals("room.draw")) {
                    if (json != null) {
                        String mRole = null;
                        try {
                            // A draw message tagged with this device's own role is an echo and is
                            // skipped. If "role" is missing, the exception is caught and the
                            // message is drawn anyway.
                            mRole = json.getString("role");
                            if (mRole.equals(role)) return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtil.d(TAG, "======绘制=====>>>json:" + json);
                        onReceiveDrawInfo(json.toString());
                    }
                } else if (name.equals("room.chat_push")) {
                    LogUtil.d(TAG, "======聊天=====>>>json:" + json);
                    String mRole = null;
                    try {
                        // Same echo filter as for drawing. A chat message without a role still
                        // reaches onReceiveChatInfo.
                        mRole = json.getString("role");
                        if (mRole.equals(role)) return;
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "json解析出错");
                        e.printStackTrace();
                    }
                    onReceiveChatInfo(json.toString());
                } else if (name.equals("room.leave_push")) {
                    // Names not listed here are ignored.
                    onReceiveLeaveRoom(json.toString());
                }
            }
        }
    };

    /**
     * 显示层操作监听
     */
    private OnPaletteShowListener paletteShowListener = new OnPaletteShowListener() {
        @Override
        public void onExitAnswer() {
            // Leaving from the tool panel opens the same dialog as the back key.
            onBackPressed();
        }

        @Override
        public void onDeleteFont() {
            paletteDrawView.deleteDraw();
        }

        @Override
        public void onBlankClicked() {
            // Draws a blank and then asks the float window to refresh the anchor position.
            paletteDrawView.drawBlank();
            FloatWindowManager.refreshAnchorLocation(true);
        }

        @Override
        public void onExitTouch() {
            // Leaves touch mode by swapping the anchor window back for the tool window.
            FloatWindowManager.removeFloatAnchorWindow(NewRoomActivity.this);
            FloatWindowManager.createFloatToolsWindow(NewRoomActivity.this, floatToolsListener);
            paletteDrawView.exitTouch();
        }

        @Override
        public void onCanvasInfoClicked() {

        }

        @Override
        public void onCanvasBackClicked() {
            // Back from the canvas panel and from the tool panel both make drawing active again
            // and restore the tool window.
            paletteDrawView.setIsTouchable(true);
            FloatWindowManager.createFloatToolsWindow(NewRoomActivity.this, floatToolsListener);
        }

//        工具栏的关闭点击事件
        @Override
        public void onToolsBackClicked() {
            paletteDrawView.setIsTouchable(true);
            FloatWindowManager.createFloatToolsWindow(NewRoomActivity.this, floatToolsListener);
        }

        @Override
        public void onEditClose() {
            // Closing, minimizing and continuing an edit each hand off to the draw view and
            // restore the tool window.
            paletteDrawView.setEditClose();
            FloatWindowManager.createFloatToolsWindow(NewRoomActivity.this, floatToolsListener);
        }

        @Override
        public void onEditMini() {
            paletteDrawView.setEditMini();
            FloatWindowManager.createFloatToolsWindow(NewRoomActivity.this, floatToolsListener);
        }

        @Override
        public void onEditContinue() {
            paletteDrawView.setEditContinue();
            FloatWindowManager.createFloatToolsWindow(NewRoomActivity.this, floatToolsListener);
        }

        @Override
        public void onCanvasSelectLeft() {
            // Moving between canvases is left to the draw view, which reports the new position
            // through onUpdateCanvasInfo.
            paletteDrawView.selectLeft();
        }

        @Override
        public void onCanvasSelectRight() {
            paletteDrawView.selectRight();
        }

        @Override
        public void onPaletteCanvasSelected(int index) {

        }

        /**
         * 工具栏的绘制点击事件
         * @param index：绘制工具的索引
         *             1:点触摸
         *             5:插入图片点击
         */
        @Override
        public void onToolsSelected(int index) {
            // Index 1 enters touch mode with the anchor window and leaves the tool window closed.
            // Index 5 opens the image picker and removes the tool window. Any other index, e.g. 3,
            // makes the canvas touchable and restores the tool window. Every index then goes to
            // changeToPenState.
            paletteShowView.setPaletteShow(false,role);
            if (index == 1){
                paletteDrawView.addTouchView();
                paletteShowView.setPaletteTouchShow(true);
                FloatWindowManager.createFloatAnchorWindow(NewRoomActivity.this, floatAnchorListener);
            }else{
                paletteDrawView.setIsTouchable(true);
                if (index == 5){
                    uploadImage();
                    FloatWindowManager.removeFloatToolsWindow(NewRoomActivity.this);
                }else{
                    FloatWindowManager.createFloatToolsWindow(NewRoomActivity.this, floatToolsListener);
                }
            }
            if (paletteDrawView != null){
                paletteDrawView.changeToPenState(index);
            }
        }
    };

    /**
     * 插入图片
     */
    private void uploadImage(){
        // This activity is passed as the CropListener, so the cropped path arrives in onSucess.
        // The popup is anchored to the room_activity view.
        mPhotoGraph = new PhotoGraph(this, R.style.MyDivPhotoGraphPalette, this);
        mPhotoGraph.setOnPhotoGraphListener(photoGraphListener);
        mPhotoGraph.doPopup(R.id.room_activity);
    }

    private OnPhotoGraphListener photoGraphListener = new OnPhotoGraphListener() {
        @Override
        public void toStart(Activity mContext, String path, int mResultCode, int mStyleId) {
            // Hands the picked image to CropImageActivity with the request code and style that
            // PhotoGraph supplies.
            CropImageActivity.start(mContext, path, mResultCode, mStyleId);
        }
    };

    @Override
    public void onSucess(String mPath) {
        if (paletteDrawView != null) {
            // Loads the cropped image from its path into the draw view.
            paletteDrawView.loadImage(this, mPath);
        }
    }

    @Override
    public void onError(String mError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach PhotoGraph only after uploadImage has created it.
        if (mPhotoGraph != null) {
            mPhotoGraph.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化音频SDK
     */
    private void initSDK(){
        // Starts a callback chain: init, then onInitSuccess logs in, then onLoginSuccess, which
        // places the call when the role is student.
        rlytxsdkControl.initSDK(getApplicationContext(),initListener);
        initInfo.append("\n音频正在初始化...");
        mHandler.sendEmptyMessage(REFRESH_STATE_INFO);
    }

    /**
     * Progress text that only grows. Each REFRESH_STATE_INFO shows the whole accumulated text.
     */
    private StringBuffer initInfo = new StringBuffer();
    private RLYTXSDKInitListener initListener = new RLYTXSDKInitListener() {
        @Override
        public void onInitSuccess() {
            initInfo.append("\n音频初始化成功...\n音频正在登录中...");
            mHandler.sendEmptyMessage(REFRESH_STATE_INFO);
            // Gives the SDK the broadcast action, so an incoming call reaches receiver and then
            // RECEIVE_CALLID.
            RLYTXSDKControl.getInstanceOfRLYTXSDKControl().setIncommingActivity(FLOAT_ACTION_CALLID);
            RLYTXSDKControl.getInstanceOfRLYTXSDKControl().initSDKParams(uid,loginListener);
        }

        @Override
        public void onInitFailed(String mError) {
            initInfo.append("\n音频初始化失败...");
            mHandler.sendEmptyMessage(REFRESH_STATE_INFO);
            LogUtil.e(TAG,mError);
        }
    };

    private RLYTXSDKLoginListener loginListener = new RLYTXSDKLoginListener() {
        @Override
        public void onLoginSuccess() {
            // A student places the call, while a teacher waits for the incoming-call broadcast.
            if (role.equals("student")){
                initInfo.append("\n音频登录成功...\n正在呼叫...");
            }else{
                initInfo.append("\n音频登录成功...\n等待呼叫...");
            }
            mHandler.sendEmptyMessage(REFRESH_STATE_INFO);
            RLYTXSDKControl.getInstanceOfRLYTXSDKControl().setDefAudio();
            // Tells the palette state that audio is usable once login succeeds.
            PaletteStateControl.getInstanceOfPaletteControl().setAudioEnable(true);
            if (role.equals("student")){
                makeCall();
            }
        }

        @Override
        public void onLoginFailed(String mError) {
            LogUtil.e(TAG,mError);
        }
    };

    /**
     * 发起通话
     */
    private void makeCall(){
        // Uses this device's own nickname and phone from preferences. The returned callID is kept
        // for releaseCall.
        String nickname = MySharedPreference.getStringExtras(this, R.string.user_nickname);
        String phonenum = MySharedPreference.getStringExtras(this, R.string.user_phone);
        RLYTXSDKControl.getInstanceOfRLYTXSDKControl().setVOIPUserInfo(nickname, phonenum);
        callID = RLYTXSDKControl.getInstanceOfRLYTXSDKControl().callContact(contactID, callStateListener);
    }

    /**
     * 通话状态监听
     */
    private RLYTXCallStateListener callStateListener = new RLYTXCallStateListener() {
        @Override
        public void requestServer() {

        }

        @Override
        public void waitResponse() {
            initInfo.append("\n等待应答");
            mHandler.sendEmptyMessage(REFRESH_STATE_INFO);
        }

        @Override
        public void responseCall() {
            // Resets both audio routes once the other side answers, the same as the teacher does
            // in RECEIVE_CALLID.
            initInfo.append("\n对方已接听电话\n欢迎进入房间");
            mHandler.sendEmptyMessage(REFRESH_STATE_INFO);
            RLYTXSDKControl.getInstanceOfRLYTXSDKControl().setDefAudio();
            RLYTXSDKControl.getInstanceOfRLYTXSDKControl().setDefCallAudio();
        }

        @Override
        public void callFailed(String mError) {
            initInfo.append("\n呼叫失败");
            mHandler.sendEmptyMessage(REFRESH_STATE_INFO);
        }

        @Override
        public void releaseCall() {
            initInfo.append("\n呼叫挂断");
            mHandler.sendEmptyMessage(REFRESH_STATE_INFO);
        }
    };

    /**
     * 销毁该Activity
     */
    private void finishActivity(){
        // Releases first if needed, then sends the finish broadcast and finishes. onDestroy then
        // skips releasing because hasReleased is true.
        if (!hasReleased){
            releaseResources();
        }
        sendBroadcast(new Intent("com.abc.abc.finish"));
        finish();
    }
}
