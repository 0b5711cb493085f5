/*
 * Builds a user-centre screen that shows the user's name and company and wires menu entries that
 * each open another screen. Most entries start an activity with a plain Intent. The scan and zkz
 * entries use startActivityForResult with request code 1, and the password entry shows
 * ChangePasswordFragment through the support fragment manager. Logout clears stored login data,
 * returns to SplashActivity and finishes the current activities. A Handler created after initView
 * shows a long Toast for messages whose what is 4.
 */
package com.peldefen.jinneng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.ClassDossierActivity;
import com.peldefen.jinneng.activity.NewUserInfoActivity;
import com.peldefen.jinneng.activity.ProfessionalClassActivity;
import com.peldefen.jinneng.activity.SafeTrainingActivity;
import com.peldefen.jinneng.activity.SplashActivity;
import com.peldefen.jinneng.activity.TeacherListActivity;
import com.peldefen.jinneng.activity.TrainingClassActivity;
import com.peldefen.jinneng.activity.UserCertificateActivity;
import com.peldefen.jinneng.activity.UserFavouriteActivity;
import com.peldefen.jinneng.activity.UserTrainingListActivity;
import com.peldefen.jinneng.activity.ZhunkaozhengActivity;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.view.UserCenterMenu;
import com.peldefen.jinneng.view.UserModuleButton;
import com.zxing.activity.CaptureActivity;

public class UserFragment extends BaseFragment {
    View view;
    TextView nameTv;
    TextView companyTv;

    UserModuleButton professionTraining;
    UserModuleButton safeTraining;
    UserModuleButton user_info;
    UserModuleButton pxjs;
    UserModuleButton zscx;
    UserModuleButton change_pwd;//修改密码
    UserModuleButton grsc;
    UserModuleButton grda;
    UserModuleButton jobTraining;
    UserModuleButton grzs;
    UserModuleButton zkz;
    UserModuleButton logout;

    /**
     * The scan entry is a UserCenterMenu rather than a UserModuleButton, but its click is wired
     * the same way.
     */
    UserCenterMenu scan;


    /**
     * Created by initHandler after initView, so it does not yet exist while the listeners are
     * being attached.
     */
    Handler handler;


    /**
     * view must be inflated before initView, because every view lookup there goes through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.new_user_centre_layout, container, false);


        initView();

        initHandler();
        return view;
    }

    public void initView() {
        nameTv = view.findViewById(R.id.name_tv);
        companyTv = view.findViewById(R.id.company_tv);
        change_pwd = view.findViewById(R.id.change_pwd);
        // logout is bound to the view with id tcdl.
        logout = (UserModuleButton) view.findViewById(R.id.tcdl);
        jobTraining = view.findViewById(R.id.job_training);
        safeTraining = view.findViewById(R.id.safe_training);
        professionTraining = view.findViewById(R.id.profession_training);
        zscx = view.findViewById(R.id.zscx);
        pxjs = view.findViewById(R.id.pxjs);

        grsc = view.findViewById(R.id.grsc);
        zkz = (UserModuleButton) view.findViewById(R.id.zkz);

        user_info = view.findViewById(R.id.user_info);
        grzs = view.findViewById(R.id.grzs);
        grda = view.findViewById(R.id.grda);

        scan = view.findViewById(R.id.scan);
        // Name and company are read from loginDto, so it must already be non-null when the view is
        // built, or these calls throw NullPointerException.
        nameTv.setText(loginDto.getUserName());
        companyTv.setText(loginDto.getBusinessCompanyName());

        change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordFragment fragment = new ChangePasswordFragment();
                // A new fragment instance is built on each click and shown under the tag
                // "changePassword" through the host activity's support fragment manager.
                fragment.show(getActivity().getSupportFragmentManager(), "changePassword");
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the four keys account, password, userInfo and org, so none of the saved
                // login data remains in preferences.
                SharePreferencesUtil mPref = new SharePreferencesUtil(getContext());
                mPref.doRemove("account");
                mPref.doRemove("password");
                mPref.doRemove("userInfo");
                mPref.doRemove("org");
                // CLEAR_TOP together with SINGLE_TOP reuses an existing SplashActivity in the
                // task, if there is one, instead of stacking a new one, and clears the activities
                // above it.
                Intent intent = new Intent(getContext(), SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Both MainActivity.weak and the host activity are finished explicitly after the
                // new activity has been started.
                MainActivity.weak.finish();
                getActivity().finish();

            }
        });
        // jobTraining opens SafeTrainingActivity, while safeTraining below opens
        // TrainingClassActivity; the targets, not the field names, decide which screen appears.
        jobTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SafeTrainingActivity.class);
                startActivity(intent);
            }
        });
        safeTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TrainingClassActivity.class);
                // trainingType 2 and the title extra configure TrainingClassActivity for this
                // entry.
                intent.putExtra("trainingType", 2);
                intent.putExtra("title", "安全培训");
                startActivity(intent);
            }
        });
        professionTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfessionalClassActivity.class);
                startActivity(intent);
            }
        });
        zscx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ClassDossierActivity.class);
                startActivity(intent);
            }
        });
        pxjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TeacherListActivity.class);
                startActivity(intent);
            }
        });
        grsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserFavouriteActivity.class);
                startActivity(intent);
            }
        });
        user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewUserInfoActivity.class);
                startActivity(intent);
            }
        });
        grzs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserCertificateActivity.class);
                startActivity(intent);
            }
        });
        grda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserTrainingListActivity.class);
                startActivity(intent);
            }
        });
        // Opens CaptureActivity for a result with request code 1; the zkz entry below uses the
        // same request code.
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        zkz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZhunkaozhengActivity.class);
                startActivityForResult(intent, 1);
            }
        });


    }

    /**
     * A message with what 4 shows the text of msg.obj in a long Toast using the fragment's
     * context, so msg.obj must be non-null; every other what value is ignored.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 4) {
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
            }
        };

    }

}
