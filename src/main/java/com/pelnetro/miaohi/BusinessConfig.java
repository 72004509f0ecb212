/*
 * Global mutable business-line state: currentBusiness starts at the main line, and businessNames
 * maps each id to its name, 0 to "main".
 */
package com.pelnetro.miaohi;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务线配置
 */
public class BusinessConfig {
    public static final int BUSINESS_MAIN = 0;
    public static int currentBusiness = BUSINESS_MAIN;
    public static Map<Integer, String> businessNames = new HashMap<>();

    static {
        businessNames.put(BUSINESS_MAIN, "main");
    }
}
