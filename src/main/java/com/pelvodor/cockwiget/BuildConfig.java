package com.pelvodor.cockwiget;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
