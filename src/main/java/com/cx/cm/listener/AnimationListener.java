package com.cx.cm.listener;

/**
 * 动画监听器
 */
public interface AnimationListener extends BaseListener
{
}
