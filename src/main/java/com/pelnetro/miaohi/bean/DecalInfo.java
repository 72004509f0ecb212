package com.pelnetro.miaohi.bean;

/**
 * 贴纸信息
 */
public class DecalInfo {
}
