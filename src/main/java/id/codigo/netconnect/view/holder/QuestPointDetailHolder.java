/*
 * Shows one point-history row: the activity title, a label for its notification type, and the
 * point amount, with a yellow point icon when campaign_id is "0". typeActivity turns the numeric
 * type into that label.
 */
package id.codigo.netconnect.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestPointDetailHolder extends RecyclerView.ViewHolder {
  private TextView tvActivityTitle;
  private TextView tvActivityType;
  private TextView tvActivityPoin;

  public QuestPointDetailHolder(View itemView) {
    super(itemView);
    tvActivityTitle = (TextView) itemView.findViewById(R.id.tvActivityTitle);
    tvActivityType = (TextView) itemView.findViewById(R.id.tvActivityType);
    tvActivityPoin = (TextView) itemView.findViewById(R.id.tvPointCount);
  }

  public void setData(JSONObject jsonObject) {
    try {
      tvActivityTitle.setText(jsonObject.getString("title"));
      // A missing or non-integer "notification_type_id" throws and leaves the point text unset.
      tvActivityType.setText(typeActivity(jsonObject.getInt("notification_type_id")));
      tvActivityPoin.setText(jsonObject.getString("point"));
      // campaign_id is compared as a string, so only the exact text "0" adds the icon.
      if(jsonObject.getString("campaign_id").equals("0")){
        tvActivityPoin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_point_yellow, 0);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Maps type ids to labels. The literal 3 and ConfigParams.TYPEIDVOTE both give "Vote"; that
   * compiles only because the constant is not 3. Any unknown id gives "No Activity".
   */
  public String typeActivity(int data) {
    String output = "";
    switch (data){
      case ConfigParams.TYPEIDQNA:
        output = "QnA";
        break;
      case ConfigParams.TYPEIDQUIZ:
        output = "Quiz";
        break;
      case 3:
        output = "Vote";
        break;
      case ConfigParams.TYPEIDVOTE:
        output = "Vote";
        break;
      case ConfigParams.TYPEIDFYI:
        output = "FYI";
        break;
      case ConfigParams.TYPEIDRATE:
        output = "Rate";
        break;
      case ConfigParams.TYPEIDGAME:
        output = "Game";
        break;
      default:
        output = "No Activity";
    }
    return output;
  }
}
