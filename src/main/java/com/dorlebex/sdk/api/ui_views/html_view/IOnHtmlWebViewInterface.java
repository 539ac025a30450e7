package com.dorlebex.sdk.api.ui_views.html_view;

/**
 * What HtmlViewWrapper hears from its page; each callback does nothing unless overridden.
 */
public abstract class IOnHtmlWebViewInterface {

    public void onViewReady() {
    }

    public void onErrorReceived() {
    }

    public void onClose() {
    }

    public void onHtmlFinishedLoading() {
    }
}
