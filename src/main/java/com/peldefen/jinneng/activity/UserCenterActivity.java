/*
 * Shows the logged-in user's name and a set of module buttons, each leading to another screen:
 * training management, training classes, certificates, a change-password dialog, or logout. All
 * views and listeners are wired in initView. onCreate calls it right after setContentView, because
 * findViewById can only find views once the layout is attached. The name comes from the inherited
 * loginDto. Logout deletes four stored preference keys, opens the splash screen, and finishes both
 * the activity held in MainActivity.weak and this one.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.fragment.ChangePasswordFragment;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.view.ModuleButton;

public class UserCenterActivity extends BaseActivity {
    TextView name;

    ModuleButton trainingManangement;
    ModuleButton trainingClass;
    ModuleButton certificate;
    ModuleButton change_pwd;
    ModuleButton logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_activity);
        // Must come after setContentView, otherwise every findViewById below returns null and the
        // setOnClickListener calls throw.
        initView();
    }

    public void initView(){
        name = findViewById(R.id.name);
        name.setText(loginDto.getUserName());
        trainingManangement = findViewById(R.id.training_manangement);
        trainingManangement.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this,TrainingManagementActivity.class);
                startActivity(intent);
            }
        });
        trainingClass = findViewById(R.id.training_class);
        trainingClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this,TrainingClassActivity.class);
                startActivity(intent);
            }
        });
        certificate = findViewById(R.id.certificate);
        certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this,UserCertificateActivity.class);
                startActivity(intent);
            }
        });
        change_pwd = findViewById(R.id.change_pwd);
        change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                // The tag "changePassword" is the key under which the dialog fragment is
                // registered in the support fragment manager.
                changePasswordFragment.show(getSupportFragmentManager(),"changePassword");
            }
        });
        logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout removes the account, password, userInfo and org entries before
                // navigating, so code that later reads these keys finds nothing stored.
                SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(UserCenterActivity.this);
                sharePreferencesUtil.doRemove("account");
                sharePreferencesUtil.doRemove("password");
                sharePreferencesUtil.doRemove("userInfo");
                sharePreferencesUtil.doRemove("org");
                Intent intent = new Intent(UserCenterActivity.this,SplashActivity.class);
                // Together with SINGLE_TOP, an existing SplashActivity in the task has everything
                // above it cleared and receives this intent through onNewIntent instead of being
                // recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // MainActivity.weak is a static reference to the main screen; finishing it and
                // then this activity leaves no logged-in screen for Back to return to.
                MainActivity.weak.finish();
                finish();
            }
        });
    }
}
