/*
 * Shows the details of an ended project inside ProjectDetailActivity, with the card data taken
 * from the fragment arguments. The view starts with its content invisible and the manager section
 * gone. Each resume renders the card and asks the host activity to animate the view in and to load
 * the detail, settlement and manager sections from one query. Two listeners open the trade history
 * screen with the card record and the manager detail screen with the manager section's data.
 * Without card data or a plan record, the fragment shows an error toast and closes the host.
 */
package com.valnolor.cpb.account.accountTrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.customview.ManagerDetailSection;
import com.valnolor.cpb.customview.ProjectCard;
import com.valnolor.cpb.customview.ProjectCardData;
import com.valnolor.cpb.customview.ProjectDetailSection;
import com.valnolor.cpb.customview.ProjectRunDetailSection;
import com.valnolor.cpb.customview.ProjectSettlementDetailSection;
import com.valnolor.cpb.domain.ProductQuery;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.project.create.BaseFragment;

public class EndDetailsFragment extends BaseFragment {

    private ProjectCardData projectData;

    private ProjectCard projectCard;
    private View contentView;

    private ProjectSettlementDetailSection settlementSection;
    private ProjectRunDetailSection runDetailSection;
    private ProjectDetailSection detailSection;
    private ManagerDetailSection managerSection;

    private ProjectDetailActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be ProjectDetailActivity; the animation and loading calls
        // all go through it.
        activity = (ProjectDetailActivity) getActivity();
        projectData = (ProjectCardData) getArguments().getSerializable("intent_item_data");
        View view = inflater.inflate(R.layout.incu_end_details_fragment, container, false);
        projectCard = (ProjectCard) view.findViewById(R.id.citem_incu_proj);
        contentView = view.findViewById(R.id.ll_content);
        // Because content starts invisible, the isAnimate check in onResume is false on the first
        // resume unless positionY is negative.
        contentView.setVisibility(View.INVISIBLE);

        settlementSection = (ProjectSettlementDetailSection) view.findViewById(R.id.project_settlement_detail_section);
        runDetailSection = (ProjectRunDetailSection) view.findViewById(R.id.project_run_detail_section);
        // Puts the run section in its end state for this fragment.
        runDetailSection.setState(ProjectRunDetailSection.State.End);
        runDetailSection.setOnMoreTradeHistoryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Passes the record currently held by the card, so it reflects the last
                // setDataAndRender call.
                activity.startActivity(new Intent(activity, IncuTradeHistoryActivity.class)
                        .putExtra("intent_item_data", projectCard.getRecord()));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        detailSection = (ProjectDetailSection) view.findViewById(R.id.project_detail_section);
        managerSection = (ManagerDetailSection) view.findViewById(R.id.manager_detail_section);
        managerSection.setOnMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                activity.startActivity(new Intent(activity, ManagerDetailActivity.class)
                        .putExtra("manager_data", managerSection.getUIData()));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        managerSection.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(projectData != null && projectData.getPlanRecord() != null) {
            // Computed before animateShowView runs, from visibility at resume time. Example:
            // content still invisible with positionY 240 gives false. Content already visible, or
            // positionY -1, gives true.
            boolean isAnimate = (contentView.getVisibility() == View.VISIBLE || projectData.getPositionY() < 0);
            activity.animateShowView(projectData.getPositionX(), projectData.getPositionY(), projectCard, contentView);

            String planId = projectData.getPlanRecord().planId;
            String ownerId = projectData.getPlanRecord().jyhUid;
            // A single query, built from the plan's id and owner id, is shared by the run section
            // and both host loads.
            ProductQuery query = new ProductQuery(this, planId, ownerId, null, "");
            projectCard.setDataAndRender(projectData.getPlanRecord());
            runDetailSection.setInitUI(query);

            activity.loadDetailAndSettlement(query, detailSection, settlementSection, isAnimate);
            activity.loadManagerSection(query, managerSection, isAnimate);
        } else {
            // Without card data or a plan record nothing can be rendered, so the host activity is
            // closed after the toast.
            DialogUtils.showErrorToast(getString(R.string.access_data_failed));
            activity.finish();
        }
    }

    @Override
    public boolean allowSwipeBack() {
        return false;
    }
}
