package com.dorlera.cashfreesdk.ui.web_checkout;

import pay.sdk.core.ui.checkout.ActionBottomSheet;

/**
 * Posted with a short delay while the checkout page loads. Once the page has loaded fully and is
 * still the page it was posted for (loadedUri, the hash of its URL), it shows the action bottom
 * sheet, at most one at a time.
 */
public class DelayedTemplateTask implements Runnable {
    private final CFPaymentActivity activity;
    private final int progress;
    private final int loadedUri;

    public DelayedTemplateTask(CFPaymentActivity activity, int progress, int loadedUri) {
        this.activity = activity;
        this.progress = progress;
        this.loadedUri = loadedUri;
    }

    @Override
    public void run() {
        if (progress < 100 || activity.bottomSheetVisible || activity.isFinishing())
            return;
        String url = activity.webView.getUrl();
        if ((url == null ? 0 : url.hashCode()) != loadedUri)
            return;
        activity.bottomSheet = new ActionBottomSheet();
        activity.bottomSheet.show(activity.getSupportFragmentManager(), "ActionBottomSheet");
        activity.bottomSheetVisible = true;
    }
}
