/*
 * Shows a toast as a framework DialogFragment on an Activity's fragment manager. EchoToast first
 * calls one setXxxParams method, which records the type and params. It also calls setCallback,
 * which stores the manager and the dismiss callback. show() then commits the fragment, and the
 * framework calls onCreateDialog and onCreateView, which both branch on the stored type. BACK is
 * routed to the callback rather than closing the dialog directly, so EchoToast.dismiss() stays the
 * single close path.
 */
package com.didi.echo.pop.toast;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.didi.echo.pop.R;

public class FrameworkDialogToast extends DialogFragment implements ToastWindow<FragmentManager> {
    private EchoToast.Type type;
    private ProgressParams progressParams;
    private SimpleParams simpleParams;
    private ComplexParams complexParams;
    private EchoToast.DismissCallback callback;
    private FragmentManager fragmentManager;

    /**
     * The framework needs a public no-argument constructor to instantiate fragments.
     */
    public FrameworkDialogToast() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overrides BACK so the dialog never closes itself. A non-cancelable progress toast
        // ignores the key, and every other toast asks EchoToast to dismiss, which then calls
        // dismiss() here.
        Dialog dialog = new Dialog(getActivity(), R.style.PopDialog) {
            @Override
            public void onBackPressed() {
                if (EchoToast.Type.PROGRESS == type) {
                    if (progressParams.isCancelable()) {
                        callback.onDismiss();
                    }
                } else {
                    callback.onDismiss();
                }
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Progress toasts clear FLAG_NOT_TOUCHABLE so their window receives touches, while other
        // toasts let touches pass through. Both keep the screen on and stay non-focusable, except a
        // cancelable progress toast, which takes focus so BACK reaches onBackPressed.
        if (EchoToast.Type.PROGRESS == type) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (!progressParams.isCancelable()) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // Builds content only when a dialog exists; otherwise the fragment gets no view.
        if (getDialog() == null) {
            return view;
        }
        ToastViewBinder binder = new ToastViewBinder();
        if (EchoToast.Type.PROGRESS == this.type) {
            // Progress reuses the simple layout; the binder sets the spinner drawable and starts
            // its rotation.
            view = inflater.inflate(R.layout.v_toast_simple, null);
            binder.bind(view, this.progressParams);
        } else if (EchoToast.Type.SIMPLE == this.type) {
            view = inflater.inflate(R.layout.v_toast_simple, null);
            binder.bind(view, this.simpleParams);
        } else if (EchoToast.Type.COMPLEX == this.type) {
            view = inflater.inflate(R.layout.v_toast_complex, null);
            binder.bind(view, this.complexParams);
        }
        return view;
    }

    @Override
    public void setCallback(FragmentManager host, EchoToast.DismissCallback callback) {
        this.fragmentManager = host;
        this.callback = callback;
    }

    @Override
    public void show() {
        try {
            // Commits under an empty tag; any exception is logged instead of reaching
            // EchoToast.show().
            super.show(this.fragmentManager, "");
        } catch (Exception e) {
            Log.e(EchoToast.TAG, e.getMessage(), e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Errors from the fragment dismissal are logged and swallowed, so EchoToast.dismiss()
            // still cancels its timer and clears its flag.
            super.dismiss();
        } catch (Exception e) {
            Log.e(EchoToast.TAG, e.getMessage(), e);
        }
    }

    @Override
    public void setProgressParams(Context context, ProgressParams params) {
        // Only the setter for the chosen kind runs, so the other two params fields stay null.
        // onCreateDialog and onCreateView read type to pick the field that is set.
        this.type = EchoToast.Type.PROGRESS;
        this.progressParams = params;
    }

    @Override
    public void setSimpleParams(Context context, SimpleParams params) {
        this.type = EchoToast.Type.SIMPLE;
        this.simpleParams = params;
    }

    @Override
    public void setComplexParams(Context context, ComplexParams params) {
        this.type = EchoToast.Type.COMPLEX;
        this.complexParams = params;
    }
}
