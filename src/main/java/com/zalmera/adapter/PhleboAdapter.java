/*
 * Lists phlebotomists in a RecyclerView with a radio image on each row, and passes taps back to
 * the screen through MyListener. Binding shows the name, and shows the status text and a
 * select-time link only when the status is occupied. The radio image is picked from the model's
 * selected flag. A row tap calls callSelectPhlebo and a tap on the select-time link calls
 * callSelectTime, each with the bound position and model.
 */
package com.zalmera.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmera.R;
import com.zalmera.modal.PhleboModel;
import com.zalmera.utils.FontUtils;

import java.util.ArrayList;

public class PhleboAdapter extends RecyclerView.Adapter<PhleboAdapter.ViewHolder>
{
    private Activity activity;
    private ArrayList<PhleboModel> list;
    private LayoutInflater inflater;
    /**
     * Receives both tap callbacks; the click handlers call it without a null check, so it must be
     * non-null.
     */
    private MyListener myListener;

    /**
     * One callback per tappable part of a row; each receives the position the row was bound at and
     * that row's model.
     */
    public interface MyListener
    {
        void callSelectTime(int position, PhleboModel phleboModel);
        void callSelectPhlebo(int position, PhleboModel phleboModel);
    }

    public PhleboAdapter(Activity activity, ArrayList<PhleboModel> list, MyListener myListener)
    {
        this.activity = activity;
        this.list = list;
        this.myListener = myListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_phlebo_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final PhleboModel phleboModel = list.get(position);

        holder.txtName.setText(phleboModel.getPhlebotomy_name());

        // The comparison ignores case, so "Occupied" or "OCCUPIED" also show the status and
        // select-time link, and any other status hides both. Both branches set visibility because
        // rows are reused.
        if(phleboModel.getStatus().equalsIgnoreCase("occupied"))
        {
            holder.txtStatus.setVisibility(View.VISIBLE);
            holder.txtSelectTime.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txtStatus.setVisibility(View.GONE);
            holder.txtSelectTime.setVisibility(View.GONE);
        }

        // Nothing in this adapter changes the selected flag; the radio image updates only after a
        // model's flag changes and the row is bound again.
        if(phleboModel.isSelected())
        {
            holder.imgRadio.setImageResource(R.mipmap.radio_button_selected);
        }
        else {
            holder.imgRadio.setImageResource(R.mipmap.radio_button_unselected);
        }

        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and phleboModel are the values captured when this row was bound.
                myListener.callSelectPhlebo(position,phleboModel);
            }
        });

        holder.txtSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.callSelectTime(position,phleboModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when items before it are added or removed.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView txtName,txtStatus,txtSelectTime;
        private RelativeLayout rlMain;
        private ImageView imgRadio;

        /**
         * Views are found once per holder; only the three text views get the regular font.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            FontUtils.setRegular(txtName,activity);

            txtStatus = (TextView)itemView.findViewById(R.id.txtStatus);
            FontUtils.setRegular(txtStatus,activity);

            txtSelectTime = (TextView)itemView.findViewById(R.id.txtSelectTime);
            FontUtils.setRegular(txtSelectTime,activity);

            rlMain = (RelativeLayout)itemView.findViewById(R.id.rlMainLayout);

            imgRadio = (ImageView)itemView.findViewById(R.id.imgRadio);
        }
    }
}
