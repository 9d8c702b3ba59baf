/*
 * Shows a quiz answer option as an image card, loaded with Picasso into imgTitle. setData stores
 * the option's quiz_list_id and list value. setIsAswer records the user's chosen id, and in the
 * open state wires a tap to post "quiz_list_id@list" on the default EventBus and lock the card.
 * setIsAswerValid colours the card from the graded results. Every marked state also insets the
 * image by 15 pixels on each side.
 */
package id.codigo.netconnect.view.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.view.activity.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerImageHolder extends RecyclerView.ViewHolder {

    private ImageView imgTitle;
    private ImageView imgAnswer;
    /**
     * Starts empty, meaning no choice; both setIsAswer and the grading loop compare it with
     * respond_id.
     */
    private String isAnswer = "";

    private boolean flagAswer;
    private String respond_id;
    private CardView cardAnswer;
    private String intial;


    public AnswerImageHolder(View v) {
        super(v);
        cardAnswer = (CardView) v.findViewById(R.id.cardAnswer);
        imgTitle = (ImageView) v.findViewById(R.id.imgTitle);
        imgAnswer = (ImageView) v.findViewById(R.id.imgAnswer);
    }

    public void setData(JSONObject data) {
        try {
            // fit() scales the image to imgTitle's size, and the launcher icon shows while loading
            // and on failure. A missing "image" key skips the id and list reads below.
            Picasso.with(imgTitle.getContext()).load(data.getString("image")).fit().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(imgTitle);

            respond_id = data.getString("quiz_list_id");
            intial = data.getString("list");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setIsAswer(String isAswer){
        this.isAnswer = isAswer;

        Log.d("Ayam", respond_id+ " --> " +isAswer);

        // The click listener is set only in the unanswered state; once answered, no card takes a
        // tap.
        cardAnswer.setOnClickListener(null);
        // An empty choice means the question is open; a null choice throws, since isEmpty is
        // called on it.
        if(isAswer.isEmpty()) {
            imgAnswer.setVisibility(View.GONE);
            cardAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event carries the option id and list value joined by "@", and it is
                    // posted before the card is restyled in the same tap.
                    EventBus.getDefault().post(new MessageEvent(respond_id+"@"+intial));
                    imgAnswer.setVisibility(View.VISIBLE);
                    imgTitle.setPadding(15, 15, 15, 15);
                    cardAnswer.setCardBackgroundColor(cardAnswer.getResources().getColor(R.color.blue_de_france));
                    imgAnswer.setImageResource(R.drawable.ic_answer_locked);
                }
            });
        } else if(respond_id.equals(isAswer)) {
            imgAnswer.setVisibility(View.VISIBLE);
            imgTitle.setPadding(15, 15, 15, 15);
            cardAnswer.setCardBackgroundColor(cardAnswer.getResources().getColor(R.color.blue_de_france));
            imgAnswer.setImageResource(R.drawable.ic_answer_locked);
        } else {
            imgAnswer.setVisibility(View.GONE);
        }
    }

    public void setFlagAswer(boolean falg){
        flagAswer = falg;
    }

    /**
     * Each graded entry is checked twice. If its id is the user's choice and this card is that
     * choice, the card turns red. If it is marked correct (case-insensitive) and its id matches
     * this card, the card turns green, overriding red when both apply to the same entry. Example:
     * choice "7", this card "7", entry {quiz_list_id:"7", response_quiz:"correct"} ends green.
     */
    public void setIsAswerValid(JSONArray jsonArrayCorrect){

        for(int i=0; i<jsonArrayCorrect.length(); i++){
            try {
                if (jsonArrayCorrect.getJSONObject(i).getString("quiz_list_id").equals(isAnswer) && respond_id.equals(isAnswer)){
                    imgAnswer.setVisibility(View.VISIBLE);
                    imgAnswer.setImageResource(R.drawable.ic_answer_false);
                    imgTitle.setPadding(15, 15, 15, 15);
                    cardAnswer.setCardBackgroundColor(cardAnswer.getResources().getColor(R.color.brick_red));
                }
                if (jsonArrayCorrect.getJSONObject(i).getString("response_quiz").toLowerCase().equals("correct")
                        && jsonArrayCorrect.getJSONObject(i).getString("quiz_list_id").equals(respond_id)) {
                    imgAnswer.setVisibility(View.VISIBLE);
                    imgAnswer.setImageResource(R.drawable.ic_answer_true);
                    imgTitle.setPadding(15, 15, 15, 15);
                    cardAnswer.setCardBackgroundColor(cardAnswer.getResources().getColor(R.color.mantis));
                }

            } catch (JSONException e) {
                // A malformed entry is logged, and the loop moves on to the next one.
                e.printStackTrace();
            }
        }

    }
}
