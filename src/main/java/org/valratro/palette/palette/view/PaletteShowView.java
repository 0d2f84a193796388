/*
 * Builds the decoration layer over the palette: it inflates its layout, wires every button to the
 * single onClick, and turns clicks into calls on one OnPaletteShowListener. Three panel states are
 * switched by setPaletteShow, setPaletteCanvasShow and setPaletteTouchShow, and each of them sets
 * every panel's visibility: the tool bar with its settings row, the canvas picker with its arrows
 * and back button, and the text-input row. initParams should run first, since it stores the role
 * that later hide calls pass along and makes the chat view visible. Tool choices from
 * PaletteToolsView reach the listener through an inner forwarder unless setPaletteToolsListener
 * replaces it.
 */
package org.valratro.palette.palette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.valratro.palette.R;
import org.valratro.palette.palette.listener.OnPaletteCanvasListener;
import org.valratro.palette.palette.listener.OnPaletteShowListener;
import org.valratro.palette.palette.listener.OnPaletteToolsListener;

/**
 * 画板装饰View
 */
public class PaletteShowView extends RelativeLayout implements View.OnClickListener{
    private Context ctx;

    /**
     * Starts GONE in initView and is shown only by initParams, which also hands it the contact and
     * room data.
     */
    private ChatView chatView;
    private TextView msgTips;
    private ImageView left;
    private ImageView right;

    private PaletteToolsView paletteToolsView;
    private PaletteCanvasSelectView paletteCanvasSelectView;
    private LinearLayout settingLayout;//选择具体功能
    private TextView back;
    private TextView canvasInfo;
    private TextView exitPalette;
    private TextView exitTouch;
    private TextView delete;
    private TextView blank;
    private TextView canvasBack;
    private TextView editClose;
    private TextView editMini;
    private LinearLayout touchLayout;//文字输入
    /**
     * Receives every button event from this view; each call site checks it for null, so events
     * that arrive before it is set are dropped.
     */
    private OnPaletteShowListener paletteShowListener;
    /**
     * Stored by setRole and initParams; onClick passes it to setPaletteShow only with showable
     * false, a branch that never reads it, so hiding works even while it is null.
     */
    private String role;

    /**
     * Installed on the tools view in initView; it relays each tool number (1 to 6 from
     * PaletteToolsView) to paletteShowListener. setPaletteToolsListener replaces it, after which
     * onToolsSelected no longer reaches that listener.
     */
    private OnPaletteToolsListener paletteToolsListener = new OnPaletteToolsListener() {
        @Override
        public void onToolsSelected(int selectedIndex) {
            if (paletteShowListener != null)paletteShowListener.onToolsSelected(selectedIndex);
        }
    };

    public PaletteShowView(Context context) {
        super(context);
        ctx = context;
        initView();
    }

    public PaletteShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initView();
    }

    public PaletteShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        initView();
    }

    /**
     * Every constructor ends here, so all child references are set once construction returns;
     * inflate attaches palette_show_view to this layout before findViewById looks the children up.
     */
    private void initView() {
        LayoutInflater.from(ctx).inflate(R.layout.palette_show_view, this);
        msgTips = (TextView) findViewById(R.id.palette_show_tips);
        left = (ImageView) findViewById(R.id.palette_select_left);
        left.setOnClickListener(this);
        right = (ImageView) findViewById(R.id.palette_select_right);
        right.setOnClickListener(this);

        chatView = (ChatView) findViewById(R.id.palette_chat_view);
        chatView.setVisibility(GONE);

        paletteToolsView = (PaletteToolsView) findViewById(R.id.palette_tools_view);
        paletteToolsView.setOnPaletteToolsListener(paletteToolsListener);
        paletteCanvasSelectView = (PaletteCanvasSelectView) findViewById(R.id.palette_canvas_select_view);
        //设置
        settingLayout = (LinearLayout) findViewById(R.id.palette_bottom_setting_layout);
        back = (TextView) findViewById(R.id.palette_back);
        back.setOnClickListener(this);
        canvasInfo = (TextView) findViewById(R.id.palette_canvas_info);
        canvasInfo.setOnClickListener(this);
        exitPalette = (TextView) findViewById(R.id.palette_exit);
        exitPalette.setOnClickListener(this);
        //文字输入
        touchLayout = (LinearLayout) findViewById(R.id.palette_bottom_touch_layout);
        delete = (TextView) findViewById(R.id.palette_touch_delete);
        delete.setOnClickListener(this);
        blank = (TextView) findViewById(R.id.palette_touch_null);
        blank.setOnClickListener(this);
        exitTouch = (TextView) findViewById(R.id.palette_touch_exit);
        exitTouch.setOnClickListener(this);
        //画布返回
        canvasBack = (TextView) findViewById(R.id.palette_canvas_back);
        canvasBack.setOnClickListener(this);
        //编辑返回
        editClose = (TextView) findViewById(R.id.palette_show_edit_close);
        editMini = (TextView) findViewById(R.id.palette_show_edit_mini);
        editClose.setOnClickListener(this);
        editMini.setOnClickListener(this);
    }

    /** 根据身份标识，初始化工具栏列表 */
    public void initToolsViews(String role){
        // Should run once the role is known and before any tool click, because the tools view
        // builds the list it uses to highlight the selected tool from this role.
        if (paletteToolsView != null)paletteToolsView.initToolsView(role);
    }

    /**
     * 设置文字提示
     */
    public void setMsgTips(String info){
        // Making the tip visible first means a tip hidden through setMsgTipsVisibility reappears
        // whenever new text is set.
        if (msgTips.getVisibility() != VISIBLE)msgTips.setVisibility(VISIBLE);
        msgTips.setText(info);
    }
    /** 设置提示是否需要显示 */
    public void setMsgTipsVisibility(int showable){
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        msgTips.setVisibility(showable);
    }

    /**
     * 第一次初始化：记录身份并隐藏工具栏面板
     * @param role 身份标识
     */
    public void initParams(String role, String contactID, String username, String roomID, String avatar){
        // The role is stored before the hide, so later hide calls from onClick use the same value.
        setRole(role);
        // Starts with every panel hidden and the edit buttons gone; the false branch does not read
        // role.
        setPaletteShow(false, role);
        chatView.initParams(role, contactID, username, roomID, avatar);
        chatView.setVisibility(VISIBLE);
    }

    public void setPaletteToolsListener(OnPaletteToolsListener listener){
        // Replaces the internal forwarder on the tools view, so tool picks go straight to this
        // listener and no longer to paletteShowListener.
        paletteToolsView.setOnPaletteToolsListener(listener);
    }

    public void setPaletteCanvasListener(OnPaletteCanvasListener listener){
        paletteCanvasSelectView.setOnPaletteCanvasListener(listener);
    }

    public void setPaletteCanvasArrayList(List<Bitmap> arrayList){
        paletteCanvasSelectView.setArrayList(arrayList);
    }

    public void setOnPaletteShowListener(OnPaletteShowListener listener){
        paletteShowListener = listener;
    }

    public void setRole(String role){
        this.role = role;
    }

    @Override
    public void onClick(View view) {
        // The arrows only notify the listener; switching the canvas is left to it, and nothing
        // happens when no listener is set.
        if (view.getId() == R.id.palette_select_left){
            if (paletteShowListener != null)paletteShowListener.onCanvasSelectLeft();
        } else if (view.getId() == R.id.palette_select_right){
            if (paletteShowListener != null)paletteShowListener.onCanvasSelectRight();
        } else if (view.getId() == R.id.palette_back){
            // Panels are hidden before the listener is told, so the listener already sees the
            // collapsed state.
            setPaletteShow(false, role);
            if (paletteShowListener != null)paletteShowListener.onToolsBackClicked();
        } else if (view.getId() == R.id.palette_canvas_info){
            //点击画布信息不做处理
        } else if (view.getId() == R.id.palette_exit){
            //退出答题
            if (paletteShowListener != null)paletteShowListener.onExitAnswer();
        } else if (view.getId() == R.id.palette_touch_delete){
            //删除字体
            if (paletteShowListener != null)paletteShowListener.onDeleteFont();
        } else if (view.getId() == R.id.palette_touch_null){
            //空白
            if (paletteShowListener != null)paletteShowListener.onBlankClicked();
        } else if (view.getId() == R.id.palette_touch_exit){
            //字体输入 退出
            setPaletteShow(false, role);
            if (paletteShowListener != null)paletteShowListener.onExitTouch();
        } else if (view.getId() == R.id.palette_canvas_back){
            //画布返回
            setPaletteCanvasShow(false);
            if (paletteShowListener != null)paletteShowListener.onCanvasBackClicked();
        } else if (view.getId() == R.id.palette_show_edit_close){
            // Both edit buttons are hidden before onEditClose fires; miniEditView below does the
            // same before onEditMini.
            closeEditView();
            //返回
            if (paletteShowListener != null)paletteShowListener.onEditClose();
        } else if (view.getId() == R.id.palette_show_edit_mini){
            miniEditView();
            //继续
            if (paletteShowListener != null)paletteShowListener.onEditMini();
        }
    }

    /**从全屏变成缩小样式*/
    public void miniEditView(){
        // Hides the same two buttons as closeEditView; only the listener callback chosen in
        // onClick differs between the two actions.
        editClose.setVisibility(GONE);
        editMini.setVisibility(GONE);
    }
    /**继续编辑：显示关闭与继续按钮*/
    private void continueEdit(){
        editClose.setVisibility(VISIBLE);
        editMini.setVisibility(VISIBLE);
    }
    /**关闭*/
    private void closeEditView(){
        editClose.setVisibility(GONE);
        editMini.setVisibility(GONE);
    }
    /** 设置关闭与继续的显示 */
    public void setEditViewShow(boolean showable){
        if (showable){
            editClose.setVisibility(VISIBLE);
            editMini.setVisibility(VISIBLE);
        } else {
            editClose.setVisibility(GONE);
            editMini.setVisibility(GONE);
        }
    }

    public void onReceiveMsg(String msg){
        // Passes the incoming message text to the chat view unchanged.
        chatView.handReceiveMsg(msg);
    }

    /** 根据身份标识显示/隐藏工具栏面板 */
    public void setPaletteShow(boolean showable, String role){
        // role is read only in this branch and must not be null here. Any value other than
        // "student", including "teacher", shows the arrows and the teacher tools. The canvas
        // picker, the text row and the canvas back button are hidden in both branches.
        if (showable) {
            paletteToolsView.setVisibility(VISIBLE);
            if (role.equals("student")){
                left.setVisibility(INVISIBLE);
                right.setVisibility(INVISIBLE);
                paletteToolsView.setStudentToolsShow(true);
                paletteToolsView.setTeacherToolsShow(false);
            } else {
                left.setVisibility(VISIBLE);
                right.setVisibility(VISIBLE);
                paletteToolsView.setStudentToolsShow(false);
                paletteToolsView.setTeacherToolsShow(true);
            }
            paletteCanvasSelectView.setVisibility(INVISIBLE);
            settingLayout.setVisibility(VISIBLE);
            touchLayout.setVisibility(INVISIBLE);
            canvasBack.setVisibility(INVISIBLE);
        } else {
            left.setVisibility(INVISIBLE);
            right.setVisibility(INVISIBLE);
            paletteToolsView.setVisibility(INVISIBLE);
            paletteCanvasSelectView.setVisibility(INVISIBLE);
            settingLayout.setVisibility(INVISIBLE);
            touchLayout.setVisibility(INVISIBLE);
            canvasBack.setVisibility(INVISIBLE);
        }
        // Runs on both show and hide, so any change to the tool panel also removes the edit close
        // and continue buttons.
        closeEditView();
    }

    /**根据状态设置可见*/
    private void setPaletteCanvasShow(boolean showable){
        // In canvas-picking mode the arrows, the picker and the back button are shown, while the
        // tool bar and both bottom rows are hidden; the false branch hides all of them.
        if (showable) {
            left.setVisibility(VISIBLE);
            right.setVisibility(VISIBLE);
            paletteToolsView.setVisibility(INVISIBLE);
            paletteCanvasSelectView.setVisibility(VISIBLE);
            settingLayout.setVisibility(INVISIBLE);
            touchLayout.setVisibility(INVISIBLE);
            canvasBack.setVisibility(VISIBLE);
        } else {
            left.setVisibility(INVISIBLE);
            right.setVisibility(INVISIBLE);
            paletteToolsView.setVisibility(INVISIBLE);
            paletteCanvasSelectView.setVisibility(INVISIBLE);
            settingLayout.setVisibility(INVISIBLE);
            touchLayout.setVisibility(INVISIBLE);
            canvasBack.setVisibility(INVISIBLE);
        }
    }

    /** 设置文字输入view是否可见 */
    public void setPaletteTouchShow(boolean showable){
        // Text-input mode shows only the touch row with delete, blank and exit. false hides
        // everything, like the other panel methods, and the edit buttons are left as they are.
        if (showable) {
            left.setVisibility(INVISIBLE);
            right.setVisibility(INVISIBLE);
            paletteToolsView.setVisibility(INVISIBLE);
            paletteCanvasSelectView.setVisibility(INVISIBLE);
            settingLayout.setVisibility(INVISIBLE);
            touchLayout.setVisibility(VISIBLE);
            canvasBack.setVisibility(INVISIBLE);
        } else {
            left.setVisibility(INVISIBLE);
            right.setVisibility(INVISIBLE);
            paletteToolsView.setVisibility(INVISIBLE);
            paletteCanvasSelectView.setVisibility(INVISIBLE);
            settingLayout.setVisibility(INVISIBLE);
            touchLayout.setVisibility(INVISIBLE);
            canvasBack.setVisibility(INVISIBLE);
        }
    }

    /** 设置画布信息 */
    public void setCanvasInfo(int currentIndex, int totalCount){
        // currentIndex is zero-based and shown one-based: index 0 of 3 canvases gives "画板1/3".
        canvasInfo.setText("画板"+(currentIndex+1)+"/"+totalCount);
    }

    public void setMiniBitmap(Bitmap bitmap){

    }

    public void releaseResources(){

    }
}
