package com.cx.cm.listener;

/**
 * 基本监听器
 */
public abstract interface BaseListener
{
}
