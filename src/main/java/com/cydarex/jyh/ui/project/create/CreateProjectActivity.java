package com.cydarex.jyh.ui.project.create;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cydarex.jyh.R;
import com.valnolor.cpb.comm.BaseFragmentActivity;

/**
 * 创建项目：按 intent_fragment 打开 1 创建表单、2 项目介绍、3 设置品牌名；后续步骤由各 Fragment 打开。
 */
public class CreateProjectActivity extends BaseFragmentActivity {

    private View titleRightView;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_project);
        setupToolbar(true);
        titleRightView = findViewById(R.id.tv_title_right);
        if (savedInstanceState == null) {
            Fragment first;
            switch (getIntent().getIntExtra("intent_fragment", 1)) {
                case 2:
                    first = new IntroductionFragment();
                    break;
                case 3:
                    first = new SetBrandFragment();
                    first.setArguments(getIntent().getBundleExtra("intent_set_name_style"));
                    break;
                default:
                    first = new CreateProjectFragment();
                    break;
            }
            replaceFragment(first);
        }
    }

    @Override
    public boolean isSessionEnabled() {
        return true;
    }

    public View getTitleRightView() {
        return titleRightView;
    }

    /**
     * 回到上一步；没有上一步时关闭页面。
     */
    public void goBack() {
        if (!handleBackPress()) {
            finish();
        }
    }

    @Override
    protected boolean onHomeUpPressed() {
        goBack();
        return true;
    }
}
