package com.melnodex.passenger.ui.dialog;

/**
 * Listener types for building common dialogs.
 */
public final class DialogBuilder {

    private DialogBuilder() {
    }

    /**
     * A button listener that receives the dialog as a {@link CommonDialog}; returning true keeps
     * the dialog open.
     */
    public interface OnButtonClickListener extends DialogCallbacks.ClickListener<CommonDialog> {
    }
}
