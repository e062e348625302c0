/*
 * Lists all feedback entries and fetches them again on every resume through the super-admin
 * feedback call. FeedBackAsync shows a spinner while loading. It then either fills the divided
 * list with a new FeedbackList_Adapter or hides the list and shows the response message as status
 * text.
 */
package com.zalmera.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmera.R;
import com.zalmera.adapter.FeedbackList_Adapter;
import com.zalmera.modal.FeedBack_Model;
import com.zalmera.utils.DividerItemDecoration;
import com.zalmera.utils.FontUtils;
import com.zalmera.utils.SessionManager;
import com.zalmera.webservice.ParsedResponse;
import com.zalmera.webservice.ServiceHandler;

import java.util.ArrayList;

public class FeedbackList_Fragment extends Fragment {

    private ArrayList<FeedBack_Model> feedBack_modelArrayList;
    private ProgressBar progressBar;
    private SessionManager sessionManager;
    private RecyclerView recyclerView;
    private TextView txtStatus;

    public FeedbackList_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedbacklist, container, false);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Creates a new task on each resume because an AsyncTask instance executes only once; the
        // list is rebuilt each time rather than updated.
        new FeedBackAsync().execute();
    }


    /**
     * init the resources
     */
    private void init(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.listView_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Draws a divider between the rows of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        FontUtils.setRegular(txtStatus, getActivity());
    }

    private class FeedBackAsync extends AsyncTask<String, String, String> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs in that order;
         * the String result is unused.
         */
        ParsedResponse parsedResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the list and status and shows the spinner while the request runs.
            recyclerView.setVisibility(View.GONE);
            txtStatus.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler serviceHandler = new ServiceHandler();
            try {

                // Any exception is answered as an error, which onPostExecute shows as the status.
                parsedResponse = serviceHandler.api_SuperAdmin_AllFeedbackData(getActivity());


            } catch (Exception e) {
                e.printStackTrace();
                parsedResponse = ParsedResponse.error(getString(R.string.alert_try_again));
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If no response was set, the spinner stays visible and nothing else changes.
            if (parsedResponse != null) {
                String message = parsedResponse.getMessage();
                // The message is set before the branch, so the error path only has to make it
                // visible.
                txtStatus.setText(message);

                if (parsedResponse.isError() == false) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txtStatus.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    // Unchecked cast of the response payload; each load replaces both this field
                    // and the adapter.
                    feedBack_modelArrayList = (ArrayList<FeedBack_Model>) parsedResponse.getObject();

                    recyclerView.setAdapter(new FeedbackList_Adapter(getActivity(), feedBack_modelArrayList));

                } else {
                    recyclerView.setVisibility(View.GONE);
                    txtStatus.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }


            }
        }
    }


}
