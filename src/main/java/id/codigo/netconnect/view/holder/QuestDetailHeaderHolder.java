/*
 * Fills the header of a quest detail list from one quest JSON object: an HTML description, an
 * optional video link that opens ACT_Youtube, and a switch for the quest's push notifications. The
 * switch state is stored through SharedPreferenceService under the raw campaign_id. Toggling the
 * switch subscribes or unsubscribes a Qnock channel and also writes that stored flag, which keeps
 * the two in step.
 */
package id.codigo.netconnect.view.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rey.material.widget.Switch;

import id.codigo.netconnect.R;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.activity.ACT_Youtube;
import id.codigo.qnocklib.controller.Qnock;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestDetailHeaderHolder extends RecyclerView.ViewHolder {
  private final TextView tvQuestDetail;
  private final Switch swNotifQuest;
  private String videoId;
  private TextView tvQuestVideo;
  private TableRow trQuestDetial;

  public QuestDetailHeaderHolder(View itemView) {
    super(itemView);
    tvQuestDetail = (TextView) itemView.findViewById(R.id.tvQuestDetail);
    tvQuestVideo = (TextView) itemView.findViewById(R.id.tvQuestVideo);
    swNotifQuest = (Switch) itemView.findViewById(R.id.swNotifQuest);
  }

  public void setData(final JSONObject jsonObject) {
    try{
      // A missing "description" or "link" throws into the catch, so the switch is not restored or
      // wired for this bind.
      tvQuestDetail.setText(Html.fromHtml(jsonObject.getString("description")));

      // An empty link hides the video text; otherwise the link is kept in videoId and sent as the
      // "videoId" extra.
      if(jsonObject.getString("link").isEmpty()){
        tvQuestVideo.setVisibility(View.GONE);
      }else{
        tvQuestVideo.setVisibility(View.VISIBLE);
        videoId = jsonObject.getString("link");
        tvQuestVideo.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), ACT_Youtube.class);
            intent.putExtra("videoId",videoId);
            view.getContext().startActivity(intent);
          }
        });
      }

      SharedPreferenceService sharedPreferenceService = new SharedPreferenceService(swNotifQuest.getContext());
      // With no stored value the default is true, so a quest that was never toggled shows
      // notifications as on.
      if(sharedPreferenceService.getBoolean(jsonObject.getString("campaign_id"), true)){
        swNotifQuest.setChecked(true);
      }else {
        swNotifQuest.setChecked(false);
      }
      // Attached after the stored state is restored, so the restore above does not run this bind's
      // listener.
      swNotifQuest.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Switch view, boolean checked) {
          try {
            if(checked){
              // The channel is "QUEST_" plus the campaign id: campaign_id "12" gives channel
              // "QUEST_12", while the preference key stays "12". Subscribing also sends the
              // Firebase token and the user's id.
              Qnock.instance.subscribeChannel("QUEST_"+ jsonObject.getString("campaign_id"), FirebaseInstanceId.getInstance().getToken(), TonUser.getInstance(swNotifQuest.getContext()).getUserId());
              SharedPreferenceService sharedPreferenceService = new
                  SharedPreferenceService(swNotifQuest.getContext());
              sharedPreferenceService.saveBoolean(jsonObject.getString("campaign_id"), true);
            }else {
              // Unsubscribing sends only the channel and token, then stores false so the next bind
              // shows the switch off.
              Qnock.instance.unsubscribeChannel("QUEST_"+ jsonObject.getString("campaign_id"), FirebaseInstanceId.getInstance().getToken());
              SharedPreferenceService sharedPreferenceService = new
                  SharedPreferenceService(swNotifQuest.getContext());
              sharedPreferenceService.saveBoolean(jsonObject.getString("campaign_id"), false);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    }catch (JSONException e){
      e.printStackTrace();
    }
  }
}
