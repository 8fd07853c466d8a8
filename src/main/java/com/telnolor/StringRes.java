package com.telnolor;

public class StringRes {
    public static final int terms = R.string.terms;
    public static final int policy = R.string.policy;
    public static final int dialog_prompt_msg = R.string.dialog_prompt_msg;
}
