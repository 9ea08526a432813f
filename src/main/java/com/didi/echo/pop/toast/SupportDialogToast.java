/*
 * Shows a toast through the support-library DialogFragment for FragmentActivity hosts. The params
 * setter stores which of the three kinds to show, and setCallback stores the support fragment
 * manager and EchoToast's dismiss callback. show() commits the fragment, and the resulting
 * onCreateDialog and onCreateView calls read the stored type to set window flags and build
 * content. Back presses go to the callback, so closing always passes through EchoToast.dismiss().
 */
package com.didi.echo.pop.toast;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.didi.echo.pop.R;

public class SupportDialogToast extends DialogFragment implements ToastWindow<FragmentManager> {
    private EchoToast.Type type;
    private ProgressParams progressParams;
    private SimpleParams simpleParams;
    private ComplexParams complexParams;
    private EchoToast.DismissCallback callback;
    private FragmentManager fragmentManager;

    /**
     * Kept public and argument-free because the framework instantiates fragments reflectively.
     */
    public SupportDialogToast() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BACK never closes the dialog by itself. Cancelable progress toasts and all simple and
        // complex toasts ask EchoToast to dismiss, and a non-cancelable progress toast does
        // nothing.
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
        // The transparent background means only the toast layout is drawn over the activity.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the progress window stays touchable. The others add FLAG_NOT_TOUCHABLE so touches
        // reach the activity below. A cancelable progress window is focusable so BACK reaches
        // onBackPressed; all others are non-focusable.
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
        // Content is built only for a dialog, and type decides the layout and the binding.
        if (getDialog() == null) {
            return view;
        }
        ToastViewBinder binder = new ToastViewBinder();
        if (EchoToast.Type.PROGRESS == this.type) {
            // Progress shares the simple layout, with the binder swapping in a rotating spinner
            // image.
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
            // The tag is empty; failures in the support fragment manager are logged, not rethrown
            // to EchoToast.
            super.show(this.fragmentManager, "");
        } catch (Exception e) {
            Log.e(EchoToast.TAG, e.getMessage(), e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Swallowing errors here lets EchoToast.dismiss() go on to cancel its timer and reset
            // its flag.
            super.dismiss();
        } catch (Exception e) {
            Log.e(EchoToast.TAG, e.getMessage(), e);
        }
    }

    @Override
    public void setProgressParams(Context context, ProgressParams params) {
        // Each setter records the kind, and type alone decides which params field the callbacks
        // use; the unused fields stay null.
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
