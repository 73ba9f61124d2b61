/*
 * Shows a dismissible dialog built from fragment_company_dialog, with no title bar and a
 * transparent window background. The window is sized to 70% of the screen width and 80% of its
 * height. The back key, a tap outside, or the ok button closes it; the button is wired to
 * DismissDialogListener when the layout contains it.
 */
package com.ralrodex.funblock.Setting;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Widget.XButton;

public class CompanyFragmentDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is set, which onCreateDialog allows,
        // since it runs before the view is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The transparent background removes the default dialog frame, so only the inflated layout
        // is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_company_dialog, container,false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // For example, a 1080×1920 screen gives a 756×1536 window. The size is applied again every
        // time the dialog resumes.
        params.width = (int) (dm.widthPixels * 0.7);
        params.height = (int)(dm.heightPixels*0.8);
        window.setLayout(params.width, params.height);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        XButton okButton = (XButton) view.findViewById(R.id.ok_imageButton);
        // The click does nothing but dismiss this dialog.
        if (okButton != null) {
            okButton.setOnClickListener(new DismissDialogListener(this));
        }
    }
}
