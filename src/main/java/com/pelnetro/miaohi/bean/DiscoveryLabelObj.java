package com.pelnetro.miaohi.bean;

/**
 * 发现页 标签对象
 */
public class DiscoveryLabelObj {
}
