/*
 * Phone-number input that can suggest a previously used number from LoginSessionHelper's history.
 * The filter works in two modes. A shorter input is matched against history by prefix. An input of
 * full length is matched against numbers that differ from it in exactly one position, and that
 * position is recorded. publishResults keeps only the first match and stores the highlight state.
 * getView then renders that row, marking the differing character in red when highlighting is on.
 */
package com.didi.one.login.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.sduui.R;

import java.util.LinkedList;
import java.util.List;

/**
 * <p/>
 * 输入手机号码的AutoCompletionTextView
 */
public class PhoneAutoCompleteTextView extends AutoCompleteTextView {
    public static final String TAG = "PhoneAutoCompleteText";
    private AutoCompleteTextView inputView;

    public PhoneAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public PhoneAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        // The inner adapter reads this reference to copy the input field's layout size onto each
        // suggestion row.
        inputView = this;
    }

    /**
     * 弹出框adapter
     */
    class PhoneHistoryAdapter extends ArrayAdapter<String> implements Filterable {

        private boolean highlightEnabled;
        /**
         * Written only by publishResults and read by getView. Entry i is the differing character's
         * index for row i.
         */
        private LinkedList<Integer> highlightIndices = new LinkedList<>();

        public PhoneHistoryAdapter(Context context, int resource, List<String> datas) {
            super(context, resource, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("MyArrayAdapter", "getView");
            Log.d("MyArrayAdapter", "position：" + position);

            ViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.one_login_layout_v_autov, null);
                holder = new ViewHolder();
                holder.historyText = (TextView) convertView.findViewById(R.id.phone_history);
                if (holder.historyText != null) {
                    ViewGroup.LayoutParams params = holder.historyText.getLayoutParams();
                    if (params != null) {
                        Log.d(TAG, "before, height: " + params.height + "width: " + params.width);
                        // Each row takes the same height and width layout values as the input
                        // field, including special values such as match_parent.
                        params.height = inputView.getLayoutParams().height;
                        params.width = inputView.getLayoutParams().width;
                        Log.d(TAG, "after, height: " + params.height + "width: " + params.width);
                    }
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String phone = String.valueOf(getItem(position));
            Log.d("MyArrayAdapter", phone);

            if (highlightEnabled && position < highlightIndices.size()) {
                int index = highlightIndices.get(position);
                // Example: with input "138 0000 0001" and history "138 0000 0000", the index is
                // 12. The result is "138 0000 000" followed by a red-font "0".
                String text = phone.substring(0, index) + "<font color='red'>" + phone.charAt(index) + "</font>" +
                        phone.substring(index + 1, phone.length());
                holder.historyText.setText(Html.fromHtml(text));
            } else {
                holder.historyText.setText(getItem(position));
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    Log.d("MyArrayAdapter", "performFiltering");

                    String strInput = String.valueOf(constraint);
                    Log.d("MyArrayAdapter", strInput);

                    LinkedList<String> list = new LinkedList<>();
                    boolean enabled;
                    LinkedList<Integer> indices = new LinkedList<>();
                    // Only the character counts matter here, with spaces included: 13 in general
                    // and 12 for UAS. An input shorter than this uses prefix matching.
                    int phoneLength = "130 0000 0000".length();
                    //根据国家码设置手机号码长度
                    if (LoginSessionHelper.getCountryCode() == ECountryCode.UAS) {
                        phoneLength = "110 000 8001".length();
                    }

                    if (strInput.length() < phoneLength) {
                        enabled = false;
                        for (String phone : LoginSessionHelper.getPhoneList()) { // 前缀匹配
                            // Example: input "138" matches every stored number that begins with
                            // "138". No highlight index is recorded in this mode.
                            if (phone.startsWith(strInput)) {
                                list.add(phone);
                            }
                        }
                    } else {
                        enabled = true;
                        for (String phone : LoginSessionHelper.getPhoneList()) { // 输入手机号长，找出仅一位数位不同的
                            int diff = -1, count = 0;
                            char[] inputChars = strInput.toCharArray(), phoneChars = phone.toCharArray();
                            int i = 0;
                            // Compares up to phoneLength characters and stops as soon as a second
                            // difference appears. The input is never shorter than phoneLength in
                            // this branch, so inputChars[i] stays in range.
                            while (i < phoneLength && i < phoneChars.length) {
                                if (inputChars[i] != phoneChars[i]) {
                                    ++count;
                                    diff = i;
                                }

                                if (count > 1) {
                                    break;
                                }

                                ++i;
                            }

                            // A number is kept only if the comparison reached phoneLength without
                            // stopping early and found exactly one difference. Shorter stored
                            // numbers and exact matches are therefore rejected.
                            if (i == phoneLength && count == 1) {
                                list.add(phone);
                                indices.add(diff);
                            }
                        }

                    }

                    FilterResults results = new FilterResults();

                    // The three results are unpacked by position in publishResults: index 0 is the
                    // matches, index 1 is the highlight flag, and index 2 is the indices.
                    results.values = new Object[]{list, enabled, indices};
                    results.count = list.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Log.d("MyArrayAdapter", "publishResults");
                    if (results != null) {
                        Object[] values = (Object[]) results.values;
                        // The highlight state is updated even when there are no matches.
                        highlightEnabled = (Boolean) values[1];
                        highlightIndices = (LinkedList<Integer>) values[2];
                    }
                    if (results != null && results.count > 0) {
                        clear();
                        // 只展示第一个匹配项
                        addAll(((LinkedList<String>) ((Object[]) results.values)[0]).getFirst());
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

    }

    /**
     * Caches the row's TextView in the convertView tag, so reused rows skip findViewById.
     */
    static class ViewHolder {
        TextView historyText;
    }
}
