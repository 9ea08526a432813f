/*
 * Feeds a ListView of coupons that uses two row layouts. Entries with a couponId get the full
 * coupon row (type 0); null entries or entries without an id get the plain "none" row (type 1).
 * getView inflates a row once, caches its child views in a ViewHolder kept as the view's tag, and
 * then binds the coupon. Binding loads the background through Glide, sets the check mark by
 * comparing ids with selectedCouponId, colours text through resolveTextColor, and fills the three
 * amount views according to couponType. The list is shared with its owner, so the owner's changes
 * show after a data-set notification.
 */
package com.didi.sdk.payment.view.select;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.utils.CollectionUtils;
import com.didi.sdk.fastframe.utils.MoneyUtils;
import com.didi.sdk.fastframe.utils.TimeUtils;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.model2.CouponInfo;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to start Glide loads, and to read strings and colour resources.
     */
    private Context context = null;
    private LayoutInflater inflater = null;

    /**
     * Null or empty means no coupon is chosen, which checks the "none" row and unchecks every full
     * row.
     */
    private String selectedCouponId = null;
    private ArrayList<CouponInfo> coupons = null;

    // 构造时传入数据
    public CouponAdapter(Context context, ArrayList<CouponInfo> coupons, String selectedCouponId) {
        // The caller's list is stored as is, not copied, so entries the caller adds or clears
        // appear on the next redraw.
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        this.coupons = coupons;
        this.selectedCouponId = selectedCouponId;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(coupons);
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    public CouponInfo getCoupon(int position) {
        // Yields null for an empty list; otherwise position must be inside the list, or
        // ArrayList.get throws.
        return CollectionUtils.isEmpty(coupons) ? null : coupons.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // The count must cover the values 0 and 1 returned by getItemViewType, so that ListView
        // only hands back a recycled row of the same layout.
        return 2;
    }

    public void setSelectedCouponId(String couponId) {
        selectedCouponId = couponId;
        // The redraw re-runs getView for visible rows, so the check marks move to the new id at
        // once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list maps every position to the "none" layout.
        if (CollectionUtils.isEmpty(coupons)) {
            return 1;
        }
        // For example, a placeholder CouponInfo with only a name set has an empty couponId, so it
        // gets type 1; a coupon carrying any id gets type 0.
        return coupons.get(position) == null || TextUtils.isEmpty(coupons.get(position).couponId) ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Computed once because it chooses both the layout to inflate and the binding branch
        // below. A recycled convertView has the same type, so its tagged holder has the fields
        // that branch uses.
        int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType) {
                case 0: {
                    convertView = inflater.inflate(R.layout.one_payment_item_coupon, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.layoutCoupon = (ViewGroup) convertView.findViewById(R.id.layout_coupon);
                    viewHolder.imageBackground = (ImageView) convertView.findViewById(R.id.image_background);
                    viewHolder.titleText = (TextView) convertView.findViewById(R.id.txt_coupon_title);
                    viewHolder.validateText = (TextView) convertView.findViewById(R.id.txt_coupon_validate);
                    viewHolder.amountLeftText = (TextView) convertView.findViewById(R.id.txt_coupon_amount_left);
                    viewHolder.amountText = (TextView) convertView.findViewById(R.id.txt_coupon_amount);
                    viewHolder.amountRightText = (TextView) convertView.findViewById(R.id.txt_coupon_amount_right);
                    viewHolder.remarkText = (TextView) convertView.findViewById(R.id.txt_coupon_remark);
                    viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.image_coupon_select);
                    break;
                }
                case 1: {
                    convertView = inflater.inflate(R.layout.one_payment_item_coupon_none, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.layoutCoupon = (ViewGroup) convertView.findViewById(R.id.layout_coupon);
                    viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.image_coupon_select);
                    break;
                }
                default: {
                    break;
                }
            }
            // Storing the holder lets a recycled row skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CouponInfo coupon = getCoupon(position);
        // When there is no coupon, the row is returned as inflated or recycled, without binding.
        if (coupon != null) {
            switch (viewType) {
                case 0:
                    // 优惠券背景
                    Glide.with(context).load(coupon.validLogoUrl).into(viewHolder.imageBackground);

                    // 优惠券选择
                    if (!TextUtils.isEmpty(coupon.couponId) && coupon.couponId.equals(selectedCouponId)) {
                        // Checked only when this coupon's non-empty id equals selectedCouponId, so
                        // a null selection leaves every full row unchecked.
                        viewHolder.selectImage.setImageResource(R.drawable.one_payment_checkbox_select);
                    } else {
                        viewHolder.selectImage.setImageResource(R.drawable.one_payment_checkbox_unselected);
                    }

                    // 优惠券标题
                    viewHolder.titleText.setText(coupon.name);
                    // Every text view reads its colour from the coupon's background string. A
                    // missing or unparsable value falls back to the main text colour.
                    viewHolder.titleText.setTextColor(resolveTextColor(coupon.getBackground()));

                    // 有效期
                    viewHolder.validateText.setText(context.getString(R.string.one_payment_validity_date)
                            + TimeUtils.formatTime(coupon.expireTime,
                            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                    viewHolder.validateText.setTextColor(resolveTextColor(coupon.getBackground()));

                    // 使用规则、备注
                    viewHolder.remarkText.setText(coupon.remark);

                    // Each branch sets the visibility, text and colour of all three amount views
                    // (left prefix, main number, right suffix). A recycled row can therefore carry
                    // no prefix or suffix left over from a coupon of another type.
                    if (coupon.couponType == 3) {
                        // 金额符号
                        viewHolder.amountLeftText.setVisibility(View.VISIBLE);
                        // Type 3 shows the amount symbol on the left and the formatted amount, and
                        // hides the right view.
                        viewHolder.amountLeftText.setText(context.getString(R.string.one_payment_amount_symbol));
                        viewHolder.amountLeftText.setTextColor(resolveTextColor(coupon.getBackground()));

                        // 减免金额
                        viewHolder.amountText.setVisibility(View.VISIBLE);
                        viewHolder.amountText.setText(MoneyUtils.formatMoney((long) coupon.amount));
                        viewHolder.amountText.setTextColor(resolveTextColor(coupon.getBackground()));

                        viewHolder.amountRightText.setVisibility(View.GONE);
                        viewHolder.amountRightText.setText("");
                        viewHolder.amountRightText.setTextColor(resolveTextColor(coupon.getBackground()));
                    } else if (coupon.couponType == 100) {
                        viewHolder.amountLeftText.setVisibility(View.GONE);
                        viewHolder.amountLeftText.setText("");
                        viewHolder.amountLeftText.setTextColor(resolveTextColor(coupon.getBackground()));

                        // 折扣率
                        viewHolder.amountText.setVisibility(View.VISIBLE);
                        // Type 100 splits the discount: MoneyUtils.getDiscountInteger fills the
                        // main view, and the right view gets "." plus getDiscountDecimal followed
                        // by the discount word.
                        viewHolder.amountText.setText(MoneyUtils.getDiscountInteger(coupon.discount));
                        viewHolder.amountText.setTextColor(resolveTextColor(coupon.getBackground()));

                        // 折扣
                        viewHolder.amountRightText.setVisibility(View.VISIBLE);
                        viewHolder.amountRightText.setText("." + MoneyUtils.getDiscountDecimal(coupon.discount)
                                + context.getString(R.string.one_payment_discount));
                        viewHolder.amountRightText.setTextColor(resolveTextColor(coupon.getBackground()));
                    } else if (coupon.couponType == 103) {
                        // 满减金额描述
                        viewHolder.amountLeftText.setVisibility(View.VISIBLE);
                        // Type 103 puts the "only need" text before the formatted vAmount and
                        // hides the right view.
                        viewHolder.amountLeftText.setText(context.getString(R.string.one_payment_only_need));
                        viewHolder.amountLeftText.setTextColor(resolveTextColor(coupon.getBackground()));

                        // 满减金额
                        viewHolder.amountText.setVisibility(View.VISIBLE);
                        viewHolder.amountText.setText(MoneyUtils.formatMoney((long) coupon.vAmount));
                        viewHolder.amountText.setTextColor(resolveTextColor(coupon.getBackground()));

                        viewHolder.amountRightText.setVisibility(View.GONE);
                        viewHolder.amountRightText.setText("");
                        viewHolder.amountRightText.setTextColor(resolveTextColor(coupon.getBackground()));
                    }
                    break;
                case 1:
                    // 优惠券选择
                    viewHolder.layoutCoupon.setBackgroundResource(R.drawable.one_payment_coupon_none);

                    // This is the reverse of the full-row rule: checked exactly when no coupon id
                    // is selected.
                    if (TextUtils.isEmpty(selectedCouponId)) {
                        viewHolder.selectImage.setImageResource(R.drawable.one_payment_checkbox_select);
                    } else {
                        viewHolder.selectImage.setImageResource(R.drawable.one_payment_checkbox_unselected);
                    }
                    break;
            }
        }
        return convertView;
    }

    /**
     * Turns a colour string such as "#FF0000" or "#80FF0000" into an int with Color.parseColor.
     * Null or empty input skips parsing, and any exception from parsing falls back to the
     * one_payment_text_main resource.
     */
    private int resolveTextColor(String hexColor) {
        int color;
        if (!TextUtils.isEmpty(hexColor)) {
            try {
                color = Color.parseColor(hexColor);
            } catch (Exception e) {
                color = context.getResources().getColor(R.color.one_payment_text_main);
            }
        } else {
            color = context.getResources().getColor(R.color.one_payment_text_main);
        }
        return color;
    }

    /**
     * Full rows fill every field. "None" rows fill only layoutCoupon and selectImage, which are
     * the only two fields the type 1 binding touches.
     */
    static class ViewHolder {
        ViewGroup layoutCoupon = null;
        ImageView imageBackground = null;
        TextView titleText = null;
        TextView validateText = null;
        TextView amountLeftText = null;
        TextView amountText = null;
        TextView amountRightText = null;
        TextView remarkText = null;
        ImageView selectImage = null;
    }
}
