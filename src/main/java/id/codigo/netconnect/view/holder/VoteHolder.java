/*
 * Shows one answer of a vote: its image and title, a percentage, and a coloured bar with a wave
 * animation whose height is that answer's share of all votes. setData stores the vote_list_id and
 * setPosition picks the colour. setIsAswer turns the image into a voting button that posts a
 * MessageEvent with that id. setDataCount reads a JSON count array and sizes the bar. The local
 * tap count countAnswer stands in as this answer's count until an array entry matches its
 * vote_list_id.
 */
package id.codigo.netconnect.view.holder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gelitenight.waveview.library.WaveView;
import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.helper.WaveHelper;
import id.codigo.netconnect.view.activity.MessageEvent;
import id.codigo.netconnect.view.custome.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteHolder extends RecyclerView.ViewHolder {
  /** This holder's vote_list_id, which setDataCount matches in the counts. */
  private String respond_id;
  private final TableRow viewColor;
  private final LinearLayout llVote;
  private final TextView tvVoteAnswerPersen;
  private final CircleImageView imgAnswerVote;
  private final TextView tvVoteAnsewerTitle;
  private final WaveView waveView;
  private final WaveHelper mWaveHelper;
  /**
   * Floats, so countVote * 100 / countVoteTotal keeps its fraction until Math.round.
   */
  private float countVoteTotal = 0;
  private float countVote = 0;
  private float countAnswer = 0;
  /**
   * Bar height in pixels, computed after layout in setDataCount.
   */
  private int heigth = 0;

  public VoteHolder(View itemView) {
    super(itemView);
    viewColor = (TableRow) itemView.findViewById(R.id.viewColor);
    llVote = (LinearLayout) itemView.findViewById(R.id.llVote);
    tvVoteAnswerPersen = (TextView) itemView.findViewById(R.id.tvVoteAnswerPersen);
    imgAnswerVote = (CircleImageView) itemView.findViewById(R.id.imgAnswerVote);
    tvVoteAnsewerTitle = (TextView) itemView.findViewById(R.id.tvVoteAnsewerTitle);
    // The bar, percentage and wave start hidden and appear only once setDataCount has counts.
    viewColor.setVisibility(View.INVISIBLE);
    tvVoteAnswerPersen.setVisibility(View.INVISIBLE);
    waveView = (WaveView) itemView.findViewById(R.id.wave);
    waveView.setVisibility(View.INVISIBLE);
    waveView.setShapeType(WaveView.ShapeType.SQUARE);
    mWaveHelper = new WaveHelper(waveView);
  }

  public void setData(JSONObject data) {
    Log.d("Postion", "-->+" + data.toString());
    try {
      Picasso.with(imgAnswerVote.getContext()).load(data.getString("files"))
          .placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image)
          .into(imgAnswerVote);
      respond_id = data.getString("vote_list_id");
      // The id is also stored as the title's content description, which the tap handler reads back
      // to build the MessageEvent.
      tvVoteAnsewerTitle.setContentDescription(data.getString("vote_list_id"));
      tvVoteAnsewerTitle.setText(data.getString("title"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setIsAswer(Boolean isAnswer) {
    if (!isAnswer) {
      imgAnswerVote.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Counts local taps; setDataCount uses this as the answer's count when no array entry
          // matches.
          countAnswer++;
          EventBus.getDefault().post(new MessageEvent(tvVoteAnsewerTitle.getContentDescription()
              .toString()));
        }
      });
    } else {
      // Once the vote is answered, taps on the image do nothing.
      imgAnswerVote.setOnClickListener(null);
    }
  }

  public void setPosition(int postion) {
    viewColor.setVisibility(View.INVISIBLE);
    int[] rainbow = viewColor.getContext().getResources().getIntArray(R.array.arrayColorVote);
    // postion must be an index into the arrayColorVote resource array, or the lookup throws
    // ArrayIndexOutOfBoundsException.
    viewColor.setBackgroundColor(rainbow[postion]);
    waveView.setWaveColor(rainbow[postion], rainbow[postion]);
  }

  public void setDataCount(String dataCount) {
    countVoteTotal = 0;
    // Reset on each call: the total restarts at zero and the own count at the local taps, so
    // repeated calls do not add up.
    countVote = countAnswer;
    // An empty string leaves the bar and percentage as they were.
    if (!dataCount.equals("")) {
      try {
        JSONArray jsonArray = new JSONArray(dataCount);
        if (jsonArray.length() > 0) {
          tvVoteAnswerPersen.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < jsonArray.length(); i++) {
          countVoteTotal = countVoteTotal + jsonArray.getJSONObject(i).getInt("count");
          if(jsonArray.getJSONObject(i).getString("vote_list_id").equals(respond_id)){
            countVote = jsonArray.getJSONObject(i).getInt("count");
          }
          Log.d("Vote jsonArray", countVoteTotal + " --> " + countVote);
        }
        // Prevents division by zero; with no counted votes the share is countVote / 1, so one
        // local tap with an empty array shows 100%.
        if(countVoteTotal == 0){
          countVoteTotal = 1;
        }

        // Posted so it runs after llVote is laid out, because getHeight() returns 0 before layout.
        llVote.post(new Runnable() {
          @Override
          public void run() {
            Log.d("Vote COunt", countVoteTotal + " --> " + (Math.round((countVote * 100) /
                countVoteTotal)) + "%");
            tvVoteAnswerPersen.setText((Math.round((countVote * 100) / countVoteTotal)) + "%");
            // Example: with llVote 200 px high and 30 of 120 votes, the share is 25% and the bar
            // is 50 px. A share under one pixel, including zero votes, still gets a 1-pixel bar.
            if ((llVote.getHeight() * ((countVote * 100) / countVoteTotal) / 100) < 1) {
              heigth = 1;
            } else {
              heigth = (int) (llVote.getHeight() * ((countVote * 100) / countVoteTotal) / 100);
            }
            Log.d("Heught", llVote.getHeight() + "--> " + heigth);
            viewColor.getLayoutParams().height = heigth;
            waveView.getLayoutParams().height = heigth;
            if (heigth != 0) {
              waveView.setVisibility(View.VISIBLE);
              mWaveHelper.start();
            }
          }
        });
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
