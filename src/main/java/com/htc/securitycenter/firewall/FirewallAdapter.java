/*
 * Backs a list of FirewallRule items in one of two layouts, chosen by listType. Non-system rows
 * show separate mobile and wifi switches, toggled by clicking their frames. System rows show one
 * switch that mirrors the mobile flag and are toggled through onItemClick. The static off-counters
 * record how many rules have mobile or wifi turned off: setAppInfos recounts them, the Mobile and
 * Wifi click listeners move them one step at a time, and syncSwitchState copies them onto the
 * title switches. Turning a system rule's mobile flag off goes through a confirm dialog unless a
 * stored preference says not to ask.
 */
package com.htc.securitycenter.firewall;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.htc.lib1.cc.widget.HtcListItemColorIcon;
import com.htc.lib1.cc.widget.HtcListItemSingleText;
import com.htc.lib1.cc.widget.HtcSwitch;
import com.htc.lib1.cc.widget.be;
import com.htc.lib1.cc.widget.bf;
import com.htc.securitycenter.R;
import com.htc.securitycenter.process.AppInfo;
import com.htc.securitycenter.process.FirewallRule;

import java.util.List;

public class FirewallAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    static final String TAG = FirewallAdapter.class.getSimpleName();
    /**
     * Number of listed rules with mobile off. It is static, so every FirewallAdapter instance
     * shares it, and MobileClickListener changes it directly. Zero means the mobile title switch
     * is checked.
     */
    static int mobileSwitchOffCount = 0;
    /**
     * Wifi counterpart of mobileSwitchOffCount, changed by WifiClickListener.
     */
    static int wifiSwitchOffCount = 0;
    Context context = null;
    private List<AppInfo> appInfos = null;
    /**
     * Compared with the AppType.NONSYSTEM and AppType.SYSTEM ordinals. It decides the row layout,
     * whether rows take item clicks and whether the off-counters are kept.
     */
    private int listType;
    /**
     * Mirrors the dialog's don't-ask checkbox. It is reset for each dialog, set by
     * NoMoreCheckListener and read by ConfirmClickListener.
     */
    boolean noMoreConfirm = false;
    /**
     * Title switches for all mobile and all wifi. Either may be null, and syncSwitchState then
     * leaves it alone.
     */
    HtcSwitch mobileSwitch = null;
    HtcSwitch wifiSwitch = null;

    /**
     * Stores the list without counting it. The off-counters are recomputed only when setAppInfos
     * is called.
     */
    public FirewallAdapter(Context context, int listType,
            List<AppInfo> appList, HtcSwitch mobileTitleSwitch,
            HtcSwitch wifiTitleSwitch) {
        this.context = context;
        this.listType = listType;
        this.appInfos = appList;
        this.mobileSwitch = mobileTitleSwitch;
        this.wifiSwitch = wifiTitleSwitch;
    }

    /**
     * Sets each of lessViews to the height mainView reports when measured with no limit in either
     * direction. Each view's layout params are cast to FrameLayout.LayoutParams, so each view must
     * sit inside a FrameLayout. With no extra views, nothing is measured.
     */
    private void matchViewHeights(View mainView, View... lessViews) {
        if (lessViews != null && lessViews.length > 0) {
            mainView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            for (int i = 0; i < lessViews.length; i++) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lessViews[i].getLayoutParams();
                lp.height = mainView.getMeasuredHeight();
                lessViews[i].setLayoutParams(lp);
            }
        }
    }

    /**
     * Checks the title switch only when offCount is 0, and unchecks it when any rule is off,
     * calling setChecked only when the state would change. For example, offCount 3 on a checked
     * switch unchecks it. The else branch only logs, and it is reached both when the switch
     * already matches and when the count is negative.
     */
    void syncSwitchState(HtcSwitch titleSwitch, int offCount) {
        if (titleSwitch != null) {
            if (offCount > 0 && titleSwitch.isChecked()) {
                titleSwitch.setChecked(false);
            } else if (offCount == 0 && !titleSwitch.isChecked()) {
                titleSwitch.setChecked(true);
            } else {
                Log.i(TAG, "count < 0 and count = " + offCount);
            }
        }
    }

    /**
     * Builds and shows the confirm dialog for turning one rule's mobile flag off. The positive
     * button gets a ConfirmClickListener for that rule, and the negative button gets no listener.
     */
    private void showConfirmDialog(FirewallRule appInfo) {
        // Reset so that a checkbox ticked in an earlier dialog does not carry into this one.
        noMoreConfirm = false;
        bf builder = new bf(context);
        builder.a(R.string.confirm_title_firewall);
        builder.b(R.string.onfirm_content_firewall);
        NoMoreCheckListener noMoreCheckListener = new NoMoreCheckListener(this);
        builder.a(context.getResources().getString(R.string.confirm_no_more),
                false, noMoreCheckListener, true);
        builder.a(R.string.delete_common_positive_button,
                new ConfirmClickListener(this, appInfo));
        builder.b(R.string.delete_common_negative_button, null);
        be dialog = builder.a();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Recounts both off-counters from zero, only for non-system lists, then syncs both title
     * switches.
     */
    private void updateSwitchCounts() {
        if (appInfos != null
                && listType == AppType.NONSYSTEM.ordinal()) {
            mobileSwitchOffCount = 0;
            wifiSwitchOffCount = 0;
            // For example, 5 rules with 2 mobile off and no wifi off give counts 2 and 0, so the
            // mobile title switch is unchecked and the wifi one is checked. Null entries are
            // logged and not counted.
            for (int i = 0; i < appInfos.size(); i++) {
                FirewallRule appInfo = (FirewallRule) appInfos.get(i);
                if (appInfo != null) {
                    if (!appInfo.isMobileEnabled()) {
                        mobileSwitchOffCount++;
                    }
                    if (!appInfo.isWifiEnabled()) {
                        wifiSwitchOffCount++;
                    }
                } else {
                    Log.i(TAG, "info is null");
                }
            }
            Log.i(TAG, "mMobileSwitchOffCount = " + mobileSwitchOffCount
                    + " and mWifiSwitchOffCount = " + wifiSwitchOffCount);
            syncSwitchState(mobileSwitch, mobileSwitchOffCount);
            syncSwitchState(wifiSwitch, wifiSwitchOffCount);
        }
    }

    public List<AppInfo> getAppInfos() {
        return appInfos;
    }

    /**
     * The previous list is cleared in place before it is dropped, so anyone still holding that
     * list object sees it emptied. Passing the same object again therefore leaves the adapter with
     * an empty list. The new list is then recounted.
     */
    public void setAppInfos(List<AppInfo> appList) {
        if (this.appInfos != null) {
            this.appInfos.clear();
            this.appInfos = null;
        }
        this.appInfos = appList;
        updateSwitchCounts();
    }

    /**
     * Sets the mobile flag on every non-null rule, then sets the counter directly: 0 when
     * enabling, or the list size when disabling (10 entries give 10). It neither syncs the title
     * switch nor notifies the list.
     */
    public void setAllMobileEnabled(boolean bEnable) {
        Log.i(TAG, "updateMobileCheckBoxState()");
        if (appInfos != null) {
            for (int i = 0; i < appInfos.size(); i++) {
                FirewallRule appInfo = (FirewallRule) appInfos
                        .get(i);
                if (appInfo != null
                        && appInfo.isMobileEnabled() != bEnable) {
                    appInfo.setMobileEnabled(bEnable);
                }
            }
            if (bEnable) {
                mobileSwitchOffCount = 0;
            } else {
                mobileSwitchOffCount = appInfos.size();
            }
            Log.i(TAG, "bEnable = " + bEnable + " and mMobileSwitchOffCount = "
                    + mobileSwitchOffCount);
        }
    }

    /**
     * Wifi counterpart of setAllMobileEnabled, with the same counter rule and likewise no refresh.
     */
    public void setAllWifiEnabled(boolean bEnable) {
        Log.i(TAG, "updateWifiCheckBoxState()");
        if (appInfos != null) {
            for (int i = 0; i < appInfos.size(); i++) {
                FirewallRule appInfo = (FirewallRule) appInfos.get(i);
                if (appInfo != null && appInfo.isWifiEnabled() != bEnable) {
                    appInfo.setWifiEnabled(bEnable);
                }
            }
            if (bEnable) {
                wifiSwitchOffCount = 0;
            } else {
                wifiSwitchOffCount = appInfos.size();
            }
            Log.i(TAG, "bEnable = " + bEnable + " and mWifiSwitchOffCount = "
                    + wifiSwitchOffCount);
        }
    }

    @Override
    public int getCount() {
        return appInfos == null ? 0 : appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // A missing list or an out-of-range position returns null instead of throwing.
        if(appInfos != null
                && position >= 0 && position < appInfos.size()) {
            return appInfos.get(position);    
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NonSystemViewHolder nonSystemViewHolder = null;
        SystemViewHolder systemViewHolder = null;

        // A row is inflated only when there is no recycled view. Its child views are looked up
        // once and kept in a holder stored in the row's tag.
        if (convertView == null) {
            if (listType == AppType.NONSYSTEM.ordinal()) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.common_firewall_listitem, null);
                nonSystemViewHolder = new NonSystemViewHolder(this);
                nonSystemViewHolder.icon = (HtcListItemColorIcon) convertView
                        .findViewById(R.id.firewall_icon);
                nonSystemViewHolder.name = (HtcListItemSingleText) convertView
                        .findViewById(R.id.firewall_name);
                nonSystemViewHolder.mobileContent = (FrameLayout) convertView
                        .findViewById(R.id.firewall_content_mobile);
                nonSystemViewHolder.wifiContent = (FrameLayout) convertView
                        .findViewById(R.id.firewall_content_wifi);
                nonSystemViewHolder.mobileSwitch = (HtcSwitch) convertView
                        .findViewById(R.id.firewall_checkmobile);
                nonSystemViewHolder.wifiSwitch = (HtcSwitch) convertView
                        .findViewById(R.id.firewall_checkwifi);
                // Stretches the mobile and wifi frames to the row's unconstrained measured height.
                matchViewHeights(convertView,
                        nonSystemViewHolder.mobileContent,
                        nonSystemViewHolder.wifiContent);
                convertView.setTag(nonSystemViewHolder);
            } else if (listType == AppType.SYSTEM.ordinal()) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.common_firewall_systemapp_listitem, null);
                systemViewHolder = new SystemViewHolder(this);
                systemViewHolder.icon = (HtcListItemColorIcon) convertView
                        .findViewById(R.id.firewall_system_icon);
                systemViewHolder.name = (HtcListItemSingleText) convertView
                        .findViewById(R.id.firewall_system_name);
                systemViewHolder.systemSwitch = (HtcSwitch) convertView
                        .findViewById(R.id.firewall_system_switch);
                convertView.setTag(systemViewHolder);
            }
        } else {
            if (listType == AppType.NONSYSTEM.ordinal()) {
                nonSystemViewHolder = (NonSystemViewHolder) convertView.getTag();
            } else if (listType == AppType.SYSTEM.ordinal()) {
                systemViewHolder = (SystemViewHolder) convertView.getTag();
            }
        }

        // Binding dispatches on the tag's holder type, not on listType, so it follows the holder
        // that is actually in the row.
        if (convertView.getTag() instanceof NonSystemViewHolder) {
            if (appInfos == null) {
                Log.e(TAG, "NonSystemViewHolder: getView mList_appInfos is null");
            } else {
                FirewallRule appInfo = (FirewallRule) appInfos
                        .get(position);
                nonSystemViewHolder.icon.setColorIconImageDrawable(appInfo
                        .getIcon());
                nonSystemViewHolder.name.setText(appInfo.getLabel());
                // New listeners are attached on every bind because a recycled row may now show a
                // different rule.
                nonSystemViewHolder.mobileContent
                        .setOnClickListener(new MobileClickListener(this,
                                appInfo));
                nonSystemViewHolder.wifiContent
                        .setOnClickListener(new WifiClickListener(this,
                                appInfo));
                // Switch states are set from the rule on each bind, so a recycled row never keeps
                // the previous rule's state.
                nonSystemViewHolder.mobileSwitch.setChecked(appInfo
                        .isMobileEnabled());
                nonSystemViewHolder.wifiSwitch.setChecked(appInfo
                        .isWifiEnabled());
            }
        } else if (convertView.getTag() instanceof SystemViewHolder) {
            if (appInfos == null) {
                Log.e(TAG, "SystemViewHolder: getView mList_appInfos is null");
            } else {
                FirewallRule appInfo = (FirewallRule) appInfos
                        .get(position);
                systemViewHolder.icon.setColorIconImageDrawable(appInfo
                        .getIcon());
                systemViewHolder.name.setText(appInfo.getLabel());
                // A system row's single switch shows the mobile flag, the same flag that
                // onItemClick toggles.
                systemViewHolder.systemSwitch.setChecked(appInfo
                        .isMobileEnabled());
            }
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        if (listType == AppType.NONSYSTEM.ordinal()) {
            return false;
        } else if (listType == AppType.SYSTEM.ordinal()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Toggles the clicked system rule's mobile flag. This path does not touch the off-counters.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        FirewallRule appInfo = (FirewallRule) appInfos
                .get(position);
        if (appInfo != null) {

            boolean isFirewallNoMoreConfirm = context
                    .getSharedPreferences("FirewallConfirmPreferences",
                            Context.MODE_PRIVATE).getBoolean(
                            "FirewallNoMoreConfirm", false);

            // For example, a flag that is on with the preference unset shows the dialog. A flag
            // that is off, or a stored preference, toggles the flag at once.
            if (!isFirewallNoMoreConfirm && appInfo.isMobileEnabled()) {
                showConfirmDialog(appInfo);
            } else {
                appInfo.setMobileEnabled(!appInfo.isMobileEnabled());
                notifyDataSetChanged();
            }
        }
    }
}
