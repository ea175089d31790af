/*
 * Shows the running-state details of one incubator plan and lets the owner close it early or go
 * trade. onCreateView renders the card from the plan record passed in the arguments, wires the
 * sections and hides the content and button bar. onResume then starts the entry animation and
 * fires three loads with the same ProductQuery: plan detail, run detail and manager section. The
 * plan-detail reply re-renders the card, re-applies the latest equity value and decides which
 * action buttons show. Closing the plan sends an early-close request, and the activity finishes on
 * success.
 */
package com.valnolor.cpb.account.accountTrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.customview.ManagerDetailSection;
import com.valnolor.cpb.customview.ProjectCard;
import com.valnolor.cpb.customview.ProjectCardData;
import com.valnolor.cpb.customview.ProjectDetailSection;
import com.valnolor.cpb.customview.ProjectRunDetailSection;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.incubator.IncuQryPrjDetailRes;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;
import com.cydarex.jyh.callback.ValueCallback;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.project.create.BaseFragment;

public class RunDetailsFragment extends BaseFragment {
  private ProjectCardData cardData;
  private ProjectCard projectCard;
  private ProjectDetailSection detailSection;
  private ManagerDetailSection managerSection;
  private LinearLayout buttonLayout;
  private Button closeButton, toTradeButton;
  private ProjectRunDetailSection runDetailSection;
  private View contentView;
  /**
   * Host activity cast in onCreateView; it also does the entry animation and the manager-section
   * load.
   */
  private ProjectDetailActivity activity;
  private NavHost navigator;
  /**
   * Last net value pushed by the run-detail section; kept so the card can show it again after a
   * later re-render.
   */
  private String equityValue;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    activity = (ProjectDetailActivity) getActivity();
    navigator = this;
    // The card data must come in the arguments under this key; without it onResume shows an error
    // toast and finishes the activity.
    cardData = (ProjectCardData) getArguments().getSerializable("intent_item_data");
    View v = inflater.inflate(R.layout.incu_run_details_fragment, null);
    projectCard = (ProjectCard) v.findViewById(R.id.citem_incu_proj);
    if (cardData != null && cardData.getPlanRecord() != null) {
      projectCard.setDataAndRender(cardData.getPlanRecord());
    }
    contentView = v.findViewById(R.id.ll_content);
    // The content stays hidden until onResume hands it to the host activity's animation.
    contentView.setVisibility(View.INVISIBLE);

    runDetailSection = (ProjectRunDetailSection) v.findViewById(R.id.project_run_detail_section);
    runDetailSection.setState(ProjectRunDetailSection.State.Run);
    runDetailSection.setOnMoreTradeHistoryListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(activity, IncuTradeHistoryActivity.class);
        intent.putExtra("intent_item_data", projectCard.getRecord());
        activity.startActivity(intent);
      }
    });
    // Equity may arrive before or after the plan detail, so it is both applied now and stored for
    // loadProjectDetail to re-apply.
    runDetailSection.setEquityCallback(new ValueCallback<String>() {
      @Override public void accept(String s) {
        projectCard.updateNetValue(s);
        equityValue = s;
      }
    });
    detailSection = (ProjectDetailSection) v.findViewById(R.id.project_detail_section);
    managerSection = (ManagerDetailSection) v.findViewById(R.id.manager_detail_section);
    managerSection.setOnMoreListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        UmengAnalytics.onEvent(activity, GAEvents.PROJECT_DETAILS_MANAGERS.eventId);
        Intent intent = new Intent(activity, ManagerDetailActivity.class);
        intent.putExtra("manager_data", managerSection.getUIData());
        activity.startActivity(intent);
      }
    });
    // The manager section and button bar start hidden; the manager load and updateButtonState
    // decide whether they appear.
    managerSection.setVisibility(View.GONE);

    buttonLayout = (LinearLayout) v.findViewById(R.id.layout_btn);
    buttonLayout.setVisibility(View.GONE);
    closeButton = (Button) v.findViewById(R.id.btn_close_project);
    toTradeButton = (Button) v.findViewById(R.id.btn_to_trade);
    closeButton.setOnClickListener(closeListener);
    toTradeButton.setOnClickListener(transactionListener);
    return v;
  }

  @Override public void onResume() {
    super.onResume();
    if (cardData != null && cardData.getPlanRecord() != null) {
      //开始动画
      // no progress while the content is still hidden and the entry animation runs
      boolean showProgress =
          !((contentView.getVisibility() != View.VISIBLE) && (cardData.getPositionY() >= 0));

      activity.animateShowView(cardData.getPositionX(), cardData.getPositionY(), projectCard, contentView);
      //加载数据
      String planId = cardData.getPlanRecord().planId;
      String jyhUid = cardData.getPlanRecord().jyhUid;
      // One query object drives all three loads below, so they all refer to the same plan and user
      // ids.
      final ProductQuery productQuery =
          new ProductQuery(this, planId, jyhUid, null, "100010");

      loadProjectDetail(productQuery, showProgress);

      runDetailSection.setInitUI(productQuery);

      activity.loadManagerSection(productQuery, managerSection, showProgress);
    } else {
      DialogUtils.showErrorToast("数据缺乏");
      activity.finish();
    }
  }

  private View.OnClickListener closeListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      UmengAnalytics.onEvent(activity, GAEvents.MYACCOUNT_PROJECT_RUN_COLES.eventId);
      DialogUtils.showTitledConfirmDialog(activity,
          getString(R.string.application_to_close_run_project),
          getString(R.string.close_project), getString(R.string.cancel), new DialogUtils.DialogCallback() {
            @Override public void onConfirm() {
              if (cardData != null && cardData.getPlanRecord() != null) {
                // The plan id is read again at confirm time, and nothing is sent if the card data
                // has gone.
                closeProject(cardData.getPlanRecord().planId);
              }
            }

            @Override public void onCancel() {

            }

            @Override public void onDismiss2() {

            }
          });
    }
  };

  private View.OnClickListener transactionListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      UmengAnalytics.onEvent(activity ,GAEvents.MYACCOUNT_PROJECT_RUN_TRANSACTION.eventId);
      // Opens the incubator category at index 0 in place of this screen's own flow.
      startActivity(IntentFactory.createCategoryIntentAt(NavCategory.INCUBATOR, 0));
    }
  };

  private void closeProject(String planId) {
    // The "closeProject" tag is shown here and hidden in each outcome callback, so the spinner is
    // cleared on success, check failure, head error and exception alike.
    NavSessionManager.showProgressForHost(navigator, "closeProject");
    ApiRequests.earlyCloseIncubatorPlan(planId, new NetworkCallback<EmptyRes>(navigator) {
      @Override public void ok(EmptyRes data) {
        NavSessionManager.hideProgress(navigator, "closeProject");
        DialogUtils.showErrorToast(getString(R.string.close_project_successfully));
        // A successful close ends the detail screen, because the plan is no longer running.
        activity.finish();
      }

      @Override public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, EmptyRes data) {
        NavSessionManager.hideProgress(navigator, "closeProject");
        DialogUtils.showErrorToast(checkResult.errorMsg);
        return super.onCheckFailed(checkResult, data);
      }

      @Override public boolean onHeadError(Head head, EmptyRes data) {
        NavSessionManager.hideProgress(navigator, "closeProject");
        DialogUtils.showErrorToast(head.msg);
        return super.onHeadError(head, data);
      }

      @Override public void onError(Exception e) {
        NavSessionManager.hideProgress(navigator, "closeProject");
        // After a failed request, onResume runs the whole load sequence again so the screen
        // reflects the server state.
        onResume();
        super.onError(e);
      }
    });
  }

  /**
   * When showProgress is false no spinner is shown, but onFinish still hides the tag; that hide is
   * meant to be harmless.
   */
  protected void loadProjectDetail(final ProductQuery query, boolean showProgress) {
    if (showProgress) {
      NavSessionManager.showProgressForHost(query.navigation, "ProjectDetailAndSettlement");
    }

    NetworkCallback<IncuQryPrjDetailRes> c = new NetworkCallback<IncuQryPrjDetailRes>(this) {
      @Override public void onFinish() {
        NavSessionManager.hideProgress(query.navigation, "ProjectDetailAndSettlement");
        super.onFinish();
      }

      @Override public void ok(IncuQryPrjDetailRes data) {
        // The reply can arrive after the fragment is detached; the views are then skipped, and so
        // is getString, which needs an attached fragment.
        if (!isAdded()) {
          return;
        }
        if (data.getBody() != null) {
          ProjectRecord planInfo = data.getBody().planInfo;
          detailSection.setUIData(planInfo);
          // The card is rebuilt from the fresh server record, replacing what was rendered from the
          // arguments.
          projectCard.setDataAndRender(planInfo);
          if (!TextUtils.isEmpty(equityValue)) {
            // Re-render may overwrite the net value, so the stored equity value is applied again.
            // An empty value is skipped.
            projectCard.updateNetValue(equityValue);
          }
          if (planInfo != null) {
            // Buttons depend only on the plan status; a null planInfo leaves them as they were.
            updateButtonState(planInfo.planStatus);
          }
        }
      }

      @Override
      public boolean onCheckFailed(CheckResultBody.CheckResult result, final IncuQryPrjDetailRes res) {
        DialogUtils.showErrorToast(result.errorMsg);
        return super.onCheckFailed(result, res);
      }
    };
    ApiRequests.getIncubatorPlanDetail(c, query.name, query.bizCode);
  }

  private void updateButtonState(String planStatus) {
    // Action buttons exist only when the activity was opened with origin "private"; every other
    // origin hides the bar, whatever the status.
    if (!"private".equals(activity.getFrom())) {
      buttonLayout.setVisibility(View.GONE);
      return;
    }
    // An empty status leaves the bar unchanged rather than hiding it.
    if (TextUtils.isEmpty(planStatus)) {
      return;
    }
    switch (planStatus) {
      case "DEPOSITING":
        buttonLayout.setVisibility(View.VISIBLE);
        closeButton.setEnabled(false);
        toTradeButton.setEnabled(true);
        break;
      case "SETTELING":
        // SETTELING never makes the bar visible. It only disables both buttons if an earlier
        // status already showed the bar.
        if (buttonLayout.getVisibility() == View.VISIBLE) {
          closeButton.setEnabled(false);
          toTradeButton.setEnabled(false);
        }
        break;
      // Only in PRC can the plan be closed; DEPOSITING shows the bar but allows trading only.
      case "PRC":
        buttonLayout.setVisibility(View.VISIBLE);
        closeButton.setEnabled(true);
        toTradeButton.setEnabled(true);
        break;
      default:
        // Any other status hides the bar.
        buttonLayout.setVisibility(View.GONE);
        break;
    }
  }

  @Override public boolean isLazyLoad() {
    // Returning false makes the base fragment load eagerly instead of waiting for visibility.
    return false;
  }
}
