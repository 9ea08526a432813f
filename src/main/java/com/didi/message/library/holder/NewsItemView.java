package com.didi.message.library.holder;

import android.content.Context;
import android.view.View;

/**
 * item样式 Interface
 */

public interface NewsItemView {

    /**
     * 获取view
     * @param convertView
     * @param context
     * @param position
     * @return
     */
    View getView(View convertView, Context context, int position);

    /**
     * Kind codes 1 to 3, the same values as ItemConstants.Category.
     */
    interface ItemKind{

        int KIND_FIRST = 1;

        int KIND_SECOND = 2;

        int KIND_THIRD = 3;
    }

    /**
     * item样式
     */
    interface  ItemStyle{
        int STYLE_PRIMARY = 1;

        int STYLE_SECONDARY = 2;
    }

}
