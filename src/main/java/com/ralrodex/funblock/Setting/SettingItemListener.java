/*
 * Lets the settings fragment ask its host activity to show the company dialog.
 */
package com.ralrodex.funblock.Setting;

public interface SettingItemListener {

    /**显示公司信息对话框*/
    void showCompanyDialog();

}
