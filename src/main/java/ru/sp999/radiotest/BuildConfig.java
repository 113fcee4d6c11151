package ru.sp999.radiotest;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
