package com.dradebex.hailiaosdk;

/** Sizes of the background TaskPool; keepAliveTime is in milliseconds. */
public class ThreadConfig {
    public static int corePoolSize = 4;
    public static int maximumPoolSize = 8;
    public static long keepAliveTime = 30000L;
}
