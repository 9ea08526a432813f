/*
 * Provides a reusable dialog with an optional icon, title, message and two buttons, shown as a
 * DialogFragment. The Builder collects settings into Params, and build() inflates the standard
 * layout through newInstance and then applies them. The inflated rootView is kept in a field and
 * handed back by onCreateView instead of being built there. onDismiss detaches it from its old
 * parent so the same instance can be shown again. show and dismiss swallow exceptions and skip
 * work when the fragment has no manager, so a call made at the wrong lifecycle moment has no
 * effect.
 */
package com.didi.one.login.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.sduui.R;

/**
 * 通用对话框
 */
public class CommonDialogFragment extends DialogFragment {
    /**
     * These child views are bound only by createView. With newInstanceWithView they stay null, and
     * the null checks in the setters then turn each setter into a no-op.
     */
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView cancelButton;

    //当没有titleView时使用
    private TextView onlyContentView;

    //用于保存UI
    private View rootView;

    /**
     * Called at the end of onDismiss, after the view has been detached. It is set through
     * setOnDismissListener or by Builder.build.
     */
    private DismissListener dismissListener;
    /**
     * Called only from onCancel, for example on back press or an outside touch when the dialog is
     * cancelable. Button clicks call dismiss, so they never reach this listener.
     */
    private CancelListener cancelListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style together with the light Holo dialog theme gives a bare window, and
        // onCreateView then clears its background.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is never inflated here. The prebuilt rootView is returned when a dialog exists,
        // and null is returned when the fragment has no dialog, so nothing is shown in that case.
        View view;
        Dialog dialog = getDialog();
        if (dialog == null) {
            view = null;
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background lets the layout's own background and shape show
            // without the theme's frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The same rootView instance is returned on every call. A view can have only one
            // parent, which is why onDismiss removes it from the previous window.
            view = rootView;
        }
        return view;
    }

    public static CommonDialogFragment newInstance(Context context) {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        // Inflating and binding before the fragment is shown is what allows the setters and
        // Params.apply to work on a dialog that is not yet displayed.
        commonDialogFragment.createView(context);
        return commonDialogFragment;
    }

    public static CommonDialogFragment newInstanceWithView(View dialogView) {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        // bindViews is not called for a caller-supplied view, so every child field stays null and
        // the text, colour and listener setters do nothing.
        commonDialogFragment.rootView = dialogView; // 如果外部传入UI，则不能处理UI
        return commonDialogFragment;
    }

    private void createView(Context context) {
        // Inflated with no parent, so the view is attached only later, when onCreateView hands it
        // to the dialog window.
        rootView = LayoutInflater.from(context).inflate(R.layout.one_login_common_dialog, null);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        iconView = (ImageView) rootView.findViewById(R.id.imgViewIcon);
        titleView = (TextView) rootView.findViewById(R.id.txtViewTitle);
        contentView = (TextView) rootView.findViewById(R.id.txtViewContent);
        confirmButton = (TextView) rootView.findViewById(R.id.btnSubmit);
        cancelButton = (TextView) rootView.findViewById(R.id.btnCancel);
        onlyContentView = (TextView) rootView.findViewById(R.id.txtViewOnlyContent);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置内容，若存在标题则在标题下面显示内容，否则显示在中心
     *
     * @param message
     * @param title
     */
    public void setContent(String message, String title) {
        if (contentView != null) {
            // Worked example: setContent("msg", null) hides both the title and the normal content,
            // and shows "msg" centred in onlyContentView. setContent("msg", "Tip") shows the title
            // and puts "msg" in contentView beneath it. Because this method overrides the title
            // visibility set by setTitle, it has to receive the same title.
            if (TextUtils.isEmpty(title)) { // 无标题的情况，如果传入标题为空显示内容则显示位置为在标题处
                titleView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message)) {
                    onlyContentView.setVisibility(View.VISIBLE);
                    onlyContentView.setText(message);
                } else {
                    onlyContentView.setVisibility(View.GONE);
                }
            } else {
                titleView.setVisibility(View.VISIBLE);
                onlyContentView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message)) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(message);
                } else {
                    contentView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置确认按钮标签
     *
     * @param confirmText
     */
    public void setConfirmText(String confirmText) {
        if (confirmButton != null) {
            if (!TextUtils.isEmpty(confirmText)) {
                confirmButton.setText(confirmText);
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置取消按钮标签
     *
     * @param cancelLabel
     */
    public void setCancelText(String cancelLabel) {
        if (cancelButton != null) {
            if (!TextUtils.isEmpty(cancelLabel)) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(cancelLabel);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        }
    }

    public void setConfirmTextColor(int confirmTextColor) {
        // -1 means the colour was not set. As an ARGB int, -1 equals 0xFFFFFFFF, which is opaque
        // white, so that exact colour is treated as unset and leaves the layout's colour in place.
        if (confirmTextColor != -1) {//设置了的的合法值
            if (confirmButton != null) {
                confirmButton.setTextColor(confirmTextColor);
            }
        }
    }

    public void setCancelTextColor(int cancelTextColor) {
        if (cancelTextColor != -1) {//设置了的的合法值
            if (cancelButton != null) {
                cancelButton.setTextColor(cancelTextColor);
            }
        }
    }

    /**
     * 设置确认按钮点击后的响应
     *
     * @param listener
     */
    public void setConfirmListener(final View.OnClickListener listener) {
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first and the caller's listener runs afterwards.
                    // With a null listener the button still closes the dialog.
                    CommonDialogFragment.this.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 设置取消按钮点击后的响应
     *
     * @param listener
     */
    public void setCancelListener(final View.OnClickListener listener) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works the same way as the confirm button: it always dismisses, and it does
                    // not trigger onCancel or cancelListener.
                    CommonDialogFragment.this.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    public void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void setOnCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public interface DismissListener {
        void onDismissed(CommonDialogFragment dialog);
    }

    public interface CancelListener {
        void onCancelled(CommonDialogFragment dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Detaches the shared rootView from the closed window so that a later show of this same
        // fragment can attach it again.
        removeFromParent();
        if (this.dismissListener != null)
            this.dismissListener.onDismissed(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.cancelListener != null)
            this.cancelListener.onCancelled(this);
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Does nothing when the fragment is not attached to a manager.
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Any exception thrown while showing, for example when the host state has already been
        // saved, is swallowed. The dialog then simply does not appear and no error is reported.
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
        }
    }

    @Override
    public int show(FragmentTransaction fragmentTransaction, String tag) {
        try {
            return super.show(fragmentTransaction, tag);
        } catch (Exception e) {
        }
        // Reached only when the super call threw. A successful call returns the value given by the
        // transaction commit.
        return 0;
    }

    @Override
    public void dismiss() {
        // Skips the call when the fragment is not attached, and swallows exceptions from the
        // underlying dismiss.
        if (getFragmentManager() != null) {
            try {
                super.dismiss();
            } catch (Exception e) {
            }
        }
    }

    private void removeFromParent() {
        if (getView() != null) {
            ViewParent parent = getView().getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(getView());
            }
        }
    }

    /**
     * Holds the dialog settings until apply. The colour fields default to the -1 "unset" value,
     * and cancelable defaults to false, so a built dialog cannot be cancelled unless the caller
     * enables it.
     */
    public static class Params {
        public Context context;

        public String title;
        public String message;
        public String confirmText;
        public View.OnClickListener confirmListener;
        public String cancelText;
        public View.OnClickListener cancelListener;
        public DismissListener onDismissListener;
        public CancelListener onCancelListener;
        public int confirmTextColor = -1;//-1为不合法值
        public int cancelTextColor = -1;//-1为不合法值
        public boolean cancelable;

        public Params(Context context) {
            this.context = context;
        }

        public void apply(CommonDialogFragment dialog) {
            dialog.setCancelable(cancelable);
            // setTitle must run before setContent, because setContent sets the final visibility of
            // the title and content views using the same title.
            dialog.setTitle(title);
            dialog.setCancelText(cancelText);
            dialog.setConfirmText(confirmText);
            dialog.setContent(message, title);
            dialog.setCancelTextColor(cancelTextColor);
            dialog.setConfirmTextColor(confirmTextColor);
            // The button listeners are installed even when they are null, so every built dialog
            // has buttons that at least close it. The dismiss and cancel listeners are set by
            // build, not here.
            dialog.setConfirmListener(confirmListener);
            dialog.setCancelListener(cancelListener);
        }
    }

    /**
     * Fluent setters only write into Params, and nothing touches a dialog until build.
     */
    public static class Builder {
        Params params;

        public Builder(Context context) {
            this.params = new Params(context);
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setOnDismissListener(DismissListener listener) {
            params.onDismissListener = listener;
            return this;
        }

        public Builder setOnCancelListener(CancelListener listener) {
            params.onCancelListener = listener;
            return this;
        }

        public Builder setConfirmButton(String label, View.OnClickListener listener) {
            params.confirmText = label;
            params.confirmListener = listener;
            return this;
        }

        public Builder setConfirmText(String label) {
            params.confirmText = label;
            return this;
        }

        public Builder setCancelButton(String label, View.OnClickListener listener) {
            params.cancelText = label;
            params.cancelListener = listener;
            return this;
        }

        public Builder setCancelText(String label) {
            params.cancelText = label;
            return this;
        }

        public Builder setConfirmTextColor(int confirmTextColor) {
            params.confirmTextColor = confirmTextColor;
            return this;
        }

        public Builder setCancelTextColor(int cancelTextColor) {
            params.cancelTextColor = cancelTextColor;
            return this;
        }

        /**
         * Writes the same field as setCancelText and setCancelButton, so whichever of these is
         * called last wins.
         */
        public Builder setCancelLabel(String cancelLabel) {
            params.cancelText = cancelLabel;
            return this;
        }

        public CommonDialogFragment build() {
            // Each build inflates a new layout, so one Builder can produce several independent
            // dialogs.
            CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(this.params.context);
            params.apply(dialogFragment);
            dialogFragment.setOnDismissListener(this.params.onDismissListener);
            dialogFragment.setOnCancelListener(this.params.onCancelListener);
            return dialogFragment;
        }
    }
}
