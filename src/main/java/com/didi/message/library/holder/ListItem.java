/*
 * List row for trip messages on a recycled ViewHolder. getView binds title, sender name and time,
 * then the Extra's places and below-title text, with alignment, arrow visibility and colour chosen
 * by the template type. The tips text plus a type-specific suffix is shown with the tips part
 * highlighted. A click finishes open MsMainActivity pages and hands the message to MessageSender.
 */
package com.didi.message.library.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.didi.message.library.R;
import com.didi.message.library.bean.Message;
import com.didi.message.library.util.DateFormatUtil;
import com.didi.message.library.news.adapter.NewsItemTemplate;
import com.didi.message.library.page.MsMainActivity;
import com.didi.message.library.ui.adapter.MessageSender;
import com.didi.message.library.view.ColorTextView;
import com.didi.message.library.widget.ViewHolder;

public class ListItem implements View.OnClickListener, NewsItemView {
    private Message message;
    private NewsItemTemplate template;
    private ViewHolder holder;
    private Context context;

    public ListItem(Message message) {
        this.message = message;
    }

    public NewsItemTemplate getTemplate() {
        return NewsItemTemplate.NEWS_LIST_ITEM;
    }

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
        holder.setText(R.id.ms_tv_newlist_title, message.getTitle());
        holder.setText(R.id.ms_tv_newlist_sname, message.getSname());

        //格式化时间
        holder.setText(R.id.ms_tv_newlist_time, DateFormatUtil.format2("yyyy.MM.dd HH:mm",
                message.getTimestamp()));

        ColorTextView colorTextView = (ColorTextView) holder.findView(R.id.ms_tv_newlist_time_tips);
        holder.getConvertView().setOnClickListener(this);
        // Suffix appended to the tips text; it stays empty for any template type other than 1, 2
        // or 3.
        String below_title_style = "";
        if (message.getExtra() != null) {
            holder.setText(R.id.ms_tv_newlist_start_place, message.getExtra().getStartPlace());
            holder.setText(R.id.ms_tv_newlist_end_place, message.getExtra().getEndPlace());
            holder.setText(R.id.ms_tv_newlist_below_title,
                    message.getExtra().getBelowTitle());
            // The value is unboxed here; NewsItemFactory builds this row only when the type is
            // non-null and 1, 2 or 3.
            switch (message.getExtra().getTemplateType()) {
                // Type 1: left-aligned grey text with the right arrow shown.
                case 1:
                    holder.setGravity2(R.id.ms_tv_newlist_below_title, Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    holder.setVisible(R.id.ms_iv_right, true);
                    holder.setTextColor2(R.id.ms_tv_newlist_below_title, Color.parseColor("#adadad"));
                    below_title_style = "\u5206\u949f\u540e";
                    break;

                // Types 2 and 3: centred text in a second colour, with the arrow hidden.
                case 2:
                case 3:
                    holder.setGravity2(R.id.ms_tv_newlist_below_title, Gravity.CENTER | Gravity.CENTER_VERTICAL);
                    holder.setTextColor2(R.id.ms_tv_newlist_below_title, Color.parseColor("#fa8919"));
                    below_title_style = "\u5143";
                    holder.setVisible(R.id.ms_iv_right, false);
                    break;
            }
        }
        // Example: tips 12 with suffix S shows "12S" and highlights "12"; adding "" turns tips
        // into the string that is searched.
        colorTextView.setText(message.getExtra().getTips() + below_title_style);
        colorTextView.setTextToHighlight(message.getExtra().getTips() + "");
        // Passes a colour resource id, not a resolved colour value.
        colorTextView.setTextHighlightColor(R.color.ms_tv_newlist_below_title_color);
        colorTextView.setCaseInsensitive(true);
        colorTextView.highlight();
    }

    @Override
    public void onClick(View v) {
        // Closes open main pages first so the sender's navigation starts from a fresh stack.
        MsMainActivity.finishAll();
        MessageSender.getInstance().sendMessage2(message, context);
    }
}
