/*
 * Maps a category code to a row: 1 gives ActivityItem, 3 gives CenterItem, and 2 gives ListItem
 * only when the Extra exists and its template type is 1, 2 or 3. Any other case returns null,
 * which callers must handle. createCenter skips the category check and builds a CenterItem.
 */
package com.didi.message.library.holder;

import com.didi.message.library.bean.Message;

/**
 * 模板工厂
 */
public class NewsItemFactory implements ItemConstants {
    //创建列表中的item元素
    public static NewsItemView create(Message message, int category) {
        NewsItemView item = null;
        if (category == Category.CATEGORY_SECOND) {
            //行程列表
            if (message.getExtra() != null && message.getExtra().getTemplateType() != null) {
                switch (message.getExtra().getTemplateType()) {
                    case 1:
                    case 2:
                    case 3:
                        item = new ListItem(message);
                        break;
                }
            }
        } else if (category == Category.CATEGORY_FIRST){
            //活动
            item = new ActivityItem(message);
        } else if(category == Category.CATEGORY_THIRD){
            //公告和活动列表
            item = new CenterItem(message);
        }
        return item;
    }

    //创建消息列表的主页
    public static NewsItemView createCenter(Message message) {
        return new CenterItem(message);
    }
}
