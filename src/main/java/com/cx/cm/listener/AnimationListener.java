package com.cx.cm.listener;

/**
 * 动画监听器
 */
public abstract interface AnimationListener extends BaseListener
{
}
