/*
 * Handler for SuperRobot's click messages that drops every message it gets, including the what=0
 * sent on each click.
 */
package com.cx.cm.m.android.v;

import android.os.Handler;
import android.os.Message;

class RobotHandler extends Handler {
    /**
     * 视觉控件
     */
    final SuperRobot robot;


    /**
     * 操作主线程
     *
     * @param superRobot 视觉控件
     */
    RobotHandler(SuperRobot superRobot) {
        // The no-argument constructor binds to the Looper of the constructing thread, so this must
        // be created on a thread that has a Looper.
        super();
        this.robot = superRobot;
    }

    /**
     * 操作主线程：目前不处理任何消息
     */
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            default:
                return;
        }// switch
    }
}
