/*
 * Feeds a list of chat messages to a list view, one row per message. Each row layout holds both a
 * sending section and a receiving section. getView shows the sending section when the message's
 * role equals the user role read from preferences at construction, and the receiving section
 * otherwise. Rows are recycled through a ViewHolder kept in the view tag, and avatars are loaded
 * asynchronously with a placeholder image.
 */
package org.valratro.palette.palette.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;

import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.MySharedPreference;
import org.valratro.palette.R;
import org.valratro.palette.palette.queue.ChatRequest;

public class ChatAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied, so counts and rows follow its current contents
     * each time the list view asks again.
     */
    private List<ChatRequest> list;
    private Context ctx;
    /**
     * Read once in the constructor, so a role stored later does not affect this adapter.
     */
    private String role;
    private AsyncImageLoader asyncImageLoader=null;
    private static final String TAG="ChatAdapter";

    public ChatAdapter(List<ChatRequest> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
        // The view_no_photo drawable is the placeholder shown while an image loads.
        asyncImageLoader = new AsyncImageLoader(ctx, R.drawable.view_no_photo);
        role = MySharedPreference.getStringExtras(ctx, R.string.user_role);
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
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A new row is inflated only when none is recycled. Its looked-up views are cached in the
        // tag so that recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.chat_list_item, null);

            viewHolder.headimg_send = (ImageView) convertView
                    .findViewById(R.id.send_head_img);
            // The user's own avatar is set only when a row is inflated. Every row uses the same
            // URL, so recycled rows keep it.
            String url= MySharedPreference.getStringExtras(ctx, R.string.user_head_img);
            asyncImageLoader.load(url, viewHolder.headimg_send);

            viewHolder.headimg_receive = (ImageView) convertView
                    .findViewById(R.id.receive_head_img);
            viewHolder.msg_send = (TextView) convertView
                    .findViewById(R.id.send_msg_text);
            viewHolder.msg_receive = (TextView) convertView
                    .findViewById(R.id.receive_msg_text);
            viewHolder.send = (RelativeLayout) convertView
                    .findViewById(R.id.user_send);
            viewHolder.receive = (RelativeLayout) convertView
                    .findViewById(R.id.user_receive);
            viewHolder.send_name = (TextView) convertView.findViewById(R.id.send_name);
            viewHolder.receive_name = (TextView) convertView.findViewById(R.id.receive_name);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ChatRequest chatmsg = list.get(position);
        LogUtil.i(TAG,"role:"+chatmsg.role);
        // chatmsg.role must be non-null, or equals throws. Both sections' visibility is set every
        // time, because a recycled row may come from the other case.
        if (chatmsg.role.equals(role)) {
            viewHolder.send.setVisibility(View.VISIBLE);
            viewHolder.receive.setVisibility(View.GONE);
            viewHolder.msg_send.setText(chatmsg.msg);
            viewHolder.send_name.setText(chatmsg.username);
        } else {
            viewHolder.send.setVisibility(View.GONE);
            viewHolder.receive.setVisibility(View.VISIBLE);
            viewHolder.msg_receive.setText(chatmsg.msg);
            viewHolder.receive_name.setText(chatmsg.username);

            // When the avatar is null, no load starts for the receiving image.
            if(chatmsg.avatar!=null){
                LogUtil.i(TAG, "接受的头像"+chatmsg.avatar);
                asyncImageLoader.load(chatmsg.avatar, viewHolder.headimg_receive);
            }
        }
        return convertView;
    }

    class ViewHolder {

        private ImageView headimg_send;
        private ImageView headimg_receive;
        private TextView msg_send;
        private TextView msg_receive;
        private RelativeLayout send;
        private RelativeLayout receive;
        private TextView send_name;
        private TextView receive_name;
    }

}
