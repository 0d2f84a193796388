/*
 * Chat panel laid over the palette: collapsed, it shows the contact's avatar, an unread counter
 * and a tip line; expanded, it shows the message list and an input box. Sent text joins the list
 * at once and goes out through the palette socket controller. Received JSON enters through
 * handReceiveMsg and joins the list on the handler, which also raises the counter and widens the
 * tip while the panel is hidden. initParams must run before any send, because it sets the
 * controller and the sender fields. The avatar is fetched over HTTP only for the "student" role.
 */
package org.valratro.palette.palette.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;

import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.ObjectAnimHelper;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.R;
import org.valratro.palette.palette.adapter.ChatAdapter;
import org.valratro.palette.palette.control.PaletteSocketController;
import org.valratro.palette.palette.http.TeacherInfoHttp;
import org.valratro.palette.palette.queue.ChatRequest;

public class ChatView extends RelativeLayout implements View.OnClickListener {

    private final static String TAG = "ChatView";

    private Context ctx;

    private String role;
    private String contactID;
    private String username;
    private String roomID;
    private String avatar;

    //与老师聊天
    private TextView msgTips;
    private RelativeLayout msgShowLayout;
    private ImageView headImg;
    private TextView msgCount;

    //聊天界面
    private LinearLayout msgLayout;
    private ImageView msgBack;
    private ListView chat_lv;
    private ChatAdapter chatAdapter;

    /**
     * Same list instance the adapter reads, so adding here and then notifying the adapter is what
     * shows a message; nothing here removes items.
     */
    private List<ChatRequest> listChat = new ArrayList<ChatRequest>();

    //发送聊天
    private EditText msgText;

    private Button sendMSG;

    /**
     * Refreshes the list after a local send.
     */
    private final static int REFRESH_CHAT = 1;
    /**
     * Adds a received ChatRequest from msg.obj, then refreshes the list and, if the panel is
     * hidden, the counter and tip.
     */
    private final static int REFRESH_RECEIVE = 2;

    /**
     * Unread count while the panel is hidden; reset when the collapsed tip is tapped.
     */
    private int msgNum = 0;

    private TeacherInfoHttp mTeacherInfoHttp;
    private PaletteSocketController paletteSocketController;

    private boolean isInitParams = false;

    /**
     * Handler(Callback) binds to the looper of the thread that builds the view, so list changes
     * and view updates happen there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_CHAT:
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    break;
                case REFRESH_RECEIVE:
                    // Received messages are added even while the panel is open; only the counter
                    // and tip are skipped then.
                    listChat.add((ChatRequest) msg.obj);
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();

                        // Three messages arriving while hidden leave the counter at 3.
                        if (msgLayout.getVisibility() != VISIBLE) {
                            msgNum++;
                            msgCount.setVisibility(VISIBLE);
                            msgCount.setText(msgNum + "");

                            ObjectAnimHelper mAnimHelper = new ObjectAnimHelper(msgTips);
                            // Grows the tip's width to 300 over 500 ms through the helper's width
                            // property; showChat shrinks it back to 0.
                            ObjectAnimator mAnimator = ObjectAnimator.ofInt(mAnimHelper, "width", new int[]{(int) (300)}).setDuration(500);
                            mAnimator.start();
                            msgTips.setText(msg.getData().getString("receive_msg_text"));
                        }
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage also run, and this plain
            // Handler's does nothing.
            return false;
        }

    });

    public ChatView(Context context) {
        super(context);

        ctx = context;

        initView();
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ctx = context;

        initView();
    }

    public ChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ctx = context;

        initView();
    }

    /**
     * Fetches the controller singleton used by sendChatMSG, stores the sender fields copied into
     * every outgoing ChatRequest, then starts the avatar lookup; role must not be null.
     */
    public void initParams(String role, String contactID, String username, String roomID, String avatar) {

        isInitParams = true;
        paletteSocketController = PaletteSocketController.getInstanceOfPaletteSocketController();

        this.role = role;
        this.contactID = contactID;
        this.username = username;
        this.roomID = roomID;
        this.avatar = avatar;

        getContactHeadImage();
    }

    /**
     * Called by every constructor; inflates the layout into this view, wires clicks and the editor
     * action, and starts collapsed with the counter and panel hidden.
     */
    private void initView() {

        LayoutInflater.from(ctx).inflate(R.layout.chat_msg_layout, this);

        msgTips = (TextView) findViewById(R.id.palette_msg_show);
        msgShowLayout = (RelativeLayout) findViewById(R.id.palette_msginfo_layout);
        msgShowLayout.setOnClickListener(this);
        headImg = (ImageView) findViewById(R.id.palette_head_img);
        msgCount = (TextView) findViewById(R.id.palette_msg_count);
        msgLayout = (LinearLayout) findViewById(R.id.palette_msg_layout);
        msgBack = (ImageView) findViewById(R.id.msg_back);
        msgBack.setOnClickListener(this);
        chat_lv = (ListView) findViewById(R.id.palette_chat_listview);
        chatAdapter = new ChatAdapter(listChat, ctx);
        chat_lv.setAdapter(chatAdapter);
        msgText = (EditText) findViewById(R.id.palette_msg);
        msgText.setOnEditorActionListener(mActionListener);
        sendMSG = (Button) findViewById(R.id.palette_send);
        sendMSG.setOnClickListener(this);

        msgCount.setVisibility(GONE);
        msgLayout.setVisibility(GONE);
    }

    /**
     * Sends only on the keyboard's send action; empty text shows a toast instead. Returning false
     * in every case leaves the event to default handling.
     */
    private TextView.OnEditorActionListener mActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (v.getText().toString() == null || v.getText().toString().length() <= 0) {
                    MyLog.show(ctx, "请输入聊天信息");
                    return false;
                }
                //发送聊天
                sendChatMSG(v.getText().toString());
                // The input is cleared on this path after sending; the button path in onClick
                // leaves the text in place.
                msgText.setText("");
            }
            return false;
        }
    };

    /**
     * For role "student", looks the contact up by contactID parsed as an int and loads the
     * returned avatar into headImg; errors are logged and toasted. The HTTP object is created once
     * and reused. Any other role loads nothing.
     */
    private void getContactHeadImage() {

        LogUtil.d(TAG, "进入getContactHeadImage");
        if (role.equals("student")) {
            if (null == mTeacherInfoHttp) {
                mTeacherInfoHttp = new TeacherInfoHttp(ctx, new HttpEnd() {
                    @Override
                    public void doSucess(Message msg) {
                        initHeadImage(mTeacherInfoHttp.mBase.info.avatar);
                    }

                    @Override
                    public void doError(String mErrorMsg) {
                        LogUtil.e(TAG, "get teacher info failed:" + mErrorMsg);
                        MyLog.show(ctx, mErrorMsg);
                    }
                });
            }
            mTeacherInfoHttp.setUid(Integer.parseInt(contactID));
            mTeacherInfoHttp.connectionHttp(false);

        } else if (role.equals("teacher")) {

        }
        LogUtil.d(TAG, "完成getContactHeadImage");

    }

    private void initHeadImage(String url) {
        AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader(ctx, R.drawable.morentouxiang);
        mAsyncImageLoader.load(url, headImg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.palette_send) {
            String sendtext = msgText.getText().toString();
            if (sendtext == null || sendtext.length() == 0) {
                MyLog.show(ctx, "请输入聊天信息");
                return;
            }
            //发送聊天
            sendChatMSG(sendtext);
        } else if (v.getId() == R.id.palette_msginfo_layout) {
            // Tapping the collapsed tip clears the unread count before the panel opens.
            msgNum = 0;
            msgCount.setVisibility(GONE);

            showChat(true);
        } else if (v.getId() == R.id.msg_back) {

            showChat(false);
        }
    }

    /**
     * 发送聊天信息
     */
    private void sendChatMSG(String msg) {

        // Own messages are added locally at once; the notify carries the same five fields.
        ChatRequest mRequest = new ChatRequest();
        mRequest.username = username;
        mRequest.role = role;
        mRequest.roomID = roomID;
        mRequest.msg = msg;
        mRequest.avatar = avatar;

        listChat.add(mRequest);

        // paletteSocketController is set by initParams.
        paletteSocketController.notifyChat(role, username, roomID, msg, avatar);

        // The adapter refresh is posted to the handler rather than called here.
        mHandler.sendEmptyMessage(REFRESH_CHAT);
    }

    /**
     * Shrinks the tip width to 0 over 300 ms and clears its text when its layout height is
     * non-zero, then shows or hides the panel.
     */
    private void showChat(boolean showable) {
        if (msgTips.getLayoutParams().height != 0) {

            ObjectAnimHelper mAnimHelper = new ObjectAnimHelper(msgTips);
            ObjectAnimator mAnimator = ObjectAnimator.ofInt(mAnimHelper, "width", new int[]{(int) (0)}).setDuration(300);
            mAnimator.start();
            msgTips.setText("");
        }
        if (showable) {
            msgLayout.setVisibility(VISIBLE);
        } else {
            msgLayout.setVisibility(GONE);
        }
    }

    /**
     * json must parse into a ChatRequest. A null json throws, and the text of msg is shown in the
     * tip. The message joins the list on the handler's thread, where the list view reads it.
     */
    public void handReceiveMsg(String json) {
        ChatRequest mChatRequest = JSON.parseObject(json.toString(), ChatRequest.class);
        // The handler reads the tip text from the bundle under "receive_msg_text" and the
        // ChatRequest from obj, so both must be set here.
        Message msg = UtilTools.createMessage("receive_msg_text", mChatRequest.msg, REFRESH_RECEIVE);
        msg.obj = mChatRequest;
        mHandler.sendMessage(msg);
    }
}
