/*
 * Fills a ListView with notifications, one row per NOTIFICATION_MODEL showing its type, message
 * and time. getView inflates a row only when no recycled view is offered, and stores a
 * ViewHolder_Notification in that view's tag. On reuse it reads the holder back from the tag
 * before writing the current item's text.
 */
package com.zalmera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmera.R;
import com.zalmera.modal.NOTIFICATION_MODEL;
import com.zalmera.utils.FontUtils;

import java.util.ArrayList;

public class Notification_Adapter extends BaseAdapter
{
    Context context;
    ArrayList<NOTIFICATION_MODEL> modelArrayList;
    LayoutInflater inflater;

    public Notification_Adapter(Context context,ArrayList<NOTIFICATION_MODEL> modelArrayList)
    {
        this.context = context;
        this.modelArrayList = modelArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return modelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder_Notification holder = null;

        // convertView is a row this adapter returned earlier that the ListView is recycling; null
        // means a new row must be inflated and its holder created.
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.notification_screen_item,parent, false);

            holder = new ViewHolder_Notification(convertView);
            convertView.setTag(holder);
        }else  {
            // Reused rows were inflated by the branch above, so their tag holds the holder created
            // there.
            holder = (ViewHolder_Notification)convertView.getTag();
        }
        // getItem returns Object, so the cast restores the model type; position must be within the
        // list or get throws.
        NOTIFICATION_MODEL modal = (NOTIFICATION_MODEL) getItem(position);
        holder.txt_type.setText(modal.getType_Notification());
        holder.txt_Message.setText(modal.getMessage());
        holder.txt_time.setText(modal.getTime());

        return convertView;
    }

    private class ViewHolder_Notification {
        TextView txt_type;
        TextView txt_Message;
        TextView txt_time;

        /**
         * Fonts are applied once when the row is created, not on every reuse.
         */
        public ViewHolder_Notification(View convertView) {

            txt_type = (TextView)convertView.findViewById(R.id.textView_notification_type);
            FontUtils.setRegular(txt_type,context);

            txt_Message = (TextView)convertView.findViewById(R.id.textView_message);
            FontUtils.setRegular(txt_Message,context);

            txt_time = (TextView)convertView.findViewById(R.id.textView_time1);
            FontUtils.setRegular(txt_time,context);
        }
    }

}
