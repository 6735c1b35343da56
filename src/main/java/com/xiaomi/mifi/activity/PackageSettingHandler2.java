/*
 * Turns the numeric codes posted by the package callbacks into UI updates on the handler's thread.
 * PackageInfoCallback2 posts 0 after storing packageInfo, or 1 on load failure.
 * ClearTrafficCallback and QueryPlanCallback post 6 or 7. Codes 2, 3 and 9 report whether a
 * settings save succeeded or failed, and 8 starts a save through pushPackageSettings. Each result
 * branch dismisses loadingDialog only if it exists and is showing, so a code that arrives with no
 * dialog open skips the dismiss.
 */
package com.xiaomi.mifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.StorageUtils;
import com.xiaomi.mifi.common.logging.Logger;

class PackageSettingHandler2
        extends Handler {
    final PackageSettingMF855JapanActivity activity;

    PackageSettingHandler2(PackageSettingMF855JapanActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: // '\0'
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                int warningPercent = 0;
                int packageTypeIds[] = {
                        R.string.package_type_no_limit, R.string.package_type_every_month, R.string.package_type_three_month, R.string.package_type_ban_year, R.string.package_type_one_year
                };
                // packageInfo was stored by PackageInfoCallback2 just before code 0 was posted.
                // This switch normalizes it so that packageValue holds the monthly limit.
                switch (activity.packageInfo.mode) {
                    default:
                        // Unsupported mode: fall back to a monthly plan without limit
                        activity.packageValue = 0L;
                        activity.packageInfo.warningValue = 0L;
                        activity.packageInfo.mode = 1;
                        break;
                    case 1: // '\001'
                        // A zero limit skips the division below and copies 0 into both
                        // warningValue and packageValue.
                        if (activity.packageInfo.upperLimitMonth == 0L) {
                            activity.packageInfo.warningValue = activity.packageInfo.upperLimitMonth;
                            activity.packageValue = activity.packageInfo.upperLimitMonth;
                        } else {
                            // Multiplying by 100 before dividing keeps integer precision. With
                            // warningValue 800 and limit 1000, 80000/1000 gives 80, whereas
                            // 800/1000 first would give 0.
                            warningPercent = (int) (100L * activity.packageInfo.warningValue / activity.packageInfo.upperLimitMonth);
                            activity.packageValue = activity.packageInfo.upperLimitMonth;
                        }
                        break;
                }
                // Only the monthly clear row is shown after a load; the history clear row is
                // hidden.
                activity.historyClearLayout.setVisibility(View.GONE);
                activity.monthClearLayout.setVisibility(View.VISIBLE);
                String s = StorageUtils.formatSizePrecise(activity.packageInfo.totalUsedMonth);
                activity.monthFlowText.setText((new StringBuilder()).append(" ").append(s).toString());
                activity.packageFlowValueText.setText(StorageUtils.formatSizePrecise(activity.packageValue));
                break;

            case 1: // '\001'
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                Intent resultIntent = new Intent();
                // A failed load returns RESULT_CANCELED with an empty intent to the caller and
                // closes the screen.
                activity.setResult(Activity.RESULT_CANCELED, resultIntent);
                activity.finish();
                break;

            case 2: // '\002'
                // Report statuses 3, 1 and 0 are poked in that order. If routerApp is null,
                // reporting is skipped and only the UI updates.
                if (activity.routerApp != null) {
                    Logger.info("PackageSettingActivity MESSAGE_SET_ERR, update  MIFI_REPORT_TYPE_DATATRAFFICPLAN");
                    activity.routerApp.pokeReportStatus(3);
                    activity.routerApp.pokeReportStatus(1);
                    activity.routerApp.pokeReportStatus(0);
                }
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                // After a successful save, the current packageValue is shown again in the
                // formatted size text.
                activity.packageFlowValueText.setText(StorageUtils.formatSizePrecise(activity.packageValue));
                Toast.makeText(activity, R.string.package_set_success, Toast.LENGTH_SHORT).show();
                break;

            case 3: // '\003'
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                Toast.makeText(activity, R.string.package_set_err, Toast.LENGTH_SHORT).show();
                break;

            case 8: // '\b'
                activity.pushPackageSettings();
                break;

            // Code 9 gives the same failure toast as code 3.
            case 9: // '\t'
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                Toast.makeText(activity, R.string.package_set_err, Toast.LENGTH_SHORT).show();
                break;

            case 6: // '\006'
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                // After a successful clear, the month total is set to the literal text 0 MB;
                // packageInfo is not refreshed or reformatted here.
                activity.monthFlowText.setText((new StringBuilder()).append(" ").append("0 MB").toString());
                // Unlike code 2, only report statuses 3 and 1 are poked here.
                if (activity.routerApp != null) {
                    Logger.info("PackageSettingMF855JapanActivity MESSAGE_CLEARZERO_SUCCESS, update  MIFI_REPORT_TYPE_DATATRAFFICPLAN");
                    activity.routerApp.pokeReportStatus(3);
                    activity.routerApp.pokeReportStatus(1);
                }
                Toast.makeText(activity, R.string.month_clearzero_suc, Toast.LENGTH_SHORT).show();
                break;

            case 7: // '\007'
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                Toast.makeText(activity, R.string.month_clearzero_err, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}
