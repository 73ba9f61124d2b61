package com.ralrodex.funblock.Authorize;

/**
 * @brief 授权过程的UI监听器
 */
public interface AuthorizeListener {

    /**
     * 跳转到注册页面
     */
    void showRegister();

    /**
     * 登录成功
     * @param phone 用户的手机号
     * @param userId 用户的id
     */
    void onLoginSuccess(String phone, String userId);

    /**
     * 显示忘记密码页
     */
    void showRetrievePwd();
}
