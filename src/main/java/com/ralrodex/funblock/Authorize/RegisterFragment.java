/*
 * Shows the register form: phone, password and code fields, a TimeButton that requests a
 * verification code, a submit button and a back button. Requesting a code checks only the phone
 * and the network, and VerifyCodeResponseCallback starts the TimeButton when the server accepts.
 * Submitting also checks the password length and posts everything to the register endpoint; on
 * success RegisterResponseCallback signs the user in through the host. RegisterTextWatcher reads
 * this fragment's package-private fields to enable submit only when all three fields hold text, so
 * those fields must be bound in onViewCreated before typing begins.
 */
package com.ralrodex.funblock.Authorize;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
 * @brief 显示注册界面的Fragment
 */
public class RegisterFragment extends Fragment {

    /**
     * Package-private so that RegisterTextWatcher and the response callbacks in this package can
     * read them.
     */
    EditText phoneEdit;
    EditText passwordEdit;
    EditText securityCodeEdit;

    TimeButton timeButton;
    XButton submitButton;

    /**
     * Reached from VerifyCodeClickListener; the code field is not read, so a code can be requested
     * before a password is typed.
     */
    final void getVerifyCode() throws JSONException{

        String phone = phoneEdit.getText().toString();

        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitle(getString(R.string.dialog_error));

        // 对输入的手机号进行合法性验证
        if (!PhoneUtils.isValidPhone(phone)) {
            messageDialog.setMessage(getString(R.string.input_right_mobile));
            messageDialog.show();
        } else {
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

                // The callback receives this fragment so it can start timeButton on a 200 reply.
                request.setListener(new VerifyCodeResponseCallback(this, loadingDialog, messageDialog));
                request.execute();
            }
        }
    }


    /*
    * 请求注册
    * */
    final void register() throws JSONException{
        // The code is not checked here; the watcher keeps submit disabled while it is empty, so
        // this button cannot send an empty code.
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
            // With 'abcdefg' (7 characters) this message shows; 'abcdefgh' (8 characters) goes on
            // to the network check.
            messageDialog.setMessage(getString(R.string.pwd_setting_tips));
            messageDialog.show();
        } else {

            if (!AppUtils.isNetworkAvailable(getActivity())) {
                messageDialog.setMessage(getString(R.string.net_not_avaliable));
                messageDialog.show();
            } else {
                LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), "", false, null);
                final JsonRequest request = new JsonRequest();
                request.setUrl("https://api.service.example/api/register");
                JSONObject object = new JSONObject();
                object.put("mobile", phone);
                object.put("password", pwd);
                object.put("verifyCode", securityCode);
                // type and permission are sent as the strings "1" and "0", not as JSON numbers.
                object.put("type", String.valueOf(1));
                object.put("permission", "0");
                request.setJson(object.toString());

                // Passing the phone lets a successful registration sign in with the number the
                // user typed.
                request.setListener(new RegisterResponseCallback(this, loadingDialog, phone, messageDialog));
                request.execute();
            }
        }
    }


    /**
     * Created with the fragment but attached to the fields only in onViewCreated.
     */
    private TextWatcher textWatcher = new RegisterTextWatcher(this);



    /**
     * Set in onAttach and read by the response callback, which skips the sign-in step while it is
     * null.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_register, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if the view was never created, hence the check.
        if (timeButton != null) {
            timeButton.stop();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        phoneEdit = (EditText) view.findViewById(R.id.register_phone);
        passwordEdit = (EditText) view.findViewById(R.id.register_pwd);
        securityCodeEdit = (EditText) view.findViewById(R.id.register_security_code);

        phoneEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        securityCodeEdit.addTextChangedListener(textWatcher);

        timeButton = (TimeButton) view.findViewById(R.id.time_button);
        // Bound here because the code reply calls timeButton.start() through this field.
        timeButton.setActivity(getActivity());

        timeButton.setOnClickListener(new VerifyCodeClickListener(this));


        //空操作，随后被下方的返回监听器覆盖
        view.findViewById(R.id.register_forward_button).setOnClickListener(new NoOpClickListener(this));

        //提交
        submitButton = (XButton) view.findViewById(R.id.register_submit_button);
        // Starts disabled, since RegisterTextWatcher only reacts to later text changes.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new RegisterSubmitClickListener(this));

        //返回
        view.findViewById(R.id.register_forward_button).setOnClickListener(new BackClickListener(this));
        }
}
