/*
 * Binds a ranking list to RecyclerView rows and opens a trade-flow screen for the tapped ranker.
 * The fragment supplies the list and term id through setRanks and setTermId. onBindViewHolder
 * reads the list by position, styles the top three ranks with medals and the rest with their
 * number, and colors the profit ratio. The click listener reads the list again at click time, so
 * it sees whatever list is set then.
 */
package com.valnolor.cpb.buffett.challenge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.domain.buffett.BuffettQryRanksRes;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.jyh.R;

import java.util.List;

public class BuffettChallengeAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<BuffettQryRanksRes.Rank> ranks;
    private String termId;
    /**
     * Padding is converted from dp to pixels once. Normal and medal rows share 16dp left and 8dp
     * right and differ only in vertical padding, 5dp versus 8dp.
     */
    private int normalPaddingLeft= DensityUtils.dpToPx(16); //  普通item的左间距
    private int normalPaddingRight=DensityUtils.dpToPx(8); //  普通item的右间距
    private int normalPaddingTop=DensityUtils.dpToPx(5); //  普通item的上间距
    private int normalPaddingBottom=DensityUtils.dpToPx(5); //  普通item的下间距

    private int medalPaddingLeft=DensityUtils.dpToPx(16); //  奖牌item的左间距
    private int medalPaddingRight=DensityUtils.dpToPx(8); //  奖牌item的右间距
    private int medalPaddingTop=DensityUtils.dpToPx(8); //  奖牌item的上间距
    private int medalPaddingBottom=DensityUtils.dpToPx(8); //  奖牌item的下间距
    public BuffettChallengeAdapter(Context context){
        this.context=context;
    }


    public void setTermId(String termId){
        this.termId=termId;
    }

    /**
     * Stores the given list reference, the same object the fragment later clears or appends to; no
     * change notification is sent here.
     */
    public void setRanks(List<BuffettQryRanksRes.Rank> ranks){
        this.ranks=ranks;
    }

    public List<BuffettQryRanksRes.Rank> getRanks(){
        return this.ranks;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the layout's root params, so full width and wrap
        // height are set explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buffett_challenge_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof RankViewHolder) {
            final RankViewHolder viewHolder = (RankViewHolder) holder;
            // Each branch sets padding, visibility and text sizes because holders are recycled: a
            // row bound as a medal may next show a plain rank, or the reverse.
            if(getRanks().get(position).rankingNo == 1) {
                viewHolder.layParent.setPadding(medalPaddingLeft,medalPaddingTop,medalPaddingRight,medalPaddingBottom);
                viewHolder.textTop.setVisibility(View.GONE);
                viewHolder.rankIcon.setImageResource(R.drawable.gold_medal);
                viewHolder.textTop.setTextSize(14);
                viewHolder.nickNameText.setTextSize(14);
                viewHolder.goalText.setTextSize(14);
                viewHolder.rankIcon.setVisibility(View.VISIBLE);

            } else if(getRanks().get(position).rankingNo == 2) {
                viewHolder.layParent.setPadding(medalPaddingLeft,medalPaddingTop,medalPaddingRight,medalPaddingBottom);
                viewHolder.textTop.setVisibility(View.GONE);
                viewHolder.rankIcon.setImageResource(R.drawable.silver_medal);
                viewHolder.textTop.setTextSize(14);
                viewHolder.nickNameText.setTextSize(14);
                viewHolder.goalText.setTextSize(14);
                viewHolder.rankIcon.setVisibility(View.VISIBLE);

            } else if(getRanks().get(position).rankingNo == 3) {
                viewHolder.layParent.setPadding(medalPaddingLeft,medalPaddingTop,medalPaddingRight,medalPaddingBottom);
                viewHolder.textTop.setVisibility(View.GONE);
                viewHolder.rankIcon.setImageResource(R.drawable.bronze_medal);
                viewHolder.textTop.setTextSize(14);
                viewHolder.nickNameText.setTextSize(14);
                viewHolder.goalText.setTextSize(14);
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.layParent.setPadding(normalPaddingLeft,normalPaddingTop,normalPaddingRight,normalPaddingBottom);
                viewHolder.rankIcon.setVisibility(View.GONE);
                viewHolder.textTop.setVisibility(View.VISIBLE);
                viewHolder.textTop.setTextSize(11);
                viewHolder.nickNameText.setTextSize(11);
                viewHolder.goalText.setTextSize(11);
                viewHolder.textTop.setText(String.valueOf(getRanks().get(position).rankingNo));

            }
            viewHolder.nickNameText.setText(TextFormatter.toStringOrEmpty(getRanks().get(position).nickName));
            double ProfitRatio = getRanks().get(position).profitRatio;
            // Negative ratios are green; zero and positive ratios are red.
            if(ProfitRatio<0)
                viewHolder.goalText.setTextColor(Color.GREEN);
            else
                viewHolder.goalText.setTextColor(Color.RED);
            // Shows the raw double plus a percent sign, so -3.5 appears as "-3.5%" and 12 as
            // "12.0%".
            String ProfitRatioStr = TextFormatter.toStringOrEmpty((ProfitRatio+""))+"%";
            viewHolder.goalText.setText(ProfitRatioStr);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Reads the position at click time because the bound position can be stale
                    // after the list changes. NO_POSITION means the row is gone, so the click is
                    // dropped after closing the trace.
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    int ranking = getRanks().get(position).rankingNo;
                    // Drops the last character of the first-rank event id and appends this rank,
                    // so rank 7 yields the same prefix followed by "7".
                    String eventId = GAEvents.JYH_CHALLENGE_CHALLENGE_NO1.eventId.substring(0,GAEvents.JYH_CHALLENGE_CHALLENGE_NO1.eventId.length()-1)+String.valueOf(ranking);
                    UmengAnalytics.onEvent(context, eventId);
                    Intent intent = new Intent(context, BuffettChallengeTranscFlowActivity.class);
                    String jyhUid = getRanks().get(position).jyhUid;
                    // The next screen gets the ranker's account number and user id, plus the term
                    // id last set on the adapter.
                    intent.putExtra("extAccNo", getRanks().get(position).extAccNo);
                    intent.putExtra("termId",BuffettChallengeAdapter.this.termId);
                    intent.putExtra("jyhUid", jyhUid);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (ranks == null)? 0:ranks.size();
    }


   /**
    * Looks up the row's views once per holder, so binding does no lookups.
    */
   class RankViewHolder extends RecyclerView.ViewHolder {
       public  TextView textTop;
       public ImageView rankIcon;
       public TextView nickNameText;
       public TextView goalText;
       public RelativeLayout layParent;
        public RankViewHolder(View view) {
            super(view);
            rankIcon = (ImageView) view.findViewById(R.id.rank);
            layParent = (RelativeLayout)view.findViewById(R.id.lay_parent);
            textTop = (TextView) view.findViewById(R.id.text_top);
            nickNameText = (TextView) view.findViewById(R.id.text_nickname);
            goalText = (TextView) view.findViewById(R.id.goal);

        }
    }
}
