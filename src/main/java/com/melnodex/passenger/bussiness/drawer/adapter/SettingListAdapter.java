/*
 * Feeds the drawer's settings ListView from a list of DrawerItem. Each item's getCount() value
 * serves as its key. It is the row id, the value that updateItem, updateItemDesc, removeItem and
 * hasItem match on, and the value passed to OnSettingItemListener on a click or switch toggle.
 * Each item's getStatus() value is its view type, which createViewByType turns into a layout with
 * a matching holder stored in the view's tag. getView then calls bindItem to fill the title,
 * arrow, switch state and click handlers, and every change to items goes through refresh so the
 * list redraws.
 */
package com.melnodex.passenger.bussiness.drawer.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.log.LoggerManager;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.view.SwitchBar;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.drawer.entity.DrawerItem;

import java.util.ArrayList;

/**
 * Items are held by reference and edited in place by the update and remove methods.
 */
public class SettingListAdapter extends BaseAdapter {

    /** 设置项列表 */
    private ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();
    /** 上下文 */
    private Context context;
    /** view管理器 */
    private LayoutInflater inflater;
    /** 不同view item 的类型数量 */
    private int viewTypeCount;
    /** item 监听器 */
    private OnSettingItemListener listener;

    /**
     * Returns the same item as getItemAt, so a bad position throws from the list.
     */
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Both callbacks receive the item's getCount() value, not its position.
     */
    public interface OnSettingItemListener {
        void onItemClick(int type);

        void onSwitchChanged(int type, boolean newStatus);
    }

    /**
     * viewTypeCount must exceed every getStatus() value in the list, since ListView needs each
     * view type to lie below getViewTypeCount. Statuses 0 through 7 have layouts.
     */
    public SettingListAdapter(ArrayList<DrawerItem> items, Context context, int viewTypeCount) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.viewTypeCount = viewTypeCount;
    }

    public void setListener(OnSettingItemListener listener) {

        this.listener = listener;
    }

    /** 更新设置项的状态描述 */
    public void updateItem(int type, String status, boolean enabled) {

        // Only the first item with a matching key changes. Null entries are skipped, and the list
        // is redrawn even when no item matches.
        if (items != null) {
            for (DrawerItem item : items) {
                if (item != null && item.getCount() == type) {
                    item.setDescription(status);
                    item.setEnabled(enabled);
                    break;
                }
            }
            refresh();
        }
    }

    /** 更新设置项的描述 */
    public void updateItemDesc(int type, String status) {

        // Stores status as the description of the first matching item, then refreshes.
        if (items != null) {
            for (DrawerItem item : items) {
                if (item != null && item.getCount() == type) {
                    item.setDescription(status);
                    break;
                }
            }
            refresh();
        }
    }

    public void removeItem(int type) {

        DrawerItem item = null;
        // The match is found first and removed after the loop, since removing inside a for-each
        // over an ArrayList throws ConcurrentModificationException.
        for (DrawerItem t_item : items) {
            if (t_item != null && t_item.getCount() == type) {
                item = t_item;
                break;
            }
        }
        if (item != null) {
            items.remove(item);
        }
        refresh();
    }

    public boolean hasItem(int type) {

        // Uses the same first-match search as the update methods without changing anything; a null
        // list gives false.
        boolean ret = false;
        if (items != null) {
            for (DrawerItem item : items) {
                if (item != null && item.getCount() == type) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    public void refresh() {

        notifyDataSetChanged();
    }

    public int getCount() {

        return items.size();
    }

    public DrawerItem getItemAt(int position) {

        // Throws for positions outside the list, as ArrayList.get does.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The key doubles as the row id.
        return items.get(position).getCount();
    }

    @Override
    public int getItemViewType(int position) {

        // The status picks the layout, so createViewByType must handle every value that can appear
        // here.
        return items.get(position).getStatus();
    }

    @Override
    public int getViewTypeCount() {

        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // ListView only hands back a view of the same type, so a recycled view already carries the
        // right holder and only needs rebinding.
        if (convertView == null) {
            convertView = createViewByType(getItemViewType(position));
        }
        final DrawerItem item = getItemAt(position);
        // Each create method stores its holder in the view's tag, so this cast yields the holder
        // subclass matching the layout.
        final BaseViewHolder viewHolder = (BaseViewHolder) convertView.getTag();
        bindItem(viewHolder, item);
        return convertView;
    }

    private void bindItem(final BaseViewHolder holder, final DrawerItem item) {

        if (holder == null || item == null) {
            return;
        }
        // 标题
        holder.titleTv.setText(item.getTitle());
        // Switch and exit rows never set arrowImg, so this block runs only for layouts with an
        // arrow.
        if (holder.arrowImg != null) {
            // 位置为1时不显示向右指向的指示符
            if (1 == item.getPosition()) {
                holder.arrowImg.setVisibility(View.GONE);
            } else {
                holder.arrowImg.setVisibility(View.VISIBLE);
            }
        }
        // 设置,设置是否可用
        if (holder instanceof SwitchViewHolder) {
            // The switch is driven by the whole panel. The bar's own touch listener is cleared,
            // and a tap flips the bar's current state, updates the accessibility description and
            // reports the new state.
            final SwitchViewHolder switchHolder = (SwitchViewHolder) holder;
            switchHolder.switchBar.setChecked(item.isEnabled());
            switchHolder.panel.setContentDescription(item.isEnabled() ? context
                    .getString(R.string.sidebar_setting_open_sound) : context
                    .getString(R.string.sidebar_setting_open_close));
            switchHolder.switchBar.setOnTouchListener(null);
            // Listeners are created anew on each bind so they capture the item now shown, since
            // views are recycled between items.
            switchHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are ignored, so one tap toggles only once.
                    if (!NetworkUtil.isFastDoubleClick()) {
                        boolean isChecked = !switchHolder.switchBar.getChecked();
                        switchHolder.panel.setContentDescription(isChecked ? context
                                .getString(R.string.sidebar_setting_open_sound) : context
                                .getString(R.string.sidebar_setting_open_close));
                        switchHolder.switchBar.setChecked(isChecked);
                        if (listener != null) {
                            listener.onSwitchChanged(item.getCount(), isChecked);
                        }
                    }
                }
            });
            // SwitchNewViewHolder extends SwitchViewHolder, so this check sits inside the switch
            // branch.
            if (holder instanceof SwitchNewViewHolder) {
                ((SwitchNewViewHolder) holder).descTv.setText(item.getSwitchDescription());
            }
        } else {
            // Non-switch rows report a tap on the whole row with the item's key.
            holder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item.getCount());
                    }
                }
            });
            if (holder instanceof DoubleTextViewHolder) {
                final DoubleTextViewHolder doubleHolder = (DoubleTextViewHolder) holder;
                // 设置信息
                if (!StringUtil.isEmpty(item.getDescription())) {
                    doubleHolder.descTv.setText(Html.fromHtml(item.getDescription()));
                } else {
                    doubleHolder.descTv.setText("");
                }
            }
        }
    }

    /**
     * Maps a view type to its layout: 0 normal, 1 switch, 2 double text with head, 3 head, 4 exit,
     * 5 double text, 6 switch with description, and 7 the same as 6 with the empty margin hidden.
     * An unknown type is logged and yields null.
     */
    private View createViewByType(int type) {
        View ret = null;
        switch (type) {
            case 0: {
                ret = createNormalView();
                break;
            }
            case 3: {
                ret = createHeadView();
                break;
            }

            case 1: {
                ret = createSwitchView();
                break;
            }

            case 5: {
                ret = createDoubleTextView();
                break;
            }

            case 2: {
                ret = createDoubleTextWithHeadView();
                break;
            }

            case 4: {
                ret = createExitView();
                break;
            }

            case 6: {
                ret = createSwitchNewView();
                break;
            }

            case 7: {
                ret = createEmptyMarginView();
                break;
            }

            default: {

                LoggerManager.getLogger("SettingListAdapter").log("设置列表的类型 没有在SettingListAdapter#getViewByType中添加",
                        new Object[0]);
                break;
            }
        }
        return ret;
    }

    /**
     * 创建头部样式的view
     */
    private View createHeadView() {
        // Head and normal rows share BaseViewHolder and differ only in layout.
        final View ret = inflater.inflate(R.layout.v_setting_item_head, null);
        final BaseViewHolder holder = new BaseViewHolder();
        holder.arrowImg = (ImageView) ret.findViewById(R.id.setting_list_item_arrow);
        initBaseViews(holder, ret);
        ret.setTag(holder);
        return ret;
    }

    private View createNormalView() {
        final View ret = inflater.inflate(R.layout.v_setting_item_normal, null);
        final BaseViewHolder holder = new BaseViewHolder();
        holder.arrowImg = (ImageView) ret.findViewById(R.id.setting_list_item_arrow);
        initBaseViews(holder, ret);
        ret.setTag(holder);
        return ret;
    }

    /** 两边带布局,带头部 */
    private View createDoubleTextWithHeadView() {
        // Uses the same holder class and view ids as createDoubleTextView, on a different layout.
        final View ret = inflater.inflate(R.layout.v_setting_item_double_text_with_head, null);
        final DoubleTextViewHolder holder = new DoubleTextViewHolder();
        holder.arrowImg = (ImageView) ret.findViewById(R.id.setting_list_item_arrow);
        holder.descTv = (TextView) ret.findViewById(R.id.setting_list_item_infor);
        initBaseViews(holder, ret);
        ret.setTag(holder);
        return ret;
    }

    /** View holder */
    class DoubleTextViewHolder extends BaseViewHolder {
        /**
         * Holds the right-hand text that bindItem fills from the description as HTML.
         */
        TextView descTv;
    }

    /** 开关布局 */
    private View createSwitchView() {
        // No arrow is looked up, so arrowImg stays null for switch rows.
        final View ret = inflater.inflate(R.layout.v_setting_item_switch, null);
        final SwitchViewHolder holder = new SwitchViewHolder();
        initBaseViews(holder, ret);
        holder.switchBar = (SwitchBar) ret.findViewById(R.id.setting_list_item_checkbox);
        holder.panel = (LinearLayout) ret.findViewById(R.id.setting_list_item_checkbox_panel);
        ret.setTag(holder);
        return ret;
    }

    /** View holder */
    class SwitchViewHolder extends BaseViewHolder {
        /**
         * The panel receives the click that toggles switchBar.
         */
        SwitchBar switchBar;

        LinearLayout panel;
    }

    /** 开关布局 */
    private View createSwitchNewView() {
        final View ret = inflater.inflate(R.layout.v_setting_item_switch_new, null);
        final SwitchNewViewHolder holder = new SwitchNewViewHolder();
        initBaseViews(holder, ret);
        holder.switchBar = (SwitchBar) ret.findViewById(R.id.setting_list_item_checkbox);
        holder.panel = (LinearLayout) ret.findViewById(R.id.setting_list_item_checkbox_panel);
        // Also reads the extra text view that bindItem fills from getSwitchDescription.
        holder.descTv = (TextView) ret.findViewById(R.id.setting_list_item_description);
        ret.setTag(holder);
        return ret;
    }

    private View createEmptyMarginView() {

        // Builds the same view and holder as type 6, then hides the empty_margin child, which that
        // layout must contain.
        View ret = createSwitchNewView();
        ret.findViewById(R.id.empty_margin).setVisibility(View.GONE);
        return ret;
    }

    /**
     * Extends SwitchViewHolder, so it is also bound as a switch row.
     */
    class SwitchNewViewHolder extends SwitchViewHolder {
        TextView descTv;
    }

    /** 两边带布局 */
    private View createDoubleTextView() {
        final View ret = inflater.inflate(R.layout.v_setting_item_double_text, null);
        final DoubleTextViewHolder holder = new DoubleTextViewHolder();
        initBaseViews(holder, ret);
        holder.arrowImg = (ImageView) ret.findViewById(R.id.setting_list_item_arrow);
        holder.descTv = (TextView) ret.findViewById(R.id.setting_list_item_infor);

        ret.setTag(holder);
        return ret;
    }

    /** 退出样式的view */
    private View createExitView() {

        // Exit rows carry only a title and a whole-row click; with no arrow lookup, arrowImg stays
        // null.
        final View ret = inflater.inflate(R.layout.v_setting_item_exit, null);
        final BaseViewHolder holder = new BaseViewHolder();
        initBaseViews(holder, ret);
        ret.setTag(holder);
        return ret;
    }

    /** 初始化，抽象view和holder */
    private void initBaseViews(BaseViewHolder holder, View convertView) {

        // Every layout must provide setting_parent and setting_list_item_title, since bindItem
        // sets the title and the non-switch row click on these without null checks.
        holder.parentView = convertView.findViewById(R.id.setting_parent);
        holder.titleTv = (TextView) convertView.findViewById(R.id.setting_list_item_title);
    }

    /**
     * Base of all holders: parentView takes row clicks, and arrowImg is null on layouts without an
     * arrow.
     */
    class BaseViewHolder {
        View parentView;

        TextView titleTv;

        ImageView arrowImg;
    }
}
