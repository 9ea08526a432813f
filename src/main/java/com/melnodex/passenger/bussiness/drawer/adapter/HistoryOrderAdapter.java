/*
 * Feeds a ListView of history orders laid out as the `orders` list, then one title row at index
 * size(orders), then the `unfinishedOrders` list. The title row is counted only when
 * `unfinishedOrders` is non-empty. getItemViewType finds the title by that index, getOrder maps a
 * position back to one of the two lists, and getView reuses recycled views by the holder stored in
 * their tag before bindView fills an order row. Edit mode shows checkboxes only on rows after the
 * title. Selection lives on each HistoryOrder, so setItemChecked and getCheckedOrders read and
 * write the same flags, and setEditMode clears them.
 */
package com.melnodex.passenger.bussiness.drawer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.util.ResourceHelper;
import com.didi.sdk.util.collection.ArrayUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.drawer.event.TimeUtils;
import com.melnodex.passenger.bussiness.drawer.entity.OrderTypeResolver;
import com.melnodex.passenger.bussiness.drawer.response.HistoryOrder;
import com.melnodex.passenger.bussiness.drawer.response.HistoryOrderExtraData;

import java.util.ArrayList;
import java.util.List;

/** 历史记录adapter */
public class HistoryOrderAdapter extends BaseAdapter {
    /** 分组标题的type*/
    public static final int TYPE_TITLE = 1;
    /** 普通item的type*/
    public static final int TYPE_ITEM = 0;
    /** 订单列表 */
    private List<HistoryOrder> orders;
    /** 分组标题之后的订单列表 */
    private List<HistoryOrder> unfinishedOrders;
    /** view管理器*/
    private LayoutInflater inflater;
    /** 上下文*/
    private Context context;
    /** 是否是编辑模式，编辑模式只对分组标题之后的订单生效 */
    private boolean editMode = false;

    /**
     * Both lists are kept by reference, so later changes to them show once notifyDataSetChanged
     * runs; positions are always recomputed from their current sizes.
     */
    public HistoryOrderAdapter(Context context, List<HistoryOrder> orders, List<HistoryOrder> unfinishedOrders) {
        this.context = context;
        this.orders = orders;
        this.unfinishedOrders = unfinishedOrders;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 获取item数量
     *
     * @return 返回item数量
     */
    public int getCount() {
        // Example: 3 orders and 2 unfinished orders give 3 + 2 + 1 = 6 rows. Positions 0-2 are
        // orders, 3 is the title and 4-5 are unfinished orders. With no unfinished orders the
        // count is 3 and no title row exists.
        return ArrayUtil.size(unfinishedOrders) + ArrayUtil.size(orders) + (ArrayUtil.size(unfinishedOrders) > 0 ? 1 : 0);
    }

    /**
     * 获取item对应的数据
     *
     * @return 返回item对应的数据
     */
    public Object getItem(int position) {
        return getOrder(position);
    }

    /**
     * 获取指定位置的订单数据
     *
     * @return 返回指定位置的订单数据
     */
    public HistoryOrder getOrder(int position) {
        HistoryOrder order = null;
        // The title row has no order, so it yields null.
        if (getItemViewType(position) == TYPE_ITEM) {
            int size = ArrayUtil.size(orders);
            // Positions past the title index belong to the second list. Subtracting size + 1 skips
            // the orders and the title, so with 3 orders position 4 maps to unfinished index 0.
            // The bounds checks turn any out-of-range position into null.
            if (position > size) {
                int unfinished_position = position - size - 1;
                if (unfinished_position >= 0 && unfinished_position < unfinishedOrders.size()) {
                    order = unfinishedOrders.get(unfinished_position);
                }
            } else {
                if (position >= 0 && position < orders.size()) {
                    order = orders.get(position);
                }
            }
        }
        return order;
    }

    /**
     * 获取item ID
     *
     * @param position 当前位置
     */
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = convertView;
        // The tag of a recycled view holds its holder, and the holder's class tells which row kind
        // the view was built for.
        Object holder = convertView == null ? null : convertView.getTag();
        if (getItemViewType(position) == TYPE_ITEM) {
            HistoryViewHolder viewHolder = null;
            // A recycled view is reused only if it was built as an order row; anything else is
            // replaced by a freshly inflated view.
            if (holder != null && holder instanceof HistoryViewHolder) {
                viewHolder = (HistoryViewHolder) holder;
            }
            if (null == viewHolder) {
                viewHolder = new HistoryViewHolder();
                ret = inflater.inflate(R.layout.v_history_record_item, null);
                viewHolder.dateTv = (TextView) ret.findViewById(R.id.date_tv);
                viewHolder.timeTv = (TextView) ret.findViewById(R.id.time_tv);
                viewHolder.tipTv = (TextView) ret.findViewById(R.id.tip_tv);
                viewHolder.typeImg = (ImageView) ret.findViewById(R.id.type_img);
                viewHolder.statusTv = (TextView) ret.findViewById(R.id.status_tv);
                viewHolder.startTv = (TextView) ret.findViewById(R.id.start_tv);
                viewHolder.startImg = (ImageView) ret.findViewById(R.id.start_img);
                viewHolder.endImg = (ImageView) ret.findViewById(R.id.end_img);
                viewHolder.endTv = (TextView) ret.findViewById(R.id.end_tv);
                viewHolder.unreadTv = (TextView) ret.findViewById(R.id.im_unread_tv);
                viewHolder.arrowImg = (ImageView) ret.findViewById(R.id.arrow_img);
                viewHolder.checkBox = (CheckBox) ret.findViewById(R.id.isselected_cb);
                ret.setTag(viewHolder);
            }
            HistoryOrder order = getOrder(position);
            // bindView skips a null order, leaving a recycled view's old content in place.
            bindView(position, order, viewHolder);
        } else {
            TypeViewHolder viewHolder = null;
            // The assignment inside the condition casts and keeps the recycled title holder; any
            // other tag leads to a new title view.
            if (!(holder instanceof TypeViewHolder) || (viewHolder = (TypeViewHolder) holder) == null) {
                viewHolder = new TypeViewHolder();
                ret = inflater.inflate(R.layout.v_history_record_type, null);
                viewHolder.statusTv = (TextView) ret.findViewById(R.id.status_tv);
                ret.setTag(viewHolder);
            }
            // Every title row shows the same fixed string.
            viewHolder.statusTv.setText(R.string.history_record_finished_type);
        }
        return ret;
    }

    private void bindView(int position, HistoryOrder order, HistoryViewHolder holder) {
        if (order != null && holder != null) {
            HistoryOrderExtraData extraData = order.getExtraData();
            String type = OrderTypeResolver.resolveType(order.getProduct());
            boolean isPacific = "pacific" == type;
            //时间
            String[] times = TimeUtils.formatDisplayTime(context, TimeUtils.parseTime(order.getTime()), isPacific);
            holder.dateTv.setText(times[0]);
            holder.timeTv.setText(times[1]);

            // Trydrive orders put the from-address on the end line. Their start line is built from
            // the extra data's prefix and suffix, shown only when both are non-empty. Other orders
            // show the from and to addresses in order.
            if ("trydrive" != type) {
                holder.startTv.setText(order.getFromAddress());
                holder.endTv.setText(order.getToAddress());
                holder.startImg.setImageResource(R.drawable.common_icon_tips_green);
            } else {
                holder.endTv.setText(order.getFromAddress());
                if (!TextUtils.isEmpty(extraData.getStartPrefix()) && !TextUtils.isEmpty(extraData.getStartSuffix())) {
                    holder.startTv.setText(extraData.getStartPrefix() + extraData.getStartSuffix());
                } else {
                    holder.startTv.setText("");
                }
                holder.startImg.setImageResource(R.drawable.nova_order_start);

            }
            holder.endImg.setVisibility(View.VISIBLE);
            //编辑模式
            int size = ArrayUtil.size(orders);
            // Checkboxes appear only in edit mode and only for rows after the title. Their checked
            // state is read from the order, so a recycled view shows the state of the order it now
            // holds.
            if (editMode && position > size){
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.arrowImg.setVisibility(View.GONE);
                holder.checkBox.setChecked(order.isSelected());
            } else {
                holder.arrowImg.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }
            //提示
            if (!TextUtils.isEmpty(order.getDisplayTips())) {
                holder.tipTv.setVisibility(View.VISIBLE);
                holder.tipTv.setText(order.getDisplayTips());
            } else {
                holder.tipTv.setVisibility(View.GONE);
            }
            //订单类型
            switch (type) {
                case "ycar":
                    break;
                default:
                    holder.typeImg.setImageBitmap(null);
                    break;
            }
            holder.statusTv.setText(order.getHisStatus());

            //订单状态颜色
            if (order.getStatus() == 1) {
                holder.statusTv.setTextColor(ResourceHelper.getColor(context, R.color.orange));
            } else {
                holder.statusTv.setTextColor(ResourceHelper.getColor(context, R.color.light_gray));
            }

            //处理是否显示有新消息红点
            int unread = order.getImUnread();
            // The unread badge shows only for dache orders outside edit mode. Counts above 9 use
            // the wider background, and counts above 99 read 99+. For example 5 shows 5, 42 shows
            // 42 on the wide background and 150 shows 99+. A visible badge hides the arrow that
            // was made visible earlier.
            if (("dache".equals(type)) && unread > 0 && !editMode) {
                if (unread > 9) {
                    holder.unreadTv.setBackgroundResource(R.drawable.im_message_remind_bj2);
                    holder.unreadTv.setText(unread > 99 ? "99+" : Integer.toString(unread));
                } else {
                    holder.unreadTv.setBackgroundResource(R.drawable.im_message_remind_bj);
                    holder.unreadTv.setText(Integer.toString(unread));
                }
                holder.unreadTv.setVisibility(View.VISIBLE);
                holder.arrowImg.setVisibility(View.GONE);
            } else {
                holder.unreadTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index just after the last order is the title; getCount keeps this index out of
        // range when there are no unfinished orders.
        if (position == ArrayUtil.size(orders)) {
            return TYPE_TITLE;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds match TYPE_ITEM 0 and TYPE_TITLE 1, so every getItemViewType result stays
        // below this count as ListView expects.
        return 2;
    }

    @Override
    public boolean isEmpty() {
        // The title row is ignored: the list is empty only when both order lists are.
        return ArrayUtil.isEmpty(orders) && ArrayUtil.isEmpty(unfinishedOrders);
    }

    /**
     * Caches the order row's child views in the row's tag so recycling skips the findViewById
     * lookups.
     */
    private static class HistoryViewHolder {
        TextView dateTv;
        TextView timeTv;
        TextView tipTv;
        ImageView typeImg;
        TextView statusTv;
        TextView startTv;
        ImageView startImg;
        TextView endTv;
        ImageView endImg;
        TextView unreadTv;
        ImageView arrowImg;
        CheckBox checkBox;
    }

    private static class TypeViewHolder {
        TextView statusTv;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only orders after the title can be selected, so only that list is scanned. The result is a
     * new list in display order.
     */
    public List<HistoryOrder> getCheckedOrders() {
        List<HistoryOrder> checkedOrders = new ArrayList<>();
        if (!ArrayUtil.isEmpty(unfinishedOrders)) {
            for (HistoryOrder order : unfinishedOrders) {
                if (order.isSelected()) {
                    checkedOrders.add(order);
                }
            }
        }
        return checkedOrders;
    }

    public void setEditMode(boolean multiSelect) {
        // Switching either way clears every selection flag, so a new edit session starts with
        // nothing checked. Setting the same mode again does nothing.
        if (editMode != multiSelect) {
            editMode = multiSelect;

            if (!ArrayUtil.isEmpty(unfinishedOrders)) {
                for (HistoryOrder order : unfinishedOrders) {
                    order.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public boolean isViewChecked(View view) {
        // Title rows and null views give false, since only order rows carry a checkbox.
        Object holder = view == null ? null : view.getTag();
        if (holder != null && holder instanceof HistoryViewHolder) {
            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
            if (viewHolder != null) {
                return viewHolder.checkBox.isChecked();
            }
        }
        return false;
    }

    public void setItemChecked(View view, int position, boolean checked){
        int size = ArrayUtil.size(orders);
        // Only rows after the title can be checked, and the view's tag must then be an order
        // holder. Both the checkbox and the order's flag are set, so the state survives view
        // recycling.
        if (getItemViewType(position) == TYPE_ITEM && position > size) {
            ((HistoryViewHolder) view.getTag()).checkBox.setChecked(checked);
            HistoryOrder order = getOrder(position);
            if(order != null && order.isSelected() != checked){
                order.setSelected(checked);
            }
        }

    }
}
