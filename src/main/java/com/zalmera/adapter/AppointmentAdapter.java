/*
 * Shows appointments as RecyclerView rows and offers per-row actions through an overflow popup
 * menu whose items depend on the appointment status. onBindViewHolder fills the row texts, hides
 * optional sections whose values are empty and wires the overflow click. From the popup a user can
 * report a cancel to the ListAdapterListener, open ConfirmAppointmentActivity or
 * SelectPhlebotomistActivity with the model as an extra, open the dialer, or confirm in a dialog
 * before the Resend_Address task runs. The id, address, date, time and mobile fields are shared by
 * all rows and overwritten on each click, so the task gets its values as arguments.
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
import android.view.Gravity;
import android.view.LayoutInflater;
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

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> {

    private ArrayList<AppointmentModel> list;
    private Activity activity;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private String Appointment_id, Resend_address, phlebotomy_id;
    private String patient_mobile_no;
    private String Appointment_Date, Appointment_Time;


    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;


    /**
     * Lets the host handle cancellation; in this adapter, cancel only forwards the row position
     * and model here and neither removes the row nor contacts the server.
     */
    public interface ListAdapterListener {
        void onClickAtOKButton(int position, AppointmentModel appointmentModel);
    }

    private ListAdapterListener mListener;


    /**
     * The listener is called directly from the cancel menu item, so it must be non-null whenever a
     * pending row can be shown.
     */
    public AppointmentAdapter(Activity activity, ArrayList<AppointmentModel> list, ListAdapterListener listener) {
        this.activity = activity;
        this.list = list;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_appointment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bound position only selects the model; click handlers read the holder's current
        // position instead.
        final AppointmentModel appointmentModel = list.get(position);
        // Every text is set unconditionally on each bind, so a recycled row never shows the
        // previous appointment's values; visibility of the optional parts is settled separately
        // below.
        holder.txtName.setText(appointmentModel.getPatient_name());
        holder.txtAddress.setText(appointmentModel.getAddress());
        holder.txtDate.setText(appointmentModel.getDate());
        holder.txtTime.setText(appointmentModel.getTime());
        holder.txtMobile.setText(appointmentModel.getMobile());
        holder.textView_phlebotomy.setText(appointmentModel.getPhlebotomy_Name());
        holder.text_register.setText(appointmentModel.getRegister_Name());
        holder.text_appointment_id.setText(appointmentModel.getAppointment_booking_id());


        // TextUtils.isEmpty treats null and "" alike, so a missing package title hides the whole
        // package block; the else branch restores VISIBLE because a recycled row may arrive
        // hidden.
        if (TextUtils.isEmpty(appointmentModel.getPackage_title())) {
            holder.rlPackage.setVisibility(View.GONE);
        } else {
            holder.rlPackage.setVisibility(View.VISIBLE);
            holder.txtPackage.setText(appointmentModel.getPackage_title());
        }

        /* Set First registered person name*/

        String register_name = appointmentModel.getRegister_Name();
        Log.d("register", " Register user name on Adapter class " + register_name);

        // Unlike the checks around it, this uses String.isEmpty, so the register name must be
        // non-null here; an empty name hides the registered-person block.
        if (register_name.isEmpty()) {
            holder.linearregi.setVisibility(View.GONE);
        } else {
            holder.linearregi.setVisibility(View.VISIBLE);
        }

        // Final so the overflow click listener below can reuse the status captured at bind time.
        final String status = appointmentModel.getAppointment_status();

        // Only "0", "1" and "2" are matched; any other value leaves the label text, background and
        // visibility as the recycled view last had them. The phlebotomist block is shown only for
        // "1", and the overflow is hidden for "2", so those rows offer no menu.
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

        // Runs after the status switch, so an empty phlebotomist name hides its block even on a
        // status "1" row. A non-empty name only makes the label visible and keeps whatever the
        // switch chose for the block, so a status "0" row still shows no phlebotomist.
        if (TextUtils.isEmpty(appointmentModel.getPhlebotomy_Name())) {
            holder.relative_phlebotomy_name.setVisibility(View.GONE);
        }else
        {
            holder.label_phlebotomy.setVisibility(View.VISIBLE);
            holder.textView_phlebotomy.setText(appointmentModel.getPhlebotomy_Name());

        }


        // Repeats the register-name test for the text and its label, inside the linear_reg block
        // already shown or hidden above.
        if (TextUtils.isEmpty(appointmentModel.getRegister_Name())) {
            holder.text_register.setVisibility(View.GONE);
            holder.lbl_register_nm.setVisibility(View.GONE);

        } else {
            holder.text_register.setVisibility(View.VISIBLE);
            holder.lbl_register_nm.setVisibility(View.VISIBLE);
        }


        // Set on every bind, replacing the listener from the view's previous item; it captures
        // holder, appointmentModel and status for this row.
        holder.relative_image_overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is rebuilt on each click and anchored to the lbStatus image view rather
                // than to the clicked overflow container.
                PopupMenu popupMenu = new PopupMenu(activity, holder.lblStatus, Gravity.CENTER);

                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_item, popupMenu.getMenu());

                final MenuItem cancel_popup = popupMenu.getMenu().findItem(R.id.cancel_popup);
                MenuItem get_confirm_popup = popupMenu.getMenu().findItem(R.id.get_confirm_popup);
                MenuItem edit_popup = popupMenu.getMenu().findItem(R.id.edit_popup);
                MenuItem resend_popup = popupMenu.getMenu().findItem(R.id.resend_popup);
                MenuItem call_popup = popupMenu.getMenu().findItem(R.id.call_popup);

                // Mirrors the bind-time switch: "0" offers cancel and confirm, "1" offers edit,
                // resend and call, and "2" hides all five; other values keep the menu resource's
                // defaults.
                switch (status) {
                    case "0":
                        edit_popup.setVisible(false);
                        resend_popup.setVisible(false);
                        call_popup.setVisible(false);
                        cancel_popup.setVisible(true);
                        get_confirm_popup.setVisible(true);
                        break;
                    case "1":
                        cancel_popup.setVisible(false);
                        get_confirm_popup.setVisible(false);
                        edit_popup.setVisible(true);
                        resend_popup.setVisible(true);
                        call_popup.setVisible(true);
                        break;
                    case "2":
                        cancel_popup.setVisible(false);
                        get_confirm_popup.setVisible(false);
                        edit_popup.setVisible(false);
                        resend_popup.setVisible(false);
                        call_popup.setVisible(false);
                        break;
                }
                cancel_popup.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Read at click time rather than taken from the bound position, which can
                        // be stale after inserts or removals; RecyclerView returns NO_POSITION
                        // (-1) when the row is no longer laid out.
                        int adapterPosition = holder.getAdapterPosition();

                        mListener.onClickAtOKButton(adapterPosition, appointmentModel);

                        return true;
                    }
                });

                get_confirm_popup.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // putExtra only accepts the model if AppointmentModel is Serializable or
                        // Parcelable.
                        Intent intent = new Intent(activity, ConfirmAppointmentActivity.class);
                        intent.putExtra("appointmentModel", appointmentModel);
                        activity.startActivity(intent);
                        return true;
                    }
                });

                edit_popup.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Edit opens the phlebotomist selection screen with the same extra key
                        // that confirm uses.
                        Intent intent = new Intent(activity, SelectPhlebotomistActivity.class);
                        intent.putExtra("appointmentModel", appointmentModel);
                        activity.startActivity(intent);
                        return true;
                    }
                });


                resend_popup.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // A new dialog is built each time resend is chosen, with the activity as
                        // its context so it shows over the current screen.
                        final Dialog Resend_Add_Dialog = new Dialog(activity);
                        // request for a window without a title
                        Resend_Add_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // set the layout for the dialog
                        Resend_Add_Dialog.setContentView(R.layout.dialog_resend_address);
                        // The address is shown in the dialog and handed to Resend_Address when
                        // Yes is pressed.
                        Resend_address = appointmentModel.getAddress();
                        System.out.println("Resend Address Appointment adapter " + Resend_address);

                        TextView textView_resend_msg = (TextView) Resend_Add_Dialog.findViewById(R.id.textView_address_msg);
                        FontUtils.setBold(textView_resend_msg,activity);

                        TextView textView_address = (TextView) Resend_Add_Dialog.findViewById(R.id.textView_re_address);
                        textView_address.setText(Resend_address);
                        // Wiring the buttons after show() still works because clicks are only
                        // delivered once the main thread returns to its event loop.
                        Button btn_yes_re_add = (Button) Resend_Add_Dialog.findViewById(R.id.btn_yes_re_add);
                        Button btn_no_re_add = (Button) Resend_Add_Dialog.findViewById(R.id.btn_no_re_add);


                        Resend_Add_Dialog.show();  // Display the Address Dialog box.

                        btn_yes_re_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // These fields are shared by every row, so their values go to the
                                // task as execute() arguments.
                                phlebotomy_id = appointmentModel.getPhlebotomy_Id();
                                Appointment_id = appointmentModel.getAppointmentId();
                                Appointment_Date = appointmentModel.getDate();
                                Appointment_Time = appointmentModel.getTime();

                                // The dismiss runs at once; the task toasts the outcome when the
                                // server reply arrives.
                                new Resend_Address().execute(Resend_address, phlebotomy_id, Appointment_id, Appointment_Date, Appointment_Time);

                                // Dismissing right after execute() is fine because the task
                                // already holds its arguments and never touches the dialog.
                                Resend_Add_Dialog.dismiss();  // close the Dialog box after Click on the Yes button.
                            }
                        });


                        btn_no_re_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Resend_Add_Dialog.dismiss();  // close the Dialog box after Click on the No button.
                            }
                        });


                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });


                call_popup.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // The shared field is used straight away, so it holds this row's number at
                        // the moment of the click.
                        patient_mobile_no = appointmentModel.getMobile();
                        System.out.println("PATIENT mobile NO for call  ----- " + patient_mobile_no);

                        Log.v("CALL PERMISSION", "Permission is granted");
                        // ACTION_DIAL only opens the dialer with the number filled in and leaves
                        // placing the call to the user, so it needs no call permission;
                        // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // An empty mobile value gives the URI "tel:", and the dialer opens with no
                        // number.
                        callIntent.setData(Uri.parse("tel:" + patient_mobile_no));
                        activity.startActivity(callIntent);

                        return true;
                    }
                });

                // Force the popup menu to show its item icons
                try {
                    // Reaches the private mPopup field of the support PopupMenu by reflection to
                    // get its MenuPopupHelper, because the public API cannot force icons to show.
                    // If the field is missing or has another type, the exception is printed and
                    // the menu opens without icons.
                    Field mPopup = popupMenu.getClass().getDeclaredField("mPopup");
                    mPopup.setAccessible(true);
                    MenuPopupHelper popup = (MenuPopupHelper) mPopup.get(popupMenu);
                    popup.setForceShowIcon(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Shown last so the visibility choices and listeners above are in place before the
                // menu appears.
                popupMenu.show();
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Uses the position as the id; RecyclerView only relies on ids when setHasStableIds(true) is
     * called, and this class never calls it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Looks up every row view once per inflation and sets fonts: regular for labels and values,
     * bold for the edit, confirm and cancel texts. It is an inner class so it can read activity.
     * Several of these views are only styled here and never changed in bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView lbName, txtName;
        private TextView lbAddress, txtAddress;
        private TextView lbDate, txtDate;
        private TextView lbTime, txtTime;
        private TextView lbMobile, txtMobile;
        private ImageView lblStatus;
        private TextView lblStatus1;

        private TextView lbTest, txtTest;
        private TextView lbDoctor, txtDoctor;
        private TextView label_phlebotomy, textView_phlebotomy, txtEdit, txtConfirm, txtCancel;

        private RelativeLayout rlPackage;
        private TextView lbPackage, txtPackage;

        private TextView lbl_register_nm, text_register;


        private LinearLayout linearTest, linearDoc, linearregi;

        private TextView label_appointment_id, text_appointment_id;


        private RelativeLayout relative_phlebotomy_name, relative_image_overflow;


        public ViewHolder(View itemView) {
            super(itemView);

            rlPackage = (RelativeLayout) itemView.findViewById(R.id.rlPackage);

            lbPackage = (TextView) itemView.findViewById(R.id.lbPackage);
            FontUtils.setRegular(lbPackage, activity);

            txtPackage = (TextView) itemView.findViewById(R.id.txtPackage);
            FontUtils.setRegular(txtPackage, activity);

            lbName = (TextView) itemView.findViewById(R.id.lbName);
            FontUtils.setRegular(lbName, activity);
            txtName = (TextView) itemView.findViewById(R.id.txtName);

            FontUtils.setRegular(txtName, activity);

            lbAddress = (TextView) itemView.findViewById(R.id.lbAddress);
            FontUtils.setRegular(lbAddress, activity);
            txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);

            FontUtils.setRegular(txtAddress, activity);

            lbDate = (TextView) itemView.findViewById(R.id.lbDate);
            FontUtils.setRegular(lbDate, activity);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);

            FontUtils.setRegular(txtDate, activity);

            lbTime = (TextView) itemView.findViewById(R.id.lbTime);
            FontUtils.setRegular(lbTime, activity);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);

            FontUtils.setRegular(txtTime, activity);

            lbMobile = (TextView) itemView.findViewById(R.id.lbMobile);
            FontUtils.setRegular(lbMobile, activity);
            txtMobile = (TextView) itemView.findViewById(R.id.txtMobile);

            FontUtils.setRegular(txtMobile, activity);

            // This ImageView serves as the popup anchor; the visible status text is lbStatus1.
            lblStatus = (ImageView) itemView.findViewById(R.id.lbStatus);
            lblStatus1 = (TextView) itemView.findViewById(R.id.lbStatus1);
            FontUtils.setRegular(lblStatus1, activity);

            lbTest = (TextView) itemView.findViewById(R.id.lbTest);
            FontUtils.setRegular(lbTest, activity);
            txtTest = (TextView) itemView.findViewById(R.id.txtTest);

            FontUtils.setRegular(txtTest, activity);

            lbDoctor = (TextView) itemView.findViewById(R.id.lbDoctor);
            FontUtils.setRegular(lbDoctor, activity);
            txtDoctor = (TextView) itemView.findViewById(R.id.txtDoctor);

            FontUtils.setRegular(txtDoctor, activity);

            label_phlebotomy = (TextView) itemView.findViewById(R.id.lbl_phlebotomy);
            FontUtils.setRegular(label_phlebotomy, activity);
            textView_phlebotomy = (TextView) itemView.findViewById(R.id.txt_phlebotomy);

            FontUtils.setRegular(textView_phlebotomy, activity);

            txtEdit = (TextView) itemView.findViewById(R.id.txtEdit);
            FontUtils.setBold(txtEdit, activity);
            txtConfirm = (TextView) itemView.findViewById(R.id.txtConfirm);
            FontUtils.setBold(txtConfirm, activity);
            txtCancel = (TextView) itemView.findViewById(R.id.txtCancel);
            FontUtils.setBold(txtCancel, activity);

            lbl_register_nm = (TextView) itemView.findViewById(R.id.textView_Registered_lbl);
            FontUtils.setRegular(lbl_register_nm, activity);
            text_register = (TextView) itemView.findViewById(R.id.textView_Registered_nm);

            FontUtils.setRegular(text_register, activity);

            label_appointment_id = (TextView) itemView.findViewById(R.id.label_booking_id);
            FontUtils.setRegular(label_appointment_id, activity);

            text_appointment_id = (TextView) itemView.findViewById(R.id.textView_booking_id);
            FontUtils.setRegular(text_appointment_id, activity);

            // These containers get no font; bind only switches them between VISIBLE and GONE.
            linearTest = (LinearLayout) itemView.findViewById(R.id.linearTest);
            linearDoc = (LinearLayout) itemView.findViewById(R.id.linearDoc);
            linearregi = (LinearLayout) itemView.findViewById(R.id.linear_reg);

            relative_phlebotomy_name = (RelativeLayout) itemView.findViewById(R.id.relative_phlebotomy_nm);
            relative_image_overflow = (RelativeLayout) itemView.findViewById(R.id.relative_img_overflow);
        }

    }


    /**
     * Sends the resend-address request off the main thread, using the address, phlebotomist id,
     * appointment id, date and time passed to execute() in that order, and toasts the outcome.
     */
    private class Resend_Address extends AsyncTask<String, String, String> {
        /**
         * Each task gets its own ServiceHandler, and since an AsyncTask can execute only once,
         * each Yes click builds a new Resend_Address.
         */
        ServiceHandler sh = new ServiceHandler();

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs the latter on the
         * main thread after the former completes, so it sees the assigned value.
         */
        ParsedResponse pr;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any failure, including a network error, becomes an error response.
                pr = sh.apiResend_Address(activity, params[0], params[1], params[2], params[3], params[4]);

            } catch (Exception e) {
                e.printStackTrace();
                pr = ParsedResponse.error(activity.getString(R.string.alert_try_again));
            }
            // The return value is not used; the outcome reaches onPostExecute through pr instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Shows the response message when pr reports an error, whether it came from the server
            // call or from the catch above, and a fixed success text otherwise.
            Toast.makeText(activity, pr.isError() ? pr.getMessage() : "Your address is send", Toast.LENGTH_LONG).show();
        }


    }

}
