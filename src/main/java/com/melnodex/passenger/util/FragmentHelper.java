/*
 * Forwards fragment showing to FragmentNavigator.showFragment under three names, and builds
 * one-button alert dialogs that run a task. The three show methods differ only in name: each first
 * removes any other fragment held under the same tag, then adds the given one as a dialog or as a
 * full-screen screen. The dialogs come back unshown, so the caller must call show() on them.
 */
package com.melnodex.passenger.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * The name the order screens use for {@link FragmentNavigator}.
 */
public final class FragmentHelper {

    private FragmentHelper() {
    }

    public static void show(FragmentManager fm, Fragment fragment, String tag) {
        FragmentNavigator.showFragment(fm, fragment, tag);
    }

    public static void showFragment(FragmentManager fm, Fragment fragment, String tag) {
        FragmentNavigator.showFragment(fm, fragment, tag);
    }

    public static void showDialog(FragmentManager fm, Fragment fragment, String tag) {
        FragmentNavigator.showFragment(fm, fragment, tag);
    }

    /**
     * A message with one button that runs the task; Back closes it without running it.
     */
    public static AlertDialog createConfirmDialog(String message, String button, Context context,
            final Runnable task) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null task is allowed: the button then only closes the dialog, which
                        // AlertDialog does by itself after a button click.
                        if (task != null) {
                            task.run();
                        }
                    }
                })
                .create();
    }

    /** Same as {@link #createConfirmDialog}: the button retries. */
    public static AlertDialog createRetryDialog(String message, String button, Context context,
            Runnable task) {
        return createConfirmDialog(message, button, context, task);
    }
}
