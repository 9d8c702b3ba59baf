/*
 * Binds one quest card in a list: image, title, a "dd MMM - dd MMM" date range with status
 * suffixes, a "new" label and a ring background while the quest's end time is still ahead. The
 * JSON is kept as text in campaignData, which the constructor's click listener sends to
 * ACT_QuestDetail, so each bind changes what a tap opens. The "new" label compares against a
 * highest-seen campaign id in shared preferences, which any bind may raise. A '-' in a HelpDate
 * difference string is treated as a negative difference.
 */
package id.codigo.netconnect.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.helper.HelpDate;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.view.activity.quest.ACT_QuestDetail;
import id.codigo.netconnect.view.custome.CircleImageView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestHolder extends RecyclerView.ViewHolder {
  private final CardView cvQuest;
  private final CircleImageView imgQuest;
  private final TextView tvQuestTitle;
  private final TextView tvQuestDate;
  private final TextView tvQuestNew;
  /**
   * The whole quest JSON as text, set first in setData so a tap sends whatever was bound last.
   */
  private String campaignData;

  public QuestHolder(View itemView) {
    super(itemView);
    cvQuest = (CardView) itemView.findViewById(R.id.cvQuest);
    imgQuest = (CircleImageView) itemView.findViewById(R.id.imgQuest);
    tvQuestTitle = (TextView) itemView.findViewById(R.id.tvQuestTitle);
    tvQuestDate = (TextView) itemView.findViewById(R.id.tvQuestDate);
    tvQuestNew = (TextView) itemView.findViewById(R.id.tvQuestNew);

    cvQuest.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), ACT_QuestDetail.class);
        intent.putExtra("campaign_data", campaignData);
        view.getContext().startActivity(intent);
        ((Activity) view.getContext()).overridePendingTransition(R.anim.slide_from_right, R.anim
            .slide_to_left);
      }
    });
  }

  public void setData(JSONObject jsonObject) {
    try {
      campaignData = jsonObject.toString();
      // An empty "image" skips loading, so the view keeps the image it already had.
      if (!jsonObject.getString("image").isEmpty()) {
        Picasso.with(imgQuest.getContext()).load(jsonObject.getString("image"))
            .placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image)
            .into(imgQuest);
      }
      tvQuestTitle.setText(jsonObject.getString("title"));
      String selisihFrom = HelpDate.selisihDate(HelpDate.konversiStringkeDate
          (jsonObject.getString("from_date"), "yyyy-MM-dd"));
      Log.d("Quest TIme", "-->" + selisihFrom);
      tvQuestDate.setText(HelpDate.setDateFormat(jsonObject.getString("from_date"),
          "yyyy-MM-dd", "dd MMM") + " - " + HelpDate.setDateFormat(jsonObject.getString
          ("to_date"), "yyyy-MM-dd", "dd MMM"));

      // A '-' in the difference to "to_date" marks the quest as ended and hides the "new" label.
      if (HelpDate.selisihDate(HelpDate.konversiStringkeDate(jsonObject.getString
          ("to_date"), "yyyy-MM-dd")).contains("-")) {
        tvQuestDate.append(" (ended)");
        tvQuestNew.setVisibility(View.INVISIBLE);
      }

      String selisihBegin = HelpDate.selisihDate(HelpDate.konversiStringkeDate
          (jsonObject.getString("from_date"), "yyyy-MM-dd"));
      if (selisihBegin.contains("-")) {
        tvQuestNew.setVisibility(View.INVISIBLE);
      }

      String selisih = HelpDate.selisihDate(HelpDate.konversiStringkeDate
          (jsonObject.getString("from_date"), "yyyy-MM-dd"));
      // A start difference with no '-' that is not "0" gets the suffix; exactly "0" gets none.
      if (!selisih.contains("-")) {
        if (!HelpDate.selisihDate(HelpDate.konversiStringkeDate(jsonObject.getString
            ("from_date"), "yyyy-MM-dd")).equals("0")) {
          tvQuestDate.append(" (comming soon)");
        }
      }

      int lastQuestId = jsonObject.getInt(ConfigParams.CAMPAIGN_ID);
      SharedPreferenceService sharedPreferenceServiceLog = new
          SharedPreferenceService(tvQuestNew.getContext());
      int lastLastQuestId = sharedPreferenceServiceLog.getInt(ConfigShared.shared_last_quest, 0);
      // Example: with 5 stored, campaign 7 keeps the label and stores 7; a later bind of campaign
      // 6 then hides it, since 6 <= 7. The first bind ever compares against the default 0.
      if (lastQuestId <= lastLastQuestId) {
        tvQuestNew.setVisibility(View.INVISIBLE);
      } else {
        sharedPreferenceServiceLog.saveInt(ConfigShared.shared_last_quest, jsonObject.getInt
            (ConfigParams.CAMPAIGN_ID));
      }

      // Joins "to_date" and "to_time" with a space to fit the "yyyy-MM-dd HH:mm:ss" pattern, so
      // the ring check uses the end time and not only the day.
      Date stringToTime = HelpDate.konversiStringkeDate(jsonObject.getString("to_date") + " " + jsonObject.getString("to_time"), "yyyy-MM-dd HH:mm:ss");
      String selisihDateAkhir = HelpDate.selisihDateTime(stringToTime);
      // No '-' in the end-time difference adds the ring; otherwise the "new" label is hidden.
      if (!selisihDateAkhir.contains("-")) {
        cvQuest.setBackground(cvQuest.getContext().getResources().getDrawable(R.drawable.ring_singup));
      } else {
        tvQuestNew.setVisibility(View.INVISIBLE);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
