package com.pelnetro.miaohi.bean;

/**
 * 系统消息
 */
public class SystemMessage {
}
