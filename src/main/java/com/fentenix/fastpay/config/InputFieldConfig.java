package com.fentenix.fastpay.config;

/**
 * How one input field of the one-click screens is shown: title, hint, tip line, visibility.
 */
public class InputFieldConfig {
    private String name;
    private String title;
    private String hint;
    private String tip;
    private boolean visible;
    private boolean showTip;

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }

    public void markVisible() {
        visible = true;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public boolean isShowTip() {
        return showTip;
    }

    /** A field without a name is not shown. */
    public InputFieldConfig build() {
        if (name == null) {
            visible = false;
        }
        return this;
    }
}
