package com.teltetec.host;

/**
 * 宿主信息, 由 StarNewsSdk.init 校验后写入
 */
public class HostConfig {

	public static int appKey;

	public static String hostChannel;

	public static String hostAppName;
}
