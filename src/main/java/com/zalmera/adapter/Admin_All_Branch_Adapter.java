/*
 * Displays a list of AdminModel entries as RecyclerView rows built from the branch_view_item
 * layout. onCreateViewHolder inflates a row, and its ViewHolder looks up the text views once and
 * applies the regular font. onBindViewHolder then fills in the branch title and the confirmed and
 * pending values for the row's position.
 */
package com.zalmera.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmera.R;
import com.zalmera.modal.AdminModel;
import com.zalmera.utils.FontUtils;

import java.util.ArrayList;

public class Admin_All_Branch_Adapter extends RecyclerView.Adapter<Admin_All_Branch_Adapter.ViewHolder> {


    private ArrayList<AdminModel> admin_Branch_list;
    private Activity activity;
    private LayoutInflater inflater;


    /**
     * The list is kept by reference, so later changes made by the caller only appear after the
     * adapter is notified.
     */
    public Admin_All_Branch_Adapter(Activity activity, ArrayList<AdminModel> admin_Branch_list) {
        this.activity = activity;
        this.admin_Branch_list = admin_Branch_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.branch_view_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final AdminModel adminModel = admin_Branch_list.get(position);

        // Each bind overwrites all three values, so a recycled row never keeps text from its
        // previous item.
        holder.text_branch_title.setText(adminModel.getBranch_title());
        holder.textView_Confirm.setText(adminModel.getConfirm_appointment());
        holder.textView_pending.setText(adminModel.getPending_appointment());

    }

    @Override
    public int getItemCount() {
        return admin_Branch_list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Inner (non-static) class so the constructor can read the adapter's activity for fonts;
     * lookups run once per inflated row, not once per bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text_branch_title;
        private TextView textView_Confirm;
        private TextView textView_pending;
        private TextView label_confirm;
        private TextView label_pending;


        public ViewHolder(View itemView) {
            super(itemView);
            text_branch_title = (TextView) itemView.findViewById(R.id.textView_branch_nm);
            FontUtils.setRegular(text_branch_title, activity);

            textView_Confirm = (TextView) itemView.findViewById(R.id.textView_confirm_digit);
            FontUtils.setRegular(textView_Confirm, activity);

            textView_pending = (TextView) itemView.findViewById(R.id.textView_pending_digit);
            FontUtils.setRegular(textView_pending, activity);

            // The two labels are never changed after this; they are looked up only to give them
            // the same font.
            label_confirm = (TextView) itemView.findViewById(R.id.textView_label_confirm);
            FontUtils.setRegular(label_confirm, activity);

            label_pending = (TextView) itemView.findViewById(R.id.textView_label_pending);
            FontUtils.setRegular(label_pending, activity);


        }
    }


}
