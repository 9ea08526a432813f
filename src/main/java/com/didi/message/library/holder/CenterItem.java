/*
 * List row that opens the message center, built on a recycled ViewHolder. getView stores the
 * context, obtains the holder and binds the Message's type label and icon, title, time and red-dot
 * state. A click reports an analytics event when a reporter is available, hides the dot and opens
 * MsMainActivity with a data_key chosen from the message type. getView must run before onClick,
 * since it sets holder and context.
 */
package com.didi.message.library.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didi.message.library.R;
import com.didi.message.library.bean.Message;
import com.didi.message.library.delegate.OmegDelegate;
import com.didi.message.library.util.DateFormatUtil;
import com.didi.message.library.util.DateUtil;
import com.didi.message.library.news.adapter.NewsItemTemplate;
import com.didi.message.library.page.MsMainActivity;
import com.didi.message.library.push.RedControl;
import com.didi.message.library.widget.ViewHolder;

import java.util.HashMap;

public class CenterItem implements View.OnClickListener, NewsItemView {
    private Message message;
    private ViewHolder holder;
    private Context context;

    public CenterItem(Message message) {
        this.message = message;
    }

    public NewsItemTemplate getTemplate() {
        return NewsItemTemplate.NEWS_CENTER_ITEM;
    }

    @Override
    public View getView(View convertView, Context context, int position) {
        this.context = context;
        // A null convertView inflates a new holder; otherwise the view's tag is expected to be the
        // ViewHolder stored on it.
        if (convertView == null) {
            holder = new ViewHolder(context, null, getTemplate().getLayoutRes(), position);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData();
        return holder.getConvertView();
    }

    private void bindData() {

        holder.getConvertView().setOnClickListener(this);

        // Type 1 gets the activity label and icon; any other type gets the notice label and icon.
        if (message.getType() == 1) {//活动
            holder.setText(R.id.ms_tv_notice_title, context.getString(R.string.ms_activity));
            holder.setImageResource2(R.id.ms_iv_notice, R.drawable.ms_ic_activity);

        } else {//通知
            holder.setText(R.id.ms_tv_notice_title, context.getString(R.string.ms_notice));
            holder.setImageResource2(R.id.ms_iv_notice, R.drawable.ms_ic_notice);
        }

        // When timestamp is non-null, the DateUtil text set at the end of bindData replaces this
        // one.
        if (message.getExtra() != null) {
            //格式化时间
            holder.setText(R.id.ms_tv_notice_time, DateFormatUtil.format2("HH:mm",
                    message.getTimestamp()));
        }

        holder.setText(R.id.ms_tv_notice_content, message.getTitle());
        // Whether the dot shows depends on RedControl's answer for this context and type.
        if (RedControl.INSTANCE.shouldShowRed(context,message.getType())){
            holder.setVisible(R.id.ms_iv_red,true);
        }else {
            holder.setVisible(R.id.ms_iv_red,false);
        }

        if (message.getTimestamp() != null) {
            holder.setText(R.id.ms_tv_notice_time, DateUtil.formatMessageTime(message.getTimestamp()));
        }
    }
    @Override
    public void onClick(View v) {
        // The event is skipped when OmegDelegate has no event reporter.
        if (OmegDelegate.INSTANCE.getEvent() != null) {
            HashMap<String, Object> extra_param = new HashMap<String, Object>();
            extra_param.put("message_type", message.getType());
            OmegDelegate.INSTANCE.getEvent().reportEvent("tone_p_x_msgcenter_portal_ck", extra_param);
        }

        holder.setVisible(R.id.ms_iv_red, false);
        Intent intent = new Intent(context, MsMainActivity.class);
        Bundle bundle = new Bundle();
        // Type 1 opens with data_key 3; every other type with data_key 2.
        if (message.getType() == 1) {
            bundle.putInt("data_key", 3);

        } else {
            bundle.putInt("data_key", 2);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
