/*
 * Static holders that start empty, so any request sent before they are filled carries empty memory
 * values.
 */
package com.ja.sdk.vdaoyb.config;

/**
 * Memory figures sent with every request, in whole megabytes as text; filled by PreferenceUtil.init.
 */
public class MemoryConfig {
    public static String totalMemory = "";
    public static String runMemory = "";
}
