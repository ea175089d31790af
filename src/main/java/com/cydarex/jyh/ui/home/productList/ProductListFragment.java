/*
 * Shows the service entries as a two-column grid on a home tab and sends taps to the matching
 * category screen. The list comes from LoginManager once in onCreate, and the adapter is built
 * once, so a recreated view reuses both. Each row stores its entry as the root view's tag, and the
 * fragment's onClick reads that tag. Entries that are unavailable or have no category only show
 * their message. The rest open the category directly when the login key matches, or start login
 * first with the category as the follow-up action.
 */
package com.cydarex.jyh.ui.home.productList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.domain.account.PromptsRes;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.binding.ProductItemBinding;
import com.cydarex.jyh.manager.LoginManager;
import com.cydarex.jyh.common.base.BindingListAdapter;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.EncInfo;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.context.SessionNavigator;
import com.cydarex.jyh.ui.home.HomeFragment;
import com.cydarex.jyh.vm.ProductInfo;

import java.util.List;

public class ProductListFragment extends HomeFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ProductAdapter adapter;
    private List<PromptsRes.Serv> planList;
    private boolean needsRefresh = false;

    public static ProductListFragment newInstance() {
        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance; the adapter keeps this same list reference.
        planList = LoginManager.getServices();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_product);
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        // The adapter outlives the view, so returning to the tab reuses it and its items instead
        // of rebuilding them.
        if (adapter == null) {
            adapter = new ProductAdapter(planList);
        }
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the current host each time it resumes.
        NavSessionManager.setCurrentHost(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items so this tab shows an empty options menu.
        if(menu!=null){
            menu.clear();
        }
    }

    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(getActivity(), GAEvents.NAVIGATIONBAR_MANAGERS.eventId);
        // Records 2 as the last selected home tab index.
        UserPreferences.getInstance().homeIndex.setInt(2);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.product_type);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Object tag = v.getTag();
        // Views without an entry tag, such as rows bound to a null entry, are ignored.
        if (tag != null && tag instanceof PromptsRes.Serv) {
            handleServClick((PromptsRes.Serv) tag);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void handleServClick(PromptsRes.Serv item) {
        if (item.isAvailable()) {
            NavCategory navCategory = item.getNavCategory();
            if (navCategory == null) {
                ToastUtils.showShort(item.msg);
            } else if (EncInfo.current().isLoginKeyMatched()) {
                trackCategoryEvent(navCategory);
                startActivity(IntentFactory.createCategoryIntent(navCategory));

            } else {
                SessionNavigator.startLoginWithAction(this, IntentFactory.categoryAction(navCategory));
            }
        } else {
            ToastUtils.showShort(item.msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only an OK result with data launches the returned action. Otherwise control falls
            // through to default, which passes the result to the superclass.
            case 1025:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String action = data.getStringExtra("next_page_action");
                    startActivity(new Intent(action));
                    break;
                }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void trackCategoryEvent(NavCategory category) {
        Context context = getContext();
        // Only these five categories log an event; any other category is not tracked.
        switch (category) {
            case AU:
                UmengAnalytics.onEvent(context, GAEvents.TRANSACTION_GOLD.eventId);
                break;
            case AG:
                UmengAnalytics.onEvent(context, GAEvents.TRANSACTION_SILVER.eventId);
                break;
            case TZBFT:
                UmengAnalytics.onEvent(context, GAEvents.TRANSACTION_CHALLENGE.eventId);
                break;
            case INCUBATOR:
                UmengAnalytics.onEvent(context, GAEvents.TRANSACTION_FOREX.eventId);
                break;
            case STOCK:
                UmengAnalytics.onEvent(context, GAEvents.JYH_INTERESTED_STOCK.eventId);
                break;
        }
    }


    public void markNeedsRefresh() {
        this.needsRefresh = true;
    }

    /**
     * Rows of this inner adapter send their clicks to the enclosing fragment's onClick.
     */
    private class ProductAdapter extends BindingListAdapter<ProductItemBinding, PromptsRes.Serv> {
        public ProductAdapter(List<PromptsRes.Serv> list) {
            setItems(list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.product_list_item;
        }

        @Override
        public void bindBinding(ProductItemBinding binding) {
            ProductInfo info = new ProductInfo();
            binding.setInfo(info);
            // The listener is set once per binding. The tag set in onBindViewHolder tells onClick
            // which entry was tapped.
            binding.getRoot().setOnClickListener(ProductListFragment.this);
        }

        @Override
        public void onBindViewHolder(ViewHolder<ProductItemBinding> holder, int position) {
            PromptsRes.Serv item = getItem(position);
            if (item == null) {
                // For a null entry the tag is cleared, so tapping the row does nothing.
                holder.binding.setInfo(new ProductInfo());
                holder.binding.getRoot().setTag(null);
            } else {
                holder.binding.getInfo().set(item);
                holder.binding.getRoot().setTag(item);
            }
        }
    }
}
