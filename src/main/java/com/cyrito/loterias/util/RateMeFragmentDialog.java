/*
 * Shows a dialog that cannot be cancelled and asks the user to rate the app with five stars. All
 * taps go through onClick. One or two stars show a feedback button that opens an email panel, and
 * three or more open the store page after a short delay. When the dialog stops or is dismissed
 * before any star is tapped, the preference "open" is set to 1 through Helper.saveIntValue. A
 * failed store launch sets the same value.
 */
package com.cyrito.loterias.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cyrito.loterias.R;

import java.util.List;

public class RateMeFragmentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The share text and the store URL are built by adding this package id to one of the two
     * prefixes below.
     */
    private static final String PACKAGE_NAME = "com.cyrito.loterias";
    private static final String GOOGLE_PLAY_CONSTANT = "http://play.google.com/store/apps/details?id=";
    private static final String MARKET_CONSTANT = "market://details?id=";
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    /**
     * Set by the first star tap and never cleared here. checkIfAppRated reads it.
     */
    private Boolean starsClicked = false;
    private Button buttonRateMe, buttonFeedback, cancelBtn, acceptBtn, buttonShare, buttonClose;
    private RelativeLayout starsLyt;
    private LinearLayout feedbackLyt;
    private TextView rateTxt;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every star and button is wired to this fragment's onClick. The layout is inflated with
        // no parent because AlertDialog supplies the container.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams")
        View view = View.inflate(getActivity(), R.layout.dialog_rateme_layout, null);

        // The back key and outside taps cannot close the dialog, so it ends only through dismiss()
        // in this class.
        setCancelable(false);
        star1 = view.findViewById(R.id.star1);
        star1.setOnClickListener(this);
        star2 = view.findViewById(R.id.star2);
        star2.setOnClickListener(this);
        star3 = view.findViewById(R.id.star3);
        star3.setOnClickListener(this);
        star4 = view.findViewById(R.id.star4);
        star4.setOnClickListener(this);
        star5 = view.findViewById(R.id.star5);
        star5.setOnClickListener(this);
        buttonRateMe = view.findViewById(R.id.buttonRateMe);
        buttonRateMe.setOnClickListener(this);
        buttonFeedback = view.findViewById(R.id.buttonFeedback);
        buttonFeedback.setOnClickListener(this);
        starsLyt = view.findViewById(R.id.starsLyt);
        feedbackLyt = view.findViewById(R.id.feedbackLyt);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        acceptBtn = view.findViewById(R.id.acceptBtn);
        acceptBtn.setOnClickListener(this);
        rateTxt = view.findViewById(R.id.rating_dialog_message);
        buttonShare = view.findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(this);
        buttonClose = view.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(this);
        // Set the layout for the dialog
        builder.setView(view)
                .setCancelable(false);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss and onStop may both run for one closing, so checkIfAppRated can run twice.
        // Writing the same value again changes nothing.
        checkIfAppRated();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop also runs when the app goes to the background, so leaving the app before tapping
        // a star records "open" as 1.
        checkIfAppRated();
    }

    private void checkIfAppRated() {
        if (!starsClicked) {
            Helper.saveIntValue("open", 1);
        }
    }

    /**
     * Fills stars up to val. For example, 3 makes the first three gold and the last two empty. Any
     * value outside 1 to 5 only sets starsClicked.
     */
    private void selectStars(int val) {
        starsClicked = true;
        switch (val) {
            case 1:
                setStars(R.drawable.star_gold_icon,
                        R.drawable.star_empty_icon,
                        R.drawable.star_empty_icon,
                        R.drawable.star_empty_icon,
                        R.drawable.star_empty_icon);
                break;
            case 2:
                setStars(R.drawable.star_gold_icon,
                        R.drawable.star_gold_icon,
                        R.drawable.star_empty_icon,
                        R.drawable.star_empty_icon,
                        R.drawable.star_empty_icon);
                break;
            case 3:
                setStars(R.drawable.star_gold_icon,
                        R.drawable.star_gold_icon,
                        R.drawable.star_gold_icon,
                        R.drawable.star_empty_icon,
                        R.drawable.star_empty_icon);
                break;
            case 4:
                setStars(R.drawable.star_gold_icon,
                        R.drawable.star_gold_icon,
                        R.drawable.star_gold_icon,
                        R.drawable.star_gold_icon,
                        R.drawable.star_empty_icon);
                break;
            case 5:
                setStars(R.drawable.star_gold_icon,
                        R.drawable.star_gold_icon,
                        R.drawable.star_gold_icon,
                        R.drawable.star_gold_icon,
                        R.drawable.star_gold_icon);
                break;
        }
    }

    /**
     * The parameters are drawable ids that shadow the star fields, which is why the views are
     * reached through this.
     */
    private void setStars(int star1, int star2, int star3, int star4, int star5) {
        this.star1.setImageDrawable(ContextCompat.getDrawable(getActivity(), star1));
        this.star2.setImageDrawable(ContextCompat.getDrawable(getActivity(), star2));
        this.star3.setImageDrawable(ContextCompat.getDrawable(getActivity(), star3));
        this.star4.setImageDrawable(ContextCompat.getDrawable(getActivity(), star4));
        this.star5.setImageDrawable(ContextCompat.getDrawable(getActivity(), star5));
    }

    private void showRateButton() {
        buttonRateMe.setVisibility(View.VISIBLE);
        buttonFeedback.setVisibility(View.GONE);
    }

    private void showFeedbackButton() {
        buttonRateMe.setVisibility(View.GONE);
        buttonFeedback.setVisibility(View.VISIBLE);
    }

    /**
     * One or two stars only switch to the feedback button. Three to five stars open the store
     * straight away.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonFeedback:
                showFeedbackDialog();
                break;
            case R.id.buttonRateMe:
                rateAppOnPlayStore();
                break;
            case R.id.star1:
                selectStars(1);
                showFeedbackButton();
                break;
            case R.id.star2:
                selectStars(2);
                showFeedbackButton();
                break;
            case R.id.star3:
                selectStars(3);
                rateAppOnPlayStore();
                break;
            case R.id.star4:
                selectStars(4);
                rateAppOnPlayStore();
                break;
            case R.id.star5:
                selectStars(5);
                rateAppOnPlayStore();
                break;
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.acceptBtn:
                sendFeedback();
                break;
            case R.id.buttonShare:
                shareApp();
                break;
            case R.id.buttonClose:
                dismiss();
                break;
        }
    }

    /**
     * The dialog closes first, and the mail app then opens with device details in the body. Each
     * detail lookup that fails keeps its blank or zero default.
     */
    private void sendFeedback() {
        dismiss();
        String subject = getResources().getString(R.string.rateme_email_subject, "Loterias");
        String deviceName = "";
        String androidVersionSdkVersion = "";
        int appVersionCode = 0;
        String appVersionName = "";

        try {
            deviceName = getDeviceName();
        } catch (Exception e) {
        }
        try {
            androidVersionSdkVersion = getAndroidVersion();
        } catch (Exception e) {
        }
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String message = "";
        message += "Modelo: " + deviceName + "\n";
        message += "Versión Android: " + androidVersionSdkVersion + "\n";
        message += "Version App: " + appVersionName + "\n";
        message += "Version Code: " + appVersionCode + "\n";
        message += "-------------------------------------" + "\n\n";

        // Only the Gmail path adds the device details, because sendGenericMail receives just the
        // subject.
        boolean isGmailInstalled = isPackageExisted("com.google.android.gm");

        if (isGmailInstalled) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            String gmailClassName = null;
            String gmailPackageName = "com.google.android.gm";
            // Lists activities that take ACTION_SEND with HTML and keeps the first Gmail one that
            // has a non-empty class name.
            List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(emailIntent, 0);
            for (ResolveInfo info : resInfos) {
                if (info.activityInfo.packageName.equals(gmailPackageName)) {
                    gmailClassName = info.activityInfo.name;
                    if (gmailClassName != null && !gmailClassName.isEmpty()) {
                        //First gmail
                        break;
                    }
                }
            }

            // Gmail may be installed yet have no such activity, for example when disabled.
            if (gmailClassName == null) {
                sendGenericMail(subject);
                return;
            }

            // The Gmail activity is named explicitly, so no chooser is shown on this path.
            String[] recipients = {this.getActivity().getString(R.string.txtEmailTo)};
            emailIntent.setClassName(gmailPackageName, gmailClassName);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(emailIntent);
        } else {
            sendGenericMail(subject);
        }

    }

    /**
     * Replaces the stars and both buttons with the feedback panel, whose accept and cancel buttons
     * go to sendFeedback and dismiss.
     */
    private void showFeedbackDialog() {
        starsLyt.setVisibility(View.GONE);
        feedbackLyt.setVisibility(View.VISIBLE);
        buttonRateMe.setVisibility(View.GONE);
        buttonFeedback.setVisibility(View.GONE);
        rateTxt.setText(getString(R.string.rateme_dialog_feedback_message));
    }

    private void rateAppOnPlayStore() {
        // The 500 ms delay lets the tapped star's icon be seen before the store opens. The dialog
        // is dismissed after, whether or not the store opened. If the dialog was closed meanwhile,
        // by another tap, nothing more happens.
        new Handler().postDelayed(() -> {
            if (!isAdded()) return;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(GOOGLE_PLAY_CONSTANT + PACKAGE_NAME));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Helper.saveIntValue("open", 1);
                Toast.makeText(getActivity(), "Unable to Connect Try Again...",
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            dismiss();
        }, 500);
    }

    /**
     * Shares the market: link as plain text through an app that handles ACTION_SEND.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        try {
            sendIntent.putExtra(Intent.EXTRA_TEXT, MARKET_CONSTANT + PACKAGE_NAME);
        } catch (ActivityNotFoundException e) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, GOOGLE_PLAY_CONSTANT + PACKAGE_NAME);
        }
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }


    /**
     * The prefix check avoids naming the maker twice and is case-sensitive. For example, maker
     * "maker" with model "Z10" gives "Maker Z10", and model "maker Z10" gives "Maker Z10" as well.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Only the first character is uppercased, and null or empty text gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * For example, SDK 29 with release "10" gives "Android SDK: 29 (10)".
     */
    public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "Android SDK: " + sdkVersion + " (" + release + ")";
    }

    /**
     * Walks the installed applications and returns true on the first exact package-name match.
     */
    public boolean isPackageExisted(String targetPackage) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getActivity().getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage))
                return true;
        }
        return false;
    }

    /**
     * The chooser lets the user pick any app that sends plain text. The recipient comes from a
     * string resource, and only the subject is filled in.
     */
    private void sendGenericMail(String subject) {
        String[] TO = {getActivity().getString(R.string.txtEmailTo)};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(emailIntent, ""));
    }

}
