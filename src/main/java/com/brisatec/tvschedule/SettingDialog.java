/*
 * Shows a dialog with no title and a transparent window background, where the user picks a TV
 * provider and whether the next broadcast is shown. On creation it preselects buttons from the
 * static MainActivity.mode and the saved selectNextBroadcast value. A change in either group
 * updates state, calls the ChannelSelectListener, saves the choice in the "first_exec" preferences
 * and closes the dialog. The provider choice goes into MainActivity.mode, which other code reads,
 * and is saved under selectBroadcast. setChListener must be called before the user changes a
 * choice, because both handlers call the listener without a null check.
 */
package com.brisatec.tvschedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class SettingDialog extends Dialog {
    Button btnClose;
    RadioButton rbLg;
    RadioButton rbSk;
    RadioButton rbKt;
    RadioButton rbSkylife;
    RadioButton rbNextYes;
    RadioButton rbNextNo;
    RadioButton rbNone;

    RadioGroup rgSelect;
    RadioGroup rgNextBroadcast;
    TextView txvPrivacy;
    Context mContext;

    /**
     * Receives onPositiveClicked with a flag that tells which setting changed; it is set through
     * setChListener.
     */
    ChannelSelectListener listener;

    public void setChListener(ChannelSelectListener chListener) {
        listener = chListener;
    }


    public SettingDialog(@NonNull Context context) {
        super(context);
        Log.i("devlog", "SettingDialog");
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_setting);
        // Replaces the default window background so that only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnClose = findViewById(R.id.btn_close);
        rbSk = findViewById(R.id.rb_sk);
        rbLg = findViewById(R.id.rb_lg);
        rbKt = findViewById(R.id.rb_kt);
        rbSkylife = findViewById(R.id.rb_skylife);
        rbNone = findViewById(R.id.rb_none);
        rgSelect = findViewById(R.id.rg_selet);
        rgNextBroadcast = findViewById(R.id.rg_next_broadcast);
        rbNextYes = findViewById(R.id.rb_next_yes);
        rbNextNo = findViewById(R.id.rb_next_no);
        txvPrivacy = findViewById(R.id.txv_privacy);

        // Shares the "first_exec" preferences file with the rest of the app; a missing key counts
        // as NEXT_BROADCAST_YES.
        SharedPreferences pref = mContext.getSharedPreferences("first_exec", Activity.MODE_PRIVATE);
        int nextBroadcast = pref.getInt("selectNextBroadcast", Define.NEXT_BROADCAST_YES);
        if(nextBroadcast == Define.NEXT_BROADCAST_YES) {
            rbNextYes.setChecked(true);
        }else {
            rbNextNo.setChecked(true);
        }

        // The provider codes match the cases in the listener below; any other mode leaves every
        // provider button unchecked.
        if(MainActivity.mode == Define.LG) {
            rbLg.setChecked(true);
        }else if(MainActivity.mode == Define.SK) {
            rbSk.setChecked(true);
        }else if(MainActivity.mode == Define.KT) {
            rbKt.setChecked(true);
        }else if(MainActivity.mode == Define.SKYLIFE) {
            rbSkylife.setChecked(true);
        }else if(MainActivity.mode == Define.NONE) {
            rbNone.setChecked(true);
        }


        // Attached only after the preselection above, so those setChecked calls do not fire it,
        // save anything or dismiss the dialog.
        rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup mRadio, int checkedId) {

                if(checkedId == R.id.rb_kt) {
                    MainActivity.mode = Define.KT;
                }else if(checkedId == R.id.rb_sk){
                    MainActivity.mode = Define.SK;
                }else if(checkedId == R.id.rb_lg) {
                    MainActivity.mode = Define.LG;
                }else if(checkedId == R.id.rb_skylife) {
                    MainActivity.mode = Define.SKYLIFE;
                }else if(checkedId == R.id.rb_none) {
                    MainActivity.mode = Define.NONE;
                }

                // Called after MainActivity.mode is updated and before it is saved, so the
                // listener already sees the new provider.
                listener.onPositiveClicked(Define.NOT_RELOAD_DATA);

                // This is the same preferences file read in onCreate, but the provider preselected
                // next time comes from MainActivity.mode, not from this saved key.
                SharedPreferences pref = mContext.getSharedPreferences("first_exec", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("selectBroadcast", MainActivity.mode);
                // commit writes synchronously, so the value is stored before the dialog is
                // dismissed.
                editor.commit();

                SettingDialog.this.dismiss();

            }
        });
        rgNextBroadcast.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup mRadio, int checkedId) {

                // If neither button matches, 0 is stored, which the reader above treats as "no"
                // because only NEXT_BROADCAST_YES means yes.
                int selected = 0;
                if(checkedId == R.id.rb_next_yes) {
                    selected = Define.NEXT_BROADCAST_YES;
                }else if(checkedId == R.id.rb_next_no) {
                    selected = Define.NEXT_BROADCAST_NO;
                }

                // RELOAD_DATA tells the listener the next-broadcast choice changed, while
                // NOT_RELOAD_DATA above means the provider changed.
                listener.onPositiveClicked(Define.RELOAD_DATA);

                SharedPreferences pref = mContext.getSharedPreferences("first_exec", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("selectNextBroadcast", selected);
                editor.commit();

                SettingDialog.this.dismiss();

            }
        });
        txvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the privacy page in whichever app handles web links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://blog.example/privacy/221884079997"));
                mContext.startActivity(intent);

            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without changing MainActivity.mode, saving anything or calling the
                // listener.
                Log.d("devlog", "cancel");
                dismiss();
            }
        });

    }
}
