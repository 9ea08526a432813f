package com.didi.message.library.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.message.library.R;
import com.didi.message.library.bean.Message;
import com.didi.message.library.news.adapter.NewsItemTemplate;
import com.didi.message.library.push.RedControl;
import com.didi.message.library.ui.adapter.MessageSender;
import com.didi.message.library.ui.adapter.RoundTransform;
import com.didi.message.library.widget.ViewHolder;

public class ActivityItem implements View.OnClickListener, NewsItemView {
    private Message message;
    private ViewHolder holder;
    private Context context;

    public ActivityItem(Message message) {
        this.message = message;
    }

    public NewsItemTemplate getTemplate() {
        return NewsItemTemplate.NEWS_ACTIVITY_ITEM;
    }

    /**
     * Builds a new ViewHolder only when no view is recycled. A recycled view's tag must be a
     * ViewHolder, or the cast throws ClassCastException.
     */
    @Override
    public View getView(View convertView, Context context, int position) {
        this.context = context;
        if (convertView == null) {
            holder = new ViewHolder(context, null, getTemplate().getLayoutRes(), position);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData();
        return holder.getConvertView();
    }

    private void bindData() {
        // An empty or null title or content hides its view instead of showing blank text.
        if (!TextUtils.isEmpty(message.getTitle())) {
            holder.setText(R.id.ms_iv_activity_title, message.getTitle());
        } else {
            holder.setVisible(R.id.ms_iv_activity_title, false);
        }
        if (!TextUtils.isEmpty(message.getContent())) {
            holder.setText(R.id.ms_iv_activity_content, message.getContent());
        } else {
            holder.setVisible(R.id.ms_iv_activity_content, false);
        }
        if (RedControl.INSTANCE.shouldShowRed(context,message.getType())) {
            holder.setVisible(R.id.ms_iv_activity_new_icon, true);
        } else {
            holder.setVisible(R.id.ms_iv_activity_new_icon, false);
        }

        if (message.getExtra() != null) {
            // image only when there is neither title nor content
            if (TextUtils.isEmpty(message.getTitle()) && TextUtils.isEmpty(message.getContent())) {
                holder.setImageUrl(R.id.ms_iv_activity, message.getExtra().getImageUrl(),
                        new RoundTransform(context, 6));
                holder.setVisible(R.id.ms_iv_blank,false);
                holder.setVisible(R.id.ms_iv_bottom_layout,false);
                holder.setVisible(R.id.ms_iv_only,true);
            } else {
                holder.setImageUrl(R.id.ms_iv_activity, message.getExtra().getImageUrl());
                holder.setVisible(R.id.ms_iv_only,false);
                holder.setVisible(R.id.ms_iv_bottom_layout,true);
                holder.setVisible(R.id.ms_iv_blank,true);
            }
        }

        holder.getConvertView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap hands the whole message to MessageSender with the context last passed to getView.
        MessageSender.getInstance().sendMessage2(message, context);
    }
}
