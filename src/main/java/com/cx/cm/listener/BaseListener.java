package com.cx.cm.listener;

/**
 * 基本监听器
 */
public interface BaseListener
{
}
