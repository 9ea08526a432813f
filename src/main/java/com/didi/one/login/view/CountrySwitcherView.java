/*
 * Lets the user switch between two country calling codes by tapping a vertical pager of flag
 * images. Each tap moves currentIndex to the next flag, scrolls the pager there, and reports the
 * matching ECountryCode to the listener. The same index is read back through
 * getCurrentECountryCode, and setItem can preset it. The flag order in flagDrawables and the index
 * passed to ECountryCode.fromIndex must line up for the right code to be reported.
 */
package com.didi.one.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.sduui.R;
import com.didi.one.login.verticalviewpager.VerticalPagerAdapter;
import com.didi.one.login.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description: 国家区号选择的view, 该view包含了2个国家区号选项。
 */
public class CountrySwitcherView extends RelativeLayout {

    /**
     * 父容器的view
     */
    private RelativeLayout parentLayout;
    /**
     * 垂直ViewPager
     */
    VerticalViewPager viewPager;
    /**
     * 国旗View的集合
     */
    private List<ImageView> flagViews = null;
    /**
     * 当前选中的国旗的索引
     */
    private int currentIndex = 0;
    /**
     * 国家区号切换的回调
     */
    private CountryChangeListener changeListener;

    /**
     * 国家区号切换回调接口
     */
    public interface CountryChangeListener {
        void onCountrySelected(ECountryCode selectedCode);
    }

    /**
     * 构造器
     * @param context
     */
    public CountrySwitcherView(Context context) {
        super(context);
       initViews();
    }

    /**
     * 构造器
     * @param context
     * @param attrs
     */
    public CountrySwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 构造器
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public CountrySwitcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化各个view和监听
     */
    private void initViews() {
        LayoutInflater inflater =  LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.one_login_layout_v_country_switcher, this);
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through the flags. With two flags the index goes 0 → 1 → 0.
                currentIndex = (currentIndex + 1) % flagViews.size();
                viewPager.setCurrentItem(currentIndex);
                if (changeListener != null) {
                    // The code is derived from the index alone, so the listener always gets the
                    // code that belongs to the flag now showing.
                    ECountryCode selectedCode = ECountryCode.fromIndex(currentIndex);
                    changeListener.onCountrySelected(selectedCode);
                }
            }
        });
        // This lookup runs on this view, which is the same as rootView because the layout was
        // inflated into this.
        viewPager = (VerticalViewPager) findViewById(R.id.viewpager);
        flagViews = new ArrayList<ImageView>();
        // Array order sets each flag's index: 0 is the first drawable and 1 is the second.
        int[] flagDrawables = new int[] {
                R.drawable.one_login_img_china_flag,
                R.drawable.one_login_img_usa_flag,
        };
        for(int drawable: flagDrawables) {
            ImageView viewPagerItem = new ImageView(rootView.getContext());
            viewPagerItem.setBackgroundResource(drawable);
            flagViews.add(viewPagerItem);
        }
        CountryPagerAdapter adapter= new CountryPagerAdapter();
        viewPager.setAdapter(adapter);
        // At construction currentIndex is 0, so the first flag is shown until setItem or a tap
        // changes it.
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * 设置国家区号切换回调
     * @param listener
     */
    public void setCountryChangeListener(CountryChangeListener listener) {
        changeListener = listener;
    }

    /**
     * 获取到当前的国家区号
     * @return
     */
    public ECountryCode getCurrentECountryCode() {
        return ECountryCode.fromIndex(currentIndex);
    }

    /**
     * 初始化默认选取的Item
     * @param code
     */
    public void setItem(ECountryCode code) {
        ECountryCode codes[] = ECountryCode.values();
        // count always equals i, so currentIndex becomes the position of code in
        // ECountryCode.values(). A null code, or one not found in the array, leaves the index and
        // the pager unchanged.
        for (int i = 0, count = 0; i < codes.length; i++, count++) {
            if (code == codes[i]) {
                currentIndex = count;
                viewPager.setCurrentItem(currentIndex);
            }
        }
    }

    /**
     * 纵向的ViewPager的适配器
     */
    private class CountryPagerAdapter extends VerticalPagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // getCount equals the list size, so the modulo leaves valid positions unchanged and
            // only keeps the list index in range.
            container.removeView(flagViews.get(position%flagViews.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = flagViews.get(position%flagViews.size());
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return flagViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return arg0 == arg1;
        }
    }
}
