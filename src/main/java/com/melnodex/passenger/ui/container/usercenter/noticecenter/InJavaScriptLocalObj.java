package com.melnodex.passenger.ui.container.usercenter.noticecenter;

final class InJavaScriptLocalObj {
    final MessageActivityDetailDialogFragment fragment;

    InJavaScriptLocalObj(MessageActivityDetailDialogFragment fragment) {
        this.fragment = fragment;
    }

    public final void showSource(String key, String value) {
        if (key.equals("data-dhf-title")) {
            fragment.shareTitle = value;
            if (!fragment.isFromAdNoTitle) {
                fragment.getActivity().runOnUiThread(new TitleUpdater(fragment));
            }
        } else if (key.equals("data-dhf-content")) {
            fragment.shareContent = value;
        } else if (key.equals("data-dhf-url")) {
            fragment.shareUrl = value;
        } else if (key.equals("data-dhf-icon")) {
            fragment.shareIconUrl = value;
        }
    }
}
