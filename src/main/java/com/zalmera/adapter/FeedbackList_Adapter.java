/*
 * Shows a list of feedback entries in a RecyclerView, one inflated row per FeedBack_Model.
 * onBindViewHolder copies the patient name, type, mobile number, date, time and description into
 * the row. It also colours the type label by its value and hides each field together with its
 * label when the value is empty. Tapping the description area switches the text between two lines
 * and no limit. The ViewHolder finds each view once and applies the regular font through
 * FontUtils, using the adapter's activity.
 */
package com.zalmera.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmera.R;
import com.zalmera.modal.FeedBack_Model;
import com.zalmera.utils.FontUtils;

import java.util.ArrayList;

public class FeedbackList_Adapter extends RecyclerView.Adapter<FeedbackList_Adapter.ViewHolder>
{
    /**
     * Used only by the ViewHolder to apply fonts; the inflater in onCreateViewHolder comes from
     * the parent's context instead.
     */
    private Activity activity;
    private ArrayList<FeedBack_Model> list;

    public FeedbackList_Adapter(Activity activity, ArrayList<FeedBack_Model> list)
    {
        this.activity = activity;
        // The caller's list is kept itself, not copied, so after changing it the caller must call
        // one of the notify methods before rows reflect the change.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is still passed so the layout's own layout parameters are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feedback_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        FeedBack_Model feedBack_model = list.get(position);

        holder.text_patient_nm.setText(feedBack_model.getPatient_name());
        holder.text_feedback_type.setText(feedBack_model.getFeedback_type());
        holder.text_mobile_no.setText(feedBack_model.getMobile_no());
        holder.text_date.setText(feedBack_model.getDate());
        holder.text_time.setText(feedBack_model.getTime());
        holder.text_description.setText(feedBack_model.getDescription());
        // A recycled row starts expanded again rather than with the previous item's line limit.
        holder.text_description.setMaxLines(Integer.MAX_VALUE);


        // Toggles the description between fully expanded and two lines
        holder.linear_description.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v)
            {
                // Reads this row's own line limit, so each row folds and unfolds on its own.
                if(holder.text_description.getMaxLines() == 2)
                {
                    holder.text_description.setMaxLines(Integer.MAX_VALUE);
                }

                else {

                    // The first tap after binding lands here, because binding set the limit to
                    // Integer.MAX_VALUE and that is not 2. So a fresh row collapses to two lines,
                    // and the next tap sees 2 and expands it again.
                    holder.text_description.setMaxLines(2);

                }
            }
        });


        // The type string chooses the background drawable for the type label; matching is exact
        // and case-sensitive, so "concern" matches none of the four cases.
        String type = feedBack_model.getFeedback_type();
        switch (type){
            case "Concern":
                holder.text_feedback_type.setBackgroundResource(R.drawable.status_feedback_concern);
                break;
            case "Appreciation":
                holder.text_feedback_type.setBackgroundResource(R.drawable.status_feedback_appreciation);
                break;
            case "Suggestion":
                holder.text_feedback_type.setBackgroundResource(R.drawable.status_feedback_suggestion);
                break;
            case "Query":
                holder.text_feedback_type.setBackgroundResource(R.drawable.status_feedback_query);
                break;
        }

        // Each field below is set to GONE or VISIBLE in both branches because rows are reused; a
        // row that hid a field for one item would otherwise stay hidden for the next. For example,
        // an item with an empty mobile number hides both the number and its label, and the next
        // item bound to that row shows them again.
        if (TextUtils.isEmpty(feedBack_model.getPatient_name())) {
            holder.text_patient_nm.setVisibility(View.GONE);
            holder.label_nm.setVisibility(View.GONE);

        }
        else
        {
            holder.text_patient_nm.setVisibility(View.VISIBLE);
            holder.label_nm.setVisibility(View.VISIBLE);

        }

        // The type has no separate label, so only its own view is shown or hidden.
        if (TextUtils.isEmpty(feedBack_model.getFeedback_type())) {
            holder.text_feedback_type.setVisibility(View.GONE);
        }
        else
        {
            holder.text_feedback_type.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(feedBack_model.getMobile_no())) {
            holder.text_mobile_no.setVisibility(View.GONE);
            holder.label_mobile.setVisibility(View.GONE);
        }
        else
        {
            holder.text_mobile_no.setVisibility(View.VISIBLE);
            holder.label_mobile.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(feedBack_model.getDate())) {
            holder.text_date.setVisibility(View.GONE);
            holder.label_date.setVisibility(View.GONE);

        }
        else
        {
            holder.text_date.setVisibility(View.VISIBLE);
            holder.label_date.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(feedBack_model.getTime())) {
            holder.text_time.setVisibility(View.GONE);
            holder.label_time.setVisibility(View.GONE);

        }
        else
        {
            holder.text_time.setVisibility(View.VISIBLE);
            holder.label_time.setVisibility(View.VISIBLE);
        }

        // Only the label and text are hidden here; linear_description and its tap listener stay in
        // place.
        if (TextUtils.isEmpty(feedBack_model.getDescription())) {
            holder.label_description.setVisibility(View.GONE);
            holder.text_description.setVisibility(View.GONE);

        }
        else
        {
            holder.label_description.setVisibility(View.VISIBLE);
            holder.text_description.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    /**
     * An inner rather than static class, so the constructor can reach the adapter's activity for
     * FontUtils.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{


        /**
         * Labels and values form pairs: label_nm with text_patient_nm, label_mobile with
         * text_mobile_no, label_date with text_date, label_time with text_time, label_description
         * with text_description. onBindViewHolder shows or hides each pair together.
         */
        private TextView label_nm,label_date,label_time,text_patient_nm,text_feedback_type,

                text_mobile_no,text_date,text_time,label_mobile,label_description,
                text_description;
        private RelativeLayout relative_data,relative_description;
        private ImageView img_dropdown,img_drop_up;
        private TextView txtSeeMore;
        private LinearLayout linear_description;
        public ViewHolder(View itemView)
        {
            super(itemView);

            // Views are found and given their font once per holder, so a reused row only has its
            // text, background and visibility changed on bind.
            label_nm = (TextView)itemView.findViewById(R.id.textView_label_Name);
            FontUtils.setRegular(label_nm,activity);

            label_mobile = (TextView)itemView.findViewById(R.id.textView_label_mobile_feedback);
            FontUtils.setRegular(label_mobile,activity);

            label_date = (TextView)itemView.findViewById(R.id.textView_label_date_feedback);
            FontUtils.setRegular(label_date,activity);

            label_time = (TextView)itemView.findViewById(R.id.textView_label_time_feedback);
            FontUtils.setRegular(label_time,activity);

            text_patient_nm = (TextView)itemView.findViewById(R.id.textView_patient_nm_feedback);
            FontUtils.setRegular(text_patient_nm,activity);

            text_feedback_type = (TextView)itemView.findViewById(R.id.textView_label_feedback_type);
            FontUtils.setRegular(text_feedback_type,activity);

            text_mobile_no = (TextView)itemView.findViewById(R.id.textView_mobile_no_feedback);
            FontUtils.setRegular(text_mobile_no,activity);

            text_date = (TextView)itemView.findViewById(R.id.textView_date_feedback);
            FontUtils.setRegular(text_date,activity);

            text_time = (TextView)itemView.findViewById(R.id.textView_time_feedback);
            FontUtils.setRegular(text_time,activity);

            label_description = (TextView) itemView.findViewById(R.id.textView_label_description_feedback);
            FontUtils.setRegular(label_description,activity);

            text_description = (TextView) itemView.findViewById(R.id.textView_description_feedback);
            FontUtils.setRegular(text_description,activity);

            relative_data = (RelativeLayout)itemView.findViewById(R.id.relative_other_info_feedback);

            // linear_description is the view that receives the tap which folds and unfolds
            // text_description.
            linear_description = (LinearLayout) itemView.findViewById(R.id.linear_description_feedback);
        }
    }
}
