/*
 * Host callbacks: onConfirmed receives the edited copy after OK, and onCancelled runs after
 * Cancel.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import com.ralrodex.funblock.Component.Component;

//组件设置回调接口
public interface SettingListener {
    //确认以及取消
    void onConfirmed(Component component);
    void onCancelled();
}
