/*
 * Fills an XListView with answered questions that are fetched page by page through one reused
 * AnswerListHttp. The constructor makes the adapter the list's pull listener and its adapter, then
 * starts the first load at once. setAnswerList creates the request a single time; onRefresh and
 * onLoadMore resend that same object. Each successful reply swaps in the request's mBase, redraws
 * the rows and stops the list's indicator. An error shows the message and also stops the
 * indicator. Each row shows the subject, the question image, the time, the teacher's name and
 * avatar, and the rating. It also has a replay button that opens PlayActivity with this answer's
 * audio data.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.imageLoader.UniversalImageLoader.Core.Assist.FailReason;
import com.garvoto.imageLoader.UniversalImageLoader.Core.Listener.ImageLoadingListener;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.spadger.R;
import com.garvoto.spadger.baseview.XListView;
import com.garvoto.spadger.dialog.listener.OnDialogListener;
import com.garvoto.spadger.model.http.AnswerListHttp;
import com.garvoto.spadger.model.http.base.AnswerListBase;
import com.garvoto.spadger.model.listener.OnAnswerAdapterListener;
import com.garvoto.spadger.model.utils.Globals;

import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.PlayActivity;

public class AnswerListAdapter extends BaseAdapter implements XListViewListener {

    private static final String TAG = "AnswerListAdapter";
    private Context ctx;
    private XListView listView;
    private AsyncImageLoader asyncImageLoader;
    private List<AnswerListBase> list = new ArrayList<>();
    private OnAnswerAdapterListener answerAdapterListener;
    private AnswerListHttp answerListHttp;

    public AnswerListAdapter(Context ctx, XListView listView) {
        this.ctx = ctx;
        this.listView = listView;
        // The drawable passed here is the loader's default image.
        asyncImageLoader = new AsyncImageLoader(ctx, R.drawable.ilogo2x);
        // The context listener must be resolved before onRefresh runs, so an empty first reply can
        // reach onNoData.
        initAdapterListener();
        listView.setXListViewListener(this);
        listView.setAdapter(this);
        // On this first call answerListHttp is still null, so onRefresh goes through setAnswerList
        // and creates the request.
        onRefresh();
    }

    /**
     * Dialog flag 1 reloads through setAnswerList. Every other flag, and the text callback, does
     * nothing.
     */
    private OnDialogListener dialogListener = new OnDialogListener() {

        @Override
        public void onDialogItemClicked(int flag) {
            switch (flag) {
                case 1:
                    setAnswerList();
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onDialogItemSelectedText(String contentName, String name) {

        }
    };

    private void setAnswerList() {
        // The request is created lazily and then kept, so its paging state survives between
        // refreshes and loads.
        if (answerListHttp == null)
            answerListHttp = new AnswerListHttp(ctx, new HttpEnd() {

                @Override
                public void doSucess(Message msg) {
                    // onNoData fires only if the context implements the listener. The empty list
                    // is still assigned, so old rows disappear.
                    if (answerListHttp.mBase.size() == 0) {
                        if (answerAdapterListener != null)
                            answerAdapterListener.onNoData();
                    }
                    // From here on, getCount and getItem read the request's own mBase list.
                    list = answerListHttp.mBase;
                    notifyDataSetChanged();
                    listView.stop();
                }

                @Override
                public void doError(String mErrorMsg) {
                    MyLog.show(ctx, mErrorMsg);
                    listView.stop();
                }
            });
        answerListHttp.connectionHttp(true);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This holder belongs to the row being bound right now. Every getView call overwrites it.
     */
    ViewHolder viewHolder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with no parent. The list attaches it after getView returns.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.answer_list_item, null);
            viewHolder.subject = (TextView) convertView.findViewById(R.id.answer_list_item_subject);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.answer_list_item_photo);
            viewHolder.time = (TextView) convertView.findViewById(R.id.answer_list_item_time);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.answer_list_item_name);
            viewHolder.headImg = (ImageView) convertView.findViewById(R.id.answer_list_item_head_img);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.answer_list_item_ratingbar);
            viewHolder.replay = (TextView) convertView.findViewById(R.id.answer_list_item_replay);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image callbacks read this row's own holder; the viewHolder field moves on to later
        // rows.
        final ViewHolder rowHolder = viewHolder;

        final AnswerListBase answerListBase = list.get(position);
        // subject is a key into Globals.submap. The mapped value is what gets shown.
        if (answerListBase.question.subject != null)
            viewHolder.subject.setText(""+Globals.submap.get(answerListBase.question.subject));

        if (answerListBase.question.imgUrl != null && answerListBase.question.imgUrl.length() > 0) {
            // The URL is stored as the view's tag before loading. A completion callback can then
            // tell whether this recycled view now belongs to another row.
            viewHolder.photo.setTag(answerListBase.question.imgUrl);
            asyncImageLoader.load(answerListBase.question.imgUrl, viewHolder.photo, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {


                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    // 为防止错位问题，将图片url与imageview的TAG进行比较，一致时，才设置图片
                    LogUtil.d(TAG, "viewHolder.photo.getTag():" + rowHolder.photo.getTag() + "imageUri:" + imageUri);
                    if (rowHolder.photo.getTag() != null) {
                        if (rowHolder.photo.getTag().equals(imageUri)) {
                            rowHolder.photo.setImageBitmap(loadedImage);
                        }
                    }

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // When there is no question image, the loader's default drawable is shown, so a
            // recycled row's old picture does not remain.
            viewHolder.photo.setImageResource(R.drawable.ilogo2x);
        }
        // created holds a number as text. It is parsed to a long and formatted as month-day
        // hour:minute.
        if (answerListBase.created != null)
            viewHolder.time.setText(UtilTools.getDateToString(Long.parseLong
                            (answerListBase.created),
                    "MM-dd HH:mm"));
        if (answerListBase.teacher.nickname != null)
            viewHolder.nickname.setText(answerListBase.teacher.nickname);

        // The avatar uses the same tag-then-compare scheme as the question image above.
        if (answerListBase.teacher.avatar != null && answerListBase.teacher.avatar.length() > 0) {
            viewHolder.headImg.setTag(answerListBase.teacher.avatar);
            asyncImageLoader.load(answerListBase.teacher.avatar, viewHolder.headImg, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {


                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // 为防止错位问题，将图片url与imageview的TAG进行比较，一致时，才设置图片
                    LogUtil.d(TAG, "viewHolder.headImg.getTag():" + rowHolder.headImg.getTag() + "imageUri:" + imageUri);
                    if (rowHolder.headImg.getTag() != null) {
                        if (rowHolder.headImg.getTag().equals(imageUri)) {
                            rowHolder.headImg.setImageBitmap(loadedImage);
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // When the avatar is empty, a separate default-head drawable is used, not the loader's
            // default image.
            viewHolder.headImg.setImageResource(R.drawable.morentouxiang);
        }
        // This second load has no listener, so it writes into headImg without the tag comparison.
        if (answerListBase.teacher.avatar != null)
            asyncImageLoader.load(answerListBase.teacher.avatar, viewHolder.headImg);
        viewHolder.ratingBar.setRating(answerListBase.evaluate.score);

        // The listener is set again on every bind. Without this, a recycled row would open the
        // answer it showed before.
        viewHolder.replay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // device.teacher must hold at least two entries. Entry 0 is passed as the type and
                // entry 1 as the serial number.
                int type = answerListBase.device.teacher.get(0);
                int serialNumber = answerListBase.device.teacher.get(1);
                PlayActivity.toPlayActivity(ctx,
                        answerListBase.answerID,
                        answerListBase.audio,
                        answerListBase.question.imgUrl,
                        answerListBase.duration,
                        type, serialNumber, "student", answerListBase.roomID);
            }
        });

        return convertView;
    }

    /**
     * The listener stays null unless the hosting context implements OnAnswerAdapterListener.
     */
    private void initAdapterListener() {
        if (ctx instanceof OnAnswerAdapterListener) {
            answerAdapterListener = (OnAnswerAdapterListener) ctx;
        }
    }

    /**
     * This returns the request to its first page and resends it. Before any request exists, it
     * builds one instead.
     */
    @Override
    public void onRefresh() {
        if (answerListHttp != null) {
            answerListHttp.initPage();
            answerListHttp.connectionHttp(true);
        } else
            setAnswerList();
    }

    @Override
    public void onLoadMore() {
        // Before the first request exists, a load-more pull does nothing.
        if (answerListHttp != null) {
            // When moveNextPage reports no further page, a notice is shown and only the load-more
            // indicator is stopped.
            if (answerListHttp.moveNextPage()) {
                answerListHttp.connectionHttp(true);
            } else {
                MyLog.show(ctx, R.string.xlistview_next_null);
                listView.stopLoadMore();
            }
        }
    }

    @Override
    public String getRequestName() {
        return this.getClass().getSimpleName();
    }

    class ViewHolder {
        TextView subject, time, nickname, replay;
        ImageView photo, headImg;
        RatingBar ratingBar;
    }
}
