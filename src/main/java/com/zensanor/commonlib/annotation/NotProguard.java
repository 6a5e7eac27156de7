package com.zensanor.commonlib.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class or member that obfuscation must keep by name (fields read through reflection or JSON).
 */
@Retention(RetentionPolicy.CLASS)
public @interface NotProguard {
}
