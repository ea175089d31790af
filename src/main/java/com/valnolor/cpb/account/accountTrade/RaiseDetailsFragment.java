/*
 * Shows a project in the raising state. The card slides in from its list position, the detail,
 * manager and participation sections then load, and a button asks to close the raise early. It
 * reads the card data that ProjectDetailActivity passes under intent_item_data and calls back into
 * that host for the animation and the loading, so it works only inside that activity. The work
 * happens in onResume, so each return to the page reloads all sections.
 */
package com.valnolor.cpb.account.accountTrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.customview.ManagerDetailSection;
import com.valnolor.cpb.customview.ParticipateDetailSection;
import com.valnolor.cpb.customview.ProjectCard;
import com.valnolor.cpb.customview.ProjectCardData;
import com.valnolor.cpb.customview.ProjectDetailSection;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.project.create.BaseFragment;

public class RaiseDetailsFragment extends BaseFragment {

    /** 本地数据对象 */
    private ProjectCardData cardData;

    /**
     * Set in onCreateView by casting the host; under any other activity the cast throws
     * ClassCastException.
     */
    private ProjectDetailActivity activity;

    private View contentView;
    private ProjectCard projectCard;

    private ProjectDetailSection projectDetailSection;
    private ManagerDetailSection managerDetailSection;
    private ParticipateDetailSection participateDetailSection;

    private Button cancelButton;

    /**
     * 申请终止募集事件
     */

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // The tap is tracked, then a confirm dialog opens. The close request is sent only on
            // confirm, and only if the card has a record.
            UmengAnalytics.onEvent(activity, GAEvents.MYACCOUNT_PROJECT_RAISE_COLES.eventId);
            DialogUtils.showTitledConfirmDialog(activity, getString(R.string.application_to_close_raise_project),
                    getString(R.string.close_project),
                    getString(R.string.cancel), new DialogUtils.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            if (cardData != null && cardData.getPlanRecord() != null) {
                                closeRaise(cardData.getPlanRecord().planId);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss2() {

                        }

                    }
            );
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private void closeRaise(String planId) {
        // On success the whole detail activity closes, not only this fragment. A failed check
        // shows its message, and the page stays open.
        ApiRequests.earlyCloseIncubatorPlan(planId, new NetworkCallback<EmptyRes>(this) {
            @Override
            public void ok(EmptyRes data) {
                DialogUtils.showErrorToast(getString(R.string.close_project_successfully));
                activity.finish();
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, EmptyRes data) {
                DialogUtils.showErrorToast(checkResult.errorMsg);
                return super.onCheckFailed(checkResult, data);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = ((ProjectDetailActivity) getActivity());
        // This is the object the activity put in the bundle; its null check waits until onResume.
        cardData = (ProjectCardData) getArguments().getSerializable("intent_item_data");

        View contentRoot = inflater.inflate(R.layout.incu_raise_details_fragment, null);

        projectCard = (ProjectCard) contentRoot.findViewById(R.id.citem_incu_proj);
        contentView = contentRoot.findViewById(R.id.ll_content);
        // Starts INVISIBLE because animateShowView returns early for a visible container; this
        // lets the slide-in play on the first resume.
        contentView.setVisibility(View.INVISIBLE);

        projectDetailSection = (ProjectDetailSection) contentRoot.findViewById(R.id.project_detail_section);
        managerDetailSection = (ManagerDetailSection) contentRoot.findViewById(R.id.manager_detail_section);
        managerDetailSection.setOnMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(activity, ManagerDetailActivity.class);
                // Passes the section's current data on to ManagerDetailActivity.
                intent.putExtra("manager_data", managerDetailSection.getUIData());
                activity.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Stays hidden until loadManagerSection gets a record.
        managerDetailSection.setVisibility(View.GONE);

        // 投资明细
        participateDetailSection = (ParticipateDetailSection) contentRoot.findViewById(R.id.participate_detail_section);
        participateDetailSection.setOnMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        cancelButton = (Button) contentRoot.findViewById(R.id.btn_submit);
        cancelButton.setOnClickListener(closeClickListener);

        return contentRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Missing card data shows a toast and closes the host activity.
        if (cardData == null || cardData.getPlanRecord() == null) {
            DialogUtils.showErrorToast("数据缺乏");
            activity.finish();
            return;
        }
        // Must be read before animateShowView, which may make the content visible. On the first
        // animated entry it is false, so no progress covers the slide-in. On later resumes, or
        // with a negative list Y, progress is shown.
        boolean showProgress = (contentView.getVisibility() == View.VISIBLE || cardData.getPositionY() < 0);
        activity.animateShowView(cardData.getPositionX(), cardData.getPositionY(), projectCard, contentView);

        String planId = cardData.getPlanRecord().planId;
        String jyhUid = cardData.getPlanRecord().jyhUid;
        // Built from this fragment, the record's planId and jyhUid, a null argument and info type
        // 100010; all three loaders share it.
        ProductQuery query = new ProductQuery(this, planId, jyhUid, null, "100010");

        projectCard.setDataAndRender(cardData.getPlanRecord());
        activity.loadDetailSection(query, projectDetailSection, showProgress);
        activity.loadManagerSection(query, managerDetailSection, showProgress);
        // The participation section loads itself, with no progress.
        participateDetailSection.load(query, false);
    }
}
