/*
 * Shows one leaderboard row with rank, avatar, name and points, and opens the profile detail
 * screen on tap. setData stores the user id and picture URL in the views' content descriptions.
 * The click listener reads those back along with the visible texts, so the intent reflects what
 * the row currently shows. setPosition sets the displayed rank and badge, and setCampaign_id
 * optionally adds a campaign id to the intent.
 */
package id.codigo.netconnect.view.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.view.activity.profile.ACT_ProfileDetail;
import id.codigo.netconnect.view.custome.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardHolder extends RecyclerView.ViewHolder {
    private final TextView tvLeaderboardRank;
    private final CircleImageView imgUser;
    private final TextView tvUsername;
    private final TextView tvUserPoint;

    /**
     * Empty means no campaign; it is set through setCampaign_id and read only when the row is
     * tapped.
     */
    private String campaign_id = "";

    public LeaderboardHolder(View v) {
        super(v);
        tvLeaderboardRank = (TextView) v.findViewById(R.id.tvLeaderboardRank);
        imgUser = (CircleImageView) v.findViewById(R.id.imgUser);
        tvUsername = (TextView) v.findViewById(R.id.tvUsername);
        tvUserPoint = (TextView) v.findViewById(R.id.tvUserPoint);

        // The listener is attached once to the row's root and reads the views at tap time, so a
        // recycled holder sends the newly bound user. setData must have run first, since the user
        // id is read back with toString from the name view's content description.
        tvUsername.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detail = new Intent(tvUsername.getContext(), ACT_ProfileDetail.class)
                        .putExtra(ConfigParams.USER_FULLNAME,tvUsername.getText())
                        .putExtra("user_point",tvUserPoint.getText())
                        .putExtra(ConfigParams.USER_PICTURE,imgUser.getContentDescription())
                        .putExtra("user_rank",tvLeaderboardRank.getText())
                        .putExtra(ConfigParams.USER_ID,tvUsername.getContentDescription().toString());
                // When no campaign id was set, the campaign extra is left out of the intent
                // entirely.
                if(!campaign_id.equals("")){
                    Log.d("LeaderboardHolder","-->"+campaign_id);
                    detail.putExtra(ConfigParams.CAMPAIGN_ID,campaign_id);
                }

                tvUsername.getContext().startActivity(detail);

            }
        });
    }

    public void setPosition(int position) {
        Log.d("Postion", "-->+" + position);
        // The rank is the zero-based position plus one, so position 0 shows "1".
        tvLeaderboardRank.setText((position+1)+"");


        // Only the top three rows get a badge; other rows have none, also when the holder showed a
        // top-three row before.
        if(position==0){
            tvLeaderboardRank.setBackground(tvLeaderboardRank.getContext().getResources().getDrawable(R.drawable.ic_rank_yellow));
        } else if(position==1){
            tvLeaderboardRank.setBackground(tvLeaderboardRank.getContext().getResources().getDrawable(R.drawable.ic_rank_purple));
        } else if(position==2){
            tvLeaderboardRank.setBackground(tvLeaderboardRank.getContext().getResources().getDrawable(R.drawable.ic_rank_pink));
        } else {
            tvLeaderboardRank.setBackground(null);
        }
    }

    /**
     * Keys are read in order, and a missing one stops the rest; for example, without "total_point"
     * the picture is neither stored nor loaded.
     */
    public void setData(JSONObject jsonObject) {
        try {
            tvUsername.setText(jsonObject.getString("user_fullname"));
            tvUsername.setContentDescription(jsonObject.getString("user_id"));
            tvUserPoint.setText(jsonObject.getString("total_point"));
            imgUser.setContentDescription(jsonObject.getString("user_picture"));

            // An empty URL loads the bundled default image directly, rather than passing an empty
            // path to Picasso.
            if (jsonObject.getString("user_picture").isEmpty()) {
                Picasso.with(imgUser.getContext())
                        .load(R.drawable.ic_default_image_user)
                        .placeholder(R.drawable.ic_default_image_user)
                        .error(R.drawable.ic_default_image_user)
                        .into(imgUser);
            } else {
                Picasso.with(imgUser.getContext())
                        .load(jsonObject.getString("user_picture"))
                        .placeholder(R.drawable.ic_default_image_user)
                        .error(R.drawable.ic_default_image_user)
                        .into(imgUser);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCampaign_id(String id){
        this.campaign_id = id;
    }

}
