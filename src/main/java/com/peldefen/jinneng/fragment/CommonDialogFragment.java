/*
 * Provides a base dialog fragment with no title, a transparent window and helpers for alert and
 * progress dialogs. onCreate sets the style before the dialog is built, and onCreateView clears
 * the window background. The alert helpers reuse the builder field, while the progress helpers
 * share loadingDialog between show and dismiss.
 */
package com.peldefen.jinneng.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonDialogFragment extends DialogFragment {


    /**
     * Holds the progress dialog made by the latest progressDialogShow call; it stays null until
     * that first call.
     */
    protected ProgressDialog loadingDialog;
    protected AlertDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        // The style must be set in onCreate, before the dialog is created, for the no-title style
        // to apply.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is only non-null when the fragment is shown as a dialog; used as a plain
        // embedded fragment this line would throw.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * 显示提示内容
     */
    public void showServerMessage(String title, String message) {
        // A new builder is made on each call and replaces the stored one, so the field holds only
        // the latest alert.
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 显示提示内容
     */
    public void showSucessMessage(String title, String message) {
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // After closing the alert, calls the dissMessageDialog hook, which is empty here
                // and is meant for subclasses to override.
                dissMessageDialog();
            }
        });
        builder.show();
    }

    /**
     * 显示提示内容
     */
    public void progressDialogShow(String message) {
        // Each call makes a new dialog; an earlier one still showing is no longer referenced by
        // the field and is not dismissed.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setCancelable(true);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * Empty hook that showSucessMessage calls after its confirm button.
     */
    public void dissMessageDialog(){

    }

    public void dissMissProgressDialog() {
        // Must only be called after progressDialogShow; before that loadingDialog is null.
        loadingDialog.dismiss();
    }

}
