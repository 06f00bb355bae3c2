package com.htc.securitycenter;

/** Attribute array for ui/CustomTextProgressbar: index 0 text, 1 text colour, 2 text size. */
public final class StyleableAttrs {
    public static final int[] TextProgressBar = R.styleable.TextProgressBar;
}
