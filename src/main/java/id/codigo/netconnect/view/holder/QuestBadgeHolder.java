/*
 * Binds one badge from a JSON object into a card: the badge image, a mask over it while the badge
 * is not earned, and a DialogBadge that opens when the card is tapped. The holder makes one dialog
 * in its constructor, and each bind passes it the new JSON, so the dialog shows the most recently
 * bound badge. setDataUser reads only the integer "_earned" flag, while setData tries the boolean
 * "is_earned" first and falls back to "_earned".
 */
package id.codigo.netconnect.view.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.view.custome.DialogBadge;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestBadgeHolder extends RecyclerView.ViewHolder {
  private final ImageView imgQuestBadge;
  private final ImageView imgBadgeMask;
  private final CardView cvBadge;
  private DialogBadge dialogAlert;

  public QuestBadgeHolder(View itemView) {
    super(itemView);
    imgQuestBadge = (ImageView) itemView.findViewById(R.id.imgQuestBadge);
    imgBadgeMask = (ImageView) itemView.findViewById(R.id.imgBadgeMask);
    cvBadge = (CardView) itemView.findViewById(R.id.cvBadge);
    // One dialog per holder, reused on every rebind; it takes the image view's context, so it
    // belongs to the screen that inflated the row.
    dialogAlert = new DialogBadge(imgQuestBadge.getContext());
  }

  public void setDataUser(final JSONObject jsonObject) {
    Log.d("Postion", "-->+" + jsonObject);
    // Passed before the try block, so the dialog holds this JSON even when a field read below
    // throws.
    dialogAlert.setData(jsonObject);
    try{
      // The mask hides only when "_earned" is exactly 1; a missing key, 0 or any other number
      // keeps it visible, and a non-integer value throws and skips the rest of the bind.
      if(jsonObject.has("_earned")){
        if(jsonObject.getInt("_earned") == 1){
          imgBadgeMask.setVisibility(View.GONE);
        }else{
          imgBadgeMask.setVisibility(View.VISIBLE);
        }
      }else{
        imgBadgeMask.setVisibility(View.VISIBLE);
      }

      // The lock drawable shows while loading and on failure, so a bad URL still looks locked; a
      // missing "_image_url_name" throws before the colours and click listener are set.
      Picasso.with(imgQuestBadge.getContext()).load(jsonObject.getString("_image_url_name")).placeholder(R.drawable.ic_lock)
          .error(R.drawable.ic_lock).into(imgQuestBadge);
      imgQuestBadge.setPadding(10,10,10,10);
      imgQuestBadge.setBackgroundColor(imgQuestBadge.getContext().getResources().getColor(R.color.medium_jungle_green));
      cvBadge.setCardBackgroundColor(imgQuestBadge.getContext().getResources()
          .getColor(R.color.medium_jungle_green));
      cvBadge.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dialogAlert.show();
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setData(final JSONObject jsonObject) {
    Log.d("Postion", "-->+" + jsonObject);
    dialogAlert.setData(jsonObject);
    try{
      // "is_earned" wins when both keys exist: {"is_earned":false,"_earned":1} keeps the mask
      // visible.
      if(jsonObject.has("is_earned")){
        if(jsonObject.getBoolean("is_earned")){
          imgBadgeMask.setVisibility(View.GONE);
        }else{
          imgBadgeMask.setVisibility(View.VISIBLE);
        }
      }else if(jsonObject.has("_earned")){
        if(jsonObject.getInt("_earned") == 1){
          imgBadgeMask.setVisibility(View.GONE);
        }else{
          imgBadgeMask.setVisibility(View.VISIBLE);
        }
      }else{
        imgBadgeMask.setVisibility(View.VISIBLE);
      }

      Picasso.with(imgQuestBadge.getContext()).load(jsonObject.getString("_image_url_name")).placeholder(R.drawable.ic_lock)
          .error(R.drawable.ic_lock).into(imgQuestBadge);
      imgQuestBadge.setPadding(10,10,10,10);
      imgQuestBadge.setBackgroundColor(imgQuestBadge.getContext().getResources().getColor(R.color.medium_jungle_green));
      cvBadge.setCardBackgroundColor(imgQuestBadge.getContext().getResources()
          .getColor(R.color.medium_jungle_green));
      cvBadge.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dialogAlert.show();
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
