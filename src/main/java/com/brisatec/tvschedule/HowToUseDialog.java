/*
 * Title-less dialog inflated from dialog_how_to_use, with one close button that dismisses it; when
 * it is shown is decided by whoever creates and shows it.
 */
package com.brisatec.tvschedule;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;

/**
 * The guide shown once on the first run; its button closes it.
 */
public class HowToUseDialog extends Dialog {
    Button btnClose;

    public HowToUseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is requested before setContentView, because a window feature cannot be added once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_how_to_use);

        btnClose = findViewById(R.id.btn_how_to_use_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only hides the dialog; nothing about having been shown is recorded
                // here.
                dismiss();
            }
        });
    }
}
