/*
 * Carries the BindingBuildInfo annotation for data binding. The class body is empty.
 */
package com.beltemex.shell;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
