/*
 * Shows the forgotten-password form, built like the register form: phone, new password and code
 * fields, a TimeButton for requesting a code, a back button and a submit button. Requesting a code
 * checks the phone and the network and posts the number. Resetting also checks the password length
 * and posts the phone, password and code. Each request shows a loading dialog and hands it, with
 * an error-titled dialog, to its response callback. An inner watcher keeps submit disabled until
 * all three fields hold text, and onViewCreated must have bound the views before any handler reads
 * them.
 */
package com.ralrodex.funblock.Authorize;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Net.JsonRequest;
import com.ralrodex.funblock.util.AppUtils;
import com.ralrodex.funblock.util.PhoneUtils;
import com.ralrodex.funblock.Widget.LoadingDialog;
import com.ralrodex.funblock.Widget.MessageDialog;
import com.ralrodex.funblock.Widget.TimeButton;
import com.ralrodex.funblock.Widget.XButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 显示忘记密码页面的Fragment
 */
public class RetrievePwdFragment extends Fragment {

    /**
     * Package-private so the click listeners and response callbacks in this package can reach
     * them.
     */
    EditText phoneEdit;
    EditText passwordEdit;
    EditText securityCodeEdit;

    TimeButton timeButton;
    XButton submitButton;

    /**
     * Same checks as the register form's code request; only the phone is read, so the password and
     * code may still be empty.
     */
    final void getVerifyCode() throws JSONException {

        String phone = phoneEdit.getText().toString();

        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitle(getString(R.string.dialog_error));

        // 对输入的手机号进行合法性验证
        if (!PhoneUtils.isValidPhone(phone)) {
            messageDialog.setMessage(getString(R.string.input_right_mobile));
            messageDialog.show();
        } else {
            // The network is checked after the phone, so a bad number is reported first, even
            // offline.
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                messageDialog.setMessage(getString(R.string.net_not_avaliable));
                messageDialog.show();
            } else {
                LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), "", false, null);
                final JsonRequest request = new JsonRequest();
                request.setUrl("https://api.service.example/api/getVerifyCode");
                JSONObject object = new JSONObject();
                object.put("mobile", phone);

                request.setJson(object.toString());

                request.setListener(new RetrievePwdVerifyCodeResponseCallback(this, loadingDialog, messageDialog));
                request.execute();
            }
        }
    }


    /*
     * 请求重设密码
     * */
    final void resetPassword() throws JSONException {
        // Reached from ResetPwdClickListener; the code is sent as typed, and only the watcher
        // keeps it from being empty.
        String phone = phoneEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        String securityCode = securityCodeEdit.getText().toString();

        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitle(getString(R.string.dialog_error));

        // 对输入的手机号进行合法性验证
        if (!PhoneUtils.isValidPhone(phone)) {
            messageDialog.setMessage(getString(R.string.input_right_mobile));
            messageDialog.show();
        }
        // 对密码长度进行校验，只允许[8, 12]范围内的大小的密码
        else if (pwd.length() < 8 || pwd.length() > 12) {
            // For example, a 13-character password stops here with the length tip, while a
            // 12-character one continues to the network check.
            messageDialog.setMessage(getString(R.string.pwd_setting_tips));
            messageDialog.show();
        } else {

            if (!AppUtils.isNetworkAvailable(getActivity())) {
                messageDialog.setMessage(getString(R.string.net_not_avaliable));
                messageDialog.show();
            } else {
                LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), "", false, null);
                final JsonRequest request = new JsonRequest();
                request.setUrl("https://api.service.example/api/resetPassword");
                // Unlike registration, no type or permission fields are sent.
                JSONObject object = new JSONObject();
                object.put("mobile", phone);
                object.put("password", pwd);
                object.put("verifyCode", securityCode);

                request.setJson(object.toString());

                // The typed phone is handed on along with both dialogs, as the login and register
                // requests do.
                request.setListener(new ResetPwdResponseCallback(this, loadingDialog, phone, messageDialog));
                request.execute();
            }
        }
    }

    /**
     * Taken from the host in onAttach; the cast fails at once if the host does not implement
     * AuthorizeListener.
     */
    AuthorizeListener authorizeListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            authorizeListener = (AuthorizeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAuthorizeListener");
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // One watcher instance is shared by all three fields, so an edit in any of them
            // rechecks all three. Only emptiness matters: a 1-character password still enables
            // submit and is refused later by resetPassword.
            if (!phoneEdit.getText().toString().equals("")
                    && !passwordEdit.getText().toString().equals("")
                    && !securityCodeEdit.getText().toString().equals("")) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_retrieve_pwd, container, false);
    }

    /**
     * Stops the countdown together with the fragment, as the register form does.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeButton != null) {
            timeButton.stop();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        phoneEdit = (EditText) view.findViewById(R.id.retrieve_phone);
        passwordEdit = (EditText) view.findViewById(R.id.retrieve_pwd);
        securityCodeEdit = (EditText) view.findViewById(R.id.retrieve_security);

        phoneEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        securityCodeEdit.addTextChangedListener(textWatcher);

        // Bound here; onDestroy stops it and checks for null in case the view was never created.
        timeButton = (TimeButton) view.findViewById(R.id.retrieve_time_button);
        timeButton.setActivity(getActivity());

        // Tapping it runs getVerifyCode through RetrievePwdVerifyClickListener.
        timeButton.setOnClickListener(new RetrievePwdVerifyClickListener(this));


        //返回
        view.findViewById(R.id.pwd_forward_button).setOnClickListener(new RetrievePwdBackClickListener(this));

        //提交
        submitButton = (XButton) view.findViewById(R.id.pwd_submit_button);
        // Disabled at first because the watcher only reacts to later edits.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new ResetPwdClickListener(this));

    }
}
