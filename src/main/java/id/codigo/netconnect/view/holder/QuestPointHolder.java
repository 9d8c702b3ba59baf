/*
 * Binds one program row of a points list: the days since its last update, the program name, its
 * total points and its image. The constructor's tap listener builds a new DialogQuestPoint on
 * every tap from the ID and data fields. setData and setID must therefore both run before a tap
 * for the dialog to get this row's values.
 */
package id.codigo.netconnect.view.holder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.helper.HelpDate;
import id.codigo.netconnect.view.custome.CircleImageView;
import id.codigo.netconnect.view.custome.DialogQuestPoint;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestPointHolder extends RecyclerView.ViewHolder {

  private final TextView tvPointTime;
  private final TextView tvPointProgram;
  private final TextView tvPointCount;
  private final CircleImageView imgProgram;
  /**
   * Campaign id from setID; the value "0" also adds the yellow point icon.
   */
  private String ID;
  private DialogQuestPoint dialogAlert;
  /**
   * The last bound JSON, read only when the row is tapped.
   */
  private JSONObject data;

  public QuestPointHolder(View itemView) {
    super(itemView);

    tvPointTime = (TextView) itemView.findViewById(R.id.tvPointTime);
    tvPointProgram = (TextView) itemView.findViewById(R.id.tvPointProgram);
    tvPointCount = (TextView) itemView.findViewById(R.id.tvPointCount);
    imgProgram = (CircleImageView) itemView.findViewById(R.id.imgProgram);

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialogAlert = new DialogQuestPoint(view.getContext());
        dialogAlert.setCampaignId(ID);
        dialogAlert.setData(data);
        dialogAlert.show();
      }
    });
  }

  public void setData(JSONObject jsonObject) {
    Log.d("Postion", "-->+" + jsonObject);
    data = jsonObject;
    try {
      Date date = HelpDate.konversiStringkeDate(jsonObject.getString("lastupdate"), "yyyy-MM-dd HH:mm:ss");
      Log.d("date", "-->+" + date.getTime());
      // The difference string must parse as an integer; otherwise it throws NumberFormatException,
      // which the JSONException catch does not handle.
      int selisih = Integer.parseInt(HelpDate.selisihDate(date));
      // 0 shows "Today"; any other value shows its absolute value, so -3 and 3 both read "3 days
      // ago".
      if (selisih == 0) {
        tvPointTime.setText("Today");
      } else {
        tvPointTime.setText(Math.abs(selisih) + " days ago");
      }
      tvPointProgram.setText(jsonObject.getString("name"));
      tvPointCount.setText(jsonObject.getString("point_total"));

      Picasso.with(imgProgram.getContext()).load(jsonObject.getString("images_path"))
          .placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image)
          .into(imgProgram);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setID(String campaign_id) {
    this.ID = campaign_id;
    // Needs a non-null id; only the exact string "0" adds the icon.
    if(ID.equals("0")){
      tvPointCount.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_point_yellow, 0);
    }
  }
}
