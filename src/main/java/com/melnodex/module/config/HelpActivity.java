/*
 * Shows the help page. initView inflates the layout and looks up the title bar, the four help
 * items and the cancel taxi image. bindListeners then wires those views, so it must run after
 * initView while the fields are set. The four items share this activity as click listener, and
 * each shows a fixed toast chosen by view id. The cancel image and the title bar's left button get
 * their own listener classes. The page turns off the base title bar and navigation bar and sets
 * its own TitleBar to help mode.
 */
package com.melnodex.module.config;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtils;
import com.melnodex.view.titlebar.PageType;
import com.melnodex.view.titlebar.TitleBar;

/**
 * 帮助Activity
 */
public class HelpActivity extends AbsBaseActivity implements View.OnClickListener {
    /**
     * 帮助界面的大标题{@link TitleBar}
     */
    private TitleBar titleBar;
    /**
     * 帮助页面的四个条目
     */
    private TextView item1Tv, item2Tv, item3Tv, item4Tv;
    /**
     * 取消叫车按钮
     */
    private ImageView cancelCallTaxiView;


    @Override
    public void initView() {
        setContentView(R.layout.help_activity);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        item1Tv = (TextView) findViewById(R.id.item1_tv);
        item2Tv = (TextView) findViewById(R.id.item2_tv);
        item3Tv = (TextView) findViewById(R.id.item3_tv);
        item4Tv = (TextView) findViewById(R.id.item4_tv);
        cancelCallTaxiView = (ImageView) findViewById(R.id.cancelCallTaxi_iv);
    }

    @Override
    public void handleEvent(Object... objects) {

    }

    /**
     * 绑定监听
     */

    @Override
    public void bindListeners() {
        item1Tv.setOnClickListener(this);
        item2Tv.setOnClickListener(this);
        item3Tv.setOnClickListener(this);
        item4Tv.setOnClickListener(this);
        cancelCallTaxiView.setOnClickListener(new HelpCancelCallTaxiClickListener(this));
        titleBar.setLeftClickListener(new HelpBackClickListener(this));
    }


    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();
        // Relies on titleBar already being found in initView; before that the field is null.
        titleBar.setPageType(PageType.HELPER_PAGE);
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four help items fall to default and do nothing.
        switch (v.getId()) {
            case R.id.item1_tv:
                DialogUtils.showToast("怎么使用我们的app");
                break;
            case R.id.item2_tv:
                DialogUtils.showToast("常见问题");
                break;
            case R.id.item3_tv:
                DialogUtils.showToast("取消条款");
                break;
            case R.id.item4_tv:
                DialogUtils.showToast("其他问题");
                break;
            default:
                break;
        }
    }
}
