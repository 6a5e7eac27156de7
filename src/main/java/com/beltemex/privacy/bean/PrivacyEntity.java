package com.beltemex.privacy.bean;

/**
 * The silent-permission config the launch config API answers ("/apiv1/cloud/permissionConfig").
 */
public class PrivacyEntity {
}
