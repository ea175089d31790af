package android.databinding;

import android.view.View;

import com.cydarex.jyh.R;

/**
 * Maps each data-binding layout of the app to its binding class, as the data binding library's
 * DataBindingUtil expects. A layout's root carries the tag "layout/<name>_0".
 */
public class DataBinderMapper {

    public static final int TARGET_MIN_SDK = 23;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.item_master:
                return com.cydarex.jyh.ui.home.master.binding.MasterBinding.bind(view, bindingComponent);
            case R.layout.item_search_manager:
                return com.cydarex.jyh.ui.home.search.binding.ManagerBinding.bind(view, bindingComponent);
            case R.layout.item_search_project_name:
                return com.cydarex.jyh.ui.home.search.binding.ProjectBinding.bind(view, bindingComponent);
            case R.layout.product_list_item:
                return com.cydarex.jyh.binding.ProductItemBinding.bind(view, bindingComponent);
            case R.layout.item_capital_transaction:
                return com.valnolor.cpb.account.accountCapital.binding.CapitalTransactionListBinding.bind(view, bindingComponent);
            case R.layout.fragment_account:
                return com.cydarex.jyh.ui.home.account.binding.AccountFragmentBinding.bind(view, bindingComponent);
            case R.layout.fragment_login:
                return com.cydarex.jyh.databinding.FragmentLoginBinding.bind(view, bindingComponent);
            case R.layout.activity_settings:
                return com.cydarex.jyh.ui.binding.SettingsBinding.bind(view, bindingComponent);
            case R.layout.activity_about:
                return com.cydarex.jyh.ui.binding.AboutBinding.bind(view, bindingComponent);
            case R.layout.security_center_activity:
                return com.cydarex.jyh.ui.binding.SecurityCenterBinding.bind(view, bindingComponent);
            case R.layout.list_item_msg:
                return com.cydarex.jyh.ui.binding.NotificationItemBinding.bind(view, bindingComponent);
            case R.layout.my_account_detail_activity:
                return com.cydarex.jyh.databinding.MyAccountDetailActivityBinding.bind(view, bindingComponent);
            case R.layout.activity_order_detail:
                return com.cydarex.jyh.databinding.ActivityOrderDetailBinding.bind(view, bindingComponent);
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout of the app has a merge root.
        return null;
    }

    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_order_detail_0":
                return R.layout.activity_order_detail;
            case "layout/item_master_0":
                return R.layout.item_master;
            case "layout/item_search_manager_0":
                return R.layout.item_search_manager;
            case "layout/item_search_project_name_0":
                return R.layout.item_search_project_name;
            case "layout/product_list_item_0":
                return R.layout.product_list_item;
            case "layout/item_capital_transaction_0":
                return R.layout.item_capital_transaction;
            case "layout/fragment_account_0":
                return R.layout.fragment_account;
            case "layout/fragment_login_0":
                return R.layout.fragment_login;
            case "layout/activity_settings_0":
                return R.layout.activity_settings;
            case "layout/activity_about_0":
                return R.layout.activity_about;
            case "layout/security_center_activity_0":
                return R.layout.security_center_activity;
            case "layout/list_item_msg_0":
                return R.layout.list_item_msg;
            case "layout/my_account_detail_activity_0":
                return R.layout.my_account_detail_activity;
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        return id < 0 || id >= BR_NAMES.length ? null : BR_NAMES[id];
    }

    // Indexed by the ids in com.cydarex.jyh.BR; no property uses ids 5, 6 and 8.
    private static final String[] BR_NAMES = {
            "_all", "account", "amount", "busy", "info", null, null, "marqueeControl", null, "msg",
            "nav", "nickname", "order", "planName", "planShortName", "planStatus",
            "planSuccessRate", "planTime", "record", "tradeTime", "type", "update", "user"};
}
