package com.belberel.dev.gtunes.music;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
