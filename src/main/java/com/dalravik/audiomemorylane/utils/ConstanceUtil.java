/*
 * Holds one public static array listing the base package name and three names nested under it.
 */
package com.dalravik.audiomemorylane.utils;

/**
 * The field is neither final nor copied, so callers can replace or edit its entries.
 */
public class ConstanceUtil {
    // input some application package name.
    public static String[] packageNameList = new String[] {
        "com.dalravik.audiomemorylane",
        "com.dalravik.audiomemorylane.PerfectPositivity",
        "com.dalravik.audiomemorylane.PhobiasHypnosis",
        "com.dalravik.audiomemorylane.TotalRelaxation"
    };
}
