/*
 * Framed image editor with close and minimize buttons over an EditableImage child. Close hides the
 * editor and both buttons; minimize does the same but also shows a thumbnail of the current
 * bitmap, and tapping the thumbnail restores the editor. Close and minimize first copy the
 * editor's current position and size into fields. setEditableImageBitmap loads a bitmap as both
 * the displayed and the editable content, while the remaining public methods forward to the child.
 */
package org.valratro.palette.palette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.R;
import org.valratro.palette.palette.listener.OnEditableImageListener;

/**
 * 可关闭、最小化的图片编辑视图
 */

public class EditImageView extends RelativeLayout implements View.OnClickListener {

    private final static String TAG = "EditImageView";
    private Context ctx;

    /**
     * Found in the inflated layout; the bitmap, visibility and refresh calls here all go to it.
     */
    private EditableImage editableImage;

    private ImageView miniShow;

    private TextView close;
    private TextView mini;

    private OnEditableImageListener editableImageListener;

    /**
     * Snapshot of the editor's palette position and size, taken by close and minimize.
     */
    private int paletteX;
    private int paletteY;
    private int width;
    private int height;

    public EditImageView(Context context) {
        super(context);

        ctx = context;
        initParams();
    }

    public EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ctx = context;
        initParams();
    }

    public EditImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ctx = context;
        initParams();
    }

    /**
     * Every constructor inflates the layout and finds the views; the thumbnail starts hidden.
     */
    private void initParams() {

        LayoutInflater.from(ctx).inflate(R.layout.palette_edit_image_view, this);

        close = (TextView) findViewById(R.id.edit_img_close);
        close.setOnClickListener(this);
        mini = (TextView) findViewById(R.id.edit_img_mini);
        mini.setOnClickListener(this);

        miniShow = (ImageView) findViewById(R.id.edit_img_mini_show);
        miniShow.setOnClickListener(this);
        miniShow.setVisibility(GONE);

        editableImage = (EditableImage) findViewById(R.id.edit_img_view);
    }

    @Override
    public void onClick(View view) {
        LogUtil.d(TAG, "点击------------");
        if (view.getId() == R.id.edit_img_close) {
            LogUtil.d(TAG, "关闭------------");
            closeEdit();
        } else if (view.getId() == R.id.edit_img_mini) {
            LogUtil.d(TAG, "最小化------------");
            miniImg();
        } else if (view.getId() == R.id.edit_img_mini_show) {
            LogUtil.d(TAG, "继续编辑------------");
            continueEdit();
        }
    }

    /**
     * Leaves no thumbnail, so in this class only setInitVisibility brings the editor back after a
     * close.
     */
    private void closeEdit() {
        getEditableChangeEntries();
        editableImage.setVisibility(GONE);
        close.setVisibility(GONE);
        mini.setVisibility(GONE);
    }

    private void miniImg() {
        getEditableChangeEntries();

        LogUtil.d(TAG, "最小化");
        // The thumbnail bitmap is set only when the thumbnail was hidden, so each minimize after
        // continueEdit takes a fresh bitmap.
        if (miniShow.getVisibility() != VISIBLE) {
            LogUtil.d(TAG, "最小化");
            miniShow.setVisibility(VISIBLE);
            miniShow.setImageBitmap(editableImage.getImageBitmap());
        }
        editableImage.setVisibility(GONE);
        close.setVisibility(GONE);
        mini.setVisibility(GONE);
    }

    /**
     * Hides the thumbnail, then shows the editor and both buttons again.
     */
    private void continueEdit() {
        miniShow.setVisibility(GONE);
        setInitVisibility();
    }

    /**
     * The same bitmap goes to both setters, so the shown and the edited image match.
     */
    public void setEditableImageBitmap(Bitmap bitmap) {
        editableImage.setImageBitmap(bitmap);
        editableImage.setEditableImage(bitmap);
    }

    public void setOnEditableImageListener(OnEditableImageListener listener) {
        editableImageListener = listener;
    }

    public boolean hasEditableImage() {
        return editableImage.hasEditableImage();
    }

    /**
     * Public, so callers can reopen the editor after a close; it leaves the thumbnail as it is,
     * which is why continueEdit hides it first.
     */
    public void setInitVisibility() {

        if (editableImage.getVisibility() != VISIBLE) {
            editableImage.setVisibility(VISIBLE);
        }
        if (close.getVisibility() != VISIBLE) {
            close.setVisibility(VISIBLE);
        }
        if (mini.getVisibility() != VISIBLE) {
            mini.setVisibility(VISIBLE);
        }
    }

    /**
     * Runs before the editor is hidden, so it saves the last values the editor had.
     */
    private void getEditableChangeEntries() {
        paletteX = editableImage.getCurrentPaletteX();
        paletteY = editableImage.getCurrentPaletteY();
        height = editableImage.getCurrentHeight();
        width = editableImage.getCurrentWidth();
    }

    /**
     * Forwards to the editor's own refresh.
     */
    public void refreshShow() {
        editableImage.refreshShow();
    }
}
