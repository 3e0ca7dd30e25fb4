package com.fentenix.ui.widget;

import android.app.Dialog;
import android.content.Context;
import com.fentenix.ui.res.ResourceUtil;

/**
 * Dialog with a title and up to three buttons:<br/>
 * a "positive button", a "negative button" and a "neutral button".<br/>
 * The content is one of:<br/>
 * a TextView, called message.<br/>
 * a ListView, called list.<br/>
 * a View, called content.<br/>
 * An optional check tip can be shown as well.<br/>
 */
public class ProtoalDialog extends Dialog{
    /**
     * Looks up the ipay_dialog style by name through ResourceUtil; the other constructor takes an
     * explicit theme.
     */
    public ProtoalDialog(Context context) {
        super(context, ResourceUtil.getStyle(context, "ipay_dialog"));
    }
    public ProtoalDialog(Context context, int theme) {
        super(context, theme);
    }

}
