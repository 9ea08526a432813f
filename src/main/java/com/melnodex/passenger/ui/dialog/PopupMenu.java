/*
 * Shows a list of menu items, each an icon and a title, in a PopupWindow placed at the top right
 * of the parent view's window. The window and its item views are built only on the first show
 * call; later calls reuse them and ignore the items and listener they are given. Tapping an item
 * calls the listener with the item and its position, and the popup closes unless the listener
 * returns true. With no listener, tapping an item does nothing. Touching outside the popup also
 * closes it.
 */
package com.melnodex.passenger.ui.dialog;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.sdk.util.ScreenUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;

import java.util.List;

public class PopupMenu {
    private PopupWindow popupWindow;
    private View panelView;

    public static class MenuItem2{
        public int iconRes;
        public String title;
        public String description;
        public String extra = "";
    }

    public interface ItemClickListener{
        boolean onItemClick(MenuItem2 item, int position);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void show(View parentView,List<MenuItem2> items, ItemClickListener listener){
        if(popupWindow == null){
            buildItems(items,listener);
        }

        //设置透明背景
        Drawable drawableBg=new BitmapDrawable();
        popupWindow.setBackgroundDrawable(drawableBg);

        //点击其他地方消失
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // On Android N and later, x is the screen width minus the panel width dimension. For
        // example, a 1080px screen and a 300px panel give x = 780. Earlier versions use 0. In both
        // cases y is the parent's measured height.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            float width = ScreenUtil.getScreenWidth(parentView.getContext());
            float myWidth = parentView.getResources().getDimension(R.dimen.ycar_arrival_panel_width);
            int padding = (int) (width - myWidth);
            popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, padding, parentView.getMeasuredHeight());
        }else{
            popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, 0, parentView.getMeasuredHeight());
        }
        // The animation style is set after the popup is shown, so update() is what applies it to
        // the window already on screen.
        popupWindow.setAnimationStyle(R.style.MorePopupWindowAnimationStyle);
        popupWindow.update();
    }

    private void buildItems(final List<MenuItem2> items,final ItemClickListener listener){
        panelView = View.inflate(App.getInstance(),R.layout.layout_popuplist_panel,null);
        LinearLayout contentView = (LinearLayout) panelView.findViewById(R.id.linearLayout_content);

        for (final MenuItem2 item : items) {
            View menuItemView = LayoutInflater.from(App.getInstance()).inflate(R.layout.layout_more_popuplist_item, null);
            TextView menuView = (TextView) menuItemView.findViewById(R.id.textview_name);
            menuView.setCompoundDrawablesWithIntrinsicBounds(item.iconRes,0,0,0);
            View line = menuItemView.findViewById(R.id.line);

            menuView.setText(item.title);
            contentView.addView(menuItemView);
            // Only the first item added hides its separator line, so a line appears on every later
            // item and therefore only between items.
            if(contentView.getChildCount() == 1){
                line.setVisibility(View.GONE);
            }

            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // MenuItem2 does not override equals, so indexOf matches by identity. It
                        // returns this item's position unless the same object appears more than
                        // once in the list, in which case it returns the first position.
                        boolean consumed = listener.onItemClick(item,items.indexOf(item));
                        if(!consumed){
                            popupWindow.dismiss();
                        }
                    }
                }
            });
        }

        // WRAP_CONTENT sizes the window to fit the inflated panel's content.
        popupWindow = new PopupWindow(panelView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Does nothing before the first show, because no window exists yet.
     */
    public void dismiss(){
        if(popupWindow != null)
            popupWindow.dismiss();
    }
}
