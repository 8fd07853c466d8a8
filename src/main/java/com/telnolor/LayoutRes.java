package com.telnolor;

public class LayoutRes {
    public static final int dialog_accept_policy = R.layout.dialog_accept_policy;
}
