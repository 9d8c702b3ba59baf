/*
 * Displays the answer options of one quiz notification in a RecyclerView. setData parses the
 * notification's data_detail JSON, takes its quiz_list array as the rows, and switches to image
 * cells when its type is not "text". onCreateViewHolder then inflates either an image holder or a
 * text holder. Each bind gives the holder the chosen quiz_list_id and the answered flag, and once
 * the quiz is marked ended also the array of correct answers. Because of this, each setter for
 * these values triggers a full rebind.
 */
package id.codigo.netconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.codigo.netconnect.R;
import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.view.holder.AnswerHolder;
import id.codigo.netconnect.view.holder.AnswerImageHolder;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterAnswer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context context;
    private Realm realm;
    /**
     * The quiz rows. setData replaces them, and they stay unchanged when parsing fails.
     */
    private JSONArray jsonArray = new JSONArray();
    private JSONArray jsonArrayCorrect = new JSONArray();
    private Obj_Notification list_answer;
    /**
     * Holds the quiz_list_id of the selected option. Both setAnswerPosition and setAnswerValid
     * write it.
     */
    private String answerPosition = "";
    private boolean isAswer = false;
    private boolean isEnd;
    private JSONArray arrayAnswer;
    /**
     * Read only in onCreateViewHolder, so it decides the layout of holders created after it
     * changes, not of holders already built.
     */
    private Boolean isImage = false;

    public AdapterAnswer(Context context) {
        this.context = context;
        realm = Realm.getDefaultInstance();
    }


    public void setImage(Boolean image) {
        isImage = image;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so holders are not reused across positions. Each
        // row keeps the holder built with the isImage value current at its creation.
        return (position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder vh = null;

        if (isImage) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_answer_img, parent, false);

            vh = new AnswerImageHolder(v);
            v.setTag(vh);
        } else {

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_answer_text, parent, false);

            vh = new AnswerHolder(v);
            v.setTag(vh);
        }

        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Both holder classes get the same calls in the same order. The correct-answer array is
        // passed only while isEnd is true.
        if (holder instanceof AnswerHolder) {
            AnswerHolder holderView = (AnswerHolder) holder;
            try {
                holderView.setData(jsonArray.getJSONObject(position));
                holderView.setIsAswer(answerPosition);
                holderView.setFlagAswer(isAswer);
                if (isEnd) {
                    holderView.setIsAswerValid(jsonArrayCorrect);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (holder instanceof AnswerImageHolder) {
            AnswerImageHolder holderView = (AnswerImageHolder) holder;
            try {
                holderView.setData(jsonArray.getJSONObject(position));
                holderView.setIsAswer(answerPosition);
                holderView.setFlagAswer(isAswer);
                if (isEnd) {
                    holderView.setIsAswerValid(jsonArrayCorrect);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

    }


    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    public void setData(Obj_Notification data) {
        list_answer = data;

        try {
            JSONObject jsonObject = new JSONObject(data.getData_detail());
            // Any type other than exactly "text" selects image cells, and nothing here sets
            // isImage back to false. A missing "type" key throws before quiz_list is read, so the
            // old rows stay.
            if (!jsonObject.getString("type").equals("text")) {
                setImage(true);
            }
            jsonArray = jsonObject.getJSONArray("quiz_list");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void setAnswerPosition(String answerPosition) {

        try {
            // Expects a JSON object holding a quiz_list_id field, such as {"quiz_list_id":"12"}.
            // Only that field is kept.
            JSONObject jsonData = new JSONObject(answerPosition);
            this.answerPosition = jsonData.getString("quiz_list_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();

    }

    public void setAnswerValid(String answerValid) {

        try {
            // Writes the same field as setAnswerPosition but does not call notifyDataSetChanged,
            // so the change shows only on the next rebind.
            JSONObject jsonData = new JSONObject(answerValid);
            this.answerPosition = jsonData.getString("quiz_list_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setDataQuizCorrect(String data) {
        try {
            // A parse failure keeps the previous correct-answer array, and the rebind below still
            // runs.
            jsonArrayCorrect = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        notifyDataSetChanged();
    }

    public void setIsAswer(boolean isAswer) {
        this.isAswer = isAswer;
        notifyDataSetChanged();
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
        notifyDataSetChanged();
    }

    public boolean isEnd() {
        return isEnd;
    }
}
