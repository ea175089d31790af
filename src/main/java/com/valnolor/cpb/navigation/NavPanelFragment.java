package com.valnolor.cpb.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.base.AupFragment;

/**
 * 栏目页面的Fragment基类，进度弹窗按token通过NavSessionManager控制
 */
public abstract class NavPanelFragment extends AupFragment {
	@Override
	public void onLeave() {
	}
	@Override
	public boolean isSessionEnabled() {
		return true;
	}
	/**
	 * The dialog only opens while isAdded() is true. Each token shown needs a matching dismissProgress,
	 * because the dialog stays up until every token is removed.
	 */
	public final void showProgress(String token) {
		if (isAdded()) {
			NavSessionManager.showProgress(getActivity(), this, token);
		}
	}
	public final void dismissProgress(String token) {
		// There is no isAdded() check here, so a token can always be released. The manager ignores it
		// unless this fragment is the current host.
		NavSessionManager.hideProgress(this, token);
	}
	/**
	 * 跳转到指定栏目
	 * @param category
	 * @param flags
	 * @param extras
	 */
	public void startCategory(NavCategory category, int flags, Bundle extras) {
		Intent intent = IntentFactory.createCategoryIntentAt(category, flags);
		// Null extras are skipped. Otherwise they are merged onto whatever the factory already put
		// in the intent.
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
