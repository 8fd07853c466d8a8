package com.telnolor;

public class UriStringBuilder {
    public static StringBuilder create(String scheme) {
        return new StringBuilder(scheme);
    }
}
