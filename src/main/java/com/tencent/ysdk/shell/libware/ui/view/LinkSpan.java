/*
 * Clickable text span that opens its URL by dispatching a UrlAction, with the current activity,
 * through ActionRouter. It also drops the default link styling.
 */
package com.tencent.ysdk.shell.libware.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.AppContext;
import com.tencent.ysdk.shell.ActionRouter;
import com.tencent.ysdk.shell.UrlAction;

public class LinkSpan extends ClickableSpan {
    private String url;
    public LinkSpan( String url )
    {
        this.url = url;
    }

    @Override
    public void onClick( @NonNull  View widget )
    {
        ActionRouter.dispatch( new UrlAction( AppContext.getInstance().getCurrentActivity(), url ));
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Replaces ClickableSpan's default link look: no underline, and both the background and
        // the text color set to 0.
        ds.setUnderlineText(false);
        ds.bgColor = 0;
        ds.setColor(0);
    }
}
