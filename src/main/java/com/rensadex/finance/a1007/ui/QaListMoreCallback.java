/*
 * Receives a Retrofit response holding a page of expert answers and writes it into fields of the
 * A1007Analyst_QA_List_A activity it was built with. On success it resets the footer text and
 * hides its spinner. It then replaces or extends qaList, increments page and redraws the adapter.
 * A failure shows a fixed retry message in the footer.
 */
package com.rensadex.finance.a1007.ui;

import android.view.View;

import com.rensadex.finance.R;
import com.rensadex.finance.a1007.model.ExpertAllAnswers;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class QaListMoreCallback implements Callback<ExpertAllAnswers> {
    final A1007Analyst_QA_List_A activity;

    QaListMoreCallback(A1007Analyst_QA_List_A context) {
        activity = context;

    }


    @Override
    public void success(ExpertAllAnswers expertAllAnswersResponse, Response response) {
        onQaLoaded(expertAllAnswersResponse, response);

    }


    /**
     * Question and responses loaded
     */
    public void onQaLoaded(ExpertAllAnswers data, Response response) {

        activity.loadMoreText.setText(activity.getResources().getString(R.string.loading_more));
        activity.loadMoreProgress.setVisibility(View.GONE);

        if ( null != data) {
            activity.newItems = data.getAnswers();
            if (activity.page == 1) {
                activity.qaList = activity.newItems;
            } else {
                if (activity.qaList != null && activity.qaList.size() > 0) {
                    // addAll changes the list object that qaList refers to. After a page-1 load,
                    // that object is the list returned by data.getAnswers().
                    activity.qaList.addAll(activity.newItems);
                } else {
                    activity.qaList = activity.newItems;
                }
            }
            // Runs only for a non-null body, so after a null response page keeps its value.
            activity.page++;
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.loadMoreText.setText("加载失败,点击重新加载！");
        activity.loadMoreProgress.setVisibility(View.GONE);

    }


}
