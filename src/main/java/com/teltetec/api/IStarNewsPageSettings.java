package com.teltetec.api;

import com.teltetec.utils.INoProGuard;

/**
 * 自定义适用于宿主的配置
 */
public interface IStarNewsPageSettings extends INoProGuard {
	
	/**
	 * 配置详情页标题栏高度
	 */
	void setTopBarHeight(int height);
	
	/**
	 * 是否显示标题
	 */
	void setIsShowTitle(boolean isShow);
	
	/**
	 * 详情页标题
	 */
	void setTitleName(String name);
	
	/**
	 * 标题大小
	 */
	void setTitleSize(int size);
	
	/**
	 * 设置状态栏与标题栏颜色
	 */
	void setStatusBarAndTopBarColor(String color);
	
	/**
	 * 所有详情页是否添加状态栏高度, true:添加,false:不添加
	 */
	void setIsAddStatusHeight(boolean isAddStatusHeight);
	
	/**
	 * 配置顶部TopbarIcon颜色
	 *
	 * @param color 字体颜色
	 */
	void setTopBarIconColor(String color);
	
	/**
	 * 设置标题文本颜色
	 *
	 * @param color 字体颜色
	 */
	void setTopBarTitleColor(String color);
	
	/**
	 * 是否支持Https
	 */
	void setIsSupportHttps(boolean isSupport);
	
	/**
	 * Web进度条起始颜色
	 */
	void setWebProgressStartColor(String color);
	
	/**
	 * Web进度条结束颜色
	 */
	void setWebProgressEndColor(String color);
	
	/**
	 * 通道背景颜色
	 */
	void setChannelBgColor(String color);
	
	/**
	 * 通道条目颜色
	 */
	void setChannelItemColor(String color);
	
	/**
	 * 通道下划线颜色
	 */
	void setChanelUnderLineColor(String color);
	
	/**
	 * 通道文字选择颜色
	 */
	void setChannelSelectColor(String color);
	
	/**
	 * 通道文字大小
	 */
	void setChannelTextSize(int textSize);
	
	/**
	 * 通道文字非选择颜色
	 */
	void setChannelUnSelectColor(String color);
	
	/**
	 * 通道确定颜色
	 */
	void setChannelCompleteBtnColor(String color);
	
	/**
	 * 通道编辑颜色
	 */
	void setChannelEditorBtnColor(String color);
	
	
}
