package com.cx.cm.listener;

/**
 * 扩展的监听器
 */
public interface ExtendedListener extends BaseListener
{
}
