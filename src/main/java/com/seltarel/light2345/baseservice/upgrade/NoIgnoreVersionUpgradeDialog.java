/*
 * Customizes the red-themed upgrade dialog maker by returning null where it asks for the
 * ignore-this-version view.
 */
package com.seltarel.light2345.baseservice.upgrade;

import android.view.View;

import com.upgrade2345.upgradeui.widget.theme.RedThemeUpgradeDialogMaker;

/*******
 *
 * @description 无忽略此版本的升级包
 *******/
public class NoIgnoreVersionUpgradeDialog extends RedThemeUpgradeDialogMaker {
	@Override
	public View getIgnoreVersionView() {
		return null;
	}
}
