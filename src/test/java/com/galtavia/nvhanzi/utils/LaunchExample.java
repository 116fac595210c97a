/*
 * Prints the launched game's class name and resumed state, each direct child of its content frame,
 * and every native call logged during launch. It asserts nothing.
 */
package com.galtavia.nvhanzi.utils;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动示例，不在测试运行之内：README 的启动命令运行它。GameHost 启动应用，这里打印显示的 Activity、
 * 它内容框里的 View 和 native 层收到的调用。
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample extends GameHost {
	@Test
	public void start() {
		System.out.println("显示的 Activity: " + game.getLocalClassName() + (game.isResumed() ? "（已恢复）" : ""));
		ViewGroup content = game.findViewById(android.R.id.content);
		// Lists only direct children; views nested inside them are not printed.
		for (int i = 0; i < content.getChildCount(); i++) {
			System.out.println("  内容框: " + content.getChildAt(i));
		}
		for (String line : gameLog()) {
			System.out.println("  game: " + line);
		}
	}
}
