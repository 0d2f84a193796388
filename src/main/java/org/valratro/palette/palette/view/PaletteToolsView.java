/*
 * Shows role-specific tool buttons and reports which tool was tapped. onClick maps each button to
 * a tool number from 1 to 6, marks that button through updateState, and passes the number to the
 * single OnPaletteToolsListener. Marking depends on the list built by initToolsView, where
 * position i holds the button for tool i+1, so no selection state appears until initToolsView has
 * run with a non-null role. Teacher and student buttons sit in separate rows whose visibility the
 * parent sets.
 */
package org.valratro.palette.palette.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.R;
import org.valratro.palette.palette.listener.OnPaletteToolsListener;

/**
 * 工具栏View
 */
public class PaletteToolsView extends RelativeLayout implements View.OnClickListener{
    private static final String TAG = "PaletteToolsView";
    /**
     * These tool numbers are sent to the listener, and each also equals its list position plus
     * one, so reordering either the numbers or the list in initToolsView breaks the highlighting.
     */
    private static final int TOOLS_TOUCH = 1;
    private static final int TOOLS_HIGHT_LIGHT = 2;
    private static final int TOOLS_ERASER = 3;
    private static final int TOOLS_PEN = 4;
    private static final int TOOLS_UPLOAD = 5;
    private static final int TOOLS_ADD_CANVAS = 6;

    private Context ctx;

    private LinearLayout studentTools;
    private LinearLayout teacherTools;

    private TextView touch;
    private TextView penTeacher;
    private TextView penStudent;
    private TextView lightPenTeacher;
    private TextView lightPenStudent;
    private TextView eraserTeacher;
    private TextView eraserStudent;
    private TextView uploadTeacher;
    private TextView uploadStudent;
    private TextView addCanvas;

    private OnPaletteToolsListener listener;

    /**
     * Built by initToolsView and empty until then; while it is empty, updateState selects nothing.
     */
    private List<TextView> list = new ArrayList<>();

    public PaletteToolsView(Context context) {
        super(context);
        ctx = context;
        initView();
    }

    public PaletteToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initView();
    }

    public PaletteToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        initView();
    }

    /**
     * Both role rows are inflated together; the touch and add-canvas buttons are looked up only by
     * teacher ids.
     */
    private void initView() {
        LayoutInflater.from(ctx).inflate(R.layout.palette_tools_view, this);
        teacherTools = (LinearLayout) findViewById(R.id.palette_tools_layout_teacher);
        studentTools = (LinearLayout) findViewById(R.id.palette_tools_layout_student);
        touch = (TextView) findViewById(R.id.tools_touch_teacher);
        touch.setOnClickListener(this);
        penTeacher = (TextView) findViewById(R.id.tools_pen_teacher);
        penStudent = (TextView) findViewById(R.id.tools_pen_student);
        penTeacher.setOnClickListener(this);
        penStudent.setOnClickListener(this);
        lightPenTeacher = (TextView) findViewById(R.id.tools_light_pen_teacher);
        lightPenStudent = (TextView) findViewById(R.id.tools_light_pen_student);
        lightPenTeacher.setOnClickListener(this);
        lightPenStudent.setOnClickListener(this);
        eraserTeacher = (TextView) findViewById(R.id.tools_eraser_teacher);
        eraserStudent = (TextView) findViewById(R.id.tools_eraser_student);
        eraserTeacher.setOnClickListener(this);
        eraserStudent.setOnClickListener(this);
        uploadTeacher = (TextView) findViewById(R.id.tools_upload_photo_teacher);
        uploadStudent = (TextView) findViewById(R.id.tools_upload_photo_student);
        uploadTeacher.setOnClickListener(this);
        uploadStudent.setOnClickListener(this);
        addCanvas = (TextView) findViewById(R.id.tools_add_palette_teacher);
        addCanvas.setOnClickListener(this);
    }

    /** 根据身份标识（老师/学生）初始化工具栏列表，列表下标与工具编号减一对应 */
    public void initToolsView(String role){
        // A null role logs an error and leaves the list empty, so clicks still reach the listener
        // but no button is marked selected.
        if (role == null){
            LogUtil.e(TAG, "role==null");
            return;
        }
        // Only the exact string "student" picks the student buttons; any other role gets the
        // teacher list.
        if (role.equals("student")){
            // 学生没有触摸工具，用隐藏的老师按钮占住第一个位置
            list.add(touch);
            // The order must follow the constants: position 1 is highlight, 2 is eraser, 3 is pen,
            // 4 is upload.
            list.add(lightPenStudent);
            list.add(eraserStudent);
            list.add(penStudent);
            list.add(uploadStudent);
        } else {
            list.add(touch);
            list.add(lightPenTeacher);
            list.add(eraserTeacher);
            list.add(penTeacher);
            list.add(uploadTeacher);
            // Only the teacher list has a sixth entry; the student list has no position for tool
            // 6, so that tool marks nothing there.
            list.add(addCanvas);
        }
    }

    public void setOnPaletteToolsListener(OnPaletteToolsListener listener){
        this.listener = listener;
    }

    public void setStudentToolsShow(boolean showable){
        if (showable)studentTools.setVisibility(VISIBLE);
        else studentTools.setVisibility(GONE);
    }

    public void setTeacherToolsShow(boolean showable){
        if (showable)teacherTools.setVisibility(VISIBLE);
        else teacherTools.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        // With no listener the click is dropped before updateState, so the pressed button is not
        // marked either.
        if (listener == null){
            LogUtil.e(TAG, "listener为空");
            return;
        }
        // The student and teacher twins of a tool share one number, so the listener cannot tell
        // which row was used.
        if (view.getId() == R.id.tools_pen_student || view.getId() == R.id.tools_pen_teacher){
            updateState(TOOLS_PEN);
            listener.onToolsSelected(TOOLS_PEN);
        } else if (view.getId() == R.id.tools_light_pen_student || view.getId() == R.id.tools_light_pen_teacher){
            updateState(TOOLS_HIGHT_LIGHT);
            listener.onToolsSelected(TOOLS_HIGHT_LIGHT);
        } else if (view.getId() == R.id.tools_eraser_student || view.getId() == R.id.tools_eraser_teacher){
            updateState(TOOLS_ERASER);
            listener.onToolsSelected(TOOLS_ERASER);
        } else if (view.getId() == R.id.tools_upload_photo_student ||view.getId() == R.id.tools_upload_photo_teacher){
            updateState(TOOLS_UPLOAD);
            listener.onToolsSelected(TOOLS_UPLOAD);
        } else if (view.getId() == R.id.tools_add_palette_teacher){
            updateState(TOOLS_ADD_CANVAS);
            listener.onToolsSelected(TOOLS_ADD_CANVAS);
        } else if (view.getId() == R.id.tools_touch_teacher){
            updateState(TOOLS_TOUCH);
            listener.onToolsSelected(TOOLS_TOUCH);
        }
    }

    /** 增加按钮选中效果 */
    private void updateState(int action){
        // Marks exactly one button and clears the rest: for TOOLS_PEN (4) only position 3, the pen
        // button, is selected. A number beyond the list, such as 6 for a student, clears them all.
        for (int i = 0; i< list.size(); i++){
            if (i == action-1){
                list.get(i).setSelected(true);
            } else {
                list.get(i).setSelected(false);
            }
        }
    }
}
