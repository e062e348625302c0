/*
 * Shows appointments in a RecyclerView, one row per AppointmentModel, and offers per-row actions
 * from an overflow popup. onBindViewHolder fills a row's text and picks the status label, its
 * background and which blocks show. It then attaches a click handler that builds the popup with
 * only the items that fit that status. Confirm and edit start other screens with the row's model,
 * call opens the dialer with the patient's number, and resend asks in a dialog before a
 * Resend_Address task sends the request off the main thread and toasts the result. Views and fonts
 * are looked up once per ViewHolder, so binding only sets text, backgrounds and visibility.
 */
package com.zalmera.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmera.ConfirmAppointmentActivity;
import com.zalmera.R;
import com.zalmera.SelectPhlebotomistActivity;
import com.zalmera.modal.AppointmentModel;
import com.zalmera.utils.FontUtils;
import com.zalmera.webservice.ParsedResponse;
import com.zalmera.webservice.ServiceHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Row views are recycled, so most visibility checks in binding set both the shown and the hidden
 * case rather than rely on the layout's defaults or on what an earlier row left behind.
 */
public class Phlebotomy_confirm_App_Adapter extends
        RecyclerView.Adapter<Phlebotomy_confirm_App_Adapter.ViewHolder> {
    private static final int PERMISSION_REQUEST_CODE = 1;
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<AppointmentModel> list;
    /**
     * These fields hold the values of whichever row was acted on last. The resend and call
     * handlers write them just before use, so they carry no state for any single row; the resend
     * task gets its row's values as execute() arguments.
     */
    private String Resend_address;
    private String phlebotomy_id;
    private String Appointment_id;
    private String Appointment_Time;
    private String Appointment_Date;
    private String patient_mobile_no;

    /**
     * Sends the resend-address request off the main thread and toasts its outcome when it ends.
     */
    private class Resend_Address extends AsyncTask<String, String, String> {
        /**
         * Each resend click creates a new task, so this handler and pr belong to one request and
         * never carry a result over from an earlier one.
         */
        ServiceHandler sh = new ServiceHandler();
        /**
         * Assigned in doInBackground on both the success and the catch path, then read in
         * onPostExecute, which AsyncTask runs on the main thread after doInBackground returns.
         */
        ParsedResponse pr;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The arguments are address, phlebotomist id, appointment id, date and time, in
                // the order execute() was given them. A thrown call becomes an error response.
                pr = sh.apiResend_Address(activity, strings[0], strings[1], strings[2], strings[3], strings[4]);

            } catch (Exception e) {
                e.printStackTrace();
                pr = ParsedResponse.error(activity.getString(R.string.alert_try_again));
            }


            // The outcome travels in pr rather than in the return value, so onPostExecute does not
            // use its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An error response shows its own message, which after a thrown call is the retry text
            // set in the catch; any other response shows a fixed success text.
            Toast.makeText(activity, pr.isError() ? pr.getMessage() : "Your address is send", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes to it appear
     * once the RecyclerView is notified of them.
     */
    public Phlebotomy_confirm_App_Adapter(Activity activity, ArrayList<AppointmentModel> arraylist) {
        this.activity = activity;
        this.list = arraylist;
    }

    /**
     * The row is inflated with parent so its layout params resolve, but with attachToRoot false
     * because RecyclerView adds the view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View listItem = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_appointment_item, parent, false);
        return new ViewHolder(listItem);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // position is always below getItemCount, so this get stays within the list.
        final AppointmentModel appointmentModel = list.get(position);
        holder.txtName.setText(appointmentModel.getPatient_name());
        holder.txtAddress.setText(appointmentModel.getAddress());
        holder.txtDate.setText(appointmentModel.getDate());
        holder.txtTime.setText(appointmentModel.getTime());
        holder.txtMobile.setText(appointmentModel.getMobile());
        holder.textView_phlebotomy.setText(appointmentModel.getPhlebotomy_Name());
        holder.text_register.setText(appointmentModel.getRegister_Name());
        holder.text_appointment_id.setText(appointmentModel.getAppointment_booking_id());
        String Registered_user = appointmentModel.getRegister_Name();
        Log.d("register", " Register user name on Adapter class " + Registered_user);
        // Only a non-null empty register name hides this block; a null name leaves it visible
        // here, while the isEmpty check further down still hides the name and its label inside it.
        if (Registered_user != null && Registered_user.isEmpty()) {
            holder.linearregi.setVisibility(View.GONE);
        } else {
            holder.linearregi.setVisibility(View.VISIBLE);
        }

        final String status = appointmentModel.getAppointment_status();

        // The string switch compares with equals. The overflow area is hidden only for "2", so a
        // cancelled row offers no actions, and the popup below repeats this same three-way split
        // item by item.
        switch (status) {
            case "0":
                holder.lblStatus1.setText("PENDING");
                holder.lblStatus1.setBackgroundResource(R.drawable.status_bg);
                holder.relative_phlebotomy_name.setVisibility(View.GONE);
                holder.relative_image_overflow.setVisibility(View.VISIBLE);
                break;
            case "1":
                holder.lblStatus1.setText("CONFIRM");
                holder.lblStatus1.setBackgroundResource(R.drawable.status_bg_green);
                holder.relative_phlebotomy_name.setVisibility(View.VISIBLE);
                holder.relative_image_overflow.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.lblStatus1.setText("CANCELLED");
                holder.lblStatus1.setBackgroundResource(R.drawable.status_bg_red);
                holder.relative_phlebotomy_name.setVisibility(View.GONE);
                holder.relative_image_overflow.setVisibility(View.GONE);
                break;
        }

        // TextUtils.isEmpty is true for null as well as for an empty string, so either hides the
        // whole optional block.
        if (TextUtils.isEmpty(appointmentModel.getTest())) {
            holder.linearTest.setVisibility(View.GONE);
        } else {
            holder.linearTest.setVisibility(View.VISIBLE);
            holder.txtTest.setText(appointmentModel.getTest());
        }
        if (TextUtils.isEmpty(appointmentModel.getReferDoctor())) {
            holder.linearDoc.setVisibility(View.GONE);
        } else {
            holder.linearDoc.setVisibility(View.VISIBLE);
            holder.txtDoctor.setText(appointmentModel.getReferDoctor());
        }
        // Runs after the status switch, so an empty phlebotomist name hides the block even on a
        // confirmed row; a non-empty name leaves the block as the switch set it and only makes the
        // label visible.
        if (TextUtils.isEmpty(appointmentModel.getPhlebotomy_Name())) {
            holder.relative_phlebotomy_name.setVisibility(View.GONE);
        } else {
            holder.label_phlebotomy.setVisibility(View.VISIBLE);
            holder.textView_phlebotomy.setText(appointmentModel.getPhlebotomy_Name());
        }
        if (TextUtils.isEmpty(appointmentModel.getRegister_Name())) {
            holder.text_register.setVisibility(View.GONE);
            holder.lbl_register_nm.setVisibility(View.GONE);
        } else {
            holder.text_register.setVisibility(View.VISIBLE);
            holder.lbl_register_nm.setVisibility(View.VISIBLE);
        }

        // status and appointmentModel are captured when the row is bound, so the menu and its
        // actions follow the row as it was last bound.
        holder.relative_image_overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is anchored to the status image view, not to the overflow area that
                // was tapped.
                PopupMenu popupMenu = new PopupMenu(activity, holder.lblStatus);

                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.popup_menu_item, popupMenu.getMenu());
                MenuItem cancel = popupMenu.getMenu().findItem(R.id.cancel_popup);
                MenuItem get_confirm = popupMenu.getMenu().findItem(R.id.get_confirm_popup);
                MenuItem edit = popupMenu.getMenu().findItem(R.id.edit_popup);
                MenuItem resend = popupMenu.getMenu().findItem(R.id.resend_popup);
                MenuItem call = popupMenu.getMenu().findItem(R.id.call_popup);
                // Every case sets all five items, so for statuses "0", "1" and "2" no item keeps
                // the visibility given in the menu resource.
                switch (status) {
                    case "0":
                        get_confirm.setVisible(true);
                        edit.setVisible(false);
                        cancel.setVisible(true);
                        resend.setVisible(false);
                        call.setVisible(false);
                        break;
                    case "1":
                        get_confirm.setVisible(false);
                        edit.setVisible(true);
                        cancel.setVisible(false);
                        resend.setVisible(true);
                        call.setVisible(true);
                        break;
                    case "2":
                        get_confirm.setVisible(false);
                        edit.setVisible(false);
                        cancel.setVisible(false);
                        resend.setVisible(false);
                        call.setVisible(false);
                        break;
                }

                get_confirm.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        Intent intent = new Intent(activity, ConfirmAppointmentActivity.class);
                        // The started screen gets the whole model of this row under the key
                        // appointmentModel.
                        intent.putExtra("appointmentModel", appointmentModel);
                        activity.startActivity(intent);
                        return true;
                    }
                });

                edit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Edit uses the same key but opens the phlebotomist selection screen.
                        Intent intent = new Intent(activity, SelectPhlebotomistActivity.class);
                        intent.putExtra("appointmentModel", appointmentModel);
                        activity.startActivity(intent);
                        return true;
                    }
                });

                resend.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        final Dialog Resend_Add_Dialog = new Dialog(activity);
                        Resend_Add_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Resend_Add_Dialog.setContentView(R.layout.dialog_resend_address);
                        // The address shown in the dialog is kept in the shared field, and the yes
                        // handler sends that field's value.
                        Resend_address = appointmentModel.getAddress();
                        System.out.println("Resend Address Phlebotomy adapter " + Resend_address);
                        TextView textView_address_msg = Resend_Add_Dialog.findViewById(R.id.textView_address_msg);
                        FontUtils.setBold(textView_address_msg, activity);
                        TextView textView_address = Resend_Add_Dialog.findViewById(R.id.textView_re_address);
                        textView_address.setText(Resend_address);
                        Button btn_yes_resend_address = Resend_Add_Dialog.findViewById(R.id.btn_yes_re_add);
                        Button btn_no_resend_address = Resend_Add_Dialog.findViewById(R.id.btn_no_re_add);
                        // Attaching the button listeners after show is fine, since taps are
                        // handled on the main thread only after this handler returns.
                        Resend_Add_Dialog.show();

                        btn_yes_resend_address.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The other values are read from the model only when yes is
                                // pressed, then passed to the task in the order its doInBackground
                                // indexes them.
                                phlebotomy_id = appointmentModel.getPhlebotomy_Id();
                                Appointment_id = appointmentModel.getAppointmentId();
                                Appointment_Date = appointmentModel.getDate();
                                Appointment_Time = appointmentModel.getTime();
                                // The task toasts the outcome when the request finishes.
                                new Resend_Address().execute(Resend_address, phlebotomy_id, Appointment_id, Appointment_Date, Appointment_Time);
                                // The dialog closes at once; the outcome arrives later as the
                                // task's toast.
                                Resend_Add_Dialog.dismiss();

                            }
                        });
                        btn_no_resend_address.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Resend_Add_Dialog.dismiss();
                            }
                        });

                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });


                call.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        patient_mobile_no = appointmentModel.getMobile();
                        System.out.println("PATIENT mobile NO for call  ----- " + patient_mobile_no);

                        Log.v("CALL PERMISSION", "Permission is granted");
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call, so no call permission is needed to start it.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        // Starts the dialer in a separate task rather than on top of this screen's
                        // task.
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        callIntent.setData(Uri.parse("tel:" + patient_mobile_no));
                        activity.startActivity(callIntent);

                        return true;
                    }

                });

                //------------------- for Showing icon in popup menu-------------------------
                try {
                    // Reads the support PopupMenu's private mPopup helper by reflection, since its
                    // public API has no way to show item icons. If the field cannot be found or
                    // cast, the exception is printed and the menu still shows, only without icons.
                    Field field = popupMenu.getClass().getDeclaredField("mPopup");
                    field.setAccessible(true);
                    MenuPopupHelper mHelper = (MenuPopupHelper) field.get(popupMenu);
                    mHelper.setForceShowIcon(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Shown last, after visibility and every click listener are set, so the user never
                // sees a half-built menu.
                popupMenu.show();

            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the held list directly, so adding or removing items there changes the count
        // without any copy to update.
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so an id follows the slot in the list rather than a
        // particular appointment.
        return position;
    }

    /**
     * Inner, not static, because it reads the adapter's activity to apply fonts while views are
     * looked up.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView lbName, txtName;
        private TextView lbAddress, txtAddress;
        private TextView lbDate, txtDate;
        private TextView lbTime, txtTime;
        private TextView lbMobile, txtMobile;
        private TextView lblStatus1;
        private TextView lbTest, txtTest;
        private TextView lbDoctor, txtDoctor;
        private TextView label_phlebotomy, textView_phlebotomy;
        private TextView txtEdit, txtConfirm, txtCancel;
        private TextView lbl_register_nm, text_register, label_appointment_id, text_appointment_id;
        private LinearLayout linearTest, linearDoc;
        private LinearLayout linearregi;
        private RelativeLayout relative_phlebotomy_name;
        private ImageView lblStatus;
        private RelativeLayout relative_image_overflow;
        private TextView txt_resend;

        public ViewHolder(View v) {
            // Fonts are applied here, once per holder, so recycling a row through onBindViewHolder
            // never repeats this work.
            super(v);
            lbName = v.findViewById(R.id.lbName);
            FontUtils.setRegular(lbName, activity);
            txtName = v.findViewById(R.id.txtName);
            FontUtils.setRegular(txtName, activity);

            lbAddress = v.findViewById(R.id.lbAddress);
            FontUtils.setRegular(lbAddress, activity);
            txtAddress = v.findViewById(R.id.txtAddress);
            FontUtils.setRegular(txtAddress, activity);

            lbDate = v.findViewById(R.id.lbDate);
            FontUtils.setRegular(lbDate, activity);
            txtDate = v.findViewById(R.id.txtDate);
            FontUtils.setRegular(txtDate, activity);

            lbTime = v.findViewById(R.id.lbTime);
            FontUtils.setRegular(lbTime, activity);
            txtTime = v.findViewById(R.id.txtTime);
            FontUtils.setRegular(txtTime, activity);

            lbMobile = v.findViewById(R.id.lbMobile);
            FontUtils.setRegular(lbMobile, activity);
            txtMobile = v.findViewById(R.id.txtMobile);
            FontUtils.setRegular(txtMobile, activity);

            lblStatus1 = v.findViewById(R.id.lbStatus1);
            FontUtils.setRegular(lblStatus1, activity);

            lbTest = v.findViewById(R.id.lbTest);
            FontUtils.setRegular(lbTest, activity);
            txtTest = v.findViewById(R.id.txtTest);
            FontUtils.setRegular(txtTest, activity);


            lbDoctor = v.findViewById(R.id.lbDoctor);
            FontUtils.setRegular(lbDoctor, activity);
            txtDoctor = v.findViewById(R.id.txtDoctor);
            FontUtils.setRegular(txtDoctor, activity);

            label_phlebotomy = v.findViewById(R.id.lbl_phlebotomy);
            FontUtils.setRegular(label_phlebotomy, activity);
            textView_phlebotomy = v.findViewById(R.id.txt_phlebotomy);
            FontUtils.setRegular(textView_phlebotomy, activity);

            // These three action labels get a bold font, unlike the regular font used for the
            // labels and values above.
            txtEdit = v.findViewById(R.id.txtEdit);
            FontUtils.setBold(txtEdit, activity);

            txtConfirm = v.findViewById(R.id.txtConfirm);
            FontUtils.setBold(txtConfirm, activity);

            txtCancel = v.findViewById(R.id.txtCancel);
            FontUtils.setBold(txtCancel, activity);

            lbl_register_nm = v.findViewById(R.id.textView_Registered_lbl);
            FontUtils.setRegular(lbl_register_nm, activity);

            text_register = v.findViewById(R.id.textView_Registered_nm);
            FontUtils.setRegular(text_register, activity);

            label_appointment_id = v.findViewById(R.id.label_booking_id);
            FontUtils.setRegular(label_appointment_id, activity);

            text_appointment_id = v.findViewById(R.id.textView_booking_id);
            FontUtils.setRegular(text_appointment_id, activity);

            // The containers get no font; binding only shows or hides them.
            linearTest = v.findViewById(R.id.linearTest);
            linearDoc = v.findViewById(R.id.linearDoc);
            linearregi = v.findViewById(R.id.linear_reg);
            relative_phlebotomy_name = v.findViewById(R.id.relative_phlebotomy_nm);
            // lblStatus is the image the popup anchors to, distinct from the lblStatus1 text that
            // shows the status word.
            lblStatus = v.findViewById(R.id.lbStatus);
            relative_image_overflow = v.findViewById(R.id.relative_img_overflow);

        }
    }
}
