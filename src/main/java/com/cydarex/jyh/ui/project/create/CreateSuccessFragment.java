package com.cydarex.jyh.ui.project.create;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydarex.jyh.R;

/**
 * 创建项目成功页：完成后关闭向导并返回 RESULT_OK。
 */
public class CreateSuccessFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CreateProjectActivity activity = (CreateProjectActivity) getActivity();
        activity.setTitle(getString(R.string.incu_create_success));
        activity.getTitleRightView().setVisibility(View.GONE);
        View view = inflater.inflate(R.layout.incubator_create_success_fragment, container, false);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
