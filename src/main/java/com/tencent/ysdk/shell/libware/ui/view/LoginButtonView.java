/*
 * Login button made of an icon and a label, inflated from a layout whose view ids are looked up by
 * name through ResourceUtil. Most setters queue their work with post, so it runs on the UI thread
 * in posting order. Resource lookups that fail are logged instead of thrown.
 */
package com.tencent.ysdk.shell.libware.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.ResourceUtil;
import com.tencent.ysdk.shell.framework.AppContext;
import com.tencent.ysdk.shell.Logger;

public class LoginButtonView extends LinearLayout {

    private static final String TAG = "YSDK." + LoginButtonView.class.getSimpleName();

    private ImageView iconView;
    private TextView textView;

    public LoginButtonView(Context context) {
        super(context);

        // Inflates with the application context from AppContext rather than the view's own
        // context, and attaches the layout as children of this view.
        LayoutInflater.from( AppContext.getInstance().getContext() ).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_login_dialog_common_login_btn"), this);
        this.iconView = this.findViewById( ResourceUtil.getViewId("com_tencent_ysdk_login_dialog_common_login_icon") );
        this.textView = this.findViewById( ResourceUtil.getViewId("com_tencent_ysdk_login_dialog_common_login_text"));
    }

    public void setBackgroundImage(@NonNull final String imageName) {
        this.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // imageName is a drawable resource name resolved at run time; a name that
                    // cannot be resolved ends in the catch, and the background stays unchanged.
                    Drawable drawable = AppContext.getInstance().getContext().getResources().getDrawable(ResourceUtil.getDrawableId(imageName));
                    setBackgroundDrawable(drawable);
                } catch (Throwable e) {
                    Logger.error(TAG, "updateLoginBg fail " + e.getMessage());
                }
            }
        });
    }

    public void setIconImage(@Nullable final String iconName) {
        // Null and empty names both hide the icon. Hiding happens at once on the calling thread,
        // while showing is posted.
        if (TextUtils.isEmpty(iconName)) {
            iconView.setVisibility(GONE);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        iconView.setImageResource(ResourceUtil.getDrawableId(iconName));
                        // The icon is made visible only after the image is set, so a failed lookup
                        // leaves the previous visibility.
                        iconView.setVisibility(VISIBLE);
                    } catch (Throwable e) {
                        Logger.error(TAG, "updateLoginIcon fail " + e.getMessage());
                    }
                }
            });
        }
    }

    public void setLabelText(@NonNull final String labelText) {
        this.post(new Runnable() {
            @Override
            public void run() {
                // No resource lookup happens here, so unlike the other setters this one needs no
                // try block.
                textView.setText(labelText);
            }
        });

    }
}
