/*
 * Builds custom permission names from BuildConfig.APPLICATION_ID, which all but one use as a
 * prefix, for example "com.beltemex.permission.PUSH_PROVIDER". GETUI_SERVICE_PERMISSION instead
 * appends the id at the end. Since the id is a constant, every name is a compile-time constant.
 */
package com.beltemex.shell;

/**
 * 权限常量类
 * 包含应用程序中已声明的自定义权限
 */
public final class Permissions {

  /**
   * 权限名称常量
   */
  public static final class PermissionNames {
    /**
     * Pangolin广告SDK权限
     */
    public static final String TT_PANGOLIN_PERMISSION = BuildConfig.APPLICATION_ID + ".openadsdk.permission.TT_PANGOLIN";
    
    /**
     * 小米推送接收权限
     */
    public static final String MIPUSH_RECEIVE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
    
    /**
     * 极光推送消息权限
     */
    public static final String JPUSH_MESSAGE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
    
    /**
     * 个推服务权限
     */
    public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService." + BuildConfig.APPLICATION_ID;
    
    /**
     * Resolves to "com.beltemex.permission.KW_SDK_BROADCAST", and any change to APPLICATION_ID
     * renames it as well.
     */
    public static final String KW_SDK_BROADCAST_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.KW_SDK_BROADCAST";
    
    /**
     * Resolves to "com.beltemex.permission.PROCESS_PUSH_MSG", following the same id-prefix
     * pattern.
     */
    public static final String PROCESS_PUSH_MSG_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.PROCESS_PUSH_MSG";
    
    /**
     * 推送提供者访问权限
     */
    public static final String PUSH_PROVIDER_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.PUSH_PROVIDER";
    
    /**
     * 推送提供者写入权限
     */
    public static final String PUSH_WRITE_PROVIDER_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.PUSH_WRITE_PROVIDER";
  }
}
