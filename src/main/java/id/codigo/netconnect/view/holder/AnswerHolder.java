/*
 * Shows one text answer option of a quiz as a card in one of three states: open to tap, locked as
 * the chosen answer, or marked right or wrong after grading. setData must run first, because it
 * stores the option's quiz_list_id and list value, which the other methods compare against and
 * post. setIsAswer records which option id the user chose (empty when none) and sets up the card
 * accordingly. The grading methods then use that stored choice to paint the card green or red.
 */
package id.codigo.netconnect.view.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.view.activity.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerHolder extends RecyclerView.ViewHolder {
    private final TextView tvAnswerTitle;
    private final ImageView imgAnswer;
    /**
     * Id of the option the user picked for this question, or empty when nothing is picked yet;
     * every state method compares it with respond_id.
     */
    private String isAnswer = "";

    private boolean flagAswer;
    private String respond_id;
    private String intial;
    private CardView cardAnswer;


    public AnswerHolder(View v) {
        super(v);
        cardAnswer = (CardView) v.findViewById(R.id.cardAnswer);
        tvAnswerTitle = (TextView) v.findViewById(R.id.tvAnswerTitle);
        imgAnswer = (ImageView) v.findViewById(R.id.imgAnswer);
    }

    /**
     * If a key is missing, the JSONException is logged and the fields after it keep their old
     * values, so a reused holder can still hold the previous option's id.
     */
    public void setData(JSONObject data) {
        try {
            tvAnswerTitle.setText(data.getString("text"));
            respond_id = data.getString("quiz_list_id");
            intial = data.getString("list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setIsAswer(String isAswer){
        this.isAnswer = isAswer;

        Log.d("Ayam", respond_id+ " --> " +isAswer);


        // Unanswered: the card stays clickable, and a tap marks it locked and posts
        // "quiz_list_id@list", for example "12@A". Once answered, no card takes a tap.
        cardAnswer.setOnClickListener(null);
        // isAswer must not be null, since isEmpty is called on it; an empty string means the
        // question is still open.
        if(isAswer.isEmpty()) {
            imgAnswer.setVisibility(View.GONE);
            cardAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgAnswer.setVisibility(View.VISIBLE);
                    cardAnswer.setCardBackgroundColor(cardAnswer.getResources().getColor(R.color.blue_de_france));
                    imgAnswer.setImageResource(R.drawable.ic_answer_locked);
                    EventBus.getDefault().post(new MessageEvent(respond_id+"@"+intial));
                }
            });
        } else if(respond_id.equals(isAswer)) {
            imgAnswer.setVisibility(View.VISIBLE);
            cardAnswer.setCardBackgroundColor(cardAnswer.getResources().getColor(R.color.blue_de_france));
            imgAnswer.setImageResource(R.drawable.ic_answer_locked);
        } else {
            imgAnswer.setVisibility(View.GONE);
        }
    }

    public void setIsAswerValid(String isAswer, String isAswerValid){
        // Both checks run in order, so when the stored choice equals both arguments, the red state
        // wins because it is applied last.
        if(isAnswer.equals(isAswerValid)) {
            imgAnswer.setImageResource(R.drawable.ic_answer_true);
            cardAnswer.setCardBackgroundColor(cardAnswer.getResources().getColor(R.color.mantis));
        }
        if(isAnswer.equals(isAswer)) {
            imgAnswer.setImageResource(R.drawable.ic_answer_false);
            cardAnswer.setCardBackgroundColor(cardAnswer.getResources().getColor(R.color.brick_red));
        }
    }

    public void setFlagAswer(boolean falg){
        flagAswer = falg;
    }

    /**
     * For the picked card whose id appears in the array, red is set first; green then overrides it
     * if that entry says "correct". Example: with choice "12" and entry {quiz_list_id:"12",
     * response_quiz:"Correct"} the card ends green, and with "wrong" it stays red. Any card whose
     * id has a "correct" entry turns green, so the right answer is shown even when it was not
     * picked.
     */
    public void setIsAswerValid(JSONArray jsonArrayCorrect){

        Log.d("Quiz Answer", jsonArrayCorrect.toString());
        for(int i=0; i<jsonArrayCorrect.length(); i++){
            try {
                if (jsonArrayCorrect.getJSONObject(i).getString("quiz_list_id").equals(isAnswer) && respond_id.equals(isAnswer)){
                    imgAnswer.setVisibility(View.VISIBLE);
                    imgAnswer.setImageResource(R.drawable.ic_answer_false);
                    cardAnswer.setCardBackgroundColor(cardAnswer.getResources().getColor(R.color.brick_red));
                }
                // The status text is lower-cased before comparing, so "Correct" and "CORRECT" both
                // count.
                if (jsonArrayCorrect.getJSONObject(i).getString("response_quiz").toLowerCase().equals("correct")
                        && jsonArrayCorrect.getJSONObject(i).getString("quiz_list_id").equals(respond_id)){
                    imgAnswer.setVisibility(View.VISIBLE);
                    imgAnswer.setImageResource(R.drawable.ic_answer_true);
                    cardAnswer.setCardBackgroundColor(cardAnswer.getResources().getColor(R.color.mantis));
                }
            } catch (JSONException e) {
                // An entry missing either key is logged, and the loop goes on to the next entry.
                e.printStackTrace();
            }
        }
    }

}
