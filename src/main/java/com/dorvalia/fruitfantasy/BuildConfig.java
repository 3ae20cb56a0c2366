package com.dorvalia.fruitfantasy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
