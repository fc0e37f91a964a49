package com.smart.city;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
