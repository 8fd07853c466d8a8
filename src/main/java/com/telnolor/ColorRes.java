package com.telnolor;

public class ColorRes {
    public static final int underline_text_color = R.color.underline_text_color;
}
