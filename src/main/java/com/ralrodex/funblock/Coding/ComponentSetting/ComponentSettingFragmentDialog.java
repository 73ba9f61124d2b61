/*
 * Base dialog for editing one component. Subclasses put the copy being edited in component, and
 * the OK and Cancel buttons wired in onViewCreated close the dialog and report to listener.
 * onAttach takes the host activity as listener, onCreateDialog makes an untitled, transparent,
 * cancelable window, and onResume sizes that window to part of the screen. Subclass layouts supply
 * the title image and the two buttons by id.
 */
package com.ralrodex.funblock.Coding.ComponentSetting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralrodex.funblock.Component.Component;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Widget.XButton;

//组件设置对话框基类，外部通过调用setListener设置监听器实现
//回调，所在的Activity须实现监听器接口，并在
//ComponentSettingFragmentDialog的onAttach中自动设置监听
public class ComponentSettingFragmentDialog extends DialogFragment {

    protected Component component;//设置的组件

    /**
     * Set by onAttach from the host activity; OkClickListener and CancelClickListener call it
     * after dismissing.
     */
    protected SettingListener listener;

    protected ImageView titleImage;//标题

    /**
     * Has no effect before onViewCreated has found titleImage, or when the layout has no title
     * image.
     */
    public void setTitleImage(int resId){
        if(titleImage != null) titleImage.setImageResource(resId);
    }

    public void setListener(SettingListener l){
        listener = l;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Replaces any listener passed to setListener before attach; a host activity that does
            // not implement SettingListener fails here with ClassCastException.
            listener = (SettingListener) activity;//自动设置Listener
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        //设置window状态
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Dialog的标题，需要在setContentView()之前

        // Back presses and outside touches close the dialog through DialogFragment's own cancel
        // handling, which this class does not override, so they do not reach listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//透明背景

        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume(){
        super.onResume();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // Sized on every resume to 70% of screen width and 80% of height, e.g. 1344 by 864 pixels
        // on a 1920 by 1080 screen.
        params.width = (int) (dm.widthPixels * 0.7);
        params.height = (int) (dm.heightPixels * 0.8);

        window.setLayout(params.width, params.height);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleImage = (ImageView) view.findViewById(R.id.title_imageView);

        // Each subclass layout must contain the cancel and OK buttons, since these lookups are
        // used without a null check.
        XButton cancelButton = (XButton) view.findViewById(R.id.cancel_imageButton);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        XButton okButton = (XButton) view.findViewById(R.id.ok_imageButton);
        okButton.setOnClickListener(new OkClickListener(this));
    }
}
