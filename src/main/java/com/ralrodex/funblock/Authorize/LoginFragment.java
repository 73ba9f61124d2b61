/*
 * Shows the login form, keeps the login button disabled until both fields hold text, and on click
 * checks the phone, the password length and the network before posting the credentials as JSON. A
 * failed check shows an error dialog and stops there. Otherwise a loading dialog stays up until
 * LoginResponseCallback gets the reply and reports success through the host's AuthorizeListener.
 * Views are bound in onViewCreated and the listener is set in onAttach, so both must have run
 * before a click handler calls into this class.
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
import com.ralrodex.funblock.Widget.XButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 显示登录页面的Fragment
 */
public class LoginFragment extends Fragment {

    EditText phoneEdit;
    EditText passwordEdit;
    XButton loginButton;


    /**
     * Called from LoginClickListener and reads the fields at click time, so bindViews must have
     * run. A password of 7 or 13 characters is rejected; 8 and 12 characters pass.
     */
    final void login() throws JSONException {

        String phone = phoneEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();

        // One dialog, titled as an error, serves the local checks and is also handed to the
        // response callback for server errors.
        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitle(getString(R.string.dialog_error));

        // 对输入的手机号进行合法性验证
        if (!PhoneUtils.isValidPhone(phone)) {
            messageDialog.setMessage(getString(R.string.input_right_mobile));
            messageDialog.show();
        }
        // 对密码长度进行校验，只允许[8, 12]范围内的大小的密码
        else if (pwd.length() < 8 || pwd.length() > 12) {
            messageDialog.setMessage(getString(R.string.pwd_setting_tips));
            messageDialog.show();
        } else {

            // Checked last, so a wrong phone or password is reported even when offline.
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                messageDialog.setMessage(getString(R.string.net_not_avaliable));
                messageDialog.show();
            } else {
                LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), "", false, null);
                final JsonRequest request = new JsonRequest();
                request.setUrl("https://api.service.example/api/login");
                JSONObject object = new JSONObject();
                object.put("mobile", phone);
                object.put("password", pwd);
                request.setJson(object.toString());

                // The typed phone is passed on so the callback can hand that number, not anything
                // from the reply, to onLoginSuccess.
                request.setListener(new LoginResponseCallback(this, loadingDialog, phone, messageDialog));
                request.execute();
            }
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
            // Only emptiness is checked here; format and length are left to login, so a one-digit
            // phone still enables the button.
            if (!phoneEdit.getText().toString().equals("")
                    && !passwordEdit.getText().toString().equals("")) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    };

    private void bindViews(View rootView) {
        phoneEdit = (EditText) rootView.findViewById(R.id.login_phone);
        passwordEdit = (EditText) rootView.findViewById(R.id.login_pwd);

        phoneEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        rootView.findViewById(R.id.register_button).setOnClickListener(new RegisterClickListener(this));

        rootView.findViewById(R.id.forget_pwd_tv).setOnClickListener(new ForgetPwdClickListener(this));

        loginButton = (XButton) rootView.findViewById(R.id.login_button);
        // Starts disabled because the watcher only runs on text changes, not on the empty initial
        // fields.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    // 外层UI监听器
    AuthorizeListener authorizeListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            authorizeListener = (AuthorizeListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity named, so attaching to a host without AuthorizeListener
            // fails at once.
            throw new ClassCastException(activity.toString() + " must implement OnAuthorizeListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }
}
