/*
 * Screen that offers the family and organization modes. It sets its layout and title image, then
 * sends both buttons to one shared listener, which tells them apart by view id.
 */
package com.ralrodex.funblock;

import android.os.Bundle;
import android.view.View;

import com.ralrodex.funblock.Widget.XButton;

public class ModeSelectActivity extends BaseCompatActivity {


    private XButton familyButton, organizationButton;
    private View.OnClickListener clickListener = new ModeSelectClickListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_select);
        setTitleImage(R.drawable.title_select);

        familyButton = (XButton) findViewById(R.id.family_btn);
        familyButton.setOnClickListener(clickListener);

        organizationButton = (XButton) findViewById(R.id.organization_btn);
        organizationButton.setOnClickListener(clickListener);
    }


}
