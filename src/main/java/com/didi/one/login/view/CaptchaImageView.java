/*
 * Shows an image captcha inside an inflated layout and reloads it when the user taps the image or
 * the refresh row. getCaptcha sends a request through LoginStore with the phone set by setPhone. A
 * callback then swaps the displayed bitmap, or falls back to a bundled default image and shows a
 * toast. The canRequest flag is shared by the click path and both callbacks, so only one request
 * is in flight at a time. recycleBitmap lets the owner free the current bitmap when the view is no
 * longer needed.
 */
package com.didi.one.login.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.one.login.io.CaptchaIo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;
import com.didi.sdk.util.ToastHelper;

public class CaptchaImageView extends LinearLayout implements View.OnClickListener {

    RelativeLayout captchaLayout;
    ImageView captchaImage;
    LinearLayout refreshLayout;
    /**
     * 当前验证码
     */
    Bitmap captchaBitmap;
    /*
     * 是否可以刷新图形验证码
     */
    boolean canRequest = true;
    /**
     * Called only after a new captcha has replaced the old one on the success path. It is never
     * called on failure, and null means nobody is notified.
     */
    private RefreshListener refreshListener = null;
    /**
     * Sent unchanged with each captcha request, so setPhone has to run before getCaptcha for the
     * request to carry a number. It stays null if setPhone is never called.
     */
    private String phone;

    /**
     * 刷新触发回调
     */
    public interface RefreshListener {
        void onCaptchaRefreshed();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    // 构造器
    public CaptchaImageView(Context context) {
        super(context);
        initViews();
    }

    public CaptchaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CaptchaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化各个view和监听
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Because this is passed as the parent, the layout's children attach straight under this
        // LinearLayout, and the returned rootView is this view itself.
        View rootView = inflater.inflate(R.layout.one_login_layout_v_captcha_imageview, this);
        captchaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_captcha);
        captchaLayout.setOnClickListener(this);
        captchaImage = (ImageView) rootView.findViewById(R.id.image_captcha);
        captchaImage.setOnClickListener(this);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_refresh);
        refreshLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The refresh row and the image both start the same request. Any other id, including the
        // outer layout that also has this listener, falls through and does nothing.
        int id = v.getId();
        if (id == R.id.ll_refresh) {
            getCaptcha();
        } else if (id == R.id.image_captcha) {//点击图片也刷新图形验证码
            getCaptcha();
        }
    }

    /**
     * 获取图形验证码
     */
    public void getCaptcha() {
        // Taps are ignored while a request is pending. The flag is cleared here before the call
        // and set back to true at the start of both callbacks.
        if (!canRequest) {
            return;
        }
        canRequest = false;

        // The fixed scene string and the stored coordinates travel with the phone. The callback
        // runs later, so the fields it touches are read at response time.
        LoginStore.getInstance().getCaptcha(getContext(), phone,"passLogin",LoginStore.getLat(),LoginStore.getLng(),
                new ResponseCallback<CaptchaIo.CaptchaResult>() {
                    @Override
                    public void onSuccess(CaptchaIo.CaptchaResult captchaResult) {
                        canRequest = true;
                        // A null result or any code other than success counts as failure. A
                        // captcha that is already shown stays on screen, the default image is
                        // decoded only if none was loaded yet, and an error toast is shown.
                        if (captchaResult == null || captchaResult.getCode() != CaptchaIo.CaptchaResult.CODE_SUCCESS) {
                            if (captchaBitmap == null) {
                                captchaBitmap = BitmapFactory.decodeResource(getResources(),
                                     R.drawable.one_login_img_captcha_default);
                            }
                            captchaImage.setImageBitmap(captchaBitmap);
                            ToastHelper.showError(getContext(), "图形验证码获取失败，请稍后再试");
                        } else {
                            // The previous bitmap is recycled before the field is reassigned, so
                            // this view keeps at most one captcha bitmap.
                            if (captchaBitmap != null) {
                                captchaBitmap.recycle();
                            }
                            captchaBitmap = captchaResult.getBitmap();
                            captchaImage.setImageBitmap(captchaBitmap);
                            if (refreshListener != null) {
                                refreshListener.onCaptchaRefreshed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A transport failure re-enables requests and uses the same image fallback
                        // as a bad result, but shows the network-failure string as an info toast
                        // instead.
                        canRequest = true;
                        if (captchaBitmap == null) {
                            captchaBitmap = BitmapFactory.decodeResource(getResources(),
                                  R.drawable.one_login_img_captcha_default);
                        }
                        captchaImage.setImageBitmap(captchaBitmap);
                        ToastHelper.showInfo(getContext(), R.string.one_login_str_net_work_fail);
                    }
                });
    }

    /**
     * 图片回收，释放内存
     */
    public void recycleBitmap() {
        // Frees the pixel memory of the current captcha. The field is cleared afterwards.
        if (captchaBitmap != null) {
            captchaBitmap.recycle();
            captchaBitmap = null;
        }

    }

    /**
     * 显示刷新层
     * 展示刷新按钮和刷新文字
     */
    public void showRefresh() {
        // Only makes the refresh row visible. No method in this class hides it again.
        refreshLayout.setVisibility(VISIBLE);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
