package com.telnolor;

public class ViewIds {
    public static final int iv_logo = R.id.iv_logo;
    public static final int tv_msg = R.id.tv_msg;
    public static final int tv_accept = R.id.tv_accept;
}
