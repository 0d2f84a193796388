/*
 * Grid for picking a canvas. Bitmaps given through setArrayList fill a list that the grid adapter
 * was built with, and the position of a tapped cell goes to the registered
 * OnPaletteCanvasListener.
 */
package org.valratro.palette.palette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.R;
import org.valratro.palette.palette.adapter.PaletteCanvasAdapter;
import org.valratro.palette.palette.listener.OnPaletteCanvasListener;

public class PaletteCanvasSelectView extends RelativeLayout {

    private static final String TAG = "PaletteCanvasSelectView";

    private Context ctx;

    // 画板选择 GridView
    private GridView gridView;
    private PaletteCanvasAdapter paletteCanvasAdapter;
    /**
     * Passed to the adapter in initView; setArrayList refills this same instance instead of
     * replacing it.
     */
    private List<Bitmap> list = new ArrayList<>();

    private OnPaletteCanvasListener listener;

    /**
     * constructor
     * @param context activity / context
     */
    public PaletteCanvasSelectView(Context context) {
        super(context);
        ctx = context;
        initView();
    }

    /**
     * constructor
     * @param context activity / context
     * @param attrs attrs
     */
    public PaletteCanvasSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initView();
    }

    /**
     * constructor
     * @param context activity / context
     * @param attrs attrs
     * @param defStyleAttr attr
     */
    public PaletteCanvasSelectView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(ctx).inflate(R.layout.palette_gridview, this);

        gridView = (GridView) findViewById(R.id.palette_select_canvas_grid);
        paletteCanvasAdapter = new PaletteCanvasAdapter(ctx, list);
        gridView.setAdapter(paletteCanvasAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A click before setOnPaletteCanvasListener only logs an error. The grid position
                // i is passed on unchanged.
                if (null == listener) {
                    LogUtil.e(TAG, "listener为空");
                } else {
                    listener.onPaletteCanvasSelected(i);
                }
            }
        });

    }

    /**
     * 设置数据
     * @param list 需要显示的数据
     */
    public void setArrayList(List<Bitmap> list) {
        // The new bitmaps are copied into the list object the adapter was built with, and the
        // adapter is then notified.
        this.list.clear();
        // addAll copies the element references, so later changes to the caller's list are not
        // shown until setArrayList is called again.
        this.list.addAll(list);
        paletteCanvasAdapter.notifyDataSetChanged();
    }

    /**
     * 设置接口监听
     * @param listener 接口方法
     */
    public void setOnPaletteCanvasListener(OnPaletteCanvasListener listener) {
        // May be set before or after setArrayList, because it is read at click time.
        this.listener = listener;
    }
}
